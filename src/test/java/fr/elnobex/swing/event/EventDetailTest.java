/*
 * Exercises the event detail screen for guests and for the organizer, against a local API server.
 * world() has ann organise a private Dinner with an end time and a chat room. She invites bob,
 * cat, dan and eve (eve has no photo), and then cat, dan and eve take part, so bob starts invited
 * but not taking part. detail() logs a user in, opens EventDetailActivity for an event id and
 * waits until the collapsing toolbar shows the event's name, which marks the load as done.
 * button() returns the take-part TextView, whose text and visibility the tests check.
 */
package fr.elnobex.swing.event;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.CollapsingToolbarLayout;

import java.util.List;

import okhttp3.MultipartBody;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import apiserver.ApiServer;
import fr.elnobex.swing.AppDriver;
import fr.elnobex.swing.R;
import fr.elnobex.swing.chat.ChatActivity;

/** Event detail, take part / cancel, the event chat, all participants; organizer versus guest buttons. */
@RunWith(RobolectricTestRunner.class)
public class EventDetailTest {
    /**
     * Rebuilt before each test; each user array is {jwt, id} and dinner is the event id.
     */
    private ApiServer server;
    private String[] ann, bob, cat, dan, eve;
    private int dinner;

    @Before
    public void world() throws Exception {
        server = EventWorld.start();
        ann = EventWorld.user(server, "ann");
        bob = EventWorld.user(server, "bob");
        cat = EventWorld.user(server, "cat");
        dan = EventWorld.user(server, "dan");
        eve = EventWorld.user(server, "eve", false);
        // The end time gives the time table a second line, and the room key gives the event a chat
        // room.
        dinner = EventWorld.event(server, ann[0], "Dinner", EventWorld.day(2, 20), EventWorld.day(2, 23), false, null, "-roomDinner");
        EventWorld.invite(server, ann[0], dinner, bob[1], cat[1], dan[1], eve[1]);
        // cat, dan and eve join with their own tokens; with ann they are the four people the
        // detail lists.
        for (String[] u : new String[][]{cat, dan, eve}) AppDriver.api(server, "POST", "api/events/" + dinner + "/participate", u[0], null);
    }

    private Activity detail(String who) throws Exception {
        return detail(who, dinner, "Dinner");
    }

    private Activity detail(String who, int id, String name) throws Exception {
        AppDriver.logIn(who + "@mail.fr", EventWorld.PASSWORD);
        Activity a;
        // The lock is held while the activity is built and set up; waitUntil with a condition that
        // never holds simply lets 200 ms pass before the lock is released.
        synchronized (server) { // the event comes once the screen is laid out, as over a network
            a = Robolectric.buildActivity(EventDetailActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), EventDetailActivity.class).putExtra("eventID", id)).setup().get();
            AppDriver.waitUntil(() -> false, 200);
        }
        // String.valueOf copes with a title not yet set, and the loop ends only once the event
        // name is shown.
        AppDriver.waitUntil(() -> name.equals(String.valueOf(((CollapsingToolbarLayout) a.findViewById(R.id.collapsing_toolbar)).getTitle())), 10_000);
        return a;
    }

    private TextView button(Activity a) {
        return a.findViewById(R.id.tvIParticipate);
    }

    /** A guest sees the event (a long description: 3 lines and "Read more", which shows the rest), takes part, then cancels (which closes the detail of a room event). */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // lays text out in lines
    public void guestSeesDetailTakesPartAndCancels() throws Exception {
        // Twelve copies of one sentence make a description too long for three lines, so the Read
        // more toggle appears.
        EventWorld.post(server, "api/events/" + dinner, ann[0], new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("description", "Bring a dish to share, something sweet or salty. ".repeat(12)).build());
        Activity a = detail("bob");
        TextView less = a.findViewById(R.id.tvEventDetailLess), more = a.findViewById(R.id.tvEventDetailMore), readMore = a.findViewById(R.id.tvReadMore);
        assertEquals(View.VISIBLE, readMore.getVisibility());
        // The collapsed view is capped at three lines.
        assertEquals(3, less.getLineCount());
        readMore.performClick();
        assertTrue(less.getVisibility() == View.GONE && more.getVisibility() == View.VISIBLE);
        // The full text is laid out after the click, so its line count is polled rather than read
        // at once.
        assertTrue(AppDriver.waitUntil(() -> more.getLineCount() > 3, 2_000));
        // A newline means start and end are shown on separate lines; Dinner has both.
        assertTrue(((TextView) a.findViewById(R.id.tvEventTimeTable)).getText().toString().contains("\n"));
        // EventWorld.event gives every event the address "1 rue " plus its name.
        assertTrue(((TextView) a.findViewById(R.id.tvEventAddress)).getText().toString().contains("1 rue Dinner"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.tvSendMessage).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.tvSeeAll).getVisibility());
        RecyclerView people = a.findViewById(R.id.rvPeopleEvent);
        // Four people: ann and the three guests already taking part; bob is not yet one of them.
        assertEquals(4, people.getAdapter().getItemCount());
        assertEquals(a.getString(R.string.label_i_participate), button(a).getText().toString());

        button(a).performClick();
        // The label switching to the not-participating text marks the server's answer, after which
        // bob must appear among the participants.
        AppDriver.waitUntil(() -> button(a).getText().toString().equals(a.getString(R.string.im_not_participating)), 5_000);
        assertTrue(EventWorld.participants(server, bob[0], dinner).contains(bob[1]));

        // A second click cancels. For this room event the screen then finishes with RESULT_OK, and
        // bob is gone from the participants.
        button(a).performClick();
        AppDriver.waitUntil(a::isFinishing, 5_000);
        assertEquals(Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(a).getResultCode());
        assertFalse(EventWorld.participants(server, bob[0], dinner).contains(bob[1]));
    }

    /** A free account may not take part in an event without a chat room: a message, nothing sent. */
    @Test
    public void freeAccountKeptOutOfRoomlessEvent() throws Exception {
        // Unlike Dinner, Concert is public and has no room key.
        int concert = EventWorld.event(server, ann[0], "Concert", EventWorld.day(4, 21), null, true, null, null);
        Activity a = detail("bob", concert, "Concert");
        assertEquals(View.GONE, a.findViewById(R.id.tvSendMessage).getVisibility());
        button(a).performClick();
        // A fixed half-second lets the alert appear; no condition is waited on.
        AppDriver.waitUntil(() -> false, 500);
        // The alert's message is found by searching all TextViews in its window, not by id.
        assertTrue(EventWorld.all(ShadowDialog.getLatestDialog().getWindow().getDecorView(), TextView.class).stream()
                .anyMatch(t -> t.getText().toString().equals(a.getString(R.string.alert_not_to_participate))));
        assertFalse(EventWorld.participants(server, bob[0], concert).contains(bob[1]));
    }

    /** The organizer gets no take-part button; the message button opens the event's chat room. */
    @Test
    public void organizerHasNoParticipateButtonAndOpensChat() throws Exception {
        Activity a = detail("ann");
        assertEquals(View.GONE, button(a).getVisibility());
        a.findViewById(R.id.tvSendMessage).performClick();
        Activity chat = AppDriver.next(a, 10_000);
        assertTrue(chat instanceof ChatActivity);
        Intent i = chat.getIntent();
        // The chat intent carries the event's room key, ann's id as the current user, the event id
        // as a string, and the event flag.
        assertEquals("-roomDinner", i.getStringExtra("generatedRoomKey"));
        assertEquals(ann[1], i.getStringExtra("firebaseCurrentUserID"));
        assertEquals("" + dinner, i.getStringExtra("eventId"));
        assertTrue(i.getBooleanExtra("isEvent", false));
    }

    /** "See all" lists every participant. */
    @Test
    public void seeAllListsParticipants() throws Exception {
        Activity a = detail("bob");
        a.findViewById(R.id.tvSeeAll).performClick();
        Activity all = AppDriver.next(a, 5_000);
        assertTrue(all instanceof ParticipantsActivity);
        RecyclerView rv = all.findViewById(R.id.rvEventParticipants);
        // The adapter can be null until the list loads, hence the null check before the count.
        AppDriver.waitUntil(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 4, 5_000);
        // bob is absent because he never took part; ann comes before the three participants.
        assertEquals(List.of("ann", "cat", "dan", "eve"), EventWorld.shown(rv, R.id.tvParticipantName));
    }
}
