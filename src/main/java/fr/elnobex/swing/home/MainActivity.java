/*
 * Runs the home screen: it styles the search bar, starts a location flow, registers for push until
 * that succeeds once, loads the current user and then their search preferences, and installs
 * MatchingResultFragment in the container. The location flow starts in checkLocationProviders. It
 * either asks the Play services settings client to turn location on, with the answer arriving in
 * onActivityResult under code 900, or calls startLocationUpdates. That method either asks for
 * permission, answered in onRequestPermissionsResult under code 33, or subscribes to the enabled
 * providers. The first fix ends the subscriptions and is posted to the server. The profile load is
 * chained to the search-preferences load, which reveals the filter icon and its tutorial, and
 * results under code 698 are passed to the fragment.
 */
package fr.elnobex.swing.home;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;

import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetView;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import fr.elnobex.swing.R;
import fr.elnobex.swing.SwingApplication;
import fr.elnobex.swing.api.ApiErrorHandler;
import fr.elnobex.swing.api.ApiServiceFactory;
import fr.elnobex.swing.api.APIResponse;
import fr.elnobex.swing.api.account.UserService;
import fr.elnobex.swing.api.connection.response.PushTokenResponse;
import fr.elnobex.swing.api.push.PushService;
import fr.elnobex.swing.api.user.body.UserLocationBody;
import fr.elnobex.swing.api.user.response.UserResponse;
import fr.elnobex.swing.api.user.response.UserSearchPreferenceResponse;
import fr.elnobex.swing.home.search.SearchPeopleActivity;
import fr.elnobex.swing.model.SWFirstLaunch;
import fr.elnobex.swing.model.SWToken;
import fr.elnobex.swing.model.SWUser;
import fr.elnobex.swing.util.AppPreferences;
import fr.elnobex.swing.util.AuthTokenHelper;
import fr.elnobex.swing.util.SwingUtils;
import fr.elnobex.swing.util.UserStore;

import io.realm.Realm;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivity extends HomeActivity implements View.OnClickListener, LocationListener {

    /**
     * Public so MatchingResultFragment can read it. It is set to true when the loaded profile
     * reports a blocked account, and the fragment then skips its missing-photo dialog.
     */
    public boolean accountBlocked = false;
    /**
     * Filled from R.id.home_searchview by MainActivity_ViewBinding; initViews styles it and
     * attaches the submit listener.
     */
    @BindView(R.id.home_searchview)
    SearchView homeSearchview;
    /**
     * Made visible only in loadSearchPreferences, after preferences arrive; the tutorial anchors
     * to this view.
     */
    @BindView(R.id.icn_filters)
    ImageView icn_filters;
    /**
     * Holds this activity as a Context for anonymous callbacks, where a plain this would mean the
     * callback object.
     */
    private Activity activity;
    private LocationManager locationManager;
    /**
     * Null until the first fix; onLocationChanged acts only while it is null and never resets it,
     * so at most one location is sent per activity instance.
     */
    private Location lastLocation;
    /**
     * Start at 0.0 and are overwritten from the first fix before sendUserLocation reads them.
     */
    private Double latitude = 0.0, longitude = 0.0;
    /**
     * Created in initViews; onActivityResult forwards like results to it.
     */
    private MatchingResultFragment matchingResultFragment;
    private FragmentManager fragmentManager;
    private boolean userLoaded;
    /**
     * Profile from the last successful getCurrentUser response; it can still be null if the body
     * carries no user.
     */
    private SWUser user;

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public int getSelectedMenuItemId() {
        return R.id.action_home;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both fields must be set before initViews, whose callbacks use activity and whose
        // fragment transaction uses fragmentManager.
        activity = this;
        fragmentManager = getSupportFragmentManager();
        initViews();
    }

    /**
     * Asks only for fine location when neither fine nor coarse is granted; the answer comes back
     * through onRequestPermissionsResult, which calls this method again.
     */
    private void startLocationUpdates() {
        if ((ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) &&
                (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {
            ActivityCompat.requestPermissions(this, new String[]{
                    Manifest.permission.ACCESS_FINE_LOCATION
            }, 33);
        } else {
            // Each enabled provider is subscribed with a minimum time and distance of 0, so
            // whichever gives a fix first reaches onLocationChanged. If neither provider is
            // enabled, nothing is subscribed.
            if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, this);
            }
            if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, this);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 33 is the code passed to requestPermissions above. Only the first result is checked
        // because only one permission is requested.
        if (requestCode == 33) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startLocationUpdates();
            } else {
                showPermissionDeniedDialog();
            }
        }
    }

    private void initViews() {
        // An exception in any step is printed, and the steps after it are skipped, including
        // installing the results fragment.
        try {
            styleSearchView();
            findViewById(R.id.icn_filters).setOnClickListener(this);

            // Must be assigned before checkLocationProviders, which calls it directly.
            locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
            checkLocationProviders();

            // Text changes are ignored. A submit opens SearchPeopleActivity with the text under
            // the "query" extra, and returning false leaves the SearchView's default submit
            // handling in place.
            homeSearchview.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextChange(String text) {
                    return false;
                }

                @Override
                public boolean onQueryTextSubmit(String text) {
                    Intent intent = new Intent(MainActivity.this, SearchPeopleActivity.class);
                    intent.putExtra("query", text);
                    startActivity(intent);
                    return false;
                }
            });

            // The flag is set only by a successful registration response, so a failed or
            // unanswered attempt is retried the next time the activity is created.
            if (!AppPreferences.isPushRegistered(activity)) {
                registerPushToken();
            }
            // When offline, the profile load is skipped, and so are the blocked-account check, the
            // preferences load and the filter icon.
            if (SwingUtils.isNetworkAvailable(activity)) {
                loadUserProfile();
            }

            // Put the matching results into the container
            matchingResultFragment = MatchingResultFragment.newInstance();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.main_activity_fragment_container, matchingResultFragment);
            fragmentTransaction.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The button hands the navigation menu item at index 4 to onNavigationItemSelected. That index must match the menu.
     */
    private void showBlockedDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        // Not cancelable, so only the button closes it, and that button always navigates away.
        dialogBuilder.setCancelable(false);
        dialogBuilder.setMessage(R.string.alert_admin_blocked);
        dialogBuilder.setPositiveButton(R.string.alert_dialog_okay, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                onNavigationItemSelected(navigationView.getMenu().getItem(4));
            }
        });
        dialogBuilder.create().show();
    }

    /**
     * The outer and inner catches only print. A network failure is ignored, so the registered flag
     * stays false.
     */
    private void registerPushToken() {
        try {
            if (SwingUtils.isNetworkAvailable(activity)) {
                try {
                    PushService pushService = ApiServiceFactory
                            .createAuthService(activity, PushService.class);
                    // Sends the auth header and the request params built by SwingUtils from this
                    // activity.
                    pushService.registerPushToken(
                            AuthTokenHelper.getAuthorizationHeader(),
                            SwingUtils.buildRequestParams(this)
                    ).enqueue(new Callback<PushTokenResponse>() {
                        @Override
                        public void onResponse(Call<PushTokenResponse> call,
                                      Response<PushTokenResponse> response) {
                            if (response.isSuccessful()) {
                                AppPreferences.setPushRegistered(true, activity);
                            } else {
                                ApiErrorHandler.showApiError(activity, response.errorBody());
                            }
                        }

                        @Override
                        public void onFailure(Call<PushTokenResponse> call, Throwable t) {
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Chains the account checks: a successful response stores the user, updates the saved token,
     * may show the blocked dialog, and only then requests search preferences.
     */
    private void loadUserProfile() {
        UserService userService = ApiServiceFactory
                .createAuthService(activity, UserService.class);
        userService.getCurrentUser(
                AuthTokenHelper.getAuthorizationHeader()
        ).enqueue(new Callback<UserResponse>() {
            @Override
            public void onResponse(Call<UserResponse> call, Response<UserResponse> response) {
                if (response.isSuccessful()) {
                    userLoaded = true;
                    user = response.body().getSwUser();
                    // The user is kept both in the field and in the shared UserStore singleton for
                    // other screens.
                    UserStore.getInstance().setUser(response.body().getSwUser());

                    // Store the user id on the saved token
                    Realm realm = Realm.getDefaultInstance();
                    // The user id is written only if a token is already stored and a user was
                    // returned; otherwise nothing is saved.
                    final SWToken token = realm.where(SWToken.class).findFirst();
                    if (token != null && user != null) {
                        realm.beginTransaction();
                        // The token comes from the query inside an open transaction, so the user
                        // id is written while the transaction is active and committed after.
                        token.setUserID(response.body().getSwUser().getId());
                        realm.copyToRealm(token);
                        realm.commitTransaction();
                        realm.close();
                    }

                    // Sets the flag before showing the dialog so the fragment sees it when its own
                    // error arrives.
                    if (user != null && user.isIs_account_blocked()) {
                        accountBlocked = true;
                        showBlockedDialog();
                    }

                    // Preferences are requested only after the profile succeeds, so the filter
                    // icon can never appear for an unloaded user.
                    if (SwingUtils.isNetworkAvailable(activity)) {
                        loadSearchPreferences();
                    }
                } else {
                    ApiErrorHandler.showApiError(activity, response.errorBody());
                }
            }

            @Override
            public void onFailure(Call<UserResponse> call, Throwable t) {
            }
        });
    }

    /**
     * On success, stores the preferences on the SwingApplication singleton, then reveals the
     * filter icon and runs the tutorial. An API error is shown through ApiErrorHandler.
     */
    private void loadSearchPreferences() {
        UserService userService = ApiServiceFactory
                .createAuthService(activity, UserService.class);
        userService.getSearchPreferences(
                AuthTokenHelper.getAuthorizationHeader()
        ).enqueue(new Callback<UserSearchPreferenceResponse>() {
            @Override
            public void onResponse(Call<UserSearchPreferenceResponse> call,
                          Response<UserSearchPreferenceResponse> response) {
                if (response.isSuccessful()) {
                    SwingApplication.getInstance().setSearchPreference(response.body().getSwSearchPreference());
                    // The icon must be visible before showFiltersTutorial, which targets this
                    // view.
                    icn_filters.setVisibility(View.VISIBLE);
                    showFiltersTutorial();
                } else {
                    ApiErrorHandler.showApiError(activity, response.errorBody());
                }
            }

            @Override
            public void onFailure(Call<UserSearchPreferenceResponse> call, Throwable t) {
            }
        });
    }

    /**
     * Posts the current latitude and longitude. Neither outcome of the call changes any state
     * here.
     */
    private void sendUserLocation() {
        UserLocationBody body = new UserLocationBody();
        body.setLatitude(latitude);
        body.setLongitude(longitude);
        UserService userService = ApiServiceFactory
                .createAuthService(activity, UserService.class);
        userService.updateLocation(
                AuthTokenHelper.getAuthorizationHeader(),
                body).enqueue(new Callback<APIResponse>() {
            @Override
            public void onResponse(Call<APIResponse> call, Response<APIResponse> response) {
                response.isSuccessful();
            }

            @Override
            public void onFailure(Call<APIResponse> call, Throwable t) {
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Only the filter icon is routed here, through the listener set in initViews.
        if (view.getId() == R.id.icn_filters) {
            startActivity(new Intent(this, FiltersActivity.class));
        }
    }

    /**
     * If both GPS and network are off, it asks the settings client to turn location on; otherwise
     * it goes straight to the permission check and subscription.
     */
    private void checkLocationProviders() {
        boolean gpsLocationEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean networkLocationEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        if (!gpsLocationEnabled && !networkLocationEnabled) {
            requestLocationSettings();
        } else {
            startLocationUpdates();
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        try {
            // For example, if the network fix arrives first it is kept and removeUpdates drops
            // both subscriptions, since they share this listener. Any later GPS delivery fails the
            // null check.
            if (lastLocation == null && location != null) {
                lastLocation = location;
                locationManager.removeUpdates(this);
                latitude = lastLocation.getLatitude();
                longitude = lastLocation.getLongitude();
                Log.d("location", String.valueOf(location.getLatitude()) + " - "
                        + String.valueOf(location.getLongitude()));
                sendUserLocation();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Required by LocationListener and left empty, so provider changes after the first fix have no
     * effect.
     */
    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {

    }

    @Override
    public void onProviderEnabled(String s) {

    }

    @Override
    public void onProviderDisabled(String s) {

    }

    @Override
    protected void onDestroy() {
        // Removes any subscription still active when no fix arrived. It is null when initViews
        // failed before assigning it.
        if (locationManager != null) {
            locationManager.removeUpdates(this);
        }
        super.onDestroy();
    }

    private void styleSearchView() {
        try {
            // Reaches into the SearchView's internal text field and plate by their appcompat ids.
            // If a lookup fails, the error is only printed.
            EditText search_edit = homeSearchview.findViewById(R.id.search_src_text);
            search_edit.setTextColor(ContextCompat.getColor(this, android.R.color.white));
            View plate = homeSearchview.findViewById(R.id.search_plate);
            plate.setBackgroundColor(ContextCompat.getColor(this, R.color.deepPink));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void requestLocationSettings() {
        // Describes high-accuracy updates every 10000 ms, with 5000 ms as the fastest, only so the
        // settings check knows what is needed. No updates are requested from this object.
        LocationRequest locationRequest = new LocationRequest();
        locationRequest.setInterval(10000L);
        locationRequest.setFastestInterval(5000L);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(locationRequest);

        Task<LocationSettingsResponse> task = LocationServices.getSettingsClient(this).checkLocationSettings(builder.build());

        task.addOnSuccessListener(this, new OnSuccessListener<LocationSettingsResponse>() {
            @Override
            public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
                startLocationUpdates();
            }
        });

        // Only RESOLUTION_REQUIRED is handled: it shows the system dialog, whose answer arrives in
        // onActivityResult with code 900. Any other status does nothing, so no location is
        // requested.
        task.addOnFailureListener(this, new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                int status = ((ApiException) e).getStatusCode();
                switch (status) {
                    case CommonStatusCodes.RESOLUTION_REQUIRED:
                        try {
                            ResolvableApiException resolvable = (ResolvableApiException) e;
                            resolvable.startResolutionForResult(MainActivity.this, 900);
                        } catch (IntentSender.SendIntentException sendEx) {
                            // Ignore the error
                        }
                        break;
                }
            }
        });
    }

    /**
     * The button opens this app's system details page, built from a package URI, where the
     * location permission can be granted by hand.
     */
    private void showPermissionDeniedDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.alert_error);
        builder.setMessage(R.string.app_needs_location_to_work);
        builder.setPositiveButton(R.string.alert_dialog_okay, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);
                startActivity(intent);
            }
        });
        builder.create().show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 900 matches startResolutionForResult: OK resumes startLocationUpdates, and anything else
        // shows a toast and leaves location off.
        if (requestCode == 900) {
            if (resultCode == RESULT_OK) {
                startLocationUpdates();
            } else {
                Toast.makeText(activity, getString(R.string.you_must_enable_location), Toast.LENGTH_SHORT).show();
            }
        }

        // A 698 result carries "userId" and "userLiked", which default to 0 and false when
        // missing, and is applied to the matching entry in the fragment.
        if (resultCode == RESULT_OK && requestCode == 698) {
            matchingResultFragment.updateLikedUser(data.getIntExtra("userId", 0)
                    , data.getBooleanExtra("userLiked", false));
        }
    }

    /**
     * Shown only while no first-launch record exists or it is not marked launched. All three
     * callbacks store a launched record, so it is not shown again; onTargetClick also opens FiltersActivity.
     */
    public void showFiltersTutorial() {
        if (UserStore.getInstance().getFirstLaunch() == null || !UserStore.getInstance().getFirstLaunch().isLaunched()) {
            // Anchored to the filter icon, so it runs after loadSearchPreferences has made the
            // icon visible.
            TapTarget tapTarget = TapTarget.forView(findViewById(R.id.icn_filters),
                    getString(R.string.filters),
                    getString(R.string.label_filter_target));

            tapTarget.cancelable(true);
            tapTarget.drawShadow(true);
            tapTarget.dimColor(R.color.battleship_grey);
            tapTarget.titleTextColor(R.color.white_70);
            tapTarget.descriptionTextColor(R.color.white_70);
            tapTarget.outerCircleColor(R.color.darkish_pink);
            tapTarget.targetCircleColor(R.color.darkish_pink);
            tapTarget.descriptionTextSize(14);
            // Both typefaces are loaded from the app's assets each time the tutorial is shown.
            tapTarget.descriptionTypeface(Typeface.createFromAsset(getAssets(), "fonts/Muli-Regular.ttf"));
            tapTarget.titleTypeface(Typeface.createFromAsset(getAssets(), "fonts/Muli-SemiBold.ttf"));
            tapTarget.tintTarget(false);

            TapTargetView.showFor(this, tapTarget, new TapTargetView.Listener() {
                @Override
                public void onOuterCircleClick(TapTargetView view) {
                    super.onOuterCircleClick(view);
                    SWFirstLaunch firstLaunch = new SWFirstLaunch();
                    firstLaunch.setLaunched(true);
                    UserStore.getInstance().setFirstLaunch(firstLaunch);
                    // Dismissed explicitly with animation after the first-launch record is stored.
                    view.dismiss(true);
                }

                @Override
                public void onTargetClick(TapTargetView view) {
                    super.onTargetClick(view);
                    SWFirstLaunch firstLaunch = new SWFirstLaunch();
                    firstLaunch.setLaunched(true);
                    UserStore.getInstance().setFirstLaunch(firstLaunch);
                    // Besides storing the record, a tap on the target itself opens the filters
                    // screen.
                    startActivity(new Intent(MainActivity.this, FiltersActivity.class));
                }

                @Override
                public void onTargetDismissed(TapTargetView view, boolean userInitiated) {
                    SWFirstLaunch firstLaunch = new SWFirstLaunch();
                    firstLaunch.setLaunched(true);
                    UserStore.getInstance().setFirstLaunch(firstLaunch);
                }
            });
        }
    }
}
