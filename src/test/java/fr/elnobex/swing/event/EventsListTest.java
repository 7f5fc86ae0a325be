/*
 * Drives EventsActivity under Robolectric against a fresh ApiServer seeded through EventWorld,
 * with chat data written straight into Firebase. It then checks what each of the two tabs lists
 * and what the server and the database still hold after deletions. Each test logs in through
 * AppDriver and waits on adapter counts, because the lists fill asynchronously after the screen
 * opens.
 */
package fr.elnobex.swing.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.util.List;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import apiserver.ApiServer;
import fr.elnobex.swing.AppDriver;
import fr.elnobex.swing.R;
import fr.elnobex.swing.profile.ProfileDetailActivity;

/** My created events (and delete) and the events I take part in, in EventsActivity's two tabs. */
@RunWith(RobolectricTestRunner.class)
public class EventsListTest {
    private ApiServer server;
    /**
     * Each array comes from EventWorld.user. Index 0 is passed as the token for API calls, and
     * index 1 is the user key used in invites and Firebase paths.
     */
    private String[] ann, bob;

    @Before
    public void world() throws Exception {
        server = EventWorld.start();
        ann = EventWorld.user(server, "ann", false);
        bob = EventWorld.user(server, "bob");
    }

    /** From the profile's "my events": tab 0 lists my events by start; deleting one removes it and its chat room. */
    @Test
    public void myCreatedEventsListedAndDeleted() throws Exception {
        // no end: the app's form sends an empty date_end
        EventWorld.event(server, ann[0], "Picnic", EventWorld.day(3, 12), "", true, null, null);
        // Brunch starts on day 1 at 11 and Picnic on day 3 at 12, so sorting by start puts Brunch
        // first. "-roomBrunch" ties this event to the chat room that its deletion must erase.
        int brunch = EventWorld.event(server, ann[0], "Brunch", EventWorld.day(1, 11), EventWorld.day(1, 14), false, null, "-roomBrunch");
        EventWorld.invite(server, ann[0], brunch, bob[1]);
        DatabaseReference db = FirebaseDatabase.getInstance().getReference();
        // These three writes give the room metadata, a message and an entry in bob's room list, so
        // the deletion has Firebase data to remove; the asserts further down expect all three
        // gone.
        db.child("room-metadata/-roomBrunch/users").child(bob[1]).child("name").setValue("bob");
        db.child("room-messages/-roomBrunch/m1/text").setValue("hi");
        db.child("user-rooms").child(bob[1]).child("0").setValue("-roomBrunch");
        // The party belongs to bob, so it must stay out of ann's tab 0; that is why the wait
        // expects exactly 2 rows.
        EventWorld.event(server, bob[0], "Bob party", EventWorld.day(1, 20), null, true, null, null);

        Activity profile = AppDriver.logIn("ann@mail.fr", EventWorld.PASSWORD);
        assertTrue(String.valueOf(profile), profile instanceof ProfileDetailActivity);
        profile.findViewById(R.id.llMyEvents).performClick();
        Activity events = AppDriver.next(profile, 5_000);
        assertTrue(events instanceof EventsActivity);
        ((ViewPager) events.findViewById(R.id.my_events_viewpager)).setCurrentItem(0);
        RecyclerView rv = events.findViewById(R.id.rvEvents);
        // The adapter is checked for null first because it is attached only after the tab's list
        // is created; the wait gives up after 10 s.
        AppDriver.waitUntil(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 2, 10_000);
        assertEquals(List.of("Brunch", "Picnic"), EventWorld.shown(rv, R.id.tvAgendaEventTitle));
        // Row 1 is Picnic because Brunch sorts first. Picnic was made with an empty end, so its
        // date line ends with its start hour only.
        String picnicDate = EventWorld.shown(rv, R.id.tvAgendaEventDateTime).get(1);
        assertTrue(picnicDate, picnicDate.endsWith("| 12 h"));

        // Row 0 is Brunch; the delete runs only after EventWorld.confirm accepts the dialog.
        EventWorld.rows(rv).get(0).findViewById(R.id.tvAgendaRemove).performClick();
        EventWorld.confirm();
        AppDriver.waitUntil(() -> rv.getAdapter().getItemCount() == 1, 10_000);
        assertEquals(List.of("Picnic"), EventWorld.shown(rv, R.id.tvAgendaEventTitle));
        // A 404 from the server for the deleted id shows the event itself is gone, not just its
        // row.
        assertEquals(404, AppDriver.api(server, "GET", "api/events/" + brunch, ann[0], null).get("error_code").getAsInt());
        assertNull(EventWorld.db("room-metadata/-roomBrunch"));
        assertNull(EventWorld.db("room-messages/-roomBrunch"));
        // Bob's whole user-rooms entry is expected to be null, since "0" → "-roomBrunch" was its
        // only child.
        assertNull(EventWorld.db("user-rooms/" + bob[1]));

        // the event without an end opens, and can be edited and deleted
        View picnic = EventWorld.rows(rv).get(0);
        // With Brunch gone, row 0 is now Picnic. The same row view is reused for detail, edit and
        // delete, because each screen is started from the still-running EventsActivity.
        picnic.performClick();
        assertTrue(AppDriver.next(events, 5_000) instanceof EventDetailActivity);
        picnic.findViewById(R.id.tvAgendaEdit).performClick();
        assertTrue(AppDriver.next(events, 5_000) instanceof EventEditActivity);
        picnic.findViewById(R.id.tvAgendaRemove).performClick();
        EventWorld.confirm();
        AppDriver.waitUntil(() -> rv.getAdapter().getItemCount() == 0, 10_000);
        assertEquals(0, rv.getAdapter().getItemCount());
    }

    /** Tab 1 lists the events I was invited to or take part in, those I take part in marked. */
    @Test
    public void eventsITakePartInListed() throws Exception {
        // Dinner on day 2 has bob invited only. Concert on day 4 has bob taking part. Other on day
        // 5 has no link to bob, so tab 1 should hold just Dinner then Concert.
        int dinner = EventWorld.event(server, ann[0], "Dinner", EventWorld.day(2, 20), null, false, null, "-room1");
        EventWorld.invite(server, ann[0], dinner, bob[1]);
        int concert = EventWorld.event(server, ann[0], "Concert", EventWorld.day(4, 21), null, true, null, null);
        AppDriver.api(server, "POST", "api/events/" + concert + "/participate", bob[0], null);
        EventWorld.event(server, ann[0], "Other", EventWorld.day(5, 21), null, true, null, null);

        AppDriver.logIn("bob@mail.fr", EventWorld.PASSWORD);
        // Built directly once bob is logged in, skipping the profile path used in the other test.
        Activity events = Robolectric.buildActivity(EventsActivity.class).setup().get();
        ((ViewPager) events.findViewById(R.id.my_events_viewpager)).setCurrentItem(1);
        // Tab 1's list exists only after its page is created, so the test waits for the view
        // before looking it up.
        AppDriver.waitUntil(() -> events.findViewById(R.id.participating_events_recyclerview) != null, 5_000);
        RecyclerView rv = events.findViewById(R.id.participating_events_recyclerview);
        AppDriver.waitUntil(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 2, 10_000);
        List<View> rows = EventWorld.rows(rv);
        assertEquals(List.of("Dinner", "Concert"), EventWorld.shown(rv, R.id.tvAgendaEventTitle));
        // Dinner is only an invitation, so its marker is GONE; Concert, which bob joined, shows
        // it.
        assertEquals(View.GONE, rows.get(0).findViewById(R.id.participating_view).getVisibility());
        assertEquals(View.VISIBLE, rows.get(1).findViewById(R.id.participating_view).getVisibility());
    }
}
