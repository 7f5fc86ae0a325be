/*
 * Drives a profile-creation screen where the user marks one option in an own-sex panel (solo or
 * couple variant), toggles six sex filters for whom they want to see, adds cropped photos, sets an
 * age range, a distance and spoken languages, and writes a description. Pressing validate starts a
 * fixed chain of network calls: uploadPhotos sends the photos one at a time, the last upload
 * outcome calls submitProfile, its success calls saveSearchPreference, and that success opens
 * ProfileDetailActivity and finishes this screen. Filter choices live in selectedFilters, keyed by
 * label text, and both submitProfile and saveSearchPreference read them. The photos list is shared
 * by the picture adapter, the upload loop and the user sent to the server. Skipping opens the
 * profile screen without any call.
 */
package fr.elnobex.swing.profile;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarChangeListener;
import com.crystal.crystalrangeseekbar.interfaces.OnSeekbarChangeListener;
import com.crystal.crystalrangeseekbar.widgets.CrystalRangeSeekbar;
import com.crystal.crystalrangeseekbar.widgets.CrystalSeekbar;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import fr.elnobex.swing.R;
import fr.elnobex.swing.api.APIResponse;
import fr.elnobex.swing.api.ApiErrorHandler;
import fr.elnobex.swing.api.ApiServiceFactory;
import fr.elnobex.swing.api.account.UserService;
import fr.elnobex.swing.api.photos.PhotoBody;
import fr.elnobex.swing.api.photos.PhotoService;
import fr.elnobex.swing.api.user.response.UserResponse;
import fr.elnobex.swing.api.user.response.UserSearchPreferenceResponse;
import fr.elnobex.swing.model.SWPhoto;
import fr.elnobex.swing.model.SWSearchPreference;
import fr.elnobex.swing.model.SWUser;
import fr.elnobex.swing.profile.adapter.ProfilePictureAdapter;
import fr.elnobex.swing.util.AuthTokenHelper;
import fr.elnobex.swing.util.ImageResizer;
import fr.elnobex.swing.util.SwingUtils;
import fr.elnobex.swing.util.UserStore;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import io.realm.RealmList;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles every click on the screen through onClick. It routes by view id to the skip, validate,
 * own-sex, filter and language handlers.
 */
public class CreateProfileActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Same object as this, assigned in onCreate. It is kept so the anonymous callbacks can pass
     * the activity to ApiErrorHandler and ApiServiceFactory.
     */
    private Activity activity;
    /**
     * Created in onCreate and shown when validate is pressed. It is dismissed only from the
     * callbacks of submitProfile and saveSearchPreference.
     */
    private ProgressDialog progressDialog;
    /**
     * Created once in onCreate with an authenticated factory and reused for every photo upload.
     */
    private PhotoService photoService;

    private ProfilePictureAdapter photoAdapter;
    /**
     * Cropped images in the order they were added. Index 0 is uploaded as the main photo, and the
     * same list backs the picture adapter and is attached to the user in submitProfile.
     */
    private RealmList<SWPhoto> photos;

    /**
     * Position of the next photo to upload. It only grows and is never reset here, so a second
     * validate after all photos were sent goes straight to submitProfile.
     */
    int uploadIndex = 0;

    /**
     * Chooses which own-sex layout is inflated and which trio of fields gets bound. The man, woman
     * and trav fields are bound in solo mode, the couple fields otherwise, and the other trio
     * stays null.
     */
    private boolean isSolo;
    /**
     * Resolved in setupViews after binding. Labels use white when selected and the
     * half-transparent white when dimmed.
     */
    private int whiteColor;
    private int dimmedColor;

    @BindView(R.id.validate_profil_creation_button) TextView validateProfileCreationButton;

    /**
     * Empty container that setupViews fills with either the solo or the couple own-sex layout.
     */
    @BindView(R.id.my_sex_layout) ViewGroup mySexLayout;
    private ViewGroup manLayout;
    private ImageView manPicture;
    private TextView manLabel;
    private ViewGroup womanLayout;
    private ImageView womanPicture;
    private TextView womanLabel;
    private ViewGroup travLayout;
    private ImageView travPicture;
    private TextView travLabel;

    private ViewGroup coupleManLayout;
    private ImageView coupleManPicture;
    private TextView coupleManLabel;
    private ViewGroup coupleWomanLayout;
    private ImageView coupleWomanPicture;
    private TextView coupleWomanLabel;
    private ViewGroup coupleLayout;
    private ImageView couplePicture;
    private TextView coupleLabel;

    @BindView(R.id.filter_man_layout) ViewGroup filterManLayout;
    @BindView(R.id.filter_man_picture) ImageView filterManPicture;
    @BindView(R.id.filter_man_label) TextView filterManLabel;
    @BindView(R.id.filter_woman_layout) ViewGroup filterWomanLayout;
    @BindView(R.id.filter_woman_picture) ImageView filterWomanPicture;
    @BindView(R.id.filter_woman_label) TextView filterWomanLabel;
    @BindView(R.id.filter_trav_layout) ViewGroup filterTravLayout;
    @BindView(R.id.filter_trav_picture) ImageView filterTravPicture;
    @BindView(R.id.filter_trav_label) TextView filterTravLabel;

    @BindView(R.id.filter_woman_couple_layout) ViewGroup filterCoupleWomanLayout;
    @BindView(R.id.filter_woman_couple_picture) ImageView filterCoupleWomanPicture;
    @BindView(R.id.filter_woman_couple_label) TextView filterCoupleWomanLabel;
    @BindView(R.id.filter_man_couple_layout) ViewGroup filterCoupleManLayout;
    @BindView(R.id.filter_couple_man_picture) ImageView filterCoupleManPicture;
    @BindView(R.id.filter_couple_man_label) TextView filterCoupleManLabel;
    @BindView(R.id.filter_couple_layout) ViewGroup filterCoupleLayout;
    @BindView(R.id.filter_couple_picture) ImageView filterCouplePicture;
    @BindView(R.id.filter_couple_label) TextView filterCoupleLabel;

    @BindView(R.id.profile_pictures_recyclerview) RecyclerView profilePictureRecyclerview;
    @BindView(R.id.age_rangebar) CrystalRangeSeekbar ageRangebar;
    @BindView(R.id.age_range_text) TextView ageRangeText;

    @BindView(R.id.distance_seekbar) CrystalSeekbar distanceSeekbar;
    @BindView(R.id.distance_range_text) TextView distanceRangeText;

    @BindView(R.id.profile_description_edittext) EditText etProfileDescription;
    @BindView(R.id.profile_language) TextView profileLanguage;
    @BindView(R.id.profile_language_root) ViewGroup profileLanguageRoot;

    /**
     * Maps each filter label's text to whether that filter is chosen. All six keys are filled in
     * setupViews, so the lookups in submitProfile and saveSearchPreference find a value. This
     * relies on the six labels having distinct texts.
     */
    private LinkedHashMap<String, Boolean> selectedFilters = new LinkedHashMap<>();
    /**
     * View id of the own-sex option currently marked, or 0 before the first pick. onSexClick uses
     * it to dim the previous choice.
     */
    int selectedLayoutId;

    /**
     * Languages ticked in the dialog, in the order they were ticked. The positive button joins
     * them into spokenLanguages.
     */
    ArrayList<String> selectedLanguages = new ArrayList<>();
    /**
     * Comma-separated language text shown in profileLanguage and sent as the user's spoken
     * languages in submitProfile.
     */
    String spokenLanguages = "";
    String[] languageOptions;
    /**
     * One checked flag per language option, indexed by the same position as languageOptions. The
     * dialog reads it to restore ticks and writes it on every toggle.
     */
    boolean[] checkedLanguages;


    /**
     * Last step of the validate chain, called only after the user update succeeds. It sends ages,
     * distance and filter flags as the search preference, then opens the user's own profile.
     */
    private void saveSearchPreference() {
        try {
            SWSearchPreference body = new SWSearchPreference();
            body.setAgeMin(ageRangebar.getSelectedMinValue().intValue());
            body.setAgeMax(ageRangebar.getSelectedMaxValue().intValue());
            // The distance bar has a single thumb, so its selected minimum value is the chosen
            // distance.
            body.setDistance(distanceSeekbar.getSelectedMinValue().intValue());

            // The couple flag defaults to true and is only overwritten from the map when at least
            // one filter is chosen.
            boolean sexHF = true;

            // Choosing no filter means no restriction: every flag is sent as true. Once any filter
            // is chosen, each flag mirrors its own entry, so unchosen filters are sent as false.
            if (hasSelectedSex()) {
                body.setSexeH(selectedFilters.get(filterManLabel.getText().toString()));
                body.setSexeF(selectedFilters.get(filterWomanLabel.getText().toString()));
                body.setSexeT(selectedFilters.get(filterTravLabel.getText().toString()));
                body.setSexeHH(selectedFilters.get(filterCoupleManLabel.getText().toString()));
                body.setSexeFF(selectedFilters.get(filterCoupleWomanLabel.getText().toString()));
                // The map holds Boolean values that are unboxed here, which depends on setupViews
                // having stored a value for this label.
                sexHF = selectedFilters.get(filterCoupleLabel.getText().toString());
            } else {
                body.setSexeH(true);
                body.setSexeF(true);
                body.setSexeT(true);
                body.setSexeHH(true);
                body.setSexeFF(true);
            }
            body.setSexeHF(sexHF);

            body.setHideVisibilityToOthers(false);

            // Without a network nothing is sent here and the callbacks below never run.
            if (SwingUtils.isNetworkAvailable(this)) {
                UserService userService = ApiServiceFactory.createAuthService(activity, UserService.class);
                userService.saveSearchPreference(AuthTokenHelper.getAuthorizationHeader(), body)
                        .enqueue(new Callback<UserSearchPreferenceResponse>() {
                            @Override
                            public void onResponse(Call<UserSearchPreferenceResponse> call, Response<UserSearchPreferenceResponse> response) {
                                // On success the chain ends by replacing this screen with the
                                // user's profile, marked as their own through the myProfile extra.
                                if (response.isSuccessful()) {
                                    // move to profile
                                    Intent intent = new Intent(CreateProfileActivity.this, ProfileDetailActivity.class);
                                    intent.putExtra("myProfile", true);
                                    startActivity(intent);
                                    finish();
                                } else {
                                    ApiErrorHandler.showApiError(activity, response.errorBody());
                                }

                                // Runs after both the success and the error branch, so the dialog
                                // closes whichever way the server answers.
                                if (progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                            }

                            @Override
                            public void onFailure(Call<UserSearchPreferenceResponse> call, Throwable t) {
                                if (progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                            }
                        });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true as soon as any filter value is true, for example man=false, woman=true gives
     * true. An empty map or all false gives false, which callers treat as no filter chosen.
     */
    private boolean hasSelectedSex() {
        ArrayList<Boolean> sexValues = new ArrayList<>();
        sexValues.addAll(selectedFilters.values());
        for (int i = 0; i < sexValues.size(); i++) {
            if (sexValues.get(i))
                return true;
        }

        return false;
    }

    /**
     * Builds the screen: it inflates the layouts, binds views, wires click listeners, seeds every
     * filter as unchosen, and sets up the photo grid and both seek bars. It must run after isSolo
     * is read, because that flag picks the inflated layout.
     */
    private void setupViews() {
        try {
            setContentView(R.layout.activity_create_profile);
            // Binding must follow setContentView, since ButterKnife finds the annotated views in
            // the layout that was just set.
            ButterKnife.bind(this);

            LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with attachToRoot false and then added by hand. The ids looked up below
            // exist only after this addView.
            View child = inflater.inflate(isSolo ? R.layout.sex_solo_layout : R.layout.sex_couple_layout, mySexLayout, false);
            mySexLayout.addView(child);

            whiteColor = ContextCompat.getColor(this, android.R.color.white);
            dimmedColor = ContextCompat.getColor(this, R.color.transparentWhite50);

            if (isSolo) {
                manLayout = findViewById(R.id.man_layout);
                manPicture = findViewById(R.id.man_picture);
                manLabel = findViewById(R.id.man_label);
                manLayout.setOnClickListener(this);

                womanLayout = findViewById(R.id.woman_layout);
                womanPicture = findViewById(R.id.woman_picture);
                womanLabel = findViewById(R.id.woman_label);
                womanLayout.setOnClickListener(this);

                travLayout = findViewById(R.id.trav_layout);
                travPicture = findViewById(R.id.trav_picture);
                travLabel = findViewById(R.id.trav_label);
                travLayout.setOnClickListener(this);
            } else {
                coupleManLayout = findViewById(R.id.couple_man_layout);
                coupleManPicture = findViewById(R.id.couple_man_picture);
                coupleManLabel = findViewById(R.id.couple_man_label);
                coupleManLayout.setOnClickListener(this);

                coupleWomanLayout = findViewById(R.id.couple_woman_layout);
                coupleWomanPicture = findViewById(R.id.woman_couple_picture);
                coupleWomanLabel = findViewById(R.id.woman_couple_label);
                coupleWomanLayout.setOnClickListener(this);

                coupleLayout = findViewById(R.id.couple_layout);
                couplePicture = findViewById(R.id.couple_picture);
                coupleLabel = findViewById(R.id.couple_label);
                coupleLayout.setOnClickListener(this);
            }

            filterManLayout.setOnClickListener(this);
            filterWomanLayout.setOnClickListener(this);
            filterTravLayout.setOnClickListener(this);

            filterCoupleManLayout.setOnClickListener(this);
            filterCoupleWomanLayout.setOnClickListener(this);
            filterCoupleLayout.setOnClickListener(this);

            profileLanguageRoot.setOnClickListener(this);

            // Every filter starts unchosen (its picture dimmed), so a filter left alone is sent as false
            // rather than read as a missing value once another one is chosen.
            for (TextView label : new TextView[]{filterManLabel, filterWomanLabel, filterTravLabel,
                    filterCoupleManLabel, filterCoupleWomanLabel, filterCoupleLabel}) {
                selectedFilters.put(label.getText().toString(), false);
            }

            photos = new RealmList<>();
            photoAdapter = new ProfilePictureAdapter(this, photos, "createProfile");

            // Three columns is only a starting value; the layout listener replaces it once the
            // grid's width is known.
            final GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
            profilePictureRecyclerview.setLayoutManager(gridLayoutManager);
            profilePictureRecyclerview.setAdapter(photoAdapter);
            profilePictureRecyclerview.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            // Removing the listener first makes the column calculation run once,
                            // on the first layout pass.
                            profilePictureRecyclerview.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                            int listViewWidth = profilePictureRecyclerview.getMeasuredWidth();
                            float pictureWidth = getResources().getDimension(R.dimen.profile_picture_add_size);
                            // Float division rounded down. For example, a width of 1000 px with
                            // 300 px pictures gives 3.33, so 3 columns.
                            int spanCount = (int) Math.floor(listViewWidth / pictureWidth);

                            gridLayoutManager.setSpanCount(spanCount);
                            gridLayoutManager.requestLayout();

                            // The photo limit equals the column count, so the photos fit in one
                            // row.
                            photoAdapter.setMaxPhotos(spanCount);
                        }
                    });
            profilePictureRecyclerview.setAdapter(photoAdapter);

            ageRangebar.setOnRangeSeekbarChangeListener(new OnRangeSeekbarChangeListener() {
                @Override
                public void valueChanged(Number min, Number max) {
                    String ageRangeLabel = String.format(Locale.getDefault(), getString(R.string.age_range), min.intValue(), max.intValue());
                    // 65 is the top of the bar, so reaching it adds the "and more" text after the
                    // range.
                    if (max.intValue() == 65) {
                        ageRangeLabel += String.format(Locale.getDefault(), " %s", getString(R.string.and_more));
                    }
                    ageRangeText.setText(ageRangeLabel);
                }
            });

            // Starts the distance at 200. apply() must follow the setter for the bar to take the
            // new start value.
            distanceSeekbar.setMinStartValue(200f);
            distanceSeekbar.apply();
            distanceSeekbar.setOnSeekbarChangeListener(new OnSeekbarChangeListener() {
                @Override
                public void valueChanged(Number value) {
                    distanceRangeText.setText(String.format(Locale.getDefault(), getString(R.string.distance_range), value.intValue()));
                }
            });

            findViewById(R.id.skip_profile_button).setOnClickListener(this);
            validateProfileCreationButton.setOnClickListener(this);

            selectedFilters.put(filterManLabel.getText().toString(), false);
            selectedFilters.put(filterWomanLabel.getText().toString(), false);
            selectedFilters.put(filterTravLabel.getText().toString(), false);
            selectedFilters.put(filterCoupleManLabel.getText().toString(), false);
            selectedFilters.put(filterCoupleWomanLabel.getText().toString(), false);
            selectedFilters.put(filterCoupleLabel.getText().toString(), false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Marks an own-sex option as chosen by making its picture fully opaque and its label white.
     * The icon argument is not read.
     */
    private void setSelectedStyle(ImageView picture, TextView label, String icon) {
        try {
            picture.setAlpha(1.0f);
            label.setTextColor(whiteColor);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a multi-choice dialog over languageOptions that cannot be dismissed by tapping
     * outside. Only the OK and cancel buttons close it.
     */
    private void showLanguageDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.app_name);
        // Each tick updates checkedLanguages and selectedLanguages immediately. Cancel only
        // dismisses the dialog, so toggles made before cancelling stay.
        builder.setMultiChoiceItems(languageOptions, checkedLanguages, (dialog, which, isChecked) -> {
                checkedLanguages[which] = isChecked;
                if (isChecked)
                    selectedLanguages.add(languageOptions[which]);
                else
                    selectedLanguages.remove(languageOptions[which]);
        });
        // OK turns the current selection into display text. An empty selection clears both the
        // label and spokenLanguages.
        builder.setPositiveButton(R.string.alert_dialog_okay, (dialog, which) -> {
            if (selectedLanguages.size() > 0) {
                String storedLanguages = "";
                for (String lang : selectedLanguages) {
                    if (lang != null && !lang.isEmpty()) {
                        storedLanguages += lang + ", ";
                    }
                }

                // Drops the trailing ", " added after the last language. For example, French and
                // English build "French, English, " and become "French, English".
                storedLanguages = storedLanguages.substring(0, storedLanguages.length() - 2);

                profileLanguage.setText(storedLanguages);
                spokenLanguages = storedLanguages;
            } else {
                profileLanguage.setText("");
                spokenLanguages = "";
            }

            dialog.dismiss();
        });
        builder.setNegativeButton(R.string.dialog_action_cancel, (dialog, which) -> dialog.dismiss());
        builder.setCancelable(false);

        AlertDialog languageDialog = builder.create();
        languageDialog.getListView().setItemChecked(0, false);
        languageDialog.show();
    }

    /**
     * Uploads photos[uploadIndex] and, from the callback, calls itself for the next index. This
     * makes the uploads strictly sequential. Success, server error and network failure all advance
     * the same way, so one bad photo does not stop the chain, and the last photo's outcome calls
     * submitProfile.
     */
    private void uploadPhotos() {
        try {
            if (uploadIndex < photos.size()) {
                SWPhoto photo = photos.get(uploadIndex);

                // Only the first photo in the list is sent as the main photo.
                boolean isMain = uploadIndex == 0;
                PhotoBody photoBody = new PhotoBody(isMain ? 1 : 0);

                ImageResizer imageResizer = new ImageResizer();
                // The crop result URL is resized and rotated first, and the file at the returned
                // path is what gets sent.
                File imageFile = new File(imageResizer.resizeAndRotate(activity, photo.getUrl()));

                RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"),
                        imageFile
                );

                Call<APIResponse> call = photoService.addPhoto(AuthTokenHelper.getAuthorizationHeader(), photoBody, requestFile);
                call.enqueue(new Callback<APIResponse>() {

                    @Override
                    public void onResponse(Call<APIResponse> call, Response<APIResponse> response) {
                        try {
                            if (response.isSuccessful()) {
                                Log.d("post photo", "success");
                                // The last photo triggers submitProfile before the index moves
                                // past the end. For example, with 3 photos: index 2 completes,
                                // submitProfile runs, the index becomes 3, and no further upload
                                // starts.
                                if (uploadIndex == photos.size() - 1) {
                                    submitProfile();
                                }
                                uploadIndex++;
                                if (uploadIndex < photos.size()) {
                                    uploadPhotos();
                                }
                            } else {
                                // A rejected upload advances the chain exactly like a success, and
                                // then the server error is shown.
                                if (uploadIndex == photos.size() - 1) {
                                    submitProfile();
                                }
                                uploadIndex++;
                                if (uploadIndex < photos.size()) {
                                    uploadPhotos();
                                }


                                ApiErrorHandler.showApiError(activity, response.errorBody());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<APIResponse> call, Throwable t) {
                        // A network failure also advances the chain, so submitProfile still runs
                        // after the last attempt.
                        if (uploadIndex == photos.size() - 1) {
                            submitProfile();
                        }
                        uploadIndex++;
                        if (uploadIndex < photos.size()) {
                            uploadPhotos();
                        }

                        Log.d("post photo", "fail : " + t.getLocalizedMessage());
                    }
                });
            } else {
                // With no photos left to upload, upload is skipped and the profile is submitted straight away.
                submitProfile();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Flips one filter between chosen and unchosen and updates its map entry and styling together.
     * The current state is read from the picture's alpha: exactly 1.0 means chosen. This works
     * because only 1.0f and 0.3f are ever set here.
     */
    private void toggleFilter(ImageView picture, TextView label) {
        try {
            int color;
            if (picture.getAlpha() == 1.0f) {
                selectedFilters.put(label.getText().toString(), false);
                picture.setAlpha(0.3f);
                color = dimmedColor;
            }
            else {
                selectedFilters.put(label.getText().toString(), true);
                picture.setAlpha(1.0f);
                color = whiteColor;
            }

            label.setTextColor(color);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Visual opposite of setSelectedStyle. It uses the same 0.3 alpha that toggleFilter treats as
     * unchosen.
     */
    private void setDeselectedStyle(ImageView picture, TextView label) {
        try {
            picture.setAlpha(0.3f);
            label.setTextColor(dimmedColor);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps a clicked filter layout to its picture and label and toggles that pair.
     */
    private void onFilterClick(View view) {
        try {
            ImageView cPicture = null;
            TextView cLabel = null;
            switch (view.getId()) {
                case R.id.filter_man_layout:
                    cPicture = filterManPicture;
                    cLabel = filterManLabel;
                    break;
                case R.id.filter_woman_layout:
                    cPicture = filterWomanPicture;
                    cLabel = filterWomanLabel;
                    break;
                case R.id.filter_trav_layout:
                    cPicture = filterTravPicture;
                    cLabel = filterTravLabel;
                    break;
                case R.id.filter_man_couple_layout:
                    cPicture = filterCoupleManPicture;
                    cLabel = filterCoupleManLabel;
                    break;
                case R.id.filter_woman_couple_layout:
                    cPicture = filterCoupleWomanPicture;
                    cLabel = filterCoupleWomanLabel;
                    break;
                case R.id.filter_couple_layout:
                    cPicture = filterCouplePicture;
                    cLabel = filterCoupleLabel;
                    break;
                default:
                    // Unknown ids return before toggleFilter, so it never receives null views.
                    return;
            }

            toggleFilter(cPicture, cLabel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps exactly one own-sex option marked: it first dims the option stored in
     * selectedLayoutId, then brightens the clicked one and records its id. Clicking the marked
     * option again dims it and immediately brightens it, so it stays marked.
     */
    private void onSexClick(View view) {
        try {
            // Zero means nothing was marked yet, so there is nothing to dim.
            if (selectedLayoutId != 0) {
                ImageView cPicture = null;
                TextView cLabel = null;
                switch (selectedLayoutId) {
                    case R.id.man_layout:
                        cPicture = manPicture;
                        cLabel = manLabel;
                        setDeselectedStyle(cPicture, cLabel);
                        break;
                    case R.id.woman_layout:
                        cPicture = womanPicture;
                        cLabel = womanLabel;
                        setDeselectedStyle(cPicture, cLabel);
                        break;
                    case R.id.trav_layout:
                        cPicture = travPicture;
                        cLabel = travLabel;
                        setDeselectedStyle(cPicture, cLabel);
                        break;
                    case R.id.couple_man_layout:
                        cPicture = coupleManPicture;
                        cLabel = coupleManLabel;
                        setDeselectedStyle(cPicture, cLabel);
                        break;
                    case R.id.couple_woman_layout:
                        cPicture = coupleWomanPicture;
                        cLabel = coupleWomanLabel;
                        setDeselectedStyle(cPicture, cLabel);
                        break;
                    case R.id.couple_layout:
                        cPicture = couplePicture;
                        cLabel = coupleLabel;
                        setDeselectedStyle(cPicture, cLabel);
                        break;
                }
            }

            ImageView cPicture = null;
            TextView cLabel = null;
            String icon = "";
            switch (view.getId()) {
                case R.id.man_layout:
                    cPicture = manPicture;
                    cLabel = manLabel;
                    icon = "man";
                    setSelectedStyle(cPicture, cLabel, icon);
                    break;
                case R.id.woman_layout:
                    cPicture = womanPicture;
                    cLabel = womanLabel;
                    icon = "woman";
                    setSelectedStyle(cPicture, cLabel, icon);
                    break;
                case R.id.trav_layout:
                    cPicture = travPicture;
                    cLabel = travLabel;
                    icon = "trav_trans";
                    setSelectedStyle(cPicture, cLabel, icon);
                    break;
                case R.id.couple_man_layout:
                    cPicture = coupleManPicture;
                    cLabel = coupleManLabel;
                    icon = "man_couple";
                    setSelectedStyle(cPicture, cLabel, icon);
                    break;
                case R.id.couple_woman_layout:
                    cPicture = coupleWomanPicture;
                    cLabel = coupleWomanLabel;
                    icon = "woman_couple";
                    setSelectedStyle(cPicture, cLabel, icon);
                    break;
                case R.id.couple_layout:
                    cPicture = couplePicture;
                    cLabel = coupleLabel;
                    icon = "couple";
                    setSelectedStyle(cPicture, cLabel, icon);
                    break;
            }

            selectedLayoutId = view.getId();
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the profile (interest flags, photo list, description and spoken languages) as a user
     * update. On success it stores the returned user and continues with saveSearchPreference; on
     * error or failure it closes the progress dialog.
     */
    public void submitProfile() {
        try {
            SWUser user = new SWUser();

            boolean sexHF = true;

            // Same rule as saveSearchPreference: no chosen filter means interested in everyone,
            // and the couple flag stays true.
            if (hasSelectedSex()) {
                user.setInterestedByMan(selectedFilters.get(filterManLabel.getText().toString()));
                user.setInterestedByWoman(selectedFilters.get(filterWomanLabel.getText().toString()));
                user.setInterestedByTrav(selectedFilters.get(filterTravLabel.getText().toString()));
                user.setInterestedByManCouple(selectedFilters.get(filterCoupleManLabel.getText().toString()));
                user.setInterestedByWomanCouple(selectedFilters.get(filterCoupleWomanLabel.getText().toString()));
                sexHF = selectedFilters.get(filterCoupleLabel.getText().toString());
            } else {
                user.setInterestedByMan(true);
                user.setInterestedByWoman(true);
                user.setInterestedByTrav(true);
                user.setInterestedByManCouple(true);
                user.setInterestedByWomanCouple(true);
            }

            user.setInterestedByCouple(sexHF);
            // Attaches the same RealmList shown in the grid, including the local crop URLs.
            user.setSwPhotoArrayList(photos);
            user.setDescription(etProfileDescription.getText().toString());
            user.setSpokenLanguages(spokenLanguages);

            if (SwingUtils.isNetworkAvailable(this)) {
                UserService userService = ApiServiceFactory.createAuthService(activity, UserService.class);
                userService.updateUser(AuthTokenHelper.getAuthorizationHeader(), user)
                        .enqueue(new Callback<UserResponse>() {
                            @Override
                            public void onResponse(Call<UserResponse> call, Response<UserResponse> response) {
                                if (response.isSuccessful()) {
                                    // The server's version of the user becomes the stored current
                                    // user before the search preference is saved.
                                    UserStore.getInstance().setUser(response.body().getSwUser());
                                    saveSearchPreference();
                                } else {
                                    // The dialog is closed only on error here; on success it stays
                                    // open until saveSearchPreference's callback closes it.
                                    if (progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }

                                    ApiErrorHandler.showApiError(activity, response.errorBody());
                                }
                            }

                            @Override
                            public void onFailure(Call<UserResponse> call, Throwable t) {
                                if (progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                            }
                        });
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives the cropped image started from onRequestPermissionsResult and adds it to the photo
     * list.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK && requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            try {
                CropImageView.CropResult result = CropImage.getActivityResult(data);
                if (resultCode == RESULT_OK) {
                    Uri resultUri = result.getUri();
                    SWPhoto photo = new SWPhoto();
                    photo.setUrl(String.valueOf(resultUri));
                    // Appends at the end, so photos keep their pick order and the first pick stays
                    // the main upload.
                    photos.add(photos.size(), photo);

                    // Refreshes the grid so the new picture appears.
                    photoAdapter.notifyDataSetChanged();
                } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                    result.getError();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Single click entry point for the screen. Any exception from a handler is caught here.
     */
    @Override
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.skip_profile_button:
                    // move to profile
                    Intent intent = new Intent(this, ProfileDetailActivity.class);
                    intent.putExtra("myProfile", true);
                    startActivity(intent);
                    finish();
                    break;
                case R.id.validate_profil_creation_button:
                    // Validate does nothing without a network. With one, it shows the progress
                    // dialog before starting the upload chain.
                    if (SwingUtils.isNetworkAvailable(this)) {
                        progressDialog.show();
                        uploadPhotos();
                    }
                    break;
                case R.id.couple_man_layout:
                case R.id.woman_layout:
                case R.id.trav_layout:
                case R.id.man_layout:
                case R.id.couple_woman_layout:
                case R.id.couple_layout:
                    onSexClick(view);
                    break;
                case R.id.filter_man_layout:
                case R.id.filter_woman_layout:
                case R.id.filter_trav_layout:
                case R.id.filter_man_couple_layout:
                case R.id.filter_woman_couple_layout:
                case R.id.filter_couple_layout:
                    onFilterClick(view);
                    break;
                case R.id.profile_language_root:
                    showLanguageDialog();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Extras without the isSolo key give true. With no extras at all, isSolo keeps its field
        // default of false.
        if (getIntent().getExtras() != null) {
            isSolo = getIntent().getExtras().getBoolean("isSolo", true);
        }

        activity = this;
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.loading));

        photoService = ApiServiceFactory.createAuthService(activity, PhotoService.class);

        languageOptions = getResources().getStringArray(R.array.language_array);
        // Starts with every language unticked. Its length must cover every entry of
        // languageOptions, because the dialog indexes both arrays by the same position.
        checkedLanguages = new boolean[]{false, false, false, false, false, false};

        setupViews();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Other request codes and denied grants are ignored, so no cropper opens.
        if (requestCode == 44) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                CropImage.ActivityBuilder cropImage = CropImage.activity();
                cropImage.setGuidelines(CropImageView.Guidelines.ON);
                cropImage.start(activity);
            }
        }
    }
}
