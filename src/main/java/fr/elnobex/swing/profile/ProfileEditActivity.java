/*
 * Edits the signed-in user's profile: it shows the user held in UserStore, or fetches it from the
 * API first when none is stored. Pressing the validate view starts a chain of asynchronous calls.
 * uploadNextPhoto walks photoList with the shared cursor photoIndex, sending replaced photos
 * through uploadPhoto and photos with id 0 through uploadNewPhoto, and skipping unchanged ones.
 * After the last photo, deletePendingPhotos deletes the photo ids queued in SwingApplication, then
 * saveProfile builds the user from the fields and updateUser sends it. On success the profile
 * detail screen opens and this screen finishes. initViews must have run first, because every
 * callback uses activity, progressDialog and tvValider.
 */
package fr.elnobex.swing.profile;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.beloo.widget.chipslayoutmanager.ChipsLayoutManager;
import com.beloo.widget.chipslayoutmanager.SpacingItemDecoration;
import com.beloo.widget.chipslayoutmanager.gravity.IChildGravityResolver;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import fr.elnobex.swing.R;
import fr.elnobex.swing.SwingApplication;
import fr.elnobex.swing.api.ApiErrorHandler;
import fr.elnobex.swing.api.ApiServiceFactory;
import fr.elnobex.swing.api.APIResponse;
import fr.elnobex.swing.api.account.UserService;
import fr.elnobex.swing.api.photos.PhotoBody;
import fr.elnobex.swing.api.photos.PhotoService;
import fr.elnobex.swing.api.user.response.UserResponse;
import fr.elnobex.swing.connection.AccountTypeAdapter;
import fr.elnobex.swing.model.SWCity;
import fr.elnobex.swing.model.SWPhoto;
import fr.elnobex.swing.model.SWUser;
import fr.elnobex.swing.profile.adapter.ProfileCityChipAdapter;
import fr.elnobex.swing.profile.adapter.ProfilePictureAdapter;
import fr.elnobex.swing.profile.callbacks.RefreshCallback;
import fr.elnobex.swing.util.AuthTokenHelper;
import fr.elnobex.swing.util.ImageResizer;
import fr.elnobex.swing.util.SwingUtils;
import fr.elnobex.swing.util.UserStore;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import io.realm.RealmList;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own click listener for the add-city, certify and validate views, and as the
 * RefreshCallback handed to the city chip adapter.
 */
public class ProfileEditActivity extends AppCompatActivity implements View.OnClickListener, RefreshCallback {

    /**
     * Filled in populateFields from the couple or solo gender array, depending on the user's type;
     * saveProfile turns the spinner position back into a gender through SwingUtils.
     */
    private List<String> genderOptions;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.rvProfilePhotos)
    RecyclerView rvProfilePhotos;
    @BindView(R.id.tvGender)
    TextView tvGender;
    @BindView(R.id.spinnerGender)
    Spinner spinnerGender;
    @BindView(R.id.spinnerGenderView)
    View spinnerGenderView;
    @BindView(R.id.tvDob)
    TextView birthdateField;
    @BindView(R.id.tvDob2)
    TextView birthdateCoupleFieldSecond;
    @BindView(R.id.spoken_languages_field)
    EditText spokenLanguagesField;
    @BindView(R.id.rvCityChipLayout)
    RecyclerView rvCityChipLayout;
    @BindView(R.id.rvInterestLayout)
    RecyclerView rvInterestLayout;
    @BindView(R.id.tvDescription)
    TextView tvDescription;
    @BindView(R.id.tvAddCity)
    TextView tvAddCity;
    @BindView(R.id.tvValider)
    TextView tvValider;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.certify_my_profile_button)
    TextView certifyMyProfileButton;
    @BindView(R.id.tvUsername)
    TextView tvUsername;
    private boolean needsReload;
    private ProgressDialog progressDialog;
    private ProfilePictureAdapter pictureAdapter;
    private ProfileCityChipAdapter cityChipAdapter;
    private Calendar birthdateCalendar, coupleBirthdateCalendar;
    private DatePickerDialog.OnDateSetListener birthdateListener;
    private DatePickerDialog.OnDateSetListener coupleBirthdateListener;
    /**
     * Parses what the date fields display, in the same pattern that displayDateFormat writes.
     */
    private SimpleDateFormat birthdateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
    private SWUser currentUser = new SWUser();
    private RealmList<SWPhoto> photoList;
    private Activity activity;
    /**
     * Parses birth dates as the user object holds them; for example "1985-07-03" becomes
     * "03/07/1985" on screen through displayDateFormat.
     */
    private SimpleDateFormat isoDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    private SimpleDateFormat displayDateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
    /**
     * The same list object is handed to SwingApplication in initViews; deletePendingPhotos later
     * points this field at the application's list before deleting.
     */
    private ArrayList<Integer> photoIds = new ArrayList<>();
    /**
     * Cursor over photoList for the save chain. It is advanced by the upload callbacks and by
     * uploadNextPhoto when it skips an unchanged photo. A failed upload leaves it in place, so the
     * next validate press resumes at that photo.
     */
    private int photoIndex = 0;
    /**
     * True for any account type other than "free" and "silver"; when false, the certify button is
     * shown.
     */
    private boolean isCertified = false;
    /**
     * When true, a crop result overwrites the photo at the last entry of replacedPhotoIndexes
     * instead of appending a new photo.
     */
    public boolean replacingPhoto = false;
    /**
     * Positions in photoList held as strings, for example "2". onActivityResult uses the last
     * entry as the position to overwrite, and uploadNextPhoto checks membership with
     * String.valueOf(photoIndex) to decide that a photo must be re-sent with its existing id.
     */
    public ArrayList<String> replacedPhotoIndexes = new ArrayList<>();
    /**
     * Media type of the plain-text thumbnail flag part sent by uploadPhoto.
     */
    MediaType textMediaType;

    public ProfileEditActivity() {
        textMediaType = MediaType.parse("text/plain");
    }

    /**
     * Fetches the current user with the auth header. On success it stores the user and reruns
     * initViews, which now finds a stored user and fills the fields. On failure it only closes the
     * dialog, so the screen stays empty.
     */
    private void loadUser() {
        ApiServiceFactory.createAuthService(activity, UserService.class)
                .getCurrentUser(AuthTokenHelper.getAuthorizationHeader())
                .enqueue(new Callback<UserResponse>() {
                    @Override
                    public void onFailure(Call<UserResponse> call, Throwable throwable) {
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onResponse(Call<UserResponse> call, Response<UserResponse> response) {
                        if (response.isSuccessful()) {
                            needsReload = false;
                            progressDialog.dismiss();
                            // The user must be stored before initViews, because initViews and
                            // populateFields read it back from UserStore.
                            UserStore.getInstance().setUser(response.body().getSwUser());

                            initViews();

                        } else {
                            progressDialog.dismiss();
                            ApiErrorHandler.showApiError(activity, response.errorBody());
                        }
                    }
                });
    }

    /**
     * Sends the edited user. The button is re-enabled on every failure path, so the user can press
     * validate again.
     */
    private void updateUser(SWUser user) {
        ApiServiceFactory.createAuthService(activity, UserService.class)
                .updateUser(AuthTokenHelper.getAuthorizationHeader(), user)
                .enqueue(new Callback<UserResponse>() {
                    @Override
                    public void onFailure(Call<UserResponse> call, Throwable throwable) {
                        progressDialog.dismiss();
                        tvValider.setEnabled(true);
                    }

                    @Override
                    public void onResponse(Call<UserResponse> call, Response<UserResponse> response) {
                        if (response.isSuccessful()) {
                            progressDialog.dismiss();
                            UserStore.getInstance().setUser(response.body().getSwUser());
                            // NEW_TASK together with CLEAR_TASK starts the detail screen in a
                            // fresh task and drops the existing back stack, so back does not
                            // return to the edit screen.
                            Intent intent = new Intent(activity, ProfileDetailActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            intent.putExtra("myProfile", true);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                            finish();
                        } else {
                            progressDialog.dismiss();
                            ApiErrorHandler.showApiError(activity, response.errorBody());
                            tvValider.setEnabled(true);
                        }
                    }
                });
    }

    private void initViews() {
        try {
            // Inflating and binding come first; every view field is null until ButterKnife.bind
            // runs. This method can run twice, once from onCreate and again after loadUser, and
            // each run re-inflates the layout and creates a new dialog.
            setContentView(R.layout.activity_profile_edit);
            ButterKnife.bind(this);
            // activity must be set before any API call, since the requests and callbacks pass it
            // as their context.
            activity = this;
            // Shares this activity's list with the application object. deletePendingPhotos later
            // reads the queued ids back from there and replaces photoIds with that list.
            SwingApplication.getInstance().setDeletedPhotoIds(photoIds);
            currentUser = UserStore.getInstance().getUser();
            progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage(getString(R.string.loading));
            progressDialog.setCancelable(false);
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            toolbarTitle.setText(R.string.edit_my_profile);
            tvDescription.setSingleLine(false);

            if (currentUser != null) {
                // For example, account type "free" sets isCertified to false and shows the certify
                // button; any other type except "silver" hides it.
                isCertified = !currentUser.getAccountType().equals("free") && !currentUser.getAccountType().equals("silver");
                if (!isCertified) {
                    certifyMyProfileButton.setVisibility(View.VISIBLE);
                } else {
                    certifyMyProfileButton.setVisibility(View.GONE);
                }
                certifyMyProfileButton.setOnClickListener(this);
                // A fresh, empty list on every run; populateFields then appends the stored photos.
                // Edits to this list are always followed by notifyDataSetChanged on the picture
                // adapter.
                photoList = new RealmList<>();
                pictureAdapter = new ProfilePictureAdapter(this, photoList, "editProfile");
                // Photos are laid out four per row.
                rvProfilePhotos.setLayoutManager(new GridLayoutManager(this, 4));
                rvProfilePhotos.setAdapter(pictureAdapter);

                // Chips flow in horizontal rows, and the gravity resolver centres every chip in
                // its row whatever its position.
                ChipsLayoutManager cityLayoutManager = ChipsLayoutManager.newBuilder(this)
                        .setChildGravity(Gravity.TOP)
                        .setScrollingEnabled(true)
                        .setGravityResolver(new IChildGravityResolver() {
                            @Override
                            public int getItemGravity(int position) {
                                return Gravity.CENTER;
                            }
                        })
                        .setOrientation(ChipsLayoutManager.HORIZONTAL)
                        .setRowStrategy(ChipsLayoutManager.STRATEGY_DEFAULT)
                        .withLastRow(true)
                        .build();
                rvCityChipLayout.setLayoutManager(cityLayoutManager);
                // Adds spacing between city chips, taken from two dimension resources.
                rvCityChipLayout.addItemDecoration(new SpacingItemDecoration((int) getResources().getDimension(R.dimen.spacing_tiny), (int) getResources().getDimension(R.dimen.spacing_very_small)));

                cityChipAdapter = new ProfileCityChipAdapter(activity, this, false);
                rvCityChipLayout.setAdapter(cityChipAdapter);

                tvAddCity.setOnClickListener(this);
                tvValider.setOnClickListener(this);

                // TYPE_NULL stops the soft keyboard from editing the date fields; dates are meant
                // to be chosen in the date pickers.
                birthdateField.setInputType(InputType.TYPE_NULL);
                birthdateCoupleFieldSecond.setInputType(InputType.TYPE_NULL);

                populateFields();
            } else if (SwingUtils.isNetworkAvailable(activity)) {
                progressDialog.show();
                loadUser();
            }
        } catch (Exception ex) {
            // Any failure during setup is only logged, so the screen can be left partly
            // initialised; later code such as onResume checks for null adapters for this reason.
            ex.printStackTrace();
        }
    }

    /**
     * Same flow as showBirthdatePicker, but for the second partner's birth date.
     */
    private void showCoupleBirthdatePicker() {
        try {
            InputMethodManager inputManager = (InputMethodManager) ProfileEditActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(ProfileEditActivity.this.getCurrentFocus().getWindowToken(), 0);

            // More than 4 characters is taken to mean the field already holds a date; if parsing
            // fails, the picker opens on today.
            if (birthdateCoupleFieldSecond.getText().length() > 4) {
                Calendar prefilled = Calendar.getInstance();
                try {
                    prefilled.setTime(birthdateFormat.parse(birthdateCoupleFieldSecond.getText().toString()));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                coupleBirthdateCalendar = prefilled;
            }

            // Calendar.MONTH is zero-based, which matches what DatePickerDialog expects.
            DatePickerDialog dialog = new DatePickerDialog(this, coupleBirthdateListener, coupleBirthdateCalendar.get(Calendar.YEAR), coupleBirthdateCalendar.get(Calendar.MONTH), coupleBirthdateCalendar.get(Calendar.DAY_OF_MONTH));
            Calendar latestBirthdate = Calendar.getInstance();
            latestBirthdate.add(Calendar.YEAR, -18);
            // The latest selectable date is today minus 18 years; for example, on 10 March of year
            // Y, nothing after 10 March of year Y−18 can be picked.
            dialog.getDatePicker().setMaxDate(latestBirthdate.getTimeInMillis());
            dialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void showBirthdatePicker() {
        try {
            InputMethodManager inputManager = (InputMethodManager) ProfileEditActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(ProfileEditActivity.this.getCurrentFocus().getWindowToken(), 0);

            // More than 4 characters is taken to mean the field already holds a date. If parsing
            // fails, prefilled keeps the current time and the picker opens on today.
            if (birthdateField.getText().length() > 4) {
                Calendar prefilled = Calendar.getInstance();
                try {
                    prefilled.setTime(birthdateFormat.parse(birthdateField.getText().toString()));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                birthdateCalendar = prefilled;
            }

            // The picker opens on the date in birthdateCalendar and reports the chosen date to
            // birthdateListener.
            DatePickerDialog dialog = new DatePickerDialog(this, birthdateListener, birthdateCalendar.get(Calendar.YEAR), birthdateCalendar.get(Calendar.MONTH), birthdateCalendar.get(Calendar.DAY_OF_MONTH));
            Calendar latestBirthdate = Calendar.getInstance();
            latestBirthdate.add(Calendar.YEAR, -18);
            dialog.getDatePicker().setMaxDate(latestBirthdate.getTimeInMillis());
            dialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Re-reads the stored user and fills every field. A gender of "undefined" shows the spinner on
     * its first option so that a gender can be chosen; any other value hides the spinner, and
     * saveProfile then leaves the gender unchanged.
     */
    private void populateFields() {
        try {
            currentUser = UserStore.getInstance().getUser();
            if (currentUser != null) {
                // The type comparison ignores case, so "couple" and "Couple" both take the couple
                // branch, which also fills the second birth date.
                if(currentUser.getType().equalsIgnoreCase("Couple")){
                    genderOptions = Arrays.asList(getResources().getStringArray(R.array.genderCouple));
                    AccountTypeAdapter accountTypeAdapter = new AccountTypeAdapter(this, 0, genderOptions, "editProfile");
                    spinnerGender.setAdapter(accountTypeAdapter);
                    if (currentUser.getGender().equalsIgnoreCase("undefined")) {
                        spinnerGender.setVisibility(View.VISIBLE);
                        spinnerGenderView.setVisibility(View.VISIBLE);
                        tvGender.setVisibility(View.GONE);
                        spinnerGender.setSelection(0);
                    } else {
                        spinnerGender.setVisibility(View.GONE);
                        spinnerGenderView.setVisibility(View.GONE);
                        // Spinner, its frame and the gender label are all set to GONE here, so a
                        // known gender is not shown on this screen.
                        tvGender.setVisibility(View.GONE);

                        tvGender.setText(SwingUtils.getCoupleGenderString(currentUser.getGender(), activity));
                    }

                    birthdateCoupleFieldSecond.setVisibility(View.GONE);
                    birthdateField.setVisibility(View.GONE);
                    // Converts the stored date for display, for example "1985-07-03" to
                    // "03/07/1985".
                    birthdateField.setText(displayDateFormat.format(isoDateFormat.parse(currentUser.getBirthDate())));
                    birthdateCoupleFieldSecond.setText(displayDateFormat.format(isoDateFormat.parse(currentUser.getBirthDateSecond())));
                }else{
                    genderOptions = Arrays.asList(getResources().getStringArray(R.array.genderSolo));
                    AccountTypeAdapter accountTypeAdapter = new AccountTypeAdapter(this, 0, genderOptions, "editProfile");
                    spinnerGender.setAdapter(accountTypeAdapter);
                    if (currentUser.getGender().equalsIgnoreCase("undefined")) {
                        spinnerGender.setVisibility(View.VISIBLE);
                        spinnerGenderView.setVisibility(View.VISIBLE);
                        tvGender.setVisibility(View.GONE);
                        spinnerGender.setSelection(0);
                    } else {
                        spinnerGender.setVisibility(View.GONE);
                        spinnerGenderView.setVisibility(View.GONE);
                        tvGender.setVisibility(View.GONE);

                        tvGender.setText(SwingUtils.getSoloGenderString(currentUser.getGender(), activity));
                    }

                    birthdateCoupleFieldSecond.setVisibility(View.GONE);
                    birthdateField.setVisibility(View.GONE);
                    birthdateField.setText(displayDateFormat.format(isoDateFormat.parse(currentUser.getBirthDate())));
                }

                // A null value leaves the field as the layout defines it, rather than writing the
                // text "null".
                if(currentUser.getSpokenLanguages() != null){
                    spokenLanguagesField.setText(currentUser.getSpokenLanguages());
                }

                tvDescription.setText(currentUser.getDescription());
                if (currentUser.getSwPhotoArrayList() != null && currentUser.getSwPhotoArrayList().size() > 0) {
                    // Photos keep the stored order; the photo at index 0 is the one later sent
                    // with thumbnail flag 1.
                    photoList.addAll(currentUser.getSwPhotoArrayList());
                    pictureAdapter.notifyDataSetChanged();
                }

                if(currentUser.getCity() != null && currentUser.getCity().size() > 0) {
                    for (int i = 0; i < currentUser.getCity().size(); i++) {
                        // Chips are filled from the stored user's city names. saveProfile,
                        // however, rebuilds cities from the application's city names, not from
                        // this adapter.
                        cityChipAdapter.addCity(currentUser.getCity().get(i).getName());
                    }
                }

            } else if (SwingUtils.isNetworkAvailable(activity)) {
                progressDialog.show();
                loadUser();
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRefresh() {
        try {
            tvAddCity.setTextColor(ContextCompat.getColor(this, R.color.darkPink));
            tvAddCity.setClickable(true);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Re-sends a replaced photo under its existing id: the local image is resized and rotated into
     * a file, then sent with the thumbnail flag. On success it either starts the deletions, if
     * this was the last photo, or moves on to the next one.
     */
    public void uploadPhoto(final int position, int isThumbnail) {
        ImageResizer imageResizer = new ImageResizer();

        String filePath = imageResizer.resizeAndRotate(activity, photoList.get(position).getUrl());
        File file = new File(filePath);
        RequestBody photoFile =
                RequestBody.create(MediaType.parse("multipart/form-data"), file);

        // isThumbnail is 1 when the photo is at index 0 and 0 otherwise, sent as the text "1" or
        // "0".
        RequestBody orderBody = RequestBody.create(textMediaType, String.valueOf(isThumbnail));

        ApiServiceFactory.createAuthService(activity, PhotoService.class)
                .updatePhoto(AuthTokenHelper.getAuthorizationHeader(), photoList.get(position).getId(), orderBody, photoFile)
                .enqueue(new Callback<APIResponse>() {
                    @Override
                    public void onFailure(Call<APIResponse> call, Throwable throwable) {
                        // On failure photoIndex is not advanced, so pressing validate again
                        // retries this same photo.
                        progressDialog.dismiss();
                        tvValider.setEnabled(true);
                    }

                    @Override
                    public void onResponse(Call<APIResponse> call, Response<APIResponse> response) {
                        if (response.isSuccessful()) {
                            Log.d("post photo", "success");
                            // The last-photo check runs before the increment. With 3 photos and
                            // photoIndex 2, 2 equals 3 − 1, so deletions start; photoIndex then
                            // becomes 3 and no further upload is made.
                            if (photoIndex == photoList.size() - 1 && SwingUtils.isNetworkAvailable(activity)) {
                                deletePendingPhotos();
                            }
                            photoIndex++;
                            if (photoIndex < photoList.size()) {
                                uploadNextPhoto();
                            }
                        } else {
                            progressDialog.dismiss();
                            ApiErrorHandler.showApiError(activity, response.errorBody());
                            tvValider.setEnabled(true);
                        }
                    }
                });
    }

    /**
     * Adds a photo that has no server id yet. It follows the same resize, send and continue steps
     * as uploadPhoto, with the thumbnail flag carried in the PhotoBody.
     */
    public void uploadNewPhoto(SWPhoto swPhoto) {
        // The photo at index 0 is flagged as the thumbnail with 1; every other photo gets 0.
        PhotoBody photoBody = new PhotoBody(photoIndex == 0 ? 1 : 0);

        ImageResizer imageResizer = new ImageResizer();

        String filePath = imageResizer.resizeAndRotate(activity, swPhoto.getUrl());
        File file = new File(filePath);
        RequestBody photoFile =
                RequestBody.create(MediaType.parse("multipart/form-data"), file);

        ApiServiceFactory.createAuthService(activity, PhotoService.class)
                .addPhoto(AuthTokenHelper.getAuthorizationHeader(), photoBody, photoFile)
                .enqueue(new Callback<APIResponse>() {
                    @Override
                    public void onFailure(Call<APIResponse> call, Throwable throwable) {
                        progressDialog.dismiss();
                        tvValider.setEnabled(true);
                    }

                    @Override
                    public void onResponse(Call<APIResponse> call, Response<APIResponse> response) {
                        if (response.isSuccessful()) {
                            Log.d("post photo", "success");
                            // Same continuation as uploadPhoto: deletions after the last photo,
                            // otherwise the next photo.
                            if (photoIndex == photoList.size() - 1 && SwingUtils.isNetworkAvailable(activity)) {
                                deletePendingPhotos();
                            }
                            photoIndex++;
                            if (photoIndex < photoList.size()) {
                                uploadNextPhoto();
                            }
                        } else {
                            progressDialog.dismiss();
                            tvValider.setEnabled(true);
                            ApiErrorHandler.showApiError(activity, response.errorBody());
                        }
                    }
                });
    }

    /**
     * Last step of the save chain: copies the edited fields into currentUser and hands it to
     * updateUser.
     */
    public void saveProfile() {
        try {
            currentUser.setId(UserStore.getInstance().getUser().getId());
            currentUser.setDescription(tvDescription.getText().toString());
            if(UserStore.getInstance().getUser().getType().equalsIgnoreCase("Couple")){
                // A gender is written only when the spinner is visible, which populateFields
                // allows only for an "undefined" gender; the spinner position is mapped back to a
                // gender value by SwingUtils.
                if (spinnerGender.getVisibility() == View.VISIBLE) {
                    currentUser.setGender(SwingUtils.coupleGenderFromIndex(spinnerGender.getSelectedItemPosition(), activity));
                }
            }else {
                if (spinnerGender.getVisibility() == View.VISIBLE) {
                    currentUser.setGender(SwingUtils.soloGenderFromIndex(spinnerGender.getSelectedItemPosition(), activity));
                }
            }
            // The full photo list is sent with the user, including photos whose urls were replaced
            // by local crop results.
            currentUser.setSwPhotoArrayList(photoList);
            // The city list is rebuilt from scratch on each save. If the application holds no
            // city names, an empty list is sent.
            RealmList<SWCity> city = new RealmList<>();
            if (SwingApplication.getInstance().getCityNames() != null) {
                for (int i = 0; i < SwingApplication.getInstance().getCityNames().size(); i++) {
                    SWCity city1 = new SWCity();
                    city1.setName(SwingApplication.getInstance().getCityNames().get(i));
                    city.add(city1);
                }
            }
            currentUser.setCity(city);
            currentUser.setSpokenLanguages(spokenLanguagesField.getText().toString());
            updateUser(currentUser);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // Deletes the photos whose ids are queued in the application, then saves the profile.
    public void deletePendingPhotos() {
        try {
            // The queue is read from the application at call time, so ids queued after initViews
            // are included.
            this.photoIds = SwingApplication.getInstance().getDeletedPhotoIds();
            // Every delete is enqueued at once, so the callbacks can arrive in any order. Each
            // successful delete removes its id from the queue, and the profile is saved only once
            // the queue is empty. With an empty queue, the save happens at once.
            if (this.photoIds.size() > 0) {
                for (int i = 0; i < this.photoIds.size(); i++) {
                    final Integer photoId = photoIds.get(i);
                    ApiServiceFactory.createAuthService(activity, PhotoService.class)
                            .deletePhoto(AuthTokenHelper.getAuthorizationHeader(), photoIds.get(i))
                            .enqueue(new Callback<APIResponse>() {
                                @Override
                                public void onFailure(Call<APIResponse> call, Throwable throwable) {
                                    // A failed delete leaves its id queued and skips the save;
                                    // only the dialog and the button are reset.
                                    if (progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }
                                    tvValider.setEnabled(true);
                                }

                                @Override
                                public void onResponse(Call<APIResponse> call, Response<APIResponse> response) {
                                    if (response.isSuccessful()) {
                                        Log.d("post photo", "success");
                                        // photoId is captured per request because i keeps changing
                                        // after the callbacks are enqueued.
                                        photoIds.remove(photoId);
                                        if (photoIds.isEmpty()) {
                                            // Only the callback that empties the queue saves the
                                            // profile. If any delete fails, the queue never
                                            // empties and no save happens in this run.
                                            saveProfile();
                                        }
                                    } else {
                                        if (progressDialog.isShowing()) {
                                            progressDialog.dismiss();
                                        }
                                        tvValider.setEnabled(true);
                                    }
                                }
                            });
                }
            } else {
                saveProfile();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles only the crop screen's result; other request codes pass straight through.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            try {
                CropImageView.CropResult result = CropImage.getActivityResult(data);
                if (resultCode == RESULT_OK) {
                    Uri resultUri = result.getUri();
                    SWPhoto photo = new SWPhoto();
                    // The new url is the cropped image's local uri; it is later resized and
                    // uploaded from that path.
                    photo.setUrl(String.valueOf(resultUri));
                    // When not replacing, the crop is appended at the end, so it becomes the
                    // highest index and is sent by uploadNewPhoto when its id is 0.
                    if (!replacingPhoto) {
                        photoList.add(photoList.size(), photo);
                    } else {
                        // For example, with replacedPhotoIndexes ["1", "3"], position 3 gets the
                        // new url. The photo keeps its id, so uploadNextPhoto re-sends it through
                        // uploadPhoto.
                        if (photoList.get(Integer.parseInt(replacedPhotoIndexes.get(replacedPhotoIndexes.size() - 1))) != null) {
                            photoList.get(Integer.parseInt(replacedPhotoIndexes.get(replacedPhotoIndexes.size() - 1))).setUrl(String.valueOf(resultUri));
                        }
                    }
                    pictureAdapter.notifyDataSetChanged();
                } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                    result.getError();

                    if (replacedPhotoIndexes != null && replacedPhotoIndexes.size() > 0) {
                        // A failed crop drops the last queued position, so that photo is not
                        // treated as replaced. A cancelled crop matches neither branch and changes
                        // nothing.
                        replacedPhotoIndexes.remove(replacedPhotoIndexes.size() - 1);
                    }
                }
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.tvDob:
                    showBirthdatePicker();
                    break;
                case R.id.tvDob2:
                    showCoupleBirthdatePicker();
                    break;
                // Opens the city screen; the chips are refreshed in onResume when the user
                // returns.
                case R.id.tvAddCity:
                    Intent addCityIntent = new Intent(this, ProfileAddingCityActivity.class);
                    startActivity(addCityIntent);
                    break;
                case R.id.certify_my_profile_button:
                    Intent intent = new Intent(this, CertifyMyProfileActivity.class);
                    startActivity(intent);
                    break;
                case R.id.tvValider:
                    // Offline, the press does nothing. Online, the dialog and the disabled button
                    // block a second press until a failure path or the final success ends the
                    // chain.
                    if (SwingUtils.isNetworkAvailable(this)) {
                        progressDialog.show();
                        tvValider.setEnabled(false);
                        // Starts from the current photoIndex, which is 0 on the first press.
                        uploadNextPhoto();
                    }
                    break;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All setup happens in initViews, which loadUser can run again once the user has been
        // fetched.
        initViews();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            // Up navigation closes the screen without saving anything.
            case android.R.id.home:
                finish();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // When the request with code 44 is granted, the crop screen opens with guidelines; its
        // result comes back through onActivityResult. A denial does nothing.
        if (requestCode == 44) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                CropImage.ActivityBuilder builder = CropImage.activity();
                builder.setGuidelines(CropImageView.Guidelines.ON);
                builder.start(activity);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            this.onRefresh();
            // cityChipAdapter exists only if initViews found a stored user, hence the null check.
            if (cityChipAdapter != null) {
                cityChipAdapter.notifyDataSetChanged();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // Sends each photo in turn (replaced, new or unchanged), then handles queued deletions and saves.
    public void uploadNextPhoto() {
        try {
            // While photos remain from photoIndex onward, each is handled by its state: a replaced
            // position is re-sent, id 0 is added as new, and any other photo is unchanged.
            if (photoList != null && photoIndex < photoList.size()) {
                SWPhoto photo = photoList.get(photoIndex);
                // A replaced position goes through uploadPhoto even if its id is 0.
                if (replacedPhotoIndexes.contains(String.valueOf(photoIndex))) {
                    uploadPhoto(photoIndex, photoIndex == 0 ? 1 : 0);
                } else {
                    if (photo.getId() == 0) {
                        uploadNewPhoto(photo);
                    } else {
                        // The last photo is unchanged, so there is nothing to upload and the chain
                        // goes straight to deletions. For example, with [id 5, id 0, id 7]: index
                        // 0 is skipped, index 1 is uploaded as new, and its callback moves to
                        // index 2, which starts the deletions here.
                        if (photoIndex == photoList.size() - 1 && photo.getId() != 0) {
                            if (SwingUtils.isNetworkAvailable(activity)) {
                                deletePendingPhotos();
                            }
                        } else {
                            // An unchanged photo that is not the last is skipped by advancing the
                            // cursor and recursing, with no network call.
                            photoIndex++;
                            if (photoIndex < photoList.size()) {
                                uploadNextPhoto();
                            }
                        }
                    }
                }
            } else {
                // With no photos left to send, the upload step is skipped and the flow goes
                // straight to deletions and the save.
                if (SwingUtils.isNetworkAvailable(activity)) {
                    deletePendingPhotos();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
