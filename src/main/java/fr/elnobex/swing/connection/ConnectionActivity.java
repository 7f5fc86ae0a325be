/*
 * Login screen: the e-mail and password fields are checked, sent to the connection service, and on
 * success the returned token replaces any stored one in Realm. The friend list and the current
 * user are then requested one after the other without either waiting for the other, and the
 * user-profile response picks the next screen and finishes this one. The shared progressDialog is
 * shown on a valid login click and dismissed on a login failure or when the user-profile call
 * completes. At creation the activity also checks Google Play services and, when they are
 * available, saves the Firebase instance token through AppPreferences.
 */
package fr.elnobex.swing.connection;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.iid.FirebaseInstanceId;

import fr.elnobex.swing.R;
import fr.elnobex.swing.SwingApplication;
import fr.elnobex.swing.api.ApiErrorHandler;
import fr.elnobex.swing.api.ApiServiceFactory;
import fr.elnobex.swing.api.account.UserService;
import fr.elnobex.swing.api.auth.ConnectionService;
import fr.elnobex.swing.api.connection.body.ConnectionBody;
import fr.elnobex.swing.api.connection.response.ConnectionResponse;
import fr.elnobex.swing.api.service.FriendListResponse;
import fr.elnobex.swing.api.service.FriendService;
import fr.elnobex.swing.api.user.response.UserResponse;
import fr.elnobex.swing.model.SWFriend;
import fr.elnobex.swing.model.SWToken;
import fr.elnobex.swing.profile.CreateProfileActivity;
import fr.elnobex.swing.profile.ProfileDetailActivity;
import fr.elnobex.swing.util.AppPreferences;
import fr.elnobex.swing.util.AuthTokenHelper;
import fr.elnobex.swing.util.SwingUtils;
import fr.elnobex.swing.util.UserStore;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Calendar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ConnectionActivity extends AppCompatActivity implements
        View.OnClickListener {

    /**
     * Set in onCreate and cleared in onDestroy; being static, it is one value shared by every
     * instance of this activity.
     */
    public static boolean isActive = false;
    /**
     * Assigned this in initViews; used as the Context for API services and error dialogs inside
     * the anonymous Retrofit callbacks.
     */
    private Activity activity;

    /**
     * Bound by ButterKnife.bind in initViews through ConnectionActivity_ViewBinding; these fields
     * are null before that call.
     */
    @BindView(R.id.mail_field)
    EditText mailField;
    @BindView(R.id.password_field)
    EditText passwordField;
    @BindView(R.id.forgot_password)
    TextView forgotPassword;
    @BindView(R.id.app_name_label)
    TextView appName;

    /**
     * Built in onCreate with createService, whereas the calls made after login use
     * createAuthService and pass an authorization header.
     */
    private ConnectionService connectionService;
    /**
     * Created in initViews; onDestroy dismisses it if it is still showing.
     */
    private ProgressDialog progressDialog;

    // Loads the friend list and caches the accepted friends, the pending invitations
    // received by the current user and the total count in the application.
    private void loadFriends() {
        // The outer try covers building and enqueueing the call; exceptions raised later inside
        // the callback are caught by the inner try.
        try {
            // Without a network nothing is requested, and the cached friend data keeps its
            // previous values.
            if (SwingUtils.isNetworkAvailable(this)) {
                FriendService friendService = ApiServiceFactory.createAuthService(activity, FriendService.class);
                Call<FriendListResponse> getFriendResponse = friendService.getFriends(AuthTokenHelper.getAuthorizationHeader());
                getFriendResponse.enqueue(new Callback<FriendListResponse>() {
                    @SuppressWarnings("unchecked")
                    @Override
                    public void onResponse(
                            Call<FriendListResponse> call,
                            Response<FriendListResponse> response) {
                        try {
                            if (response.isSuccessful()) {
                                ArrayList<SWFriend> pendingFriends = new ArrayList<>();
                                ArrayList<SWFriend> suggestions = new ArrayList<>();
                                // If getFriends returns null, addAll throws, the catch below
                                // prints it, and the cached lists stay as they were.
                                ArrayList<SWFriend> responseData = new ArrayList<SWFriend>();
                                responseData.addAll(response.body().getFriends());
                                // Each entry is sorted by status, ignoring case: "accepted" goes
                                // to the accepted list, and "pending" is kept only when UserStore
                                // holds a user and the invitation did not come from that user,
                                // meaning it was received; any other status is dropped. Example: a
                                // pending entry whose invitationFrom equals the current user's id
                                // was sent by that user, so it is skipped.
                                for (int i = 0; i < responseData.size(); i++) {
                                    if (responseData.get(i).getStatus().equalsIgnoreCase("accepted")) {
                                        suggestions.add(responseData.get(i));
                                    } else if (responseData.get(i).getStatus().equalsIgnoreCase("pending") && UserStore.getInstance().getUser() != null) {
                                        if (!responseData.get(i).getInvitationFrom().equalsIgnoreCase(UserStore.getInstance().getUser().getId())) {
                                            pendingFriends.add(responseData.get(i));
                                        }
                                    }
                                }
                                // Pending invitations go to pendingInvitations and accepted
                                // friends go to acceptedFriends.
                                SwingApplication.getInstance().setPendingInvitations(pendingFriends);
                                SwingApplication.getInstance().setAcceptedFriends(suggestions);
                                // The count comes from the response metadata, not from the sizes
                                // of the two lists built above.
                                SwingApplication.getInstance().setFriendCount(response.body().getSwMeta().getTotalCount());
                            } else {
                                // On an error response the error body is shown and the cached
                                // friend data is left untouched.
                                ApiErrorHandler.showApiError(activity, response.errorBody());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // A transport failure shows nothing and leaves the cache unchanged.
                    @Override
                    public void onFailure(Call<FriendListResponse> call,
                                  Throwable t) {
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void login() {
        // Built straight from the field texts, which onClick has already passed through
        // validateFields.
        final ConnectionBody connectionBody = new ConnectionBody(mailField.getText().toString(),
                passwordField.getText().toString());
        Call<ConnectionResponse> callConnection = connectionService.login(connectionBody);
        callConnection.enqueue(new Callback<ConnectionResponse>() {
            @Override
            public void onResponse(Call<ConnectionResponse> call,
                          Response<ConnectionResponse> response) {
                if (response.isSuccessful()) {
                    ConnectionResponse connectionResponse = response.body();
                    if (connectionResponse != null) {
                        SWToken token = connectionResponse.getToken();
                        // Inside one Realm transaction every SWToken row is deleted and the new
                        // token is copied in, so exactly one token is stored after the commit.
                        Realm realm = Realm.getDefaultInstance();
                        realm.beginTransaction();
                        realm.delete(SWToken.class);
                        // Epoch milliseconds at login, set before the token is passed to realm.copyToRealm
                        // so the stored token carries it.
                        token.setTimeStamp(Calendar.getInstance().getTime().getTime());
                        realm.copyToRealm(token);
                        realm.commitTransaction();
                        // The instance from getDefaultInstance is closed by its caller, here right
                        // after the commit.
                        realm.close();
                        // Both requests are enqueued back to back; the progress dialog stays
                        // visible until the user-profile callback runs.
                        loadFriends();
                        loadUserProfile();
                    } else {
                        // A successful status with an empty body ends the attempt with only a
                        // debug log; dismissing the dialog lets the user try again.
                        Log.d("Api error", "null response");
                        progressDialog.dismiss();
                    }
                } else {
                    ApiErrorHandler.showApiError(ConnectionActivity.this, response.errorBody());
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<ConnectionResponse> call, Throwable t) {
                // On a transport failure the dialog is dismissed and no message is shown.
                progressDialog.dismiss();
            }
        });
    }

    private void loadUserProfile() {
        // Without a network no request is made.
        if (SwingUtils.isNetworkAvailable(activity)) {
            UserService userService = ApiServiceFactory.createAuthService(activity, UserService.class);
            Call<UserResponse> callFetchUser = userService.getCurrentUser(AuthTokenHelper.getAuthorizationHeader());
            callFetchUser.enqueue(new Callback<UserResponse>() {
                @Override
                public void onResponse(Call<UserResponse> call,
                              Response<UserResponse> response) {
                    // Dismissed before any branch, so every response outcome, the error branch
                    // included, hides the dialog.
                    progressDialog.dismiss();
                    if (response.isSuccessful()) {
                        // The store is written before the null check, so a null user also replaces
                        // any user stored earlier.
                        UserStore.getInstance().setUser(response.body().getSwUser());
                        if (response.body().getSwUser() != null) {
                            // Copies the blocked flag from the response onto the user read back
                            // from UserStore.
                            if (response.body().getSwUser().isIs_account_blocked()) {
                                UserStore.getInstance().getUser().setIs_account_blocked(true);
                            } else {
                                UserStore.getInstance().getUser().setIs_account_blocked(false);
                            }
                        } else {
                            // A null user stops here: the dialog is already hidden and this screen
                            // stays open.
                            Log.d("Api error", "null user");
                            return;
                        }
                        Intent intent;
                        // A gender that is neither null nor "undefined" (ignoring case) counts as
                        // a completed profile and opens ProfileDetailActivity with myProfile set;
                        // otherwise CreateProfileActivity opens. Example: gender "Undefined" leads
                        // to profile creation.
                        if (UserStore.getInstance().getUser().getGender() != null && !UserStore.getInstance().getUser().getGender().equalsIgnoreCase("undefined")) {
                            intent = new Intent(ConnectionActivity.this, ProfileDetailActivity.class);
                            intent.putExtra("myProfile", true);
                        } else {
                            intent = new Intent(ConnectionActivity.this, CreateProfileActivity.class);
                            // isSolo is true when the user type equals "Solo", ignoring case; the
                            // flags clear the existing task, so the creation screen becomes its
                            // root.
                            intent.putExtra("isSolo", UserStore.getInstance().getUser().getType().equalsIgnoreCase("Solo"));
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        }
                        startActivity(intent);
                        // In both branches this screen finishes after the next one is started.
                        finish();
                    } else {
                        ApiErrorHandler.showApiError(activity, response.errorBody());
                    }
                }

                @Override
                public void onFailure(Call<UserResponse> call, Throwable t) {
                    progressDialog.dismiss();
                }
            });
        }
    }

    /**
     * All three checks run, so every error hint is set before focus moves; the result is false as
     * soon as any check has set focusView.
     */
    private boolean validateFields() {
        View focusView = null;
        String passwordField_value = passwordField.getText().toString();
        if (passwordField_value.length() == 0) {
            passwordField.setError(getString(R.string.missing_field));
            focusView = mailField;
        }
        if (!android.util.Patterns.EMAIL_ADDRESS.matcher(
                mailField.getText()).matches()) {
            mailField.setError(getString(R.string.invalid_mail));
            focusView = mailField;
        }
        // Runs after the pattern check, so an empty address ends with the missing-field error,
        // which replaces the invalid-mail one.
        if (mailField.getText().toString().length() == 0) {
            mailField.setError(getString(R.string.missing_field));
            focusView = mailField;
        }
        if (focusView != null) {
            focusView.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * Returns true only when Play services report SUCCESS. A user-resolvable problem shows the
     * library's error dialog; any other result is logged and finishes this activity. Both failure
     * paths return false.
     */
    private boolean checkPlayServices() {
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        int result = googleAPI.isGooglePlayServicesAvailable(this);
        if (result != ConnectionResult.SUCCESS) {
            if (googleAPI.isUserResolvableError(result)) {
                googleAPI.getErrorDialog(this, result,
                        9000).show();
            } else {
                Log.i("",
                        "This device is not supported.");
                finish();
            }
            return false;
        }
        return true;
    }

    private void initViews() {
        // The content view must exist before ButterKnife.bind, which looks the bound views up in
        // it.
        setContentView(R.layout.activity_connection);
        ButterKnife.bind(this);

        activity = ConnectionActivity.this;
        findViewById(R.id.register_button).setOnClickListener(this);
        findViewById(R.id.connection_button).setOnClickListener(this);
        findViewById(R.id.forgot_password).setOnClickListener(this);

        // The instance token is requested only when Play services are available, and the success
        // listener saves it through AppPreferences whenever the task completes.
        if (checkPlayServices()) {
            FirebaseInstanceId.getInstance().getInstanceId()
                    .addOnSuccessListener(result -> AppPreferences.setDeviceRegistrationId(result.getToken(), activity));
        }

        progressDialog = new ProgressDialog(ConnectionActivity.this);
        progressDialog.setMessage(getString(R.string.loading));
    }

    @Override
    public void onClick(View view) {
        Intent intent;

        switch (view.getId()) {
            case (R.id.forgot_password):
                intent = new Intent(this, ForgotPasswordActivity.class);
                startActivity(intent);
                break;
            case (R.id.register_button):
                intent = new Intent(this, RegisterActivity.class);
                startActivity(intent);
                break;
            case (R.id.connection_button):
                // The request starts only when validation passes and a network is available; the
                // dialog is shown first and hidden by the callbacks in login and loadUserProfile.
                if (validateFields() && SwingUtils.isNetworkAvailable(ConnectionActivity.this)) {
                    progressDialog.show();
                    login();
                }
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        isActive = true;

        // Created before initViews, so the service exists before any click can reach login.
        connectionService = ApiServiceFactory.createService(ConnectionService.class);

        initViews();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        isActive = false;
        // A dialog still showing is dismissed here so it does not outlive the activity's window.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

}
