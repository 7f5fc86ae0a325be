/*
 * Lets the user edit search filters (six gender categories, an age range, a distance and a search
 * city) and saves them to the server. setupViews binds the views and, when the application holds a
 * stored preference, applyPreference loads it into the controls and also builds the gender map and
 * the city spinner. Saving with the first spinner entry on Android M or later goes through a
 * permission check, a location fix and an updateLocation call, and only then saveSearchPreference;
 * other choices save directly. A successful save replaces the application's stored preference and
 * restarts MainActivity in a cleared task. Free accounts get fixed age and distance values with
 * disabled controls, and picking a city sends them to SubscriptionActivity.
 */
package fr.elnobex.swing.home;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarChangeListener;
import com.crystal.crystalrangeseekbar.interfaces.OnSeekbarChangeListener;
import com.crystal.crystalrangeseekbar.widgets.CrystalRangeSeekbar;
import com.crystal.crystalrangeseekbar.widgets.CrystalSeekbar;

import fr.elnobex.swing.R;
import fr.elnobex.swing.SwingApplication;
import fr.elnobex.swing.api.APIResponse;
import fr.elnobex.swing.api.ApiErrorHandler;
import fr.elnobex.swing.api.ApiServiceFactory;
import fr.elnobex.swing.api.account.UserService;
import fr.elnobex.swing.api.user.body.UserLocationBody;
import fr.elnobex.swing.api.user.response.UserSearchPreferenceResponse;
import fr.elnobex.swing.home.adapter.CitySpinnerAdapter;
import fr.elnobex.swing.util.AuthTokenHelper;
import fr.elnobex.swing.util.SwingUtils;
import fr.elnobex.swing.util.UserStore;
import fr.elnobex.swing.model.SWSearchPreference;
import fr.elnobex.swing.model.SWUser;
import fr.elnobex.swing.profile.SubscriptionActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Serves as the click listener for the six gender tiles, the two info icons and the reset and save
 * buttons, and as the LocationListener that receives the fix needed before saving an around-me
 * search.
 */
public class FiltersActivity extends AppCompatActivity implements View.OnClickListener, LocationListener {

    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.toolbar_title) TextView toolbarTitle;
    @BindView(R.id.llParent) LinearLayout llParent;
    @BindView(R.id.button_reset_filters) TextView buttonResetFilters;

    @BindView(R.id.filter_man_layout) ViewGroup filterManLayout;
    @BindView(R.id.filter_man_picture) ImageView filterManPicture;
    @BindView(R.id.filter_man_label) TextView filterManLabel;

    @BindView(R.id.filter_woman_layout) ViewGroup filterWomanLayout;
    @BindView(R.id.filter_woman_picture) ImageView filterWomanPicture;
    @BindView(R.id.filter_woman_label) TextView filterWomanLabel;

    @BindView(R.id.filter_trav_layout) ViewGroup filterTravLayout;
    @BindView(R.id.filter_trav_picture) ImageView filterTravPicture;
    @BindView(R.id.filter_trav_label) TextView filterTravLabel;

    @BindView(R.id.filter_man_couple_layout) ViewGroup filterCoupleManLayout;
    @BindView(R.id.filter_couple_man_picture) ImageView filterCoupleManPicture;
    @BindView(R.id.filter_couple_man_label) TextView filterCoupleManLabel;

    @BindView(R.id.filter_woman_couple_layout) ViewGroup filterCoupleWomanLayout;
    @BindView(R.id.filter_woman_couple_picture) ImageView filterCoupleWomanPicture;
    @BindView(R.id.filter_woman_couple_label) TextView filterCoupleWomanLabel;

    @BindView(R.id.filter_couple_layout) ViewGroup filterCoupleLayout;
    @BindView(R.id.filter_couple_picture) ImageView filterCouplePicture;
    @BindView(R.id.filter_couple_label) TextView filterCoupleLabel;

    /**
     * Both applyPreference and onResume fill its list the same way: index 0 is the around-me
     * entry, the user's city names follow in order, and the last entry is an empty string.
     */
    @BindView(R.id.search_location_spinner) Spinner citySpinner;

    @BindView(R.id.age_range_info_icon) ImageView ageRangeInfoIcon;
    @BindView(R.id.filter_age_range_text) TextView ageRangeText;
    @BindView(R.id.age_rangebar) CrystalRangeSeekbar ageRangeBar;

    @BindView(R.id.distance_info_icon) ImageView distanceInfoIcon;
    @BindView(R.id.filter_distance_text) TextView distanceText;
    /**
     * A single-thumb bar whose value is set and read through its min value, both in
     * applyPreference and in saveSearchPreference.
     */
    @BindView(R.id.filter_distance_seekbar) CrystalSeekbar distanceSeekBar;

    @BindView(R.id.filterProgress) ProgressBar filterProgress;

    /**
     * Selected state per gender tile, keyed by the tile's displayed label text rather than by a
     * view id, so saveSearchPreference must look values up with the same label strings.
     * applyPreference gives each of the six labels a key, and reset clears the map before running
     * applyPreference again.
     */
    private LinkedHashMap<String, Boolean> genderSelections = new LinkedHashMap<>();
    private CitySpinnerAdapter cityAdapter;
    /**
     * Backing list handed to cityAdapter. It is cleared and refilled in place rather than
     * replaced, so the adapter keeps seeing the same list object.
     */
    private ArrayList<String> cityNames = new ArrayList<>();

    private SWSearchPreference searchPreference;
    private SWUser user;
    /**
     * Label colours for selected (white) and unselected (half-transparent white) tiles. They are
     * read in setupViews before applyPreference toggles any tile.
     */
    private int activeColor;
    private int inactiveColor;

    private LocationManager locationManager;
    /**
     * First fix accepted by onLocationChanged. fetchLocation sets it back to null so each new
     * request accepts a fresh fix.
     */
    private Location lastLocation;
    private Activity activity;
    /**
     * Coordinates sent by sendUserLocation. They stay 0.0 until a fix is copied in.
     */
    private double latitude = 0.0;
    private double longitude = 0.0;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any exception in setupViews is printed and swallowed, so onCreate does not throw from
        // it.
        setupViews();
    }

    /**
     * Order matters here: the layout must be set and ButterKnife bound before any bound view is
     * used. Colours, listeners and locationManager must be ready before applyPreference toggles
     * tiles and wires up the spinner listener.
     */
    private void setupViews() {
        try {
            setContentView(R.layout.activity_filters);
            ButterKnife.bind(this);
            activity = this;
            searchPreference = SwingApplication.getInstance().getSearchPreference();
            user = UserStore.getInstance().getUser();
            setSupportActionBar(this.toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            toolbarTitle.setText(R.string.filters);
            filterManLayout.setOnClickListener(this);
            filterWomanLayout.setOnClickListener(this);
            filterTravLayout.setOnClickListener(this);
            filterCoupleManLayout.setOnClickListener(this);
            filterCoupleWomanLayout.setOnClickListener(this);
            filterCoupleLayout.setOnClickListener(this);
            buttonResetFilters.setOnClickListener(this);
            distanceInfoIcon.setOnClickListener(this);
            ageRangeInfoIcon.setOnClickListener(this);
            activeColor = ContextCompat.getColor(this, android.R.color.white);
            inactiveColor = ContextCompat.getColor(this, R.color.transparentWhite50);
            locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
            findViewById(R.id.button_save_filters).setOnClickListener(this);
            // With no stored preference, applyPreference is skipped. The controls keep their
            // layout defaults, genderSelections stays empty and the city spinner gets no adapter.
            if (searchPreference != null) {
                applyPreference(searchPreference);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads a preference into the controls and also rebuilds genderSelections and the city spinner
     * with its adapter and listener. setupViews runs it once, and the reset button runs it again.
     */
    private void applyPreference(SWSearchPreference searchPreference) {
        try {
            ageRangeBar = findViewById(R.id.age_rangebar);
            // Free accounts are locked to the default age and distance range
            if (user != null && user.getAccountType().equals("free")) {
                // The locked values are 18 to 65 years and a distance of 200, whatever the stored
                // preference holds. apply() makes the new start values take effect.
                ageRangeBar.setMinStartValue(18);
                ageRangeBar.setMaxStartValue(65);
                ageRangeBar.apply();
                distanceSeekBar.setMinStartValue(200);
                distanceSeekBar.apply();
                // Disabled and dimmed to alpha 0.5. The info icons made visible here open
                // SubscriptionActivity through onClick.
                ageRangeBar.setEnabled(false);
                ageRangeBar.setAlpha(0.5f);
                distanceSeekBar.setEnabled(false);
                distanceSeekBar.setAlpha(0.5f);
                ageRangeInfoIcon.setVisibility(View.VISIBLE);
                distanceInfoIcon.setVisibility(View.VISIBLE);
            } else {
                // Paid accounts start from the stored age bounds and distance, and the info icons
                // are hidden.
                ageRangeBar.setMinStartValue(searchPreference.getAgeMin());
                ageRangeBar.setMaxStartValue(searchPreference.getAgeMax());
                ageRangeBar.apply();
                distanceSeekBar.setMinStartValue(searchPreference.getDistance());
                distanceSeekBar.apply();
                ageRangeInfoIcon.setVisibility(View.GONE);
                distanceInfoIcon.setVisibility(View.GONE);
            }
            // A selected category goes through toggleFilterLayout, which flips the tile and
            // records the new state. After reset has dimmed every tile, that flip turns the tile
            // on. An unselected category only records false, so each of the six labels ends up
            // with a key.
            if (searchPreference.isSexeH()) {
                toggleFilterLayout(filterManLayout);
            } else {
                genderSelections.put(this.filterManLabel.getText().toString(), false);
            }
            if (searchPreference.isSexeF()) {
                toggleFilterLayout(filterWomanLayout);
            } else {
                genderSelections.put(this.filterWomanLabel.getText().toString(), false);
            }
            if (searchPreference.isSexeT()) {
                toggleFilterLayout(filterTravLayout);
            } else {
                genderSelections.put(this.filterTravLabel.getText().toString(), false);
            }
            if (searchPreference.isSexeHH()) {
                toggleFilterLayout(filterCoupleManLayout);
            } else {
                genderSelections.put(filterCoupleManLabel.getText().toString(), false);
            }
            if (searchPreference.isSexeFF()) {
                toggleFilterLayout(filterCoupleWomanLayout);
            } else {
                genderSelections.put(filterCoupleWomanLabel.getText().toString(), false);
            }
            if (searchPreference.isSexeHF()) {
                toggleFilterLayout(filterCoupleLayout);
            } else {
                genderSelections.put(filterCoupleLabel.getText().toString(), false);
            }
            ageRangeBar.setOnRangeSeekbarChangeListener(new OnRangeSeekbarChangeListener() {
                @Override public void valueChanged(Number minValue, Number maxValue) {
                    String text = String.format(Locale.getDefault(), getString(R.string.age_range), minValue.intValue(), maxValue.intValue());
                    // When the upper thumb sits at 65, the same value free accounts are locked to,
                    // the and_more text is appended. For example, 25 to 65 shows the formatted
                    // age_range text followed by that suffix.
                    if (maxValue.intValue() == 65) {
                        text += String.format(Locale.getDefault(), " %s", getString(R.string.and_more));
                    }
                    ageRangeText.setText(text);
                }
            });
            distanceSeekBar.setOnSeekbarChangeListener(new OnSeekbarChangeListener() {
                @Override public void valueChanged(Number value) {
                    distanceText.setText(String.format(Locale.getDefault(), getString(R.string.distance_range), value.intValue()));
                }
            });
            // selectedCity is an index into the user's city list, not into the spinner. It keeps
            // the last name that matches the stored city, ignoring case, and stays 0 when no name
            // matches.
            int selectedCity = 0;
            cityNames.clear();
            cityNames.add(getResources().getString(R.string.label_around_me));
            if (user.getCity() != null) {
                for (int i = 0; i < user.getCity().size(); i++) {
                    cityNames.add(user.getCity().get(i).getName());
                    if (user.getCity().get(i).getName().equalsIgnoreCase(searchPreference.getCity())) {
                        selectedCity = i;
                    }
                }
                // The shared city names hold only the user's cities. Index 0 is skipped, and the trailing
                // empty entry is added after this copy.
                SwingApplication.getInstance().setCityNames(new ArrayList<>(cityNames.subList(1, cityNames.size())));
            }
            // This empty string belongs to the adapter's list but not to the shared city names
            // copied just above.
            cityNames.add("");
            cityAdapter = new CitySpinnerAdapter(this, 0, cityNames, user.getAccountType().equals("free"));
            citySpinner.setAdapter(cityAdapter);
            // The spinner position is selectedCity + 1, which steps over the around-me entry.
            // Example: with the cities Paris and Lyon and a stored city of lyon, selectedCity is 1
            // and the position is 2. An empty stored city or a free account selects around me
            // instead.
            if (!searchPreference.getCity().equalsIgnoreCase("") && !user.getAccountType().equals("free")) {
                citySpinner.setSelection(selectedCity + 1);
            } else {
                citySpinner.setSelection(0);
            }
            citySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Position 0 means a search around the user, which needs GPS. Only the dialog
                    // is shown and the selection is left as it is.
                    if (position == 0 && !locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                        SwingUtils.showErrorDialog(activity, getResources().getString(R.string.alert_enable_location));
                    } else if (position != 0 && user != null && user.getAccountType().equals("free")) {
                        startActivity(new Intent(FiltersActivity.this, SubscriptionActivity.class));
                        citySpinner.setSelection(0);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.button_reset_filters:
                    // Reset clears the map and dims all six tiles, then runs applyPreference again
                    // with the stored preference. The screen therefore returns to the saved
                    // filters, not to an empty state, and the tiles turned on there start from the
                    // dimmed state.
                    this.genderSelections.clear();
                    deactivateFilter(filterManPicture, filterManLabel);
                    deactivateFilter(filterWomanPicture, filterWomanLabel);
                    deactivateFilter(filterTravPicture, filterTravLabel);
                    deactivateFilter(filterCoupleManPicture, filterCoupleManLabel);
                    deactivateFilter(filterCoupleWomanPicture, filterCoupleWomanLabel);
                    deactivateFilter(filterCouplePicture, filterCoupleLabel);
                    applyPreference(searchPreference);
                    break;
                case R.id.button_save_filters:
                    // hasGenderSelected shows its own dialog when nothing is selected, so in that
                    // case the save does nothing further here.
                    if (hasGenderSelected()) {
                        if (this.citySpinner.getSelectedItemPosition() == 0) {
                            // On M and later, saving an around-me search first needs the location
                            // permission. The progress bar is shown, and the flow continues
                            // through checkLocationPermission, fetchLocation, onLocationChanged
                            // and sendUserLocation before saveSearchPreference runs.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                filterProgress.setVisibility(View.VISIBLE);
                                this.checkLocationPermission();
                            } else {
                                // Below M no permission is requested and no location is sent. Only
                                // the GPS check stands before the save.
                                if (this.citySpinner.getSelectedItemPosition() == 0 && !locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                                    SwingUtils.showErrorDialog(activity, getResources().getString(R.string.alert_enable_location));
                                } else {
                                    filterProgress.setVisibility(View.VISIBLE);
                                    this.saveSearchPreference();
                                }
                            }
                        } else {
                            // A named city needs no location, so the preference is saved directly.
                            filterProgress.setVisibility(View.VISIBLE);
                            this.saveSearchPreference();
                        }
                    }
                    break;
                case R.id.distance_info_icon:
                // Both info icons lead to SubscriptionActivity; they are visible only for free
                // accounts.
                case R.id.age_range_info_icon:
                    this.startActivity(new Intent(this, SubscriptionActivity.class));
                    break;
                case R.id.filter_man_couple_layout:
                case R.id.filter_man_layout:
                case R.id.filter_trav_layout:
                case R.id.filter_woman_couple_layout:
                case R.id.filter_woman_layout:
                case R.id.filter_couple_layout:
                    // The same toggle path is used when applyPreference loads a preference, so a
                    // tap and a stored selection update the map in the same way.
                    toggleFilterLayout(view);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps a tile layout id to its picture and label pair. Ids of any other view fall to default
     * and change nothing.
     */
    private void toggleFilterLayout(View view) {
        try {
            switch (view.getId()) {
                case R.id.filter_man_layout:
                    toggleFilter(filterManPicture, filterManLabel);
                    break;
                case R.id.filter_woman_layout:
                    toggleFilter(filterWomanPicture, filterWomanLabel);
                    break;
                case R.id.filter_trav_layout:
                    toggleFilter(filterTravPicture, filterTravLabel);
                    break;
                case R.id.filter_man_couple_layout:
                    toggleFilter(filterCoupleManPicture, filterCoupleManLabel);
                    break;
                case R.id.filter_woman_couple_layout:
                    toggleFilter(filterCoupleWomanPicture, filterCoupleWomanLabel);
                    break;
                case R.id.filter_couple_layout:
                    toggleFilter(filterCouplePicture, filterCoupleLabel);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The picture's alpha holds the tile's state. Exactly 1.0 means on, so a tap sets 0.3 and
     * records false. Any other alpha turns the tile on at 1.0 and records true. The map key is the
     * label's current text.
     */
    private void toggleFilter(ImageView button, TextView text) {
        try {
            if (button.getAlpha() == 1.0f) {
                this.genderSelections.put(text.getText().toString(), false);
                button.setAlpha(0.3f);
                text.setTextColor(inactiveColor);
            } else {
                this.genderSelections.put(text.getText().toString(), true);
                button.setAlpha(1f);
                text.setTextColor(activeColor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Changes only the look and leaves genderSelections untouched, which is why the reset path
     * clears the map itself.
     */
    private void deactivateFilter(ImageView button, TextView text) {
        try {
            button.setAlpha(0.3f);
            text.setTextColor(inactiveColor);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true when any recorded value is true. An empty map counts as no selection. In the
     * false case this method also shows the gender error dialog.
     */
    private boolean hasGenderSelected() {
        boolean result;
        ArrayList<Boolean> genders = new ArrayList<>();
        genders.addAll(genderSelections.values());
        boolean hasSelection = false;
        for (int i = 0; i < genders.size(); i++) {
            if (genders.get(i)) {
                hasSelection = true;
                break;
            }
        }
        if (!hasSelection) {
            SwingUtils.showErrorDialog(activity, getResources().getString(R.string.alert_filter_gender));
            result = false;
        } else {
            result = true;
        }
        return result;
    }

    /**
     * Builds a new preference from the current control values rather than editing the stored one,
     * so only the values read here are sent.
     */
    private void saveSearchPreference() {
        try {
            final SWSearchPreference preference = new SWSearchPreference();
            preference.setAgeMin(ageRangeBar.getSelectedMinValue().intValue());
            preference.setAgeMax(ageRangeBar.getSelectedMaxValue().intValue());
            preference.setDistance(distanceSeekBar.getSelectedMinValue().intValue());
            // Each lookup uses a label text as its key, the same key that applyPreference and
            // toggleFilter write.
            preference.setSexeH((genderSelections.get(filterManLabel.getText().toString())));
            preference.setSexeF((genderSelections.get(filterWomanLabel.getText().toString())));
            preference.setSexeT((genderSelections.get(filterTravLabel.getText().toString())));
            preference.setSexeHH((genderSelections.get(filterCoupleManLabel.getText().toString())));
            preference.setSexeFF((genderSelections.get(filterCoupleWomanLabel.getText().toString())));
            preference.setSexeHF((genderSelections.get(filterCoupleLabel.getText().toString())));
            preference.setHideVisibilityToOthers(false);
            // The around-me entry is sent as an empty city. Any other entry, including the
            // trailing empty one, is sent as its own text.
            preference.setCity(this.citySpinner.getSelectedItem().toString().equalsIgnoreCase(getResources().getString(R.string.label_around_me)) ? "" : citySpinner.getSelectedItem().toString());
            // Without a network connection, the progress bar is hidden and nothing is sent, with
            // no message shown.
            if (SwingUtils.isNetworkAvailable(this.activity)) {
                ApiServiceFactory.createAuthService(this.activity, UserService.class).saveSearchPreference(AuthTokenHelper.getAuthorizationHeader(), preference).enqueue(new Callback<UserSearchPreferenceResponse>() {
                    @Override public void onResponse(Call<UserSearchPreferenceResponse> call, Response<UserSearchPreferenceResponse> response) {
                        if (response.isSuccessful()) {
                            try {
                                // The preference returned by the server becomes the application's
                                // stored one. MainActivity then starts in a new, cleared task
                                // before this activity finishes.
                                SwingApplication.getInstance().setSearchPreference(response.body().getSwSearchPreference());
                                startActivity(new Intent(FiltersActivity.this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK));
                                filterProgress.setVisibility(View.GONE);
                                finish();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            try {
                                filterProgress.setVisibility(View.GONE);
                                // On an error status the progress bar is hidden first, and then
                                // the error body is shown through ApiErrorHandler.
                                ApiErrorHandler.showApiError(activity, response.errorBody());
                            } catch (Resources.NotFoundException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override public void onFailure(Call<UserSearchPreferenceResponse> call, Throwable t) {
                        // A transport failure only hides the progress bar; no dialog is shown.
                        filterProgress.setVisibility(View.GONE);
                    }
                });
            } else {
                filterProgress.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Selects index 0, the around-me entry.
     */
    public void resetCitySelection() {
        this.citySpinner.setSelection(0);
    }

    /**
     * The annotation matches onClick, which calls this method only when SDK_INT is M or later.
     * Without the permission, the progress bar is hidden and a request with code 33 is made, and
     * onRequestPermissionsResult picks the flow up again. With the permission, fetchLocation runs
     * at once.
     */
    @TargetApi(Build.VERSION_CODES.M)
    void checkLocationPermission() {
        try {
            if (this.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                filterProgress.setVisibility(View.GONE);
                ActivityCompat.requestPermissions(activity, new String[] {Manifest.permission.ACCESS_FINE_LOCATION}, 33);
                return;
            }
            this.fetchLocation();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Registers this activity for updates from each enabled provider, with zero minimum time and
     * distance, so the first fix from either one reaches onLocationChanged. If no provider is on,
     * the progress bar is hidden and the enable-location dialog is shown. If the permission is
     * missing, only the progress bar is hidden.
     */
    private void fetchLocation() {
        try {
            LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
            if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    // Cleared so that onLocationChanged accepts the next fix.
                    lastLocation = null;
                    if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, this);
                    }
                    if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                        locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, this);
                    }
                    if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) && !locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                        latitude = lastLocation.getLatitude();
                        longitude = lastLocation.getLongitude();
                        this.sendUserLocation();
                    }
                } else {
                    filterProgress.setVisibility(View.GONE);
                }
            } else {
                filterProgress.setVisibility(View.GONE);
                SwingUtils.showErrorDialog(activity, getResources().getString(R.string.alert_enable_location));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the stored coordinates to updateLocation. Only a successful response goes on to
     * saveSearchPreference, so the location reaches the server before the filters are saved.
     */
    private void sendUserLocation() {
        UserLocationBody locationBody = new UserLocationBody();
        locationBody.setLatitude(latitude);
        locationBody.setLongitude(longitude);
        ApiServiceFactory.createAuthService(activity, UserService.class).updateLocation(AuthTokenHelper.getAuthorizationHeader(), locationBody).enqueue(new Callback<APIResponse>() {
            @Override public void onResponse(Call<APIResponse> call, Response<APIResponse> response) {
                if (response.isSuccessful()) {
                    saveSearchPreference();
                } else {
                    filterProgress.setVisibility(View.GONE);
                    ApiErrorHandler.showApiError(activity, response.errorBody());
                }
            }

            @Override public void onFailure(Call<APIResponse> call, Throwable t) {
                    filterProgress.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], final int[] grantResults) {
        // Code 33 matches the request made in checkLocationPermission. An empty result array,
        // which Android returns when the request is interrupted, counts as a denial.
        switch (requestCode) {
            case 33: {
                if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    filterProgress.setVisibility(View.GONE);
                    SwingUtils.showErrorDialog(activity, getResources().getString(R.string.alert_enable_location));
                } else {
                    // When the permission is granted, the flow resumes exactly where
                    // checkLocationPermission would have continued.
                    fetchLocation();
                }
                return;
            }
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        try {
            // Only the first non-null fix is used. Updates are removed and lastLocation stays set,
            // so sendUserLocation runs once per location request. Any later callback just hides
            // the progress bar.
            if (lastLocation == null && location != null) {
                lastLocation = location;
                locationManager.removeUpdates(this);
                Log.d("location", String.valueOf(location.getLatitude()) + " - " + String.valueOf(location.getLongitude()));
                latitude = lastLocation.getLatitude();
                longitude = lastLocation.getLongitude();
                sendUserLocation();
            } else {
                filterProgress.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Provider state changes are not handled here; only onLocationChanged drives the save flow.
     */
    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    /**
     * Removes any updates still registered, for example when the user leaves before a fix arrives,
     * so the location manager no longer calls this activity.
     */
    @Override
    protected void onDestroy() {
        if (locationManager != null) {
            locationManager.removeUpdates(this);
        }
        super.onDestroy();
    }

    /**
     * onResume runs after onCreate, so on first display it refills the list with the names that
     * applyPreference has just stored in the application.
     */
    @Override protected void onResume() {
        super.onResume();
        try {
            // Reloads the city names the application holds, keeping around
            // me first and the empty entry last. cityNames is the same list given to the adapter,
            // so it is refilled in place.
            if (SwingApplication.getInstance().getCityNames() != null) {
                cityNames.clear();
                cityNames.add(getResources().getString(R.string.label_around_me));
                cityNames.addAll(SwingApplication.getInstance().getCityNames());
                cityNames.add("");
                // cityAdapter is null when applyPreference did not run, for example when no
                // preference is stored.
                if (cityAdapter != null) {
                    cityAdapter.notifyDataSetChanged();
                }
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow, enabled in setupViews, closes this screen without saving.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
