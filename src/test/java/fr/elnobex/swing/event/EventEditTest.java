/*
 * Checks one full edit of an event by its organizer, against a local API server and the Firebase
 * database the app reads. Ann befriends bob, cat and dan, creates a private Dinner with a room
 * key, and invites bob and cat, who both take part. Firebase then gets the room's users and each
 * member's room list, as after joining. The test opens EventEditActivity, removes cat, adds dan
 * through the invite screen, renames the event and submits. It then checks the result both through
 * the API and in Firebase.
 */
package fr.elnobex.swing.event;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.JsonObject;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import apiserver.ApiServer;
import fr.elnobex.swing.AppDriver;
import fr.elnobex.swing.R;

/** Editing an event: new name, one guest removed and one added, the chat room following. */
@RunWith(RobolectricTestRunner.class)
public class EventEditTest {

    @Test
    @SuppressWarnings("unchecked")
    public void editRenamesAndChangesGuests() throws Exception {
        ApiServer server = EventWorld.start();
        String[] ann = EventWorld.user(server, "ann"), bob = EventWorld.user(server, "bob");
        // cat is registered without a photo.
        String[] cat = EventWorld.user(server, "cat", false), dan = EventWorld.user(server, "dan");
        // Friendship is what puts bob, cat and dan in the invite grid, which is awaited at three.
        for (String[] u : new String[][]{bob, cat, dan}) EventWorld.friends(server, ann, u);
        String room = "-roomDinner";
        int dinner = EventWorld.event(server, ann[0], "Dinner", EventWorld.day(2, 20), null, false, null, room);
        EventWorld.invite(server, ann[0], dinner, bob[1], cat[1]);
        DatabaseReference db = FirebaseDatabase.getInstance().getReference();
        for (String[] u : new String[][]{bob, cat}) {
            AppDriver.api(server, "POST", "api/events/" + dinner + "/participate", u[0], null);
            // Seeds room-metadata and user-rooms (under key 0) so the final checks can see cat
            // removed and dan added.
            db.child("room-metadata").child(room).child("users").child(u[1]).child("name").setValue(u == bob ? "bob" : "cat");
            db.child("user-rooms").child(u[1]).child("0").setValue(room);
        }
        db.child("user-rooms").child(ann[1]).child("0").setValue(room);

        AppDriver.logIn("ann@mail.fr", EventWorld.PASSWORD);
        ActivityController<EventEditActivity> c = Robolectric.buildActivity(EventEditActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EventEditActivity.class).putExtra("eventEditID", dinner)).setup();
        EventEditActivity edit = c.get();
        RecyclerView strip = edit.findViewById(R.id.rvEventParticipants);
        // The strip is awaited at four items; its last item carries the add button used below.
        AppDriver.waitUntil(() -> strip.getAdapter().getItemCount() == 4, 10_000);
        assertEquals("Dinner", ((EditText) edit.findViewById(R.id.etEventEditName)).getText().toString());

        EventWorld.row(strip, R.id.tvOtherUserName, "cat").findViewById(R.id.ivEventUserClose).performClick();
        // The add button sits in the strip's last row, so the row is taken by the adapter's count
        // minus one.
        EventWorld.rows(strip).get(strip.getAdapter().getItemCount() - 1).findViewById(R.id.ivEventUserAdd).performClick();
        Activity invite = AppDriver.next(edit, 5_000);
        RecyclerView grid = invite.findViewById(R.id.rvInviteFriends);
        AppDriver.waitUntil(() -> grid.getAdapter().getItemCount() == 3, 5_000);
        EventWorld.row(grid, R.id.friend_list_item_name, "dan").performClick();
        invite.findViewById(R.id.tvConfirmSelection).performClick();
        // Pausing and resuming lets the edit screen refresh its strip after the invite screen's
        // confirmation, before dan is looked for.
        c.pause().resume();
        assertTrue(EventWorld.row(strip, R.id.tvOtherUserName, "dan") != null);

        ((EditText) edit.findViewById(R.id.etEventEditName)).setText("Big dinner");
        edit.findViewById(R.id.tvEventEditSubmit).performClick();
        AppDriver.waitUntil(edit::isFinishing, 10_000);

        // The API wraps the single event in a one-element data array.
        JsonObject event = AppDriver.api(server, "GET", "api/events/" + dinner, ann[0], null).getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals("Big dinner", event.get("name").getAsString());
        assertFalse(EventWorld.participants(server, ann[0], dinner).contains(cat[1]));
        // dan, invited only through the edit, gets the renamed event as the first of his events.
        assertEquals("Big dinner", AppDriver.api(server, "GET", "api/events", dan[0], null).getAsJsonArray("data").get(0).getAsJsonObject().get("name").getAsString());
        // The users node reads back as a map keyed by user id; this cast is what the unchecked
        // suppression covers.
        Map<String, Object> users = (Map<String, Object>) EventWorld.db("room-metadata/" + room + "/users");
        assertTrue(users.containsKey(dan[1]));
        assertFalse(users.containsKey(cat[1]));
        assertTrue(String.valueOf(EventWorld.db("user-rooms/" + dan[1])).contains(room));
        assertFalse(String.valueOf(EventWorld.db("user-rooms/" + cat[1])).contains(room));
        // The room's event name follows the rename as well.
        assertEquals("Big dinner", EventWorld.db("room-metadata/" + room + "/event/name"));
    }
}
