/*
 * Loads one place by the integer "id" intent extra, shows it in an edit form, and sends the edited
 * form back to the server. loadPlace fetches the detail and fillForm stores it in placeEvents,
 * fills the fields, marks the place types in selectedPlaceTypes and puts opening hours, keyed by
 * localized day names, into the application-wide map. On submit, validateForm calls savePlace,
 * which leaves an SWPlace on the application singleton, and updatePlace then sends that singleton.
 * Hours are edited in a separate screen started with request 121, and cropped images are uploaded
 * through uploadPhoto; a successful update or upload sets result code 200.
 */
package fr.elnobex.swing.profile;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import fr.elnobex.swing.R;
import fr.elnobex.swing.SwingApplication;
import fr.elnobex.swing.api.ApiErrorHandler;
import fr.elnobex.swing.api.ApiServiceFactory;
import fr.elnobex.swing.api.APIResponse;
import fr.elnobex.swing.api.place.PlaceApi;
import fr.elnobex.swing.api.places.response.PlaceDetailResponse;
import fr.elnobex.swing.util.AuthTokenHelper;
import fr.elnobex.swing.util.ImageResizer;
import fr.elnobex.swing.util.SwingUtils;
import fr.elnobex.swing.model.SWOpeningItem;
import fr.elnobex.swing.model.SWOpenings;
import fr.elnobex.swing.model.SWPlace;
import fr.elnobex.swing.model.SWPlaceEvents;
import fr.elnobex.swing.model.SWPlacePhotos;
import fr.elnobex.swing.place.schedule.PlaceScheduleTime;
import fr.elnobex.swing.profile.adapter.OpeningHoursAdapter;
import fr.elnobex.swing.profile.adapter.PlaceImageAdapter;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements OnClickListener only for the five place-type tiles registered in setupViews; the
 * submit, cancel and add-hours buttons use their own anonymous listeners.
 */
public class MyPlacesEditActivity extends AppCompatActivity implements View.OnClickListener {


    /**
     * Every BindView field is filled by ButterKnife.bind in onCreate, so these views are null
     * until then and setupViews must run after binding.
     */
    @BindView(R.id.etEventEditPlaceAddress)
    EditText etEventEditPlaceAddress;
    @BindView(R.id.etEventEditPlacePhone)
    EditText etEventEditPlacePhone;

    @BindView(R.id.etEventEditName)
    EditText etEventEditName;
    /**
     * Shows zip code and city joined by one space, for example zip "12345" and city "Town" give
     * "12345 Town".
     */
    @BindView(R.id.etEventEditPlaceAddress2)
    EditText etEventEditPlaceAddress2;
    @BindView(R.id.etEventEditAddress)
    EditText etEventEditAddress;
    @BindView(R.id.etEventEditPlaceType)
    EditText etEventEditPlaceType;

    @BindView(R.id.etEventEditPhone)
    EditText etEventEditPhone;
    @BindView(R.id.etEventEditEmail)
    EditText etEventEditEmail;
    @BindView(R.id.etEventEditPlaceName)
    EditText etEventEditPlaceName;
    @BindView(R.id.etEventEditPlaceDescription)
    EditText etEventEditPlaceDescription;
    @BindView(R.id.rvPlacesPhoto)
    RecyclerView rvPlacesPhoto;
    /**
     * Vertical list of opening hours, fed from the application-wide LinkedHashMap of day label to
     * SWOpeningItem.
     */
    @BindView(R.id.rvPlacesOpeneingHours)
    RecyclerView rvPlacesOpeneingHours;



    @BindView(R.id.tvEventEditSubmit)
    TextView tvEventEditSubmit;
    @BindView(R.id.tvEventEditCancel)
    TextView tvEventEditCancel;
    @BindView(R.id.tvAddOpeningTime)
    TextView tvAddOpeningTime;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    /**
     * Set to this in onCreate before setupViews and used as the Context for API services,
     * drawables, error dialogs and permission requests.
     */
    private Activity activity;

    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;

    @BindView(R.id.lytEditPlaceTypeShop)
    LinearLayout lytEditPlaceTypeShop;
    @BindView(R.id.lytEditPlaceTypeHotel)
    LinearLayout lytEditPlaceTypeHotel;
    @BindView(R.id.lytEditPlaceTypeRestaurant)
    LinearLayout lytEditPlaceTypeRestaurant;
    @BindView(R.id.lytEditPlaceTypeSauna)
    LinearLayout lytEditPlaceTypeSauna;
    @BindView(R.id.lytEditPlaceTypeClub)
    LinearLayout lytEditPlaceTypeClub;

    @BindView(R.id.tvEditPlaceTypeShop)
    TextView tvEditPlaceTypeShop;
    @BindView(R.id.tvEditPlaceTypeHotel)
    TextView tvEditPlaceTypeHotel;
    @BindView(R.id.tvEditPlaceTypeRestaurant)
    TextView tvEditPlaceTypeRestaurant;
    @BindView(R.id.tvEditPlaceTypeSauna)
    TextView tvEditPlaceTypeSauna;
    @BindView(R.id.tvEditPlaceTypeClub)
    TextView tvEditPlaceTypeClub;

    @BindView(R.id.ivEditPlaceTypeShop)
    ImageView ivEditPlaceTypeShop;
    @BindView(R.id.ivEditPlaceTypeHotel)
    ImageView ivEditPlaceTypeHotel;
    @BindView(R.id.ivEditPlaceTypeRestaurant)
    ImageView ivEditPlaceTypeRestaurant;
    @BindView(R.id.ivEditPlaceTypeSauna)
    ImageView ivEditPlaceTypeSauna;
    @BindView(R.id.ivEditPlaceTypeClub)
    ImageView ivEditPlaceTypeClub;

    @BindView(R.id.placesEditProgress)
    ProgressBar placesEditProgress;


    /**
     * Created in setupViews before loadPlace runs, because fillForm and uploadPhoto call setPhotos
     * on it.
     */
    private PlaceImageAdapter placeImageAdapter;
    private OpeningHoursAdapter openingHoursAdapter;

    /**
     * Stays null until a loadPlace response reaches fillForm; the submit handler and savePlace
     * both depend on it being set.
     */
    private SWPlaceEvents placeEvents;

    /**
     * The same list instance is handed to placeImageAdapter; it grows from the loaded photos and
     * from each successful upload, and nothing here removes entries.
     */
    public ArrayList<SWPlacePhotos> photos = new ArrayList<>();

    /**
     * Resizes and rotates the cropped image through ImageResizer, sends the resized file as a
     * multipart body, and on every outcome hides the progress bar that onActivityResult showed. On
     * success the new photo is added to the list at once instead of reloading the place.
     */
    private void uploadPhoto(String placeId, String filePath) {

        ImageResizer imageResizer = new ImageResizer();
        String resizedImagePath = imageResizer.resizeAndRotate(activity, filePath);
        File file = new File(resizedImagePath);

        // The request body is built before the network check, so even when offline the resize step
        // has already run.
        RequestBody photoBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        if (SwingUtils.isNetworkAvailable(activity)) {
            PlaceApi placeApi = ApiServiceFactory.createAuthService(activity, PlaceApi.class);
            placeApi.uploadPlacePhoto(AuthTokenHelper.getAuthorizationHeader(), placeId, photoBody).enqueue(new Callback<APIResponse>() {
                @Override
                public void onResponse(Call<APIResponse> call, Response<APIResponse> response) {
                    if (response.isSuccessful()) {
                        placesEditProgress.setVisibility(View.GONE);
                        SWPlacePhotos placePhoto = new SWPlacePhotos();
                        // Uses the cropped image's URI string passed in, not the resized file
                        // path, as the photo's URL so the list can display it locally.
                        placePhoto.setUrl(filePath);
                        photos.add(placePhoto);
                        placeImageAdapter.setPhotos(photos);
                        // Result 200 tells the launching screen the place changed, even if the
                        // user later leaves with the close button.
                        setResult(200);

                    } else {
                        placesEditProgress.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onFailure(Call<APIResponse> call, Throwable t) {
                    placesEditProgress.setVisibility(View.GONE);

                }
            });
        } else {
            placesEditProgress.setVisibility(View.GONE);

        }
    }

    /**
     * Fetches the place detail for the intent's "id" extra, which is 0 when absent. When offline
     * nothing happens and no progress is shown; on a non-null place fillForm hides the progress
     * bar, otherwise it is hidden here.
     */
    private void loadPlace() {
        if (SwingUtils.isNetworkAvailable(activity)) {

            placesEditProgress.setVisibility(View.VISIBLE);
            PlaceApi placeApi = ApiServiceFactory.createAuthService(activity, PlaceApi.class);
            placeApi.getPlaceDetail(AuthTokenHelper.getAuthorizationHeader(), getIntent().getIntExtra("id", 0)).enqueue(new Callback<PlaceDetailResponse>() {
                @Override
                public void onResponse(Call<PlaceDetailResponse> call, Response<PlaceDetailResponse> response) {
                    if (response.isSuccessful()) {

                        // Catches anything thrown while reading the body or filling the form and
                        // only prints it.
                        try {

                            SWPlaceEvents placeEvent = response.body().getSwPlaceEvents();
                            if (placeEvent != null)
                                fillForm(placeEvent);
                            else
                                placesEditProgress.setVisibility(View.GONE);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else {
                        placesEditProgress.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onFailure(Call<PlaceDetailResponse> call, Throwable t) {
                    placesEditProgress.setVisibility(View.GONE);

                }
            });
        }
    }


    /**
     * Sends the SWPlace that savePlace left on the application singleton, so it must follow
     * savePlace; validateForm arranges that. Success finishes with result 200, an HTTP error shows
     * the server's error body through ApiErrorHandler, and a transport failure or no network only
     * hides the progress bar shown by the submit handler.
     */
    private void updatePlace() {

        if (SwingUtils.isNetworkAvailable(activity)) {
            PlaceApi placeApi = ApiServiceFactory.createAuthService(activity, PlaceApi.class);
            placeApi.updatePlace(AuthTokenHelper.getAuthorizationHeader(), getIntent().getIntExtra("id", 0), SwingApplication.getInstance().getPlace()).enqueue(new Callback<APIResponse>() {
                @Override
                public void onResponse(Call<APIResponse> call, Response<APIResponse> response) {
                    if (response.isSuccessful()) {
                        placesEditProgress.setVisibility(View.GONE);
                        setResult(200);
                        activity.finish();

                    } else {
                        placesEditProgress.setVisibility(View.GONE);
                        ApiErrorHandler.showApiError(activity, response.errorBody());
                    }
                }

                @Override
                public void onFailure(Call<APIResponse> call, Throwable t) {
                    placesEditProgress.setVisibility(View.GONE);

                }
            });
        } else {
            placesEditProgress.setVisibility(View.GONE);

        }
    }

    /**
     * Order matters: both adapters are created before the final loadPlace call, because the load
     * response calls setPhotos and setHours on them.
     */
    private void setupViews() {

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The up button is drawn as a close icon; onOptionsItemSelected finishes the screen when
        // it is tapped.
        getSupportActionBar().setHomeAsUpIndicator(ContextCompat.getDrawable(activity, R.drawable.icn_close_copy_4));
        toolbarTitle.setText(R.string.label_modify_place);


        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        rvPlacesPhoto.setLayoutManager(layoutManager);

        LinearLayoutManager hoursLayoutManager = new LinearLayoutManager(activity);
        hoursLayoutManager.setOrientation(RecyclerView.VERTICAL);
        rvPlacesOpeneingHours.setLayoutManager(hoursLayoutManager);
        // The hours list scrolls with the enclosing page instead of on its own and does not take
        // focus from the form fields.
        rvPlacesOpeneingHours.setNestedScrollingEnabled(false);
        rvPlacesOpeneingHours.setHasFixedSize(true);
        rvPlacesOpeneingHours.setFocusable(false);

        lytEditPlaceTypeShop.setOnClickListener(this);
        lytEditPlaceTypeHotel.setOnClickListener(this);
        lytEditPlaceTypeRestaurant.setOnClickListener(this);
        lytEditPlaceTypeSauna.setOnClickListener(this);
        lytEditPlaceTypeClub.setOnClickListener(this);

        placeImageAdapter = new PlaceImageAdapter(activity, photos);
        rvPlacesPhoto.setAdapter(placeImageAdapter);

        openingHoursAdapter = new OpeningHoursAdapter(activity);
        rvPlacesOpeneingHours.setAdapter(openingHoursAdapter);

        tvAddOpeningTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 121 is the request code onActivityResult checks to refresh the hours list on
                // return.
                startActivityForResult(new Intent(activity, PlaceScheduleTime.class), 121);
            }
        });

        tvEventEditSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving needs the loaded place; until it has loaded, a tap loads it again.
                if (placeEvents == null) {
                    loadPlace();
                } else if (validateForm()) {
                    // The progress bar shown here is hidden by updatePlace on every outcome,
                    // including no network.
                    placesEditProgress.setVisibility(View.VISIBLE);
                    updatePlace();
                }
            }
        });

        tvEventEditCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Starts the first load of the place as soon as the views are wired.
        loadPlace();
    }

    /**
     * Writes the form into a new application-wide place, so nothing of a place added earlier goes
     * with it; what the form doesn't hold (coordinates, photo) is left out and the server keeps
     * the edited place's. Address, city and zip come from the loaded placeEvents rather than from
     * the address fields, so this relies on fillForm having run.
     */
    private void savePlace() {
        SWPlace place = new SWPlace();

        place.setPlaceName(etEventEditPlaceName.getText().toString().trim());
        place.setPlaceAddress(placeEvents.getPlaceAddress().trim());
        place.setPlaceCity(placeEvents.getPlaceCity());
        place.setPlacePhone(etEventEditPlacePhone.getText().toString().trim());
        place.setPlaceMail(etEventEditEmail.getText().toString().trim());
        place.setPlaceZipCode(placeEvents.getPlaceZipCode());

        place.setPlaceOwnerFullname(etEventEditName.getText().toString().trim());
        place.setPlaceOwnerAddress(etEventEditAddress.getText().toString().trim());
        place.setPlaceOwnerPhone(etEventEditPhone.getText().toString().trim());
        place.setPlaceOwnerDescription(etEventEditPlaceDescription.getText().toString().trim());

        // The first selected type becomes the primary type, null when none is chosen; for example
        // a selection of "sauna" then "club" sends primary type "sauna" and both in the type list.
        place.setPlaceType(selectedPlaceTypes.isEmpty() ? null : selectedPlaceTypes.get(0));
        place.setPlacesTypes(selectedPlaceTypes);
        // Reads the application-wide map that fillForm filled and that the schedule screen may
        // have changed.
        LinkedHashMap<String, SWOpeningItem> items = SwingApplication.getInstance().getOpeningItems();
        SWOpenings placeOpenings = new SWOpenings();


        // Each key is compared with the localized weekday labels; a key matching none is skipped,
        // and a day missing from the map leaves that day unset. Each match is copied into a fresh
        // item through copyOpeningItem, so null times become empty strings.
        for (Map.Entry<String, SWOpeningItem> entry : items.entrySet()) {
            SWOpeningItem item = new SWOpeningItem();
            if (entry.getKey().equals(getString(R.string.label_monday))) {
                item = copyOpeningItem(item, entry);
                placeOpenings.setLundi(item);
            }else if (entry.getKey().equals(getString(R.string.label_tuesday))) {
                item = copyOpeningItem(item, entry);
                placeOpenings.setMardi(item);
            } else if (entry.getKey().equals(getString(R.string.label_wednesday))) {
                item = copyOpeningItem(item, entry);
                placeOpenings.setMercredi(item);
            } else if (entry.getKey().equals(getString(R.string.label_thursday))) {
                item = copyOpeningItem(item, entry);
                placeOpenings.setJeudi(item);
            } else if (entry.getKey().equals(getString(R.string.label_friday))) {
                item = copyOpeningItem(item, entry);
                placeOpenings.setVendredi(item);
            } else if (entry.getKey().equals(getString(R.string.label_saturday))) {
                item = copyOpeningItem(item, entry);
                placeOpenings.setSamedi(item);
            } else if (entry.getKey().equals(getString(R.string.label_sunday))) {
                item = copyOpeningItem(item, entry);
                placeOpenings.setDimanche(item);
            }
        }
        place.setPlaceOpenings(placeOpenings);

        SwingApplication.getInstance().setPlace(place);
    }

    /**
     * Called from the loadPlace response. placeEvents is set first because every following step
     * reads it; only Resources.NotFoundException is caught here, anything else reaches loadPlace's
     * catch.
     */
    private void fillForm(SWPlaceEvents event) {
        try {
            this.placeEvents = event;
            placesEditProgress.setVisibility(View.GONE);
            etEventEditPlaceName.setText(placeEvents.getPlaceName());
            etEventEditPlaceAddress.setText(placeEvents.getPlaceAddress());
            etEventEditPlaceAddress2.setText(placeEvents.getPlaceZipCode() + " " +placeEvents.getPlaceCity());
            etEventEditPlacePhone.setText(placeEvents.getPhone());
            etEventEditPlaceDescription.setText(placeEvents.getDescription());

            // Server types go into the selection before the loop, so the loop only repaints the
            // tiles; selectPlaceType finds each one already present and does not add it again.
            selectedPlaceTypes.addAll(event.getPlacesTypesArray());

            if (selectedPlaceTypes != null && selectedPlaceTypes.size() > 0) {
                for (String pt : selectedPlaceTypes) {
                    ImageView icon = null;
                    TextView label = null;
                    // Matching ignores case; a type other than the five known keys stays in the
                    // selection, and is sent on save, but no tile is highlighted for it.
                    if (pt.equalsIgnoreCase("shop")) {
                        icon = ivEditPlaceTypeShop;
                        label = tvEditPlaceTypeShop;
                    } else if (pt.equalsIgnoreCase("hotel_bnb")) {
                        icon = ivEditPlaceTypeHotel;
                        label = tvEditPlaceTypeHotel;
                    } else if (pt.equalsIgnoreCase("restaurant")) {
                        icon = ivEditPlaceTypeRestaurant;
                        label = tvEditPlaceTypeRestaurant;
                    } else if (pt.equalsIgnoreCase("sauna")) {
                        icon = ivEditPlaceTypeSauna;
                        label = tvEditPlaceTypeSauna;
                    } else if (pt.equalsIgnoreCase("club")) {
                        icon = ivEditPlaceTypeClub;
                        label = tvEditPlaceTypeClub;
                    } else {
                        continue;
                    }
                    selectPlaceType(pt, icon, label);
                }
            }
            // Loaded photos are appended to the shared list and the adapter is refreshed with it.
            if (placeEvents.getSwPlacePhotoArrayList() != null && placeEvents.getSwPlacePhotoArrayList().size() > 0){
                photos.addAll(placeEvents.getSwPlacePhotoArrayList());
                placeImageAdapter.setPhotos(photos);
            }

            // Timetable position picks the day: index 0 is Monday through index 6 Sunday, and any
            // entry past index 6 is skipped by the default branch. The LinkedHashMap keeps
            // Monday-to-Sunday order for the adapter.
            LinkedHashMap<String, SWOpeningItem> items = new LinkedHashMap<>();
            if (placeEvents.getTimetable() != null && placeEvents.getTimetable().size() > 0) {
                for(int i = 0;i<placeEvents.getTimetable().size();i++) {
                    SWOpeningItem item = new SWOpeningItem();

                    String key = "";
                    switch (i) {
                        case 0:
                            key = getString(R.string.label_monday);
                            item = buildOpeningItem(item, i, placeEvents);
                            break;
                        case 1:
                            key = getString(R.string.label_tuesday);
                            item = buildOpeningItem(item, i, placeEvents);
                            break;
                        case 2:
                            key = getString(R.string.label_wednesday);
                            item = buildOpeningItem(item, i, placeEvents);
                            break;
                        case 3:
                            key = getString(R.string.label_thursday);
                            item = buildOpeningItem(item, i, placeEvents);
                            break;
                        case 4:
                            key = getString(R.string.label_friday);
                            item = buildOpeningItem(item, i, placeEvents);
                            break;
                        case 5:
                            key = getString(R.string.label_saturday);
                            item = buildOpeningItem(item, i, placeEvents);
                            break;
                        case 6:
                            key = getString(R.string.label_sunday);
                            item = buildOpeningItem(item, i, placeEvents);
                            break;
                        default:
                            continue;
                    }
                    items.put(key,item);
                }
            }
            // The application-wide map is replaced before the adapter is given it, so savePlace
            // and the hours list work from the same map.
            SwingApplication.getInstance().setOpeningItems(items);
            openingHoursAdapter.setHours(items);
            etEventEditName.setText(placeEvents.getOwnerFullname());
            etEventEditAddress.setText(placeEvents.getOwnerAddress());
            etEventEditPhone.setText(placeEvents.getOwnerPhone());
            etEventEditEmail.setText(placeEvents.getMail());
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }

    }

    /**
     * Removes the type if present and repaints its tile grey; any exception, such as a null view,
     * is printed and ignored.
     */
    private void deselectPlaceType(String pt, ImageView icon, TextView label) {
        try {
            if (selectedPlaceTypes.contains(pt))
                selectedPlaceTypes.remove(pt);

            icon.setBackground(ContextCompat.getDrawable(activity, R.drawable.rounded_corner_coolgrey));
            label.setTextColor(ContextCompat.getColor(activity, R.color.coolGrey));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Ordered list of selected type keys; order matters because savePlace takes the first entry as
     * the primary type. onClick toggles membership and fillForm seeds it.
     */
    private ArrayList<String> selectedPlaceTypes = new ArrayList<>();

    /**
     * Checks required fields in a fixed order and stops at the first failure, setting an error on
     * that one field and focusing it; for example with name and phone both empty only the name is
     * flagged. When everything passes, savePlace runs as a side effect so the caller can call
     * updatePlace right away.
     */
    public boolean validateForm() {
        View focusView = null;
        EditText requiredField = null;
        boolean valid = true;


        if (TextUtils.isEmpty(etEventEditPlaceName.getText().toString().trim())) {
            valid = false;
            requiredField = etEventEditPlaceName;
            requiredField.setError(activity.getResources().getString(R.string.missing_field));
        } else if (TextUtils.isEmpty(etEventEditPlacePhone.getText().toString().trim())) {
            valid = false;
            requiredField = etEventEditPlacePhone;
            requiredField.setError(activity.getResources().getString(R.string.missing_field));
        } else if (TextUtils.isEmpty(etEventEditPlaceDescription.getText().toString().trim())) {
            valid = false;
            requiredField = etEventEditPlaceDescription;
            requiredField.setError(activity.getResources().getString(R.string.missing_field));
        } else if (TextUtils.isEmpty(etEventEditName.getText().toString().trim())) {
            valid = false;
            requiredField = etEventEditName;
            requiredField.setError(activity.getResources().getString(R.string.missing_field));
        } else if (TextUtils.isEmpty(etEventEditAddress.getText().toString().trim())) {
            valid = false;
            requiredField = etEventEditAddress;
            requiredField.setError(activity.getResources().getString(R.string.missing_field));
        } else if (TextUtils.isEmpty(etEventEditPhone.getText().toString().trim())) {
            valid = false;
            requiredField = etEventEditPhone;
            requiredField.setError(activity.getResources().getString(R.string.missing_field));
        } else if (TextUtils.isEmpty(etEventEditEmail.getText().toString().trim())) {
            valid = false;
            requiredField = etEventEditEmail;
            requiredField.setError(activity.getResources().getString(R.string.missing_field));
        } else if (!Patterns.EMAIL_ADDRESS.matcher(etEventEditEmail.getText().toString().trim()).matches()) {
            valid = false;
            requiredField = etEventEditEmail;
            requiredField.setError(activity.getResources().getString(R.string.invalid_mail));
        }


        // Every failing branch sets requiredField, so the else branch is reached only when the
        // form is valid.
        if (!valid && requiredField != null) {
            focusView = requiredField;
            focusView.requestFocus();
        } else {
            savePlace();
        }


        return valid;
    }

    /**
     * On API 23 and later returns true if write storage access is granted; otherwise it asks for
     * it with request code 44 and returns false, and the image picker then opens from
     * onRequestPermissionsResult. Older versions grant it at install, so true is returned.
     */
    public boolean checkStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 44);
                return false;
            }
        } else {
            return true;
        }
    }

    /**
     * Copies times and the closed flag from the map entry into the given item, replacing a null
     * time with an empty string, and returns that same item.
     */
    public SWOpeningItem copyOpeningItem(SWOpeningItem item,Map.Entry<String, SWOpeningItem> entry){
        item.setOpening_time(entry.getValue().getOpening_time() != null ?
                entry.getValue().getOpening_time() : "");
        item.setClosing_time(entry.getValue().getClosing_time() != null ?
                entry.getValue().getClosing_time() : "");
        item.setClosed(entry.getValue().getClosed());
        return item;
    }

    /**
     * Copies timetable entry i into the given item; a closed string equal to "0" means open and
     * any other value means closed, so "1" gives closed true.
     */
    public SWOpeningItem buildOpeningItem(SWOpeningItem item,int i,SWPlaceEvents event){
        item.setOpening_time(event.getTimetable().get(i).getOpening_time()
        );
        item.setClosing_time(event.getTimetable().get(i).getClosing_time()
        );
        item.setClosed(!event.getTimetable().get(i).getClosed().equals("0"));
        return item;
    }

    /**
     * Adds the type only if absent, so repeated calls keep a single entry, then paints the tile
     * pink; any exception is printed and ignored.
     */
    public void selectPlaceType(String pt, ImageView icon, TextView label) {
        try {
            if (!selectedPlaceTypes.contains(pt))
                selectedPlaceTypes.add(pt);

            icon.setBackground(ContextCompat.getDrawable(activity, R.drawable.rounded_corner_warmpink));
            label.setTextColor(ContextCompat.getColor(activity, R.color.warm_pink));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    /**
     * Handles two results: a crop result, which on success shows the progress bar and uploads the
     * image for the intent's id as a string, and request 121, which re-reads the application-wide
     * hours map whatever the result code is.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
                CropImage.ActivityResult result = CropImage.getActivityResult(data);

                if (resultCode == RESULT_OK) {
                    Uri resultUri = result.getUri();

                    placesEditProgress.setVisibility(View.VISIBLE);
                    uploadPhoto(String.valueOf(getIntent().getIntExtra("id",0)), resultUri.toString());

                } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                    result.getError();
                }
            }else if(requestCode == 121){
                if(openingHoursAdapter != null)
                    openingHoursAdapter.setHours(SwingApplication.getInstance().getOpeningItems());
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }

    }

    /**
     * Each tile toggles its type: toAdd is true when the type is not yet selected, so tapping the
     * shop tile twice selects and then deselects it. Clicks from other views are ignored.
     */
    @Override
    public void onClick(View v) {

        boolean toAdd;

        switch (v.getId()) {
            case R.id.lytEditPlaceTypeShop: {
                String pt = "shop";
                toAdd = !selectedPlaceTypes.contains(pt);
                if (toAdd)
                    selectPlaceType(pt, ivEditPlaceTypeShop, tvEditPlaceTypeShop);
                else
                    deselectPlaceType(pt, ivEditPlaceTypeShop, tvEditPlaceTypeShop);
                break;
            }
            case R.id.lytEditPlaceTypeHotel: {
                String pt = "hotel_bnb";
                toAdd = !selectedPlaceTypes.contains(pt);
                if (toAdd)
                    selectPlaceType(pt, ivEditPlaceTypeHotel, tvEditPlaceTypeHotel);
                else
                    deselectPlaceType(pt, ivEditPlaceTypeHotel, tvEditPlaceTypeHotel);
                break;
            }
            case R.id.lytEditPlaceTypeRestaurant: {
                String pt = "restaurant";
                toAdd = !selectedPlaceTypes.contains(pt);
                if (toAdd)
                    selectPlaceType(pt, ivEditPlaceTypeRestaurant, tvEditPlaceTypeRestaurant);
                else
                    deselectPlaceType(pt, ivEditPlaceTypeRestaurant, tvEditPlaceTypeRestaurant);
                break;
            }
            case R.id.lytEditPlaceTypeSauna: {
                String pt = "sauna";
                toAdd = !selectedPlaceTypes.contains(pt);
                if (toAdd)
                    selectPlaceType(pt, ivEditPlaceTypeSauna, tvEditPlaceTypeSauna);
                else
                    deselectPlaceType(pt, ivEditPlaceTypeSauna, tvEditPlaceTypeSauna);
                break;
            }
            case R.id.lytEditPlaceTypeClub: {

                String pt = "club";
                toAdd = !selectedPlaceTypes.contains(pt);
                if (toAdd)
                    selectPlaceType(pt, ivEditPlaceTypeClub, tvEditPlaceTypeClub);
                else
                    deselectPlaceType(pt, ivEditPlaceTypeClub, tvEditPlaceTypeClub);
                break;
            }
        }

    }

    /**
     * Binding must come before activity is set and setupViews runs, since setupViews uses both the
     * bound views and activity.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_places_edit);
        ButterKnife.bind(this);
        activity = this;
        setupViews();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The close icon leaves without saving; the result stays whatever was set before, for
        // example 200 after an upload.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Handles request 44 from checkStoragePermission; when granted it starts the crop screen,
     * whose result comes back to onActivityResult under CROP_IMAGE_ACTIVITY_REQUEST_CODE. A denial
     * does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 44) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // pick and crop an image
                CropImage.ActivityBuilder cropImage = CropImage.activity();
                cropImage.setGuidelines(CropImageView.Guidelines.ON);
                cropImage.start(activity);

            }
        }
    }

}
