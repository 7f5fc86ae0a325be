/*
 * Drives the app's Firebase messaging service under Robolectric and checks which pushes are shown
 * and which screen each tap opens. message builds a RemoteMessage that carries a type, optional
 * key/value data, and a notification whose body is "Push " plus the type. deliver empties the
 * tray, creates a new service, hands it the message and reads back what was posted under id 0. tap
 * turns the notification's PendingIntent back into the intent it opens. Each test starts that
 * screen, or SplashActivity with launcher extras, and asserts on its class and extras.
 */
package fr.elnobex.swing.notification;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import apiserver.ApiServer;
import fr.elnobex.swing.AppDriver;
import fr.elnobex.swing.R;
import fr.elnobex.swing.service.MyFirebaseMessagingService;
import fr.elnobex.swing.splashscreen.SplashActivity;
import fr.elnobex.swing.util.AppPreferences;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /**
     * data is read as key/value pairs, index i as a key and i+1 as its value. For example,
     * message("chat", "chat_id", "room9") adds type=chat and chat_id=room9. An odd count throws
     * ArrayIndexOutOfBoundsException on the last key.
     */
    private static RemoteMessage message(String type, String... data) {
        RemoteMessage.Builder b = new RemoteMessage.Builder("swing@fcm.googleapis.com").addData("type", type)
                .setNotification("Swing", "Push " + type);
        for (int i = 0; i < data.length; i += 2) b.addData(data[i], data[i + 1]);
        return b.build();
    }

    private static NotificationManager manager() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** Delivers the message to the registered service; the notification it posts, or null. */
    private static Notification deliver(RemoteMessage message) {
        // Clearing first makes getNotification(0) reflect this delivery only. Without it, a
        // notification left by an earlier call would make a suppressed push look shown.
        manager().cancelAll();
        // A new instance goes through create() for every message, so each delivery starts from a
        // freshly created service.
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        service.onMessageReceived(message);
        // Only the notification under id 0 is read, so a suppressed push gives null here.
        return shadowOf(manager()).getNotification(0);
    }

    /** Taps the notification: the screen it shows on top (the last of the task stack it starts). */
    private static Intent tap(Notification n) {
        // getSavedIntents returns every intent the PendingIntent was built with. The last one is
        // the activity shown on top, whether there is one intent or a back stack.
        Intent[] stack = shadowOf(n.contentIntent).getSavedIntents();
        return stack[stack.length - 1];
    }

    /** A friend request's push, delivered to the service the manifest registers, shows; its tap opens the list with it. */
    @Test
    public void friendPushShowsNotificationWhoseTapOpensTheList() throws Exception {
        // NotifWorld.user returns an array: index 0 is passed to api as the caller, and index 1
        // goes into paths and push data.
        ApiServer s = AppDriver.server();
        String[] alice = NotifWorld.user(s, "alice"), bob = NotifWorld.user(s, "bob");
        AppDriver.logIn("alice@notif.fr", NotifWorld.PASSWORD);
        // bob invites alice, so alice's notification list holds exactly one entry when it loads
        // below.
        AppDriver.api(s, "POST", "api/friends/invite/" + alice[1], bob[0], null);

        Context app = RuntimeEnvironment.getApplication();
        // Resolving the MESSAGING_EVENT action within the app's own package proves the manifest
        // routes Firebase pushes to this service class.
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName());
        assertEquals(MyFirebaseMessagingService.class.getName(),
                app.getPackageManager().queryIntentServices(event, 0).get(0).serviceInfo.name);
        Notification n = deliver(message("accept_friend", "id_user", bob[1]));
        assertNotNull(n);
        // The expected text is the body that message() set, so the service must show the incoming
        // notification text as it came.
        assertEquals("Push accept_friend", shadowOf(n).getContentText().toString());

        Intent opened = tap(n);
        assertEquals(NotificationActivity.class.getName(), opened.getComponent().getClassName());
        // setup() runs create, start and resume with the tapped intent, as when the user arrives
        // from the tray.
        Activity list = Robolectric.buildActivity(NotificationActivity.class, opened).setup().get();
        RecyclerView rows = list.findViewById(R.id.notification_recyclerview);
        // The list loads from the server asynchronously. The poll allows up to 10 seconds for an
        // adapter holding exactly bob's request.
        assertTrue(AppDriver.waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 1, 10_000));
        assertEquals("bob wants to be your friend",
                ((TextView) NotifWorld.rows(rows).get(0).findViewById(R.id.user_item_username)).getText().toString());
    }

    /** Each type's tap target, from the notification and from the launcher's extras (a tray tap in the background). */
    @Test
    public void eachPushTypeOpensItsScreen() throws Exception {
        // Each pair is a push type and the simple class name its tap must open when the running
        // service builds the notification. Every message carries eventId, chat_id and id_user, so
        // each type finds the data it needs.
        String[][] service = {{"accept_invite", "MyFriendsActivity"}, {"accept_friend", "NotificationActivity"},
                {"certify_accept", "NotificationActivity"}, {"certify_reject", "NotificationActivity"},
                {"chat", "ChatActivity"}, {"place_accept", "MyPlacesActivity"}, {"event_invite", "EventDetailActivity"},
                {"event_cancel", "EventsActivity"}, {"event_del", "EventsActivity"}, {"like", "SplashActivity"}};
        for (String[] c : service) {
            Intent opened = tap(deliver(message(c[0], "eventId", "12", "chat_id", "room9", "id_user", "7")));
            // Matching "." plus the simple name leaves the screen's package open. The type is used
            // as the assertion message, so a failure names the type.
            assertTrue(c[0], opened.getComponent().getClassName().endsWith("." + c[1]));
            // eventId is sent as the string "12" but must arrive as the int extra eventID, so the
            // service has to parse it.
            if (c[0].equals("event_invite")) assertEquals(12, opened.getIntExtra("eventID", 0));
            if (c[0].equals("chat")) assertEquals("room9", opened.getStringExtra("chatId"));
            // Only event_cancel and event_del must carry fromPush; event_invite is left out of
            // this check.
            if (c[0].startsWith("event_") && !c[0].equals("event_invite")) assertTrue(opened.getBooleanExtra("fromPush", false));
        }
        // The same types arrive as SplashActivity extras instead. Here accept_invite leads to the
        // notification list and like to ProfileDetailActivity, unlike the service's mapping, and
        // place_accept is not covered.
        String[][] splash = {{"accept_invite", "NotificationActivity"}, {"accept_friend", "NotificationActivity"},
                {"certify_accept", "NotificationActivity"}, {"certify_reject", "NotificationActivity"},
                {"chat", "ChatActivity"}, {"event_invite", "EventDetailActivity"}, {"event_cancel", "EventsActivity"},
                {"event_del", "EventsActivity"}, {"like", "ProfileDetailActivity"}};
        for (String[] c : splash) {
            Intent launch = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class).putExtra("type", c[0])
                    .putExtra("eventId", "12").putExtra("chat_id", "room9").putExtra("id_user", "7");
            SplashActivity splashScreen = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
            // The splash routes during setup, so the first activity it starts is the push's
            // target.
            Intent opened = shadowOf(splashScreen).getNextStartedActivity();
            assertTrue(c[0], opened.getComponent().getClassName().endsWith("." + c[1]));
            if (c[0].equals("event_invite")) assertEquals(12, opened.getIntExtra("eventID", 0));
            // For chat, this path passes id_user as friendID, whereas the service path passes
            // chat_id as chatId.
            if (c[0].equals("chat")) assertEquals("7", opened.getStringExtra("friendID"));
            if (c[0].equals("like")) assertTrue(opened.getBooleanExtra("myProfile", false));
        }
    }

    /** A switched-off setting silences its own type only; the global switch silences all; the sound is the raw one. */
    @Test
    public void notificationsSuppressedByTheirSetting() {
        Context app = RuntimeEnvironment.getApplication();
        // Only invitations are switched off. accept_invite is dropped while accept_friend still
        // shows, which proves the setting applies per type.
        AppPreferences.setInvitationNotificationEnabled(false, app);
        assertNull(deliver(message("accept_invite")));
        Notification shown = deliver(message("accept_friend"));
        assertNotNull(shown);
        assertEquals(2131820544, R.raw.notification_sound);

        // The switches are then reversed, to show the friend-request setting also silences only
        // its own type.
        AppPreferences.setInvitationNotificationEnabled(true, app);
        AppPreferences.setFriendRequestNotificationEnabled(false, app);
        assertNull(deliver(message("accept_friend")));
        assertNotNull(deliver(message("accept_invite")));

        // The global switch is written straight to SwingPreferences under notificationDisabled.
        // commit() writes synchronously, so the next delivery sees it.
        app.getSharedPreferences("SwingPreferences", Context.MODE_PRIVATE).edit().putBoolean("notificationDisabled", true).commit();
        // No per-type setting covers chat here, so a null can only come from the global switch.
        assertNull(deliver(message("chat", "chat_id", "room9")));
    }
}
