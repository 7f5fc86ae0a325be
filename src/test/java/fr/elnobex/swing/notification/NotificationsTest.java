/*
 * Robolectric tests for the notifications screen and for the time-ago labels of notification and
 * log rows. The flow tests seed friend requests, an event invitation and a like through the API
 * with NotifWorld, log alice in, and open NotificationActivity from a push or directly. They then
 * act on rows and check each result on the server through friend_status. The date test binds
 * NotificationTypeAdapter and RecentLogsAdapter to a bare RecyclerView with models parsed by Gson,
 * without a server. row finds a row by the text of its username or title view.
 */
package fr.elnobex.swing.notification;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import apiserver.ApiServer;
import fr.elnobex.swing.AppDriver;
import fr.elnobex.swing.R;
import fr.elnobex.swing.event.EventDetailActivity;
import fr.elnobex.swing.logs.adapter.RecentLogsAdapter;
import fr.elnobex.swing.model.SWNotification;
import fr.elnobex.swing.model.SwLogs;
import fr.elnobex.swing.notification.adapter.NotificationTypeAdapter;
import fr.elnobex.swing.profile.ProfileDetailActivity;

@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {

    /**
     * Both view ids are tried because a row may carry its text in either one. The first row whose
     * text equals text is returned, and null means no such row, which the tests use to prove a row
     * was removed.
     */
    private static View row(RecyclerView list, String text) {
        for (View row : NotifWorld.rows(list)) {
            for (int id : new int[]{R.id.user_item_username, R.id.notification_item_title}) {
                TextView t = row.findViewById(id);
                if (t != null && t.getText().toString().equals(text)) return row;
            }
        }
        return null;
    }

    /** The friendship status with user id, as the API shows it to jwt's owner. */
    private static String friendStatus(ApiServer s, String jwt, String id) throws Exception {
        // Throws if the response has no "data" object or that object has no friend_status.
        return AppDriver.api(s, "GET", "api/users/" + id, jwt, null).getAsJsonObject("data").get("friend_status").getAsString();
    }

    @Test
    public void requestsAcceptedOrRejectedAndEventOrProfileOpened() throws Exception {
        ApiServer s = AppDriver.server();
        // Each NotifWorld.user result is used as jwt at index 0 and id at index 1.
        String[] alice = NotifWorld.user(s, "alice"), bob = NotifWorld.user(s, "bob"), carl = NotifWorld.user(s, "carl"),
                dave = NotifWorld.user(s, "dave");
        // Two friend requests, one event invitation and one like give alice the 4 rows awaited
        // below.
        AppDriver.api(s, "POST", "api/friends/invite/" + alice[1], bob[0], null);
        AppDriver.api(s, "POST", "api/friends/invite/" + alice[1], carl[0], null);
        int picnic = NotifWorld.event(s, dave[0], "Picnic");
        NotifWorld.inviteToEvent(s, dave[0], picnic, alice[1]);
        AppDriver.api(s, "POST", "api/users/" + alice[1] + "/like", dave[0], null);

        AppDriver.logIn("alice@notif.fr", NotifWorld.PASSWORD);
        Activity screen = NotifWorld.fromPush("type", "accept_friend");
        assertTrue(String.valueOf(screen), screen instanceof NotificationActivity);
        RecyclerView list = screen.findViewById(R.id.notification_recyclerview);
        assertTrue(AppDriver.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 4, 10_000));

        View fromBob = row(list, "bob wants to be your friend");
        // Accepting keeps bob's row and hides its delete button, which the wait watches for.
        fromBob.findViewById(R.id.ivAccept).performClick();
        assertTrue(AppDriver.waitUntil(() -> fromBob.findViewById(R.id.ivDelete).getVisibility() == View.INVISIBLE, 10_000));
        // The status is read from bob's side, with alice's id.
        assertEquals("accepted", friendStatus(s, bob[0], alice[1]));

        // Deleting asks for confirmation; the positive button rejects carl's request and removes
        // his row, leaving 3.
        row(list, "carl wants to be your friend").findViewById(R.id.ivDelete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(AppDriver.waitUntil(() -> list.getAdapter().getItemCount() == 3, 10_000));
        assertNull(row(list, "carl wants to be your friend"));
        // Bob's row, rebound after the removal, must keep its accepted state.
        assertEquals("bob's row, rebound, stays accepted", View.INVISIBLE,
                row(list, "bob wants to be your friend").findViewById(R.id.ivDelete).getVisibility());
        assertEquals("rejected", friendStatus(s, carl[0], alice[1]));

        // An event-invitation row opens EventDetailActivity with the event's id, and a like row
        // opens the liker's profile.
        row(list, "dave invited you to an event").performClick();
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(EventDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(picnic, opened.getIntExtra("eventID", 0));
        row(list, "dave likes you").performClick();
        opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(ProfileDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(dave[1], opened.getStringExtra("otherUserID"));

        // The home menu item opens alice's own profile and finishes the notifications screen.
        shadowOf(screen).clickMenuItem(android.R.id.home);
        opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(ProfileDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue(opened.getBooleanExtra("myProfile", false));
        assertTrue(screen.isFinishing());
    }

    /** Requests the user rejected are left out of the list; with nothing left the placeholder shows. */
    @Test
    public void rejectedRequestsStayHidden() throws Exception {
        ApiServer s = AppDriver.server();
        String[] alice = NotifWorld.user(s, "alice"), erin = NotifWorld.user(s, "erin"), frank = NotifWorld.user(s, "frank");
        AppDriver.api(s, "POST", "api/friends/invite/" + alice[1], erin[0], null);
        // Alice rejects erin's request before the screen ever loads.
        AppDriver.api(s, "PUT", "api/friends/request/" + erin[1], alice[0], NotifWorld.body("status", "rejected"));
        AppDriver.logIn("alice@notif.fr", NotifWorld.PASSWORD);

        Activity screen = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        View placeholder = screen.findViewById(R.id.placeHolderNotification);
        // With only a rejected request the list stays GONE and the placeholder shows.
        assertTrue(AppDriver.waitUntil(() -> placeholder.getVisibility() == View.VISIBLE, 10_000));
        assertEquals(View.GONE, screen.findViewById(R.id.notification_recyclerview).getVisibility());

        AppDriver.api(s, "POST", "api/friends/invite/" + alice[1], frank[0], null);
        // A new screen is built so the list loads again after frank's request.
        screen = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.notification_recyclerview);
        assertTrue(AppDriver.waitUntil(() -> list.getAdapter() != null, 10_000));
        // Only frank's request is listed, so erin's rejected one is still left out.
        assertEquals(1, list.getAdapter().getItemCount());
        assertNotNull(row(list, "frank wants to be your friend"));
        assertEquals(View.GONE, screen.findViewById(R.id.placeHolderNotification).getVisibility());
    }

    /** Notification dates (epoch seconds or milliseconds) and log dates (yyyy-MM-dd HH:mm:ss) read as time ago. */
    @Test
    public void rowsTellHowLongAgo() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        long now = System.currentTimeMillis();
        Gson gson = new Gson();
        List<SWNotification> notifications = new ArrayList<>();
        // This date is in epoch seconds, 3 hours back, while the next one is in milliseconds, 2
        // days back; both go in the same "date" string.
        notifications.add(gson.fromJson("{notification_type:'certification_accepted', friend_status:'none', date:'"
                + (now / 1000 - 3 * 3600) + "'}", SWNotification.class));
        notifications.add(gson.fromJson("{notification_type:'like', friend_status:'none', user:{id:'4', username:'bob'}, date:'"
                + (now - 2 * 86_400_000L) + "'}", SWNotification.class));
        // A layout manager is set because a RecyclerView without one lays out no rows.
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        list.setAdapter(new NotificationTypeAdapter(host, notifications));
        List<View> rows = NotifWorld.rows(list);
        // The title comes from notification_type, and for a like it includes the user's name.
        assertEquals("Certification accepted", text(rows.get(0), R.id.notification_item_title));
        assertEquals("3 hours ago", text(rows.get(0), R.id.notification_item_date));
        assertEquals("bob likes you", text(rows.get(1), R.id.notification_item_title));
        assertEquals("2 days ago", text(rows.get(1), R.id.notification_item_date));

        // The log date is written in the default locale and time zone, five minutes before now.
        String fiveMinutesAgo = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(now - 300_000));
        ArrayList<SwLogs> logs = new ArrayList<>();
        logs.add(gson.fromJson("{type:'user_description', username:'bob', new_value:'Hi', date:'" + fiveMinutesAgo + "'}", SwLogs.class));
        list.setAdapter(new RecentLogsAdapter(logs, host));
        View log = NotifWorld.rows(list).get(0);
        assertEquals("bob changed their description", text(log, R.id.tvLogTitle));
        assertEquals("5 minutes ago", text(log, R.id.tvLogTime));
    }

    /**
     * Casts the view found under id to TextView, so the row must contain that id.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
