/*
 * Keeps small app settings as key/value pairs in one private SharedPreferences file, using static
 * getter and setter pairs with no instance state. Every call reopens the file through prefs, so
 * the stored values are the only state, shared by all callers. Writes use apply, and reads fall
 * back to fixed defaults: the notification toggles and the hint switch default to true, other
 * flags to false, and text values to "". The agenda hint flag works as a one-shot that
 * resetTutorials clears and shouldShowAgendaHint sets.
 */
package fr.elnobex.swing.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * App settings kept in SharedPreferences: push registration, notification switches, last known
 * position (as text), hint flags and whether a chat screen is open. Every method takes the Context
 * last.
 */
public class AppPreferences {

    /**
     * The file name under which every value is stored; changing it leaves earlier saved values
     * unreachable, so all reads would return their defaults.
     */
    private static final String PREFS_NAME = "SwingPreferences";

    /**
     * Renaming any key has the same effect for that one value: older stored data is no longer
     * read, and its getter falls back to the default.
     */
    private static final String KEY_IN_CHAT_ACTIVITY = "inChatActivity";
    private static final String KEY_DEVICE_REGISTRATION_ID = "deviceRegistrationId";
    private static final String KEY_PUSH_REGISTERED = "pushRegistered";
    private static final String KEY_MESSAGE_NOTIFICATION = "messageNotificationEnabled";
    private static final String KEY_INVITATION_NOTIFICATION = "invitationNotificationEnabled";
    private static final String KEY_FRIEND_REQUEST_NOTIFICATION = "friendRequestNotificationEnabled";
    private static final String KEY_NOTIFICATION_DISABLED = "notificationDisabled";
    private static final String KEY_LATITUDE = "latitude";
    private static final String KEY_LONGITUDE = "longitude";
    private static final String KEY_SHOW_HINTS = "showHints";
    private static final String KEY_AGENDA_HINT_SHOWN = "agendaHintShown";

    private static SharedPreferences prefs(Context context) {
        // MODE_PRIVATE keeps the file readable only by this app; the same name always gives back
        // the same underlying preferences.
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void setInChatActivity(boolean inChatActivity, Context context) {
        // apply updates the in-memory values at once and writes to disk later, so a read right
        // after sees the new value, but no write failure is reported.
        prefs(context).edit().putBoolean(KEY_IN_CHAT_ACTIVITY, inChatActivity).apply();
    }

    /**
     * Makes the one-time hints of this session show again (called at every start).
     */
    public static void resetTutorials(Context context) {
        // Only the agenda flag is cleared; the general showHints switch is left untouched.
        prefs(context).edit().putBoolean(KEY_AGENDA_HINT_SHOWN, false).apply();
    }

    /**
     * The general hint switch; on unless turned off.
     */
    public static boolean shouldShowHints(Context context) {
        return prefs(context).getBoolean(KEY_SHOW_HINTS, true);
    }

    /**
     * True the first time it is asked after resetTutorials, then false: the agenda hint shows once.
     */
    public static boolean shouldShowAgendaHint(Context context) {
        SharedPreferences preferences = prefs(context);
        if (preferences.getBoolean(KEY_AGENDA_HINT_SHOWN, false)) {
            return false;
        }
        // The flag is set before returning true, so the next call returns false even if the caller
        // never shows the hint. After resetTutorials the first call returns true and the second
        // returns false.
        preferences.edit().putBoolean(KEY_AGENDA_HINT_SHOWN, true).apply();
        return true;
    }

    public static void setDeviceRegistrationId(String registrationId, Context context) {
        // Per SharedPreferences, putting null removes the key, so the getter then returns ""
        // again.
        prefs(context).edit().putString(KEY_DEVICE_REGISTRATION_ID, registrationId).apply();
    }

    /**
     * The push token of this device, "" until known.
     */
    public static String getDeviceRegistrationId(Context context) {
        return prefs(context).getString(KEY_DEVICE_REGISTRATION_ID, "");
    }

    public static void setPushRegistered(boolean registered, Context context) {
        prefs(context).edit().putBoolean(KEY_PUSH_REGISTERED, registered).apply();
    }

    public static boolean isPushRegistered(Context context) {
        // Stays false until setPushRegistered(true) has been called.
        return prefs(context).getBoolean(KEY_PUSH_REGISTERED, false);
    }

    public static void setMessageNotificationEnabled(boolean enabled, Context context) {
        prefs(context).edit().putBoolean(KEY_MESSAGE_NOTIFICATION, enabled).apply();
    }

    public static boolean isMessageNotificationEnabled(Context context) {
        // These per-type toggles are stored apart from the global switch read by
        // isNotificationDisabled.
        return prefs(context).getBoolean(KEY_MESSAGE_NOTIFICATION, true);
    }

    public static void setInvitationNotificationEnabled(boolean enabled, Context context) {
        prefs(context).edit().putBoolean(KEY_INVITATION_NOTIFICATION, enabled).apply();
    }

    public static boolean isInvitationNotificationEnabled(Context context) {
        return prefs(context).getBoolean(KEY_INVITATION_NOTIFICATION, true);
    }

    public static void setFriendRequestNotificationEnabled(boolean enabled, Context context) {
        prefs(context).edit().putBoolean(KEY_FRIEND_REQUEST_NOTIFICATION, enabled).apply();
    }

    public static boolean isFriendRequestNotificationEnabled(Context context) {
        return prefs(context).getBoolean(KEY_FRIEND_REQUEST_NOTIFICATION, true);
    }

    /**
     * The global switch that silences every push notification; off unless set.
     */
    public static boolean isNotificationDisabled(Context context) {
        return prefs(context).getBoolean(KEY_NOTIFICATION_DISABLED, false);
    }

    public static void saveLatitude(String latitude, Context context) {
        // Stored exactly as given, with no parsing or range check; latitude and longitude are
        // saved separately, so one may exist without the other.
        prefs(context).edit().putString(KEY_LATITUDE, latitude).apply();
    }

    /**
     * The last saved latitude as text, "" when none.
     */
    public static String getLatitude(Context context) {
        return prefs(context).getString(KEY_LATITUDE, "");
    }

    public static void saveLongitude(String longitude, Context context) {
        prefs(context).edit().putString(KEY_LONGITUDE, longitude).apply();
    }

    /**
     * The last saved longitude as text, "" when none.
     */
    public static String getLongitude(Context context) {
        return prefs(context).getString(KEY_LONGITUDE, "");
    }
}
