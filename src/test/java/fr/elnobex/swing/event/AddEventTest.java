/*
 * Runs the add-event flow against a seeded world. Before each test ann, bob and cat are created,
 * ann becomes friends with bob and cat, and ann logs in. open then waits for the application to
 * hold the accepted friends, which the guest and invite screens read. fill sets the name, a start
 * date and an optional end date through the pickers; own then looks the created event up on the
 * server by name. Results are checked on the server, on the chat-room records read through
 * EventWorld.db, and in the agenda screen.
 */
package fr.elnobex.swing.event;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import apiserver.ApiServer;
import fr.elnobex.swing.AppDriver;
import fr.elnobex.swing.R;
import fr.elnobex.swing.SwingApplication;

/** Creating an event (private with a guest and its chat room; public at one of my places), inviting friends, and the form's rules. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AddEventTest {
    private ApiServer server;
    /**
     * Each user array comes from EventWorld.user. Index 0 is passed as the token to AppDriver.api,
     * and index 1 goes into request paths and room keys.
     */
    private String[] ann, bob, cat;

    @Before
    public void world() throws Exception {
        server = EventWorld.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ann = EventWorld.user(server, "ann");
        bob = EventWorld.user(server, "bob");
        cat = EventWorld.user(server, "cat");
        EventWorld.friends(server, ann, bob);
        EventWorld.friends(server, cat, ann);
        AppDriver.logIn("ann@mail.fr", EventWorld.PASSWORD);
    }

    private ActivityController<AddEventsActivity> open() {
        ActivityController<AddEventsActivity> c = Robolectric.buildActivity(AddEventsActivity.class).setup();
        // Waits for the accepted friends, which the invite screen and the guest rules depend on;
        // they load after the screen opens.
        AppDriver.waitUntil(() -> SwingApplication.getInstance().getAcceptedFriends() != null, 5_000);
        return c;
    }

    private void fill(Activity a, String name, int startDays, Integer endDays) {
        ((EditText) a.findViewById(R.id.edEventPlaceName)).setText(name);
        a.findViewById(R.id.edEventStartDate).performClick();
        // The hour passed to EventWorld.at is 20; the agenda check later shows this event at "20
        // h".
        EventWorld.pick(EventWorld.at(startDays, 20));
        if (endDays != null) {
            // The end-time entry is tapped first so the end-date field can be used. With a null
            // endDays the event gets no end.
            a.findViewById(R.id.tvEventEndTime).performClick();
            a.findViewById(R.id.edEventEndDate).performClick();
            EventWorld.pick(EventWorld.at(endDays, 23));
        }
        ((EditText) a.findViewById(R.id.edEventDescription)).setText("Come along");
    }

    private JsonObject own(String name) throws Exception {
        for (com.google.gson.JsonElement e : AppDriver.api(server, "GET", "api/events/own", ann[0], null).getAsJsonArray("data")) {
            // Returns the first of ann's own events with this name, or null when there is none.
            if (e.getAsJsonObject().get("name").getAsString().equals(name)) return e.getAsJsonObject();
        }
        return null;
    }

    /** A private event with a photo and a guest picked in the invite screen: posted, guest invited, chat room made. */
    @Test
    @SuppressWarnings("unchecked")
    public void privateEventWithGuestAndRoom() throws Exception {
        ActivityController<AddEventsActivity> c = open();
        AddEventsActivity add = c.get();
        fill(add, "Garden party", 2, 2);
        ((EditText) add.findViewById(R.id.edEventAddress)).setText("3 rue des Lilas");
        add.findViewById(R.id.ivEventPickImage).performClick();
        // The cropped image must make the image view visible before the guest is chosen.
        EventWorld.cropImage(add);
        assertEquals(View.VISIBLE, add.findViewById(R.id.ivEventImage).getVisibility());

        add.findViewById(R.id.tvEventInviteFriends).performClick();
        Activity invite = AppDriver.next(add, 5_000);
        RecyclerView grid = invite.findViewById(R.id.rvInviteFriends);
        // Two items: bob and cat, the accepted friends made in world().
        AppDriver.waitUntil(() -> grid.getAdapter().getItemCount() == 2, 5_000);
        EventWorld.row(grid, R.id.friend_list_item_name, "bob").performClick();
        invite.findViewById(R.id.tvConfirmSelection).performClick();
        // Pausing and resuming the add screen is what brings the guest count from the invite
        // screen into its label.
        c.pause().resume();
        assertTrue(((android.widget.TextView) add.findViewById(R.id.tvNoInviteFriends)).getText().toString().contains("1"));

        add.findViewById(R.id.tvPublishEvent).performClick();
        AppDriver.waitUntil(add::isFinishing, 10_000);
        // The add screen finishes with result code 100 on a successful publish.
        assertEquals(100, shadowOf(add).getResultCode());
        JsonObject event = own("Garden party");
        assertFalse(event.get("public").getAsBoolean());
        assertTrue(event.has("photo") && !event.get("photo").isJsonNull());
        // A private event with a guest gets a room id. Its metadata must list bob among the users
        // and carry the event's name.
        String room = event.get("room_id").getAsString();
        Map<String, Object> meta = (Map<String, Object>) EventWorld.db("room-metadata/" + room);
        assertTrue(((Map<String, Object>) meta.get("users")).containsKey(bob[1]));
        assertEquals("Garden party", ((Map<String, Object>) meta.get("event")).get("name"));
        // The room is also listed under bob's own room key.
        assertTrue(String.valueOf(EventWorld.db("user-rooms/" + bob[1])).contains(room));
        // The guest sees the event in his own event list, not only the creator.
        assertEquals("Garden party", AppDriver.api(server, "GET", "api/events", bob[0], null).getAsJsonArray("data")
                .get(0).getAsJsonObject().get("name").getAsString());
    }

    /** A public event at one of my places, without guests. */
    @Test
    public void publicEventAtMyPlace() throws Exception {
        // The place is created before the screen opens, so the places spinner can show it with its
        // other entry.
        int place = EventWorld.place(server, ann[0], "Le Bar");
        AddEventsActivity add = open().get();
        AppDriver.waitUntil(() -> ((Spinner) add.findViewById(R.id.spPublicPlaces)).getCount() == 2, 5_000);
        fill(add, "Quiz night", 3, null);
        ((Spinner) add.findViewById(R.id.spEventsType)).setSelection(1);
        ((Spinner) add.findViewById(R.id.spPublicPlaces)).setSelection(1);
        // Running the main looper lets the spinner selection listeners act before the publish
        // click reads them.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        add.findViewById(R.id.tvPublishEvent).performClick();
        AppDriver.waitUntil(add::isFinishing, 10_000);
        JsonObject event = own("Quiz night");
        assertTrue(event.get("public").getAsBoolean());
        // Selecting item 1 in both spinners gives a public event bound to the place just created.
        assertEquals(place, event.getAsJsonObject("place").get("id").getAsInt());

        // made without an end, it shows in the agenda with its hour
        RecyclerView agenda = Robolectric.buildActivity(AgendaActivity.class).setup().get().findViewById(R.id.rvAgendaEvents);
        AppDriver.waitUntil(() -> agenda.getAdapter().getItemCount() == 1, 10_000);
        assertEquals(List.of("20 h"), EventWorld.shown(agenda, R.id.tvAgendaEventDateTime));
    }

    /** The invite screen alone: accepted friends only (not pending ones), the next page once the last shows, then a search. */
    @Test
    public void inviteScreenPagesAndSearches() throws Exception {
        // Accepted friends: 20 numbered ones plus zed, plus bob and cat from world(), which makes
        // 23. zedpending only sent ann an invitation, so it stays pending and must not be listed.
        for (int i = 0; i < 20; i++) EventWorld.friends(server, ann, EventWorld.user(server, "friend" + (10 + i)));
        EventWorld.friends(server, ann, EventWorld.user(server, "zed"));
        AppDriver.api(server, "POST", "api/friends/invite/" + ann[1], EventWorld.user(server, "zedpending")[0], null);
        Activity invite = Robolectric.buildActivity(InviteFriendsActivity.class).setup().get();
        RecyclerView grid = invite.findViewById(R.id.rvInviteFriends);
        // The first page shows 20 friends.
        AppDriver.waitUntil(() -> grid.getAdapter().getItemCount() == 20, 10_000);
        // Showing the last row of the first page is what asks for the next page, taking the count
        // to 23.
        grid.scrollToPosition(19);
        EventWorld.rows(grid);
        AppDriver.waitUntil(() -> grid.getAdapter().getItemCount() == 23, 10_000);
        assertEquals(23, grid.getAdapter().getItemCount());

        ((EditText) invite.findViewById(R.id.search_src_text)).setText("zed");
        // The search keeps only accepted friends, so "zed" matches one row even though
        // "zedpending" also contains it.
        AppDriver.waitUntil(() -> grid.getAdapter().getItemCount() == 1, 5_000);
        assertEquals(List.of("zed"), EventWorld.shown(grid, R.id.friend_list_item_name));
    }

    /** Rules: the end may not come before the start; a private event needs a guest. */
    @Test
    public void dateRangeAndGuestRules() throws Exception {
        AddEventsActivity add = open().get();
        // An end equal to the start is allowed, an end before the start is refused, and an empty
        // end is refused too.
        assertTrue(add.isValidDateRange("2030-05-01 20:00:00", "2030-05-01 20:00:00"));
        assertFalse(add.isValidDateRange("2030-05-02 20:00:00", "2030-05-01 23:00:00"));
        assertFalse(add.isValidDateRange("2030-05-01 20:00:00", ""));

        // The form is filled with no guest invited and the type left unchanged, so the
        // private-event rule applies.
        fill(add, "Lonely", 2, null);
        ((EditText) add.findViewById(R.id.edEventAddress)).setText("3 rue des Lilas");
        add.findViewById(R.id.tvPublishEvent).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(add.isFinishing());
        // The refused publish shows a dialog, leaves the screen open and creates no event on the
        // server.
        assertNotNull(ShadowDialog.getLatestDialog());
        assertNull(own("Lonely"));
    }
}
