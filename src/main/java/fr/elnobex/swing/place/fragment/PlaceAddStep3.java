/*
 * Collects the owner's name, address and phone number, requires the general conditions to be
 * accepted, then sends the place held by SwingApplication to the server. A tap on tvPlaceAdd runs
 * validateForm, which copies the owner fields into that shared place. If the place has no
 * coordinates yet, geocodePlace first resolves them from its postal address. submitPlace then
 * creates the place and, when a photo path is set, passes the returned id to uploadPhoto. The
 * activity finishes with result code 200 once the last request succeeds, and acceptance of the
 * conditions arrives through onActivityResult from the screen opened by the label's link.
 */
package fr.elnobex.swing.place.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import fr.elnobex.swing.R;
import fr.elnobex.swing.SwingApplication;
import fr.elnobex.swing.api.APIResponse;
import fr.elnobex.swing.api.ApiErrorHandler;
import fr.elnobex.swing.api.ApiServiceFactory;
import fr.elnobex.swing.api.event.response.AddEventResponse;
import fr.elnobex.swing.api.place.PlaceApi;
import fr.elnobex.swing.util.AuthTokenHelper;
import fr.elnobex.swing.util.ImageResizer;
import fr.elnobex.swing.connection.GeneralConditionsActivity;
import fr.elnobex.swing.model.SWPlace;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import java.io.File;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PlaceAddStep3 extends Fragment {

    /**
     * Shown only while geocodePlace resolves coordinates; the network requests use progressBar
     * instead.
     */
    private ProgressDialog progressDialog;
    /**
     * Set only by onActivityResult when the conditions screen returns RESULT_OK, and validateForm
     * returns false until it is true. It is not saved in any bundle, so a new instance of this
     * fragment starts with false.
     */
    private boolean generalConditionsAccepted;

    /**
     * Acts as the submit button; its click listener is set in setupViews.
     */
    @BindView(R.id.tvPlaceAdd)
    TextView tvPlaceAdd;
    @BindView(R.id.see_general_conditions_label)
    TextView generalConditionsLabel;
    /**
     * Made visible once the conditions are accepted.
     */
    @BindView(R.id.general_conditions_check)
    ImageView generalConditionsCheck;

    @BindView(R.id.edOwnerName)
    EditText edOwnerName;
    @BindView(R.id.edOwnerAddress)
    EditText edOwnerAddress;
    @BindView(R.id.edOwnerPhoneNo)
    EditText edOwnerPhoneNo;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    /**
     * Host activity captured in onCreateView; the request callbacks use it to show errors, set the
     * result and finish.
     */
    private Activity activity;
    private View rootView;
    /**
     * Set once addPlace has created the place, so a new tap after a failed photo upload retries
     * the upload and does not create the place again.
     */
    private String createdPlaceId;

    public PlaceAddStep3() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated view is kept when the view is recreated, so the owner fields keep their
        // text; ButterKnife.bind below still runs each time against that same view.
        if (rootView == null){
            rootView = inflater.inflate(R.layout.fragment_place_add_step3, container, false);
        }

        ButterKnife.bind(this, rootView);
        // Required for onPrepareOptionsMenu to be called on this fragment.
        setHasOptionsMenu(true);
        activity = getActivity();

        setupViews();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        // Hides the host menu's next action on this screen, where submission goes through
        // tvPlaceAdd.
        MenuItem itemNext = menu.findItem(R.id.action_next);
        itemNext.setVisible(false);
    }

    /**
     * Callers show progressBar before calling this. Each callback branch that ends the flow hides
     * it again, but the branch that moves on to uploadPhoto leaves it shown for the upload.
     */
    private void submitPlace() {

        if (createdPlaceId != null) {
            uploadPhoto(createdPlaceId);
            return;
        }
        PlaceApi placeApi = ApiServiceFactory.createAuthService(activity, PlaceApi.class);

        // The body is whatever SWPlace SwingApplication holds at this moment, including the
        // coordinates set by geocodePlace and the owner fields set by validateForm.
        Call<AddEventResponse> call =
                placeApi.addPlace(
                        AuthTokenHelper.getAuthorizationHeader(),
                        SwingApplication.getInstance().getPlace()
                );

        call.enqueue(new Callback<AddEventResponse>() {
            @Override
            public void onResponse(Call<AddEventResponse> call, Response<AddEventResponse> response) {
                if (response.isSuccessful()){
                    // The photo, if any, is uploaded once the place has been created
                    if ((SwingApplication.getInstance().getPlace() != null) &&
                            (!SwingApplication.getInstance().getPlace().getPlacePhoto().equalsIgnoreCase(""))){
                        createdPlaceId = response.body().getSwAddEvent().getId();
                        uploadPhoto(createdPlaceId);
                    }else{
                        progressBar.setVisibility(View.GONE);
                        // Same result code as a successful photo upload, so the caller sees one
                        // outcome whether or not a photo was sent.
                        activity.setResult(200);
                        activity.finish();
                    }

                }else {
                    progressBar.setVisibility(View.GONE);
                    ApiErrorHandler.showApiError(activity, response.errorBody());
                }
            }

            @Override
            public void onFailure(Call<AddEventResponse> call, Throwable t) {
                // A network failure only hides the progress bar; no message is shown, and
                // createdPlaceId is unchanged, so the next tap repeats the same request.
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * The place id comes from the addPlace response. The activity finishes only if this upload
     * succeeds. If it fails, the place has already been created, the error is shown and the screen
     * stays open; a new tap on add retries the upload.
     */
    private void uploadPhoto(String placeId) {

        try {
            // The photo path stored in the shared place is resized and rotated, and the path this
            // returns, not the original one, is what gets uploaded.
            ImageResizer imageResizer = new ImageResizer();
            String resizedImagePath = imageResizer.resizeAndRotate(
                    activity,
                    SwingApplication.getInstance().getPlace().getPlacePhoto()
            );

            File file = new File(resizedImagePath);
            // OkHttp reads the file when the request is written, so the resized file must still
            // exist when the enqueued call runs.
            RequestBody fileReqBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);

            PlaceApi uploadPhotoService = ApiServiceFactory.createAuthService(activity, PlaceApi.class);
            Call<APIResponse> call =
                    uploadPhotoService.uploadPlacePhoto(
                                AuthTokenHelper.getAuthorizationHeader(),
                                placeId,
                                fileReqBody
                            );

            call.enqueue(new Callback<APIResponse>() {
                @Override
                public void onResponse(Call<APIResponse> call, Response<APIResponse> response) {
                    if (response.isSuccessful()){
                        progressBar.setVisibility(View.GONE);
                        activity.setResult(200);
                        activity.finish();
                    }else {
                        progressBar.setVisibility(View.GONE);
                        ApiErrorHandler.showApiError(activity, response.errorBody());
                    }
                }

                @Override
                public void onFailure(Call<APIResponse> call, Throwable t) {
                    // As in submitPlace, a failure only hides the progress bar, and createdPlaceId
                    // still holds the created place's id for a retry.
                    progressBar.setVisibility(View.GONE);
                }
            });

        } catch (Exception e) {
            // Exceptions thrown before enqueue, for example while resizing, are only printed, and
            // no upload request is sent.
            e.printStackTrace();
        }
    }

    // Resolves the coordinates from the postal address, then submits the place
    private void geocodePlace(SWPlace place) {

        Geocoder geocoder;
        List<Address> addresses;
        // The lookup uses the device's default locale.
        geocoder = new Geocoder(getActivity(), Locale.getDefault());

        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(getString(R.string.getting_place_location));
        // The dialog is shown before getFromLocationName, which returns only when the lookup has
        // ended and runs on the calling thread, here the click handler's.
        progressDialog.show();

        try {
            StringBuilder addressFields = new StringBuilder();
            addressFields.append(place.getPlaceAddress());
            addressFields.append(", ");
            addressFields.append(place.getPlaceZipCode());
            addressFields.append(" ");
            addressFields.append(place.getPlaceCity());
            // Example: address "12 Main Street", zip code "75001" and city "Paris" give "12 Main
            // Street, 75001 Paris". Trim only strips the two ends, so an empty address still
            // leaves the comma, as in ", 75001 Paris".
            String searchAddress = addressFields.toString().trim();

            // At most one match is requested, and only the first is used.
            addresses = geocoder.getFromLocationName(searchAddress, 1);

            if (addresses != null && addresses.size() > 0) {
                Address address = addresses.get(0);

                // Coordinates are stored as strings, the same form the click listener in
                // setupViews checks for being non-empty, so a later tap skips geocoding.
                place.setPlaceLatitude(String.valueOf(address.getLatitude()));
                place.setPlaceLongitude(String.valueOf(address.getLongitude()));
                SwingApplication.getInstance().setPlace(place);

                progressDialog.dismiss();

                // Progress moves from the dialog to progressBar for the network requests in
                // submitPlace.
                progressBar.setVisibility(View.VISIBLE);
                submitPlace();

            } else {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // With no match the place is not submitted and stays without coordinates, so the
                // next tap tries geocoding again.
                Toast.makeText(getActivity(), getString(R.string.alert_error_get_location),
                        Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {
            // Any exception, such as the IOException Geocoder throws when its lookup service
            // cannot be reached, closes the dialog and is only logged; the user sees no message.
            progressDialog.dismiss();
            Log.d("Location error", e.getLocalizedMessage());
        }
    }

    private void setupViews(){

        String generalConditionsLabelFull = getString(R.string.label_valider_condition) + " " +
                getString(R.string.label_condition_general);
        Spannable spannableString = new SpannableString(generalConditionsLabelFull);
        ClickableSpan conditionsClickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Request code 800 is the one onActivityResult checks before marking the
                // conditions accepted.
                startActivityForResult(
                        new Intent(activity, GeneralConditionsActivity.class),
                        800
                );
            }
        };

        spannableString.setSpan(
                conditionsClickableSpan,
                getString(R.string.label_valider_condition).length() + 1,
                spannableString.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        );

        spannableString.setSpan(
                new ForegroundColorSpan(Color.WHITE),
                getString(R.string.label_valider_condition).length() + 1,
                spannableString.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        );

        spannableString.setSpan(
                new StyleSpan(Typeface.BOLD),
                getString(R.string.label_valider_condition).length() + 1,
                spannableString.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        );

        // Without LinkMovementMethod, taps on the TextView would not reach the ClickableSpan.
        generalConditionsLabel.setMovementMethod(LinkMovementMethod.getInstance());
        generalConditionsLabel.setText(spannableString);

        tvPlaceAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (validateForm()) {
                    SWPlace addedPlace = SwingApplication.getInstance().getPlace();

                    // Coordinates that are present and non-empty, for example from an earlier
                    // geocodePlace, let the lookup be skipped.
                    if (addedPlace.getPlaceLongitude() != null &&
                            addedPlace.getPlaceLatitude() != null &&
                            addedPlace.getPlaceLongitude().length() > 0 &&
                            addedPlace.getPlaceLatitude().length() > 0){

                        progressBar.setVisibility(View.VISIBLE);
                        submitPlace();

                    }else {
                        geocodePlace(addedPlace);
                    }
                }
            }
        });
    }

    /**
     * Returns true only when all three owner fields hold non-blank text and the conditions are
     * accepted. Whenever no field is empty, it also writes the trimmed owner fields into the
     * shared place, even when it returns false because the conditions are not accepted; in that
     * case no error marker or focus change is shown.
     */
    public boolean validateForm() {

        boolean valid = true;
        boolean focusWrongField = false;
        EditText focusEditText = null;

        // Only the first empty field is flagged
        if (TextUtils.isEmpty(edOwnerName.getText().toString().trim())) {
            edOwnerName.setError(activity.getResources().getString(R.string.missing_field));
            focusEditText = edOwnerName;
            focusWrongField = true;
            valid = false;
        } else if (TextUtils.isEmpty(edOwnerAddress.getText().toString().trim())) {
            edOwnerAddress.setError(activity.getResources().getString(R.string.missing_field));
            focusEditText = edOwnerAddress;
            focusWrongField = true;
            valid = false;
        } else if (TextUtils.isEmpty(edOwnerPhoneNo.getText().toString().trim())) {
            edOwnerPhoneNo.setError(activity.getResources().getString(R.string.missing_field));
            focusEditText = edOwnerPhoneNo;
            focusWrongField = true;
            valid = false;
        }

        if (!generalConditionsAccepted){
            valid = false;
        }

        if (!valid && focusWrongField) {
            focusEditText.requestFocus();
        }else{
            SWPlace addedPlace = SwingApplication.getInstance().getPlace();
            addedPlace.setPlaceOwnerFullname(edOwnerName.getText().toString().trim());
            addedPlace.setPlaceOwnerAddress(edOwnerAddress.getText().toString().trim());
            addedPlace.setPlaceOwnerPhone(edOwnerPhoneNo.getText().toString().trim());
            SwingApplication.getInstance().setPlace(addedPlace);
        }

        return valid;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK answer to request 800 changes anything; any other result leaves the
        // acceptance state as it was.
        switch (resultCode) {
            case Activity.RESULT_OK:
                if (requestCode == 800) {
                    generalConditionsAccepted = true;
                    generalConditionsCheck.setVisibility(View.VISIBLE);
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
