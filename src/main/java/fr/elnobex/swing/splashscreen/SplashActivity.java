/*
 * Launch screen that decides which screen the user sees first. A launch from a push notification
 * carries a "type" extra and skips the splash entirely, jumping straight to the matching screen.
 * Otherwise a Lottie animation plays while the in-app update check runs, and when the animation
 * ends the stored Realm token is refreshed or the user is sent to sign in. The update check and
 * the token step each set a flag and call proceedWhenReady, so whichever finishes second loads the
 * friend list or the user profile and opens the next screen. After a token refresh response, the
 * last known location is sent to the backend with no effect on navigation.
 */
package fr.elnobex.swing.splashscreen;

import android.Manifest;
import android.animation.Animator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.play.core.tasks.Task;

import com.google.gson.JsonObject;

import fr.elnobex.swing.R;
import fr.elnobex.swing.SwingApplication;
import fr.elnobex.swing.api.APIResponse;
import fr.elnobex.swing.api.ApiErrorHandler;
import fr.elnobex.swing.api.ApiServiceFactory;
import fr.elnobex.swing.api.account.UserService;
import fr.elnobex.swing.api.auth.AuthService;
import fr.elnobex.swing.api.connection.response.ConnectionResponse;
import fr.elnobex.swing.api.service.FriendListResponse;
import fr.elnobex.swing.api.service.FriendService;
import fr.elnobex.swing.api.user.body.UserLocationBody;
import fr.elnobex.swing.api.user.response.UserResponse;
import fr.elnobex.swing.util.AppPreferences;
import fr.elnobex.swing.util.AuthTokenHelper;
import fr.elnobex.swing.util.SwingUtils;
import fr.elnobex.swing.util.UserStore;
import fr.elnobex.swing.chat.ChatActivity;
import fr.elnobex.swing.connection.ConnectionActivity;
import fr.elnobex.swing.event.EventDetailActivity;
import fr.elnobex.swing.event.EventsActivity;
import fr.elnobex.swing.model.SWFriend;
import fr.elnobex.swing.model.SWToken;
import fr.elnobex.swing.notification.NotificationActivity;
import fr.elnobex.swing.profile.CreateProfileActivity;
import fr.elnobex.swing.profile.ProfileDetailActivity;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Calendar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the GoogleApiClient callbacks so that a connection started by
 * requestLocationIfConnected ends in fetchLastLocation; suspension and failure are ignored.
 */
public class SplashActivity extends AppCompatActivity implements GoogleApiClient.ConnectionCallbacks,GoogleApiClient.OnConnectionFailedListener {

    private LottieAnimationView animationView;

    /**
     * Last known coordinates, filled by fetchLastLocation just before sendLocation posts them.
     */
    private double latitude;
    private double longitude;
    
    /**
     * Set when the update check ends without starting an update flow, or when that flow returns
     * RESULT_OK; one of the two gates read by proceedWhenReady.
     */
    private boolean appUpdateDone;
    /**
     * Set once the stored token is known to be valid or has been replaced by a refreshed one; the
     * other gate of proceedWhenReady.
     */
    private boolean tokenReady;
    /**
     * Only assigned in the non-push path of onCreate, and the callbacks below use it as their
     * Context, so the push path must not reach them.
     */
    private Activity currentActivity;
    private AppUpdateManager appUpdateManager; // Inform user for In App update.
 

    private Location lastLocation;

    /**
     * Built in onCreate with the location API but not connected there; requestLocationIfConnected
     * starts the connection on demand.
     */
    private GoogleApiClient googleApiClient;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppPreferences.setInChatActivity(false, this);
        AppPreferences.resetTutorials(this);

        // A non-null "type" extra marks a launch from a push notification; the splash layout,
        // update check and token refresh are all skipped.
        if(this.getIntent().getStringExtra("type") != null){
            Log.d("getStringExtra(typ)___", this.getIntent().getStringExtra("type") + "");

            handlePushIntent();

        } else {
            try{
                setContentView(R.layout.activity_splash);
                this.currentActivity = this;

                
                if(googleApiClient == null){
                    GoogleApiClient.Builder builder = new GoogleApiClient.Builder(this);
                    builder.addConnectionCallbacks(this); builder .addOnConnectionFailedListener(this);
                    builder.addApi(LocationServices.API);
                    googleApiClient = builder.build();
                }
                animationView = findViewById(R.id.animation_view);


                // The animation asset depends on the SwingUtils.isEnabled() switch.
                String theme = SwingUtils.isEnabled() ? "splashscreen_lovers.json" : "splashscreen.json";
                animationView.setAnimation(theme);

                animationView.addAnimatorListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Realm is closed right after the query because only the presence of a
                        // token matters here; refreshToken reads it again from its own instance.
                        Realm realm = Realm.getDefaultInstance();
                        final SWToken token = realm.where(SWToken.class).findFirst();
                        realm.close();

                        // if the user is already logged in, we refresh the token or redirect to the login activity
                        if (token != null) {
                            // send request on backed to get token and set it on realm
                            if (SwingUtils.isNetworkAvailable(currentActivity)) {
                                // With a token but no network, neither branch runs and the splash
                                // stays on screen with no further navigation.
                                refreshToken();
                            }
                        } else{
                            // No stored token means no session, so go to the connection screen and
                            // finish so that back does not return to the splash.
                            Intent intent = new Intent(currentActivity, ConnectionActivity.class);
                            currentActivity.startActivity(intent);
                            currentActivity.finish();
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });

                //check for app update
                checkAppUpdate();

            }catch (Exception ex){
                ex.printStackTrace();
            }
        }
    }


    /**
     * Fetches the friend list into SwingApplication and then opens the user's own profile. Every
     * outcome of the request ends on the profile screen, but when the network is unavailable no
     * request is made and nothing is opened.
     */
    private void loadFriends(){

        try {
            if (SwingUtils.isNetworkAvailable(this)) {
                FriendService service = ApiServiceFactory.createAuthService(currentActivity, FriendService.class);
                service.getFriends(AuthTokenHelper.getAuthorizationHeader()).enqueue(new Callback<FriendListResponse>() {
                    @Override
                    public void onFailure(Call<FriendListResponse> call, Throwable t) {
                        // Without the friend list, the own profile opens all the same, as after an
                        // error response.
                        startActivity(new Intent(SplashActivity.this, ProfileDetailActivity.class).putExtra("myProfile", true));
                        finish();
                    }

                    @Override
                    public void onResponse(Call<FriendListResponse> call, Response<FriendListResponse> response) {
                        try {
                            if (response.isSuccessful()) {
                                ArrayList<SWFriend> mainFriends = new ArrayList<>();
                                ArrayList<SWFriend> friendsFromResponse = new ArrayList<>();

                                ArrayList<SWFriend> invitations = new ArrayList<>();

                                // A successful response with a null body throws here; the catch
                                // below logs it and the profile still opens.
                                friendsFromResponse.addAll(response.body().getFriends());

                                // Accepted entries become accepted friends. Pending entries become
                                // invitations only when the current user is known and did not send
                                // them. Any other status is dropped.
                                for (int counter = 0; counter < friendsFromResponse.size(); counter++) {

                                    if (friendsFromResponse.get(counter).getStatus().equalsIgnoreCase("accepted")) { // only the accepted friends.
                                        mainFriends.add(friendsFromResponse.get(counter));
                                    } else if (friendsFromResponse.get(counter).getStatus().equalsIgnoreCase("pending")) {
                                        // Example: with current user id "u1", a pending entry
                                        // whose invitationFrom is "U1" is the user's own outgoing
                                        // request (compared ignoring case) and is skipped, while
                                        // one from "u2" is kept as an invitation.
                                        if (UserStore.getInstance().getUser() != null && !friendsFromResponse.get(counter).getInvitationFrom().equalsIgnoreCase(UserStore.getInstance().getUser().getId())) {  // this is invitation.
                                            invitations.add(friendsFromResponse.get(counter));
                                        }
                                    }
                                }
                                SwingApplication.getInstance().setPendingInvitations(invitations);
                                SwingApplication.getInstance().setAcceptedFriends(mainFriends);
                                // The count is the server's total from the metadata, not the size
                                // of the filtered list, so it can differ from mainFriends.size().
                                SwingApplication.getInstance().setFriendCount(response.body().getSwMeta().getTotalCount());

                            } else {
                                // After the error is shown, the flow still falls through to the
                                // profile screen below.
                                ApiErrorHandler.showApiError(currentActivity, response.errorBody());
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Reached after a success, an error response or a caught exception alike.
                        Intent profileIntent = new Intent(SplashActivity.this, ProfileDetailActivity.class);
                        profileIntent.putExtra("myProfile", true);
                        startActivity(profileIntent);
                        finish();
                    }
                });
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Ensures a usable token before proceedWhenReady: a still-valid token passes straight through,
     * while an expired one is exchanged through AuthService for a new one that replaces the stored
     * copy.
     */
    private void refreshToken() {

        Realm realm = Realm.getDefaultInstance();
        final SWToken token = realm.where(SWToken.class).findFirst();

        JsonObject jsonRequest = new JsonObject();
        jsonRequest.addProperty("jwt", token.getJwt());
        // The refresh call is made only when the stored token reports itself invalid; a valid
        // token skips the network entirely.
        if (token != null && token.getJwt() != null && !token.isTokenValid()) {
            AuthService service = ApiServiceFactory.createService(AuthService.class);
            try {
                service.refreshToken(jsonRequest).enqueue(new Callback<ConnectionResponse>() {
                    @Override
                    public void onFailure(Call<ConnectionResponse> call, Throwable t) {
                        // On transport failure tokenReady stays false, so proceedWhenReady never
                        // advances from this path.
                        SwingUtils.handleRequestFailure(currentActivity);
                    }

                    @Override
                    public void onResponse(Call<ConnectionResponse> call, Response<ConnectionResponse> response) {
                        if (response == null || !response.isSuccessful() )  {
                            Log.d("Api error", "null response");
                            SwingUtils.handleRequestFailure(currentActivity);

                        } else {
                            SWToken token = response.body().getToken();
                            Realm realm = Realm.getDefaultInstance();
                            realm.beginTransaction();
                            // Deleting every SWToken before inserting keeps a single row, which
                            // the findFirst queries rely on.
                            realm.delete(SWToken.class);
                            // The refresh moment is stored as milliseconds since the epoch.
                            token.setTimeStamp(Calendar.getInstance().getTime().getTime());
                            realm.copyToRealm(token);
                            realm.commitTransaction();
                            realm.close();
                            tokenReady = true;
                            proceedWhenReady();
                        }
                        // The location step runs after any HTTP response, successful or not, but
                        // not on transport failure or when the token was still valid. From API 23
                        // it first checks the runtime permission.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            checkLocationPermission();
                        } else {
                            requestLocationIfConnected();
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            tokenReady = true;
            proceedWhenReady();
        }

        // This instance stays open only for the synchronous part; the callbacks open and close
        // their own.
        realm.close();
    }


    /**
     * Loads the current user into UserStore and chooses between the profile screen and profile
     * creation. An error response only shows the error and leaves the splash open, and without
     * network no request is made.
     */
    private void loadUserProfile(){
        if(SwingUtils.isNetworkAvailable(currentActivity)) {
            ApiServiceFactory.createAuthService(currentActivity, UserService.class)
                    .getCurrentUser(AuthTokenHelper.getAuthorizationHeader()).enqueue(new Callback<UserResponse>() {
                @Override
                public void onFailure(Call<UserResponse> call, Throwable t) {
                    // The stored session is kept; the user can sign in again from the connection
                    // screen.
                    startActivity(new Intent(currentActivity, ConnectionActivity.class));
                    finish();
                }

                @Override
                public void onResponse(Call<UserResponse> call, Response<UserResponse> response) {
                    if(response.isSuccessful()){
                        UserStore.getInstance().setUser(response.body().getSwUser());
                        Intent intent = null;
                        // A gender that is neither null nor "undefined" counts as a completed
                        // profile, the same test proceedWhenReady uses.
                        if (UserStore.getInstance().getUser() != null && UserStore.getInstance().getUser().getGender() != null && !UserStore.getInstance().getUser().getGender().equalsIgnoreCase("undefined")) {
                            intent = new Intent(SplashActivity.this, ProfileDetailActivity.class);
                            intent.putExtra("myProfile", true);
                        }else {
                            intent = new Intent(SplashActivity.this, CreateProfileActivity.class);
                            // isSolo is true only when the user exists and its type equals "Solo"
                            // ignoring case.
                            intent.putExtra("isSolo",UserStore.getInstance().getUser() != null && UserStore.getInstance().getUser().getType().equalsIgnoreCase("Solo"));
                            // Clearing the task makes profile creation the root, so back cannot
                            // return to earlier screens.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        }
                        startActivity(intent);
                        finish();
                    }else {
                        ApiErrorHandler.showApiError(currentActivity,response.errorBody());
                    }

                }
            });
        }
    }

    /**
     * Posts the last known coordinates; both callbacks ignore the result, so a failed upload has
     * no effect on navigation.
     */
    private void sendLocation(){
        UserLocationBody locationBody = new UserLocationBody();
        locationBody.setLatitude(latitude);
        locationBody.setLongitude(longitude);

        ApiServiceFactory.createAuthService(currentActivity, UserService.class)
                .updateLocation(AuthTokenHelper.getAuthorizationHeader(), locationBody).enqueue(new Callback<APIResponse>() {
            @Override
            public void onFailure(Call<APIResponse> call, Throwable t) {
            }

            @Override
            public void onResponse(Call<APIResponse> call, Response<APIResponse> response) {
            }
        });
    }

    /**
     * Starts the in-app update check alongside the animation. Starting an update flow returns
     * early without setting appUpdateDone and leaves the decision to onActivityResult. Any other
     * outcome, including an exception while starting the flow or a failed check, marks the step
     * done.
     */
    private void checkAppUpdate() {
        // Creates instance of the manager.
        appUpdateManager = AppUpdateManagerFactory.create(this);
        // Returns a task that checks for an update.
        Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();

        appUpdateInfoTask.addOnSuccessListener(appUpdateInfo -> {
            // Both an available update and one already in progress launch the same flow with
            // request code 2020.
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && appUpdateInfo.isUpdateTypeAllowed(1)) {
                try {
                    appUpdateManager.startUpdateFlowForResult(appUpdateInfo, 1, this, 2020);
                    return;
                } catch (Exception e) {
                    // The exception is logged and execution falls through to mark the check done,
                    // so a flow that cannot start does not block the launch.
                    Crashlytics.logException(e);
                }
            } else if (appUpdateInfo.updateAvailability() == 3/*UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS*/) {
                try {
                    appUpdateManager.startUpdateFlowForResult(appUpdateInfo, 1, this, 2020);
                    return;
                } catch (Exception e) {
                    Crashlytics.logException(e);
                }
            }
            appUpdateDone = true;
            proceedWhenReady();

        });

        appUpdateInfoTask.addOnFailureListener(e -> {
            Crashlytics.logException(e);
            //Ignore the exception and conitnue
            appUpdateDone = true;
            proceedWhenReady();
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 2020 matches the request code passed by checkAppUpdate.
        if (requestCode == 2020) {
            if (resultCode == RESULT_OK) {
                appUpdateDone = true;
                proceedWhenReady();
            } else {
                // Declining or cancelling the update closes the splash, and the launch goes no
                // further.
                finish();
            }
        }
    }
    /**
     * Fetches the location at once when connected; otherwise connects and lets onConnected do the
     * fetch. Returns early when the client was never built, as on the push path.
     */
    private void requestLocationIfConnected() {

        try{
            if (googleApiClient == null)
                return;
            if (googleApiClient.isConnected())
                fetchLastLocation();
            else
                googleApiClient.connect();

        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Reads the cached last location only when the GPS or network provider is enabled and fine
     * location is granted; when no last location is known, nothing is sent.
     */
    private void fetchLastLocation() {
        try{
            LocationManager locationManager = (LocationManager) currentActivity.getSystemService(Context.LOCATION_SERVICE);
            if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                if (ContextCompat.checkSelfPermission(currentActivity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                lastLocation = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);

                if (lastLocation != null) {
                    latitude = lastLocation.getLatitude();
                    longitude = lastLocation.getLongitude();
                    sendLocation();
                }
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Maps the push type to its target screen and starts it. The splash itself is not finished
     * here and shows no layout.
     */
    private void handlePushIntent() {
        Intent intent;

        // onCreate has already checked that this extra is non-null, which a switch on a String
        // requires.
        switch (this.getIntent().getStringExtra("type")){
            case "accept_friend":
                intent = new Intent(this, NotificationActivity.class);
                intent.putExtra("fromPush",true);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                break;
            case "certify_accept":
                intent = new Intent(this, NotificationActivity.class);
                intent.putExtra("fromPush",true);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                break;
            case "certify_reject":
                intent = new Intent(this, NotificationActivity.class);
                intent.putExtra("fromPush",true);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                break;
            case "accept_invite":
                intent = new Intent(this, NotificationActivity.class);
                intent.putExtra("fromPush",true);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                break;
            case "event_del":
                intent = new Intent(this, EventsActivity.class);
                intent.putExtra("fromPush",true);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                break;
            case "event_cancel":
                intent = new Intent(this, EventsActivity.class);
                intent.putExtra("fromPush",true);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                break;
            case "chat":
                intent = new Intent(this, ChatActivity.class);
                intent.putExtra("chatType", this.getIntent().getStringExtra("chat"));
                intent.putExtra("chatId",this.getIntent().getStringExtra("chat_id"));
                intent.putExtra("friendID",this.getIntent().getStringExtra("id_user"));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                break;

            case "event_invite":
                intent = new Intent(this, EventDetailActivity.class);
                // eventId arrives as a string and must parse as an int, or Integer.parseInt
                // throws. This case adds no task flags, so the detail screen stacks on the current
                // task.
                intent.putExtra("eventID",Integer.parseInt(this.getIntent().getStringExtra("eventId")));
                break;

            // Unknown types fall back to the user's own profile.
            default:
                intent = new Intent(this, ProfileDetailActivity.class);
                intent.putExtra("myProfile", true);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                break;
        }

        startActivity(intent);
    }

    /**
     * Joins the two asynchronous steps: it acts only when both flags are true, so the call from
     * whichever step finishes last does the work. A completed profile already in UserStore goes to
     * loadFriends; otherwise loadUserProfile fetches the user first.
     */
    private void proceedWhenReady(){

        if(appUpdateDone && tokenReady){
            if (UserStore.getInstance().getUser() != null && UserStore.getInstance().getUser().getGender() != null && !UserStore.getInstance().getUser().getGender().equalsIgnoreCase("undefined")) {
                loadFriends();
            }else{
                loadUserProfile();
            }
        }

    }

    @Override
    public void onConnected(Bundle bundle) {
        fetchLastLocation();
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }


    /**
     * Uses Activity.checkSelfPermission, available from API 23, hence the annotation and the
     * caller's version check. It never asks for the permission: without an earlier grant, the
     * location step ends here.
     */
    @TargetApi(Build.VERSION_CODES.M)
    void checkLocationPermission(){
        try{
            if(checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)!= PackageManager.PERMISSION_GRANTED)
                return;
            requestLocationIfConnected();
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

}
