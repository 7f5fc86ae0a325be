/*
 * Checks a place's detail screen along the path a user takes to it. club seeds a partner club with
 * two photos, Monday hours, an event there and a certified user's review, and open goes from the
 * map through the pin and its card to the loaded detail screen. The tests then read the shown
 * fields, recreate the screen while answers are held back, drive the full-screen viewer with built
 * touch events, and toggle the favourite heart against the server. touch stamps events with a
 * shared clock that only grows, and zoom reads the largest scale among the viewer's pages.
 */
package fr.elnobex.swing.place;

import static fr.elnobex.swing.AppDriver.*;
import static fr.elnobex.swing.place.PlaceWorld.*;
import static org.junit.Assert.*;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.google.android.gms.maps.GoogleMap;
import com.google.gson.JsonObject;
import me.relex.photodraweeview.PhotoDraweeView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import apiserver.ApiServer;
import fr.elnobex.swing.R;

/** A place's detail, its photos full screen, favourite / unfavourite. */
@RunWith(RobolectricTestRunner.class)
public class PlaceDetailTest {

    /** A partner club with two photos, Monday hours, an event there and one review; alice looks at it. */
    static String club(ApiServer server) throws Exception {
        String owner = user(server, "owner");
        // place returns the new place's id, used below to build the place's endpoints.
        int id = place(server, owner, "Club Rose", 48.8570, 2.3530, "partner", "club");
        JsonObject body = body("name", "Club Rose");
        // Only Monday hours are given, so the timetable later shows a single row.
        body.add("openings", openings("lundi", "10:00:00", "22:00:00"));
        api(server, "PUT", "api/places/" + id, owner, body);
        // Two uploads give the place its two photos.
        upload(server, owner, "api/places/" + id + "/photo");
        upload(server, owner, "api/places/" + id + "/photo");
        // The event is tied to the place through "place_id", so it shows in the place's event
        // list.
        upload(server, owner, "api/events", "name", "Soirée rose", "date_start", "2030-01-10 21:00:00",
                "date_end", "2030-01-11 03:00:00", "public", "1", "address", "1 rue Club Rose", "place_id", "" + id);
        String carol = user(server, "carol");
        certify(server, carol);
        // One rating of 4 makes the place's average 4 with one review.
        api(server, "POST", "api/places/" + id + "/rating", carol, body("rate", 4, "comment", "Super"));
        // Only this value is returned; it is passed to api calls as the user in the tests that
        // read favourites.
        return user(server, "alice");
    }

    /** From the start: the map, the club's pin, its card, the detail screen once loaded. */
    static PlaceDetailActivity open(String name) throws Exception {
        MapActivity map = map(name, 48.8566, 2.3522);
        GoogleMap g = MapTest.googleMap(map);
        assertTrue(until(() -> MapTest.pin(g, "Club Rose") != null));
        g.performMarkerClick(MapTest.pin(g, "Club Rose"));
        idle(200);
        click(map, R.id.lytMarkerDetails);
        PlaceDetailActivity detail = (PlaceDetailActivity) next(map, 5_000);
        // The returned flag is ignored, so a load slower than 10 s only fails the later
        // assertions.
        waitUntil(() -> detail.findViewById(R.id.progressBar).getVisibility() != View.VISIBLE, 10_000);
        return detail;
    }

    @Test
    public void detailShowsPhotosHoursEventsAndRating() throws Exception {
        ApiServer server = server();
        club(server);
        PlaceDetailActivity detail = open("alice");

        assertEquals("Club Rose", text(detail, R.id.tvPlaceName));
        assertEquals(detail.getString(R.string.label_category_club), text(detail, R.id.tvPlaceType));
        assertEquals("1 rue Club Rose, 75001 Paris", text(detail, R.id.tvPlaceAddress));
        assertEquals(2, ((ViewPager) detail.findViewById(R.id.placePhotosViewPager)).getAdapter().getCount());
        RecyclerView hours = detail.findViewById(R.id.rvPlaceTimetable);
        assertEquals(1, hours.getAdapter().getItemCount());
        View monday = row(hours, 0);
        assertEquals("Lundi", text(monday, R.id.tvPlacesDay));
        // Hours given as "10:00:00" and "22:00:00" are shown as "10-22h".
        assertEquals("10-22h", text(monday, R.id.tvPlacesTime));
        RecyclerView events = detail.findViewById(R.id.rvPlaceEvents);
        assertEquals(1, events.getAdapter().getItemCount());
        assertEquals("Soirée rose", text(row(events, 0), R.id.tvEventShowName));
        assertEquals(4f, ((RatingBar) detail.findViewById(R.id.placeRatingBar)).getRating(), 0.01);
        assertEquals("1 review", text(detail, R.id.tvPlaceReviews));
    }

    /** The screen turns while its detail, then a heart tap, is on its way: the late answers crash nothing. */
    @Test
    public void answersArrivingAfterARotationCrashNothing() throws Exception {
        ApiServer server = server();
        String alice = club(server);
        // A second screen is built from the intent of the one open() reached, so its lifecycle can
        // be driven directly.
        ActivityController<PlaceDetailActivity> screen = Robolectric.buildActivity(PlaceDetailActivity.class, open("alice").getIntent());
        // While this test holds the server's monitor, the detail request started by setup cannot
        // be answered, so its answer reaches a screen that recreate has already replaced.
        synchronized (server) { // the stand-in answers under this lock: the detail stays on its way
            screen.setup().recreate();
        }
        // The recreated screen must still finish loading once the lock is released.
        assertTrue(waitUntil(() -> screen.get().findViewById(R.id.progressBar).getVisibility() != View.VISIBLE, 10_000));
        idle(500);
        assertEquals("1 review", text(screen.get(), R.id.tvPlaceReviews));

        // Same for the heart tap: its request is held until the screen has been recreated.
        synchronized (server) {
            screen.get().findViewById(R.id.ivPlaceFavorite).performClick();
            screen.recreate();
        }
        idle(1_000);
        // The favourite is still stored exactly once despite the screen that sent it being gone.
        assertEquals(1, api(server, "GET", "api/places/user/favorite", alice, null).getAsJsonArray("data").size());
    }

    @Test
    public void aPhotoTapOpensTheViewerOnThatPhoto() throws Exception {
        ApiServer server = server();
        club(server);
        PlaceDetailActivity detail = open("alice");
        ViewPager photos = detail.findViewById(R.id.placePhotosViewPager);
        // Moves to the second photo without animation, so the page in view changes at once.
        photos.setCurrentItem(1, false);
        idle(200);
        View shown = null;
        for (androidx.fragment.app.Fragment f : detail.getSupportFragmentManager().getFragments()) {
            if (f instanceof fr.elnobex.swing.place.fragment.PlacePictureFragment && f.getUserVisibleHint()) shown = f.getView();
        }
        click(shown, R.id.rootPlaceLayout);
        Dialog viewer = ShadowDialog.getLatestDialog();
        assertTrue(viewer.isShowing());
        // The viewer's pager is the first child of the dialog's content view.
        ViewPager pager = (ViewPager) ((android.view.ViewGroup) viewer.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(2, pager.getAdapter().getCount());
        // The viewer opens on the photo that was tapped, index 1.
        assertEquals(1, pager.getCurrentItem());

        // a pinch zooms the photo; a drag on it then pans the photo, not the pages; a double tap zooms
        idle(200);
        touch(pager, MotionEvent.ACTION_DOWN, 160, 100);
        // The second finger's index is shifted into the action bits, so this is pointer 1 going
        // down at (160, 300).
        touch(pager, MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 160, 100, 160, 300);
        // The second finger moves from y 320 to 400 while the first stays at y 100, so their
        // distance grows from 200 to 300 and the photo zooms in.
        for (int y = 320; y <= 400; y += 20) touch(pager, MotionEvent.ACTION_MOVE, 160, 100, 160, y);
        touch(pager, MotionEvent.ACTION_POINTER_UP | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 160, 100, 160, 400);
        assertTrue(zoom(pager) > 1f);
        // A one-finger drag from x 170 to 400 on the zoomed photo must pan it, so the page stays
        // at 1.
        for (int x = 170; x <= 400; x += 10) touch(pager, MotionEvent.ACTION_MOVE, x, 100);
        touch(pager, MotionEvent.ACTION_UP, 400, 100);
        idle(500);
        assertEquals(1, pager.getCurrentItem());
        // Two down/up pairs 50 ms apart form a double tap, which must leave the photo at a scale
        // of 2.
        for (int tap = 0; tap < 2; tap++) {
            touch(pager, MotionEvent.ACTION_DOWN, 160, 200);
            touch(pager, MotionEvent.ACTION_UP, 160, 200);
        }
        assertEquals(2f, zoom(pager), 0.01);
    }

    /** One touch on v, 50 ms after the last: the action, then each finger's x, y. */
    static void touch(View v, int action, float... xy) {
        // Coordinates come in x, y pairs, so an odd last value is ignored.
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[xy.length / 2];
        MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[ids.length];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = new MotionEvent.PointerProperties();
            ids[i].id = i;
            at[i] = new MotionEvent.PointerCoords();
            at[i].x = xy[2 * i];
            at[i].y = xy[2 * i + 1];
        }
        // The clock only grows, staying at least 50 ms after both the previous event and the
        // current uptime, so events always have rising times.
        clock = Math.max(clock, SystemClock.uptimeMillis()) + 50;
        // Down time and event time are both the new clock value, one pointer per x, y pair, with
        // precision 1 and every other field 0.
        v.dispatchTouchEvent(MotionEvent.obtain(clock, clock, action, ids.length, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    /**
     * Static, so the clock is shared by every touch in the run and keeps growing across tests.
     */
    private static long clock;

    /** The zoom of the viewer's most zoomed photo. */
    static float zoom(ViewGroup pager) {
        float zoom = 0;
        // Every child must be a PhotoDraweeView or the cast throws; with no children the result is
        // 0.
        for (int i = 0; i < pager.getChildCount(); i++) zoom = Math.max(zoom, ((PhotoDraweeView) pager.getChildAt(i)).getScale());
        return zoom;
    }

    @Test
    public void theHeartFavouritesAndUnfavourites() throws Exception {
        ApiServer server = server();
        String alice = club(server);
        PlaceDetailActivity detail = open("alice");
        View heart = detail.findViewById(R.id.ivPlaceFavorite);
        // The heart starts off because the viewer has not favourited the club yet.
        assertFalse(heart.isSelected());

        heart.performClick();
        // The heart shows as selected only once the server has answered.
        assertTrue(waitUntil(heart::isSelected, 5_000));
        assertEquals(1, api(server, "GET", "api/places/user/favorite", alice, null).getAsJsonArray("data").size());
        // Favouriting also sets the screen's result code to 200.
        assertEquals(200, org.robolectric.Shadows.shadowOf(detail).getResultCode());

        heart.performClick();
        assertTrue(waitUntil(() -> !heart.isSelected(), 5_000));
        // A second tap removes the favourite on the server as well.
        assertEquals(0, api(server, "GET", "api/places/user/favorite", alice, null).getAsJsonArray("data").size());
    }
}
