/*
 * Shows the signed-in user's account settings: email, gender label, birth dates, subscription
 * state and three notification switches. It also offers entries for password, profile editing,
 * contact, logout and account deletion. populateView, run from onCreate, inflates and binds the
 * layout, fills the fields from the UserStore user and wires the listeners. Switch changes go
 * straight to AppPreferences; the server hears of them only when the screen is left through
 * onBackPressed, where saveNotificationSettings sends all three values in one request. The
 * subscription screen is started with request code 500, and a RESULT_OK return refreshes the
 * subscription labels from UserStore.
 */
package fr.elnobex.swing.profile;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.crashlytics.android.Crashlytics;

import com.google.gson.JsonObject;

import fr.elnobex.swing.R;
import fr.elnobex.swing.api.ApiErrorHandler;
import fr.elnobex.swing.api.ApiServiceFactory;
import fr.elnobex.swing.api.APIResponse;
import fr.elnobex.swing.api.account.UserService;
import fr.elnobex.swing.api.notification.NotificationResponse;
import fr.elnobex.swing.api.notification.NotificationService;
import fr.elnobex.swing.api.session.SessionService;
import fr.elnobex.swing.model.SWUser;
import fr.elnobex.swing.util.AppPreferences;
import fr.elnobex.swing.util.AuthTokenHelper;
import fr.elnobex.swing.util.SwingUtils;
import fr.elnobex.swing.util.TimeUtils;
import fr.elnobex.swing.util.UserStore;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The activity is the click listener for the text entries and the checked-change listener for the
 * three switches; both callbacks dispatch on view id.
 */
public class ProfileSettingsActivity extends AppCompatActivity
  implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

  @BindView(R.id.tvModifyPassword)
  TextView tvModifyPassword;
  @BindView(R.id.tvContact)
  TextView tvContact;
  @BindView(R.id.swInvitationNotification)
  SwitchCompat swInvitationNotification;
  @BindView(R.id.swFriendRequestNotification)
  SwitchCompat swFriendRequestNotification;
  @BindView(R.id.swMessageNotification)
  SwitchCompat swMessageNotification;
  @BindView(R.id.blockNotification)
  TextView blockNotification;
  @BindView(R.id.tvDeleteAccount)
  TextView deleteAccountButton;
  @BindView(R.id.tvLogout)
  TextView tvLogout;
  @BindView(R.id.tvSubscription)
  TextView tvSubscription;
  @BindView(R.id.tvEditProfile)
  TextView tvEditProfile;
  @BindView(R.id.toolbar)
  Toolbar toolbar;
  @BindView(R.id.toolbar_title)
  TextView toolbarTitle;
  @BindView(R.id.tvUserEmailId)
  TextView tvUserEmailId;
  @BindView(R.id.tvUserGender)
  TextView tvUserGender;
  @BindView(R.id.tvUserDateOfBirth)
  TextView tvUserDateOfBirth;
  @BindView(R.id.tvUserDescription)
  TextView tvUserDescription;
  @BindView(R.id.tvExpirationDays)
  TextView tvExpirationDays;
  @BindView(R.id.subscription_layout)
  ViewGroup subscriptionLayout;
  /**
   * Set to this in populateView and used as the Context for preferences, API services and error
   * dialogs.
   */
  private Activity activity;
  /**
   * Display format for birth dates, day/month/year.
   */
  private SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
  /**
   * Format of the birth date strings stored on SWUser; parsing with it feeds dateFormat.
   */
  private SimpleDateFormat isoDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
  /**
   * Format of the subscription expiration string; it is also used to parse the current time.
   */
  private SimpleDateFormat timestampFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

  /**
   * Reads the three stored preference values rather than the switches, so it sends whatever
   * onCheckedChanged last saved. Each flag becomes "on" or "off" under its own key, and nothing is
   * sent when no network is available.
   */
  private void saveNotificationSettings() {
    try {
      if (SwingUtils.isNetworkAvailable(activity)) {
        JsonObject jsonObjectBuilder = new JsonObject();

        // The message switch maps to chat_notification, the friend request switch to
        // contact_invite_notification, and the invitation switch to contact_accept_notification.
        if (AppPreferences.isMessageNotificationEnabled(activity)) {
          jsonObjectBuilder.addProperty("chat_notification", "on");
        } else {
          jsonObjectBuilder.addProperty("chat_notification", "off");
        }
        if (AppPreferences.isFriendRequestNotificationEnabled(activity)) {
          jsonObjectBuilder.addProperty("contact_invite_notification", "on");
        } else {
          jsonObjectBuilder.addProperty("contact_invite_notification", "off");
        }
        if (AppPreferences.isInvitationNotificationEnabled(activity)) {
          jsonObjectBuilder.addProperty("contact_accept_notification", "on");
        } else {
          jsonObjectBuilder.addProperty("contact_accept_notification", "off");
        }

        NotificationService apiService = ApiServiceFactory.createAuthService(activity, NotificationService.class);
        Call < NotificationResponse > call = apiService.searchNotifications(AuthTokenHelper.getAuthorizationHeader(), jsonObjectBuilder);
        // The call is queued asynchronously and the caller does not wait. An HTTP error shows the
        // server's error body, and a transport failure is ignored.
        call.enqueue(new Callback < NotificationResponse > () {
          @Override
          public void onResponse(Call < NotificationResponse > call, Response < NotificationResponse > response) {
            if (!response.isSuccessful()) {
              ApiErrorHandler.showApiError(activity, response.errorBody());
            }
          }

          @Override
          public void onFailure(Call < NotificationResponse > call, Throwable t) {

          }
        });
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Shows the subscribed label only when the user has both a subscription object and the premium
   * flag; otherwise it shows not subscribed and clears the day count.
   */
  private void updateSubscriptionInfo(SWUser user) {
    if (user.getSubscription() != null && user.isPremiumUser()) {
      tvSubscription.setText(R.string.label_subscribed);
      if (user.getSubscription()
        .getExpiration_date() != null) {
        Calendar calendar2 = Calendar.getInstance();
        Date expiryDate = null;
        int daysBetween;
        try {
          expiryDate = timestampFormat.parse(user.getSubscription()
            .getExpiration_date());
          // Formatting and then reparsing the current time drops its milliseconds, so both dates
          // have whole-second precision before the day difference is taken.
          Date currentDate = timestampFormat.parse(timestampFormat.format(calendar2.getTime()));
          daysBetween = (int) TimeUtils.getDaysBetween(currentDate, expiryDate);
          // The day count from TimeUtils.getDaysBetween is cast to int and inserted into the
          // label_expiration_days string.
          tvExpirationDays.setText(getString(R.string.label_expiration_days, daysBetween));
        } catch (Exception e) {
          // On a parse failure the exception goes to Crashlytics and tvExpirationDays keeps its
          // previous text.
          Crashlytics.logException(e);
        }
      } else {
        // A subscribed user with no expiration date gets an empty day count.
        tvExpirationDays.setText("");
      }
    } else {
      tvSubscription.setText(R.string.label_not_subscribed);
      tvExpirationDays.setText("");
    }
  }

  /**
   * Any exception here, such as a null user from UserStore or an unparsable birth date, is caught
   * and printed. Every step after the failing one is skipped, so listeners set further down may
   * never be attached.
   */
  private void populateView() {
    try {
      // The layout must be set before ButterKnife.bind, which looks the views up in it.
      setContentView(R.layout.activity_profile_settings);
      ButterKnife.bind(this);
      activity = this;

      setSupportActionBar(toolbar);
      // Shows the up arrow; its click reaches onBackPressed through onOptionsItemSelected.
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);

      // The platform title is hidden, and the custom toolbarTitle view shows the screen name
      // instead.
      getSupportActionBar().setDisplayShowTitleEnabled(false);
      toolbarTitle.setText(R.string.settings);

      tvSubscription.setOnClickListener(this);
      tvContact.setOnClickListener(this);
      tvLogout.setOnClickListener(this);

      SWUser user = UserStore.getInstance()
        .getUser();
      tvUserEmailId.setText(user.getEmail());
      updateSubscriptionInfo(user);

      // Couples use the genderCouple array and everyone else uses genderSolo; both type and gender
      // are compared ignoring case.
      if (user.getType()
        .equalsIgnoreCase("Couple")) {
        // Entry 0 of each array is never shown: known gender values map to entries 1 to 3, and any
        // other value is shown as stored. For example, a solo user with gender "woman" sees
        // genres.get(2).
        List < String > genres = Arrays.asList(getResources().getStringArray(R.array.genderCouple));
        if (user.getGender()
          .equalsIgnoreCase("man_couple")) {
          tvUserGender.setText(genres.get(1));
        } else if (user.getGender()
          .equalsIgnoreCase("woman_couple")) {
          tvUserGender.setText(genres.get(2));
        } else if (user.getGender()
          .equalsIgnoreCase("couple")) {
          tvUserGender.setText(genres.get(3));
        } else {
          tvUserGender.setText(user.getGender());
        }
      } else {
        List < String > genres = Arrays.asList(getResources().getStringArray(R.array.genderSolo));
        if (user.getGender()
          .equalsIgnoreCase("man")) {
          tvUserGender.setText(genres.get(1));
        } else if (user.getGender()
          .equalsIgnoreCase("woman")) {
          tvUserGender.setText(genres.get(2));
        } else if (user.getGender()
          .equalsIgnoreCase("trav_trans")) {
          tvUserGender.setText(genres.get(3));
        } else {
          tvUserGender.setText(user.getGender());
        }
      }
      // Converts yyyy-MM-dd to dd/MM/yyyy. A null or unparsable birth date throws and ends
      // populateView at this point.
      String birthdate = dateFormat.format(isoDateFormat.parse(user.getBirthDate()));
      // A second birth date is added on its own line only when it has more than four characters,
      // so empty or very short strings are ignored.
      if (user.getBirthDateSecond() != null && user.getBirthDateSecond()
        .length() > 4) {
        birthdate = birthdate + "\n" + dateFormat.format(isoDateFormat.parse(user.getBirthDateSecond()));
      }
      tvUserDateOfBirth.setText(birthdate);

      String interestedIn = getString(R.string.interested_in);
      ArrayList < String > list = new ArrayList < > ();
      if (user.isInterestedByWoman()) {
        list.add(" " + getString(R.string.interested_label_woman));
      }
      if (user.isInterestedByMan()) {
        list.add(" " + getString(R.string.interested_label_man));
      }
      if (user.isInterestedByTrav()) {
        list.add(" " + getString(R.string.interested_label_trans));
      }

      if (user.isInterestedByManCouple()) {
        list.add(" " + getString(R.string.interested_label_man_couple));
      }
      if (user.isInterestedByWomanCouple()) {
        list.add(" " + getString(R.string.interested_label_woman_couple));
      }
      if (user.isInterestedByCouple()) {
        list.add(" " + getString(R.string.interested_label_couple));
      }
      String labels = "";
      for (int i = 0; i < list.size(); i++) {
        if (i == 0) {
          labels = list.get(0) + " ,";
        } else if (i == list.size() - 1) {
          labels = labels + " " + getString(R.string.label_and);
          labels = labels + list.get(i) + " ,";
        } else {
          labels = labels + list.get(i) + " ,";
        }
      }
      // Drop the trailing comma, if any label was added
      interestedIn = interestedIn + " " + (labels.isEmpty() ? "" : labels.substring(0, labels.length() - 1));

      // The description view is always hidden on this screen.
      tvUserDescription.setVisibility(View.GONE);
      tvModifyPassword.setOnClickListener(this);
      tvEditProfile.setOnClickListener(this);
      // Each switch is set from preferences before its listener is attached, so this first
      // setChecked does not write back to AppPreferences.
      swMessageNotification.setChecked(AppPreferences.isMessageNotificationEnabled(activity));
      swFriendRequestNotification.setChecked(AppPreferences.isFriendRequestNotificationEnabled(activity));
      swInvitationNotification.setChecked(AppPreferences.isInvitationNotificationEnabled(activity));
      swMessageNotification.setOnCheckedChangeListener(this);
      swFriendRequestNotification.setOnCheckedChangeListener(this);
      swInvitationNotification.setOnCheckedChangeListener(this);
      blockNotification.setOnClickListener(this);
      deleteAccountButton.setOnClickListener(this);

      // When SwingUtils.isEnabled() returns true, the whole subscription section is hidden.
      if (SwingUtils.isEnabled()) {
        subscriptionLayout.setVisibility(View.GONE);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // -1 is Activity.RESULT_OK; any other result, or another request code, leaves the labels
    // unchanged.
    if (requestCode == 500 && resultCode == -1) {
      updateSubscriptionInfo(UserStore.getInstance()
        .getUser());
    }
  }

  /**
   * The superclass is not called; the activity finishes right after the settings request is
   * queued, so the response may arrive after it has finished.
   */
  @Override
  public void onBackPressed() {
    try {
      saveNotificationSettings();
      finish();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Calling setChecked with the state a switch already has does not fire the listener again, so
   * this echo does not recurse. The new state goes only to AppPreferences.
   */
  @Override
  public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
    switch (buttonView.getId()) {
      case R.id.swMessageNotification:
        swMessageNotification.setChecked(isChecked);
        AppPreferences.setMessageNotificationEnabled(isChecked, activity);
        break;
      case R.id.swFriendRequestNotification:
        swFriendRequestNotification.setChecked(isChecked);
        AppPreferences.setFriendRequestNotificationEnabled(isChecked, activity);
        break;
      case R.id.swInvitationNotification:
        swInvitationNotification.setChecked(isChecked);
        AppPreferences.setInvitationNotificationEnabled(isChecked, activity);
        break;
    }
  }

  /**
   * The navigation cases only set i, which is started after the switch; the other cases act
   * directly and leave i null.
   */
  @Override
  public void onClick(View v) {
    Intent i = null;
    switch (v.getId()) {
      case R.id.tvDeleteAccount:
        // The account is deleted only after the user confirms in this dialog; the negative button
        // just dismisses it.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle(R.string.deleting_account);
        alertDialog.setMessage(R.string.deleting_account_confirmation_message);
        alertDialog.setPositiveButton(R.string.dialog_action_delete, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(final DialogInterface dialogInterface, final int i) {
            UserService service = ApiServiceFactory.createAuthService(ProfileSettingsActivity.this, UserService.class);
            Call < APIResponse > deleteUserResponseCall = service.deleteUser(AuthTokenHelper.getAuthorizationHeader());
            deleteUserResponseCall.enqueue(new Callback < APIResponse > () {
              @Override
              public void onResponse(Call < APIResponse > call, Response < APIResponse > response) {
                if (response.isSuccessful()) {
                  // On success, SwingUtils.logout clears the local session before the toast is
                  // shown.
                  SwingUtils.logout(activity);
                  Toast.makeText(ProfileSettingsActivity.this, R.string.account_successfully_deleted, Toast.LENGTH_SHORT)
                    .show();
                } else {
                  Toast.makeText(ProfileSettingsActivity.this, R.string.error_occurred, Toast.LENGTH_SHORT)
                    .show();
                }
              }

              @Override
              public void onFailure(Call < APIResponse > call, Throwable t) {
                Toast.makeText(ProfileSettingsActivity.this, R.string.error_occurred, Toast.LENGTH_SHORT)
                  .show();
              }
            });
          }
        });
        alertDialog.setNegativeButton(R.string.alert_cancel, null);
        AlertDialog dialog = alertDialog.create();
        dialog.show();
        break;
      case R.id.tvSubscription:
        // Uses the same request code 500 that onActivityResult checks before refreshing the
        // subscription labels.
        startActivityForResult(new Intent(activity, SubscriptionActivity.class).putExtra("isCamera", false), 500);
        break;
      case R.id.tvContact:
        i = new Intent(this, ContactActivity.class);
        break;
      case R.id.tvLogout:
        // Without a network the tap does nothing; with one, the local logout runs only after the
        // server accepts the request.
        if (SwingUtils.isNetworkAvailable(activity)) {
          SessionService apiService = ApiServiceFactory.createAuthService(activity, SessionService.class);
          Call < APIResponse > call = apiService.logout(AuthTokenHelper.getAuthorizationHeader());
          call.enqueue(new Callback < APIResponse > () {
            @Override
            public void onResponse(Call < APIResponse > call, Response < APIResponse > response) {
              if (response.isSuccessful()) {
                try {
                  SwingUtils.logout(activity);
                } catch (Exception e) {
                  e.printStackTrace();
                }
              } else {
                ApiErrorHandler.showApiError(activity, response.errorBody());

              }
            }

            @Override
            public void onFailure(Call < APIResponse > call, Throwable t) {

            }
          });
        }
        break;
      case R.id.blockNotification:
        // Turning the switches off fires onCheckedChanged for each one that was on, which stores
        // false in AppPreferences; switches already off stay as they are.
        swMessageNotification.setChecked(false);
        swFriendRequestNotification.setChecked(false);
        swInvitationNotification.setChecked(false);
        break;
      case R.id.tvModifyPassword:
        i = new Intent(this, ModifyPasswordActivity.class);
        break;
      case R.id.tvEditProfile:
        i = new Intent(this, ProfileEditActivity.class);
        break;
      default:
        break;
    }

    if (i != null) {
      startActivity(i);
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    populateView();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // The home button reuses onBackPressed, so notification settings are sent from there too; the
    // superclass result is still returned.
    if (item.getItemId() == android.R.id.home) {
      onBackPressed();
    }
    return super.onOptionsItemSelected(item);
  }
}
