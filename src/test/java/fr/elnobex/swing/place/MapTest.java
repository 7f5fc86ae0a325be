/*
 * Checks the map screen: which pins appear around a position, which icon each place status gets,
 * the partner-only list in the bottom sheet, and the card a pin tap shows. Two further tests cover
 * state: a favourite removed from the list that must stay removed once the list is redrawn, and a
 * detail screen recreated while offline. googleMap and pin are shared with the other place tests;
 * googleMap takes the GoogleMap from the map fragment, and pin finds a marker through the SWPlace
 * stored as its tag. looksLike compares icons by their centre pixel's colour, so two drawables
 * with the same centre colour pass as equal.
 */
package fr.elnobex.swing.place;

import static fr.elnobex.swing.AppDriver.*;
import static fr.elnobex.swing.place.PlaceWorld.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.*;
import android.net.ConnectivityManager;
import android.view.View;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.gms.maps.*;
import com.google.android.gms.maps.model.Marker;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import apiserver.ApiServer;
import fr.elnobex.swing.R;
import fr.elnobex.swing.model.SWPlace;
import fr.elnobex.swing.place.fragment.PlacePictureFragment;

/** The map with the places around, pins by status, the summary card. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MapTest {

    static GoogleMap googleMap(MapActivity map) {
        // getMapAsync hands the map to a callback; the one-slot array lets the lambda store it,
        // and null is returned if no map arrives within 2000 ms.
        GoogleMap[] m = new GoogleMap[1];
        ((SupportMapFragment) map.getSupportFragmentManager().findFragmentById(R.id.fragmentMap)).getMapAsync(g -> m[0] = g);
        waitUntil(() -> m[0] != null, 2000);
        return m[0];
    }

    static Marker pin(GoogleMap g, String name) {
        // Markers whose tag is not an SWPlace are skipped, and the first one whose place name
        // matches is returned.
        for (Marker m : g.getMarkers()) {
            if (m.getTag() instanceof SWPlace && name.equals(((SWPlace) m.getTag()).getPlaceName())) return m;
        }
        return null;
    }

    /**
     * Reads the pixel at the middle, e.g. (24, 32) for a 48×64 bitmap.
     */
    private static int centre(Bitmap b) {
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    private static boolean looksLike(Marker m, int drawable, Activity a) {
        // The drawable is decoded here so its centre colour can be compared with the marker's.
        int expected = centre(BitmapFactory.decodeResource(a.getResources(), drawable));
        // A marker icon may carry a bitmap or only a resource id; a bitmap is compared by its
        // centre colour, otherwise the ids must match.
        if (m.getIcon().getBitmap() != null) return centre(m.getIcon().getBitmap()) == expected;
        return m.getIcon().getResourceId() == drawable;
    }

    @Test
    public void mapShowsPlacesAroundWithPinsByStatusAndTheCard() throws Exception {
        ApiServer server = server();
        String owner = user(server, "owner");
        String alice = user(server, "alice");
        place(server, owner, "Club Rose", 48.8570, 2.3530, "partner", "club");
        place(server, owner, "Bar Gris", 48.8611, 2.3412, null, "restaurant");
        place(server, owner, "Sauna Neuf", 48.8503, 2.3608, "none", "sauna");

        MapActivity map = map("alice", 48.8566, 2.3522);
        GoogleMap g = googleMap(map);
        // Four markers for three places: the count includes one marker more than the seeded
        // places.
        assertTrue("pins drawn", until(() -> g.getMarkers().size() == 4));

        // the device's position reached the server
        assertEquals("48.8566", at(api(server, "GET", "api/users/me", alice, null), "data.latitude"));

        // Status sets the icon: "partner" gets the pinkish pin, no status the grey one, and "none"
        // the grey_copy_2 one.
        assertTrue(looksLike(pin(g, "Club Rose"), R.drawable.icn_pin_pinkish, map));
        assertTrue(looksLike(pin(g, "Bar Gris"), R.drawable.icn_pin_grey, map));
        assertTrue(looksLike(pin(g, "Sauna Neuf"), R.drawable.icn_pin_grey_copy_2, map));

        // the bottom sheet lists the partner places only
        RecyclerView list = map.findViewById(R.id.rvPlaces);
        // Only "Club Rose" has status "partner", so the list holds one row.
        assertEquals(1, list.getAdapter().getItemCount());

        // a pin tap shows that place's card; another pin gives the first its status icon back
        g.performMarkerClick(pin(g, "Bar Gris"));
        idle(200);
        assertEquals(View.VISIBLE, map.findViewById(R.id.lytMarkerDetails).getVisibility());
        assertEquals("Bar Gris", text(map, R.id.tvPlaceShopName));
        // While selected, the tapped pin takes the icn_map_copy_2 icon.
        assertTrue(looksLike(pin(g, "Bar Gris"), R.drawable.icn_map_copy_2, map));
        g.performMarkerClick(pin(g, "Sauna Neuf"));
        idle(200);
        assertEquals("Sauna Neuf", text(map, R.id.tvPlaceShopName));
        // Selecting another pin gives the first its status icon back, grey for a place with no
        // status.
        assertTrue(looksLike(pin(g, "Bar Gris"), R.drawable.icn_pin_grey, map));
        // The selected place has status "none", so the create button shows.
        assertEquals(View.VISIBLE, map.findViewById(R.id.buttonCreatePlace).getVisibility());

        // the card of a listed place opens its detail screen
        g.performMarkerClick(pin(g, "Club Rose"));
        idle(200);
        click(map, R.id.lytMarkerDetails);
        Intent next = shadowOf(map).getNextStartedActivity();
        assertEquals(PlaceDetailActivity.class.getName(), next.getComponent().getClassName());
        // The place reaches the detail screen as a Serializable extra under "places".
        assertEquals("Club Rose", ((SWPlace) next.getSerializableExtra("places")).getPlaceName());
    }

    /** The user unfavourites a place from the map's list: once the list is drawn again, the place is still not a favourite. */
    @Test
    public void aPlaceUnfavouritedFromTheListStaysSoWhenRedrawn() throws Exception {
        ApiServer server = server();
        String owner = user(server, "owner");
        String alice = user(server, "alice");
        int rose = place(server, owner, "Club Rose", 48.8570, 2.3530, "partner", "club");
        // Favouriting through the server before the map opens makes the heart visible on the first
        // row.
        api(server, "PUT", "api/places/" + rose + "/favorite", alice, null);

        MapActivity map = map("alice", 48.8566, 2.3522);
        RecyclerView list = map.findViewById(R.id.rvPlaces);
        assertTrue(until(() -> list.getAdapter().getItemCount() == 1));
        View heart = row(list, 0).findViewById(R.id.favorite_icon);
        assertEquals(View.VISIBLE, heart.getVisibility());
        heart.performClick();
        assertTrue(until(() -> row(list, 0).findViewById(R.id.favorite_icon).getVisibility() == View.GONE));

        // Rebinding every row from the adapter's data shows whether the data itself changed, not
        // only the view that was tapped.
        list.getAdapter().notifyDataSetChanged();
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.favorite_icon).getVisibility());
    }

    /** The user opens a place with photos, goes offline, the system recreates the screen: the photo shown still opens the viewer on a tap. */
    @Test
    public void aRecreatedPlaceScreenKeepsItsPhotoPages() throws Exception {
        ApiServer server = server();
        // Seeds the partner club with two photos; its return value is not needed here.
        PlaceDetailTest.club(server);
        MapActivity map = map("alice", 48.8566, 2.3522);
        GoogleMap g = googleMap(map);
        assertTrue(until(() -> pin(g, "Club Rose") != null));
        g.performMarkerClick(pin(g, "Club Rose"));
        idle(200);
        click(map, R.id.lytMarkerDetails);
        // Robolectric does not run the started screen, so it is built from that intent under a
        // controller that allows recreate.
        ActivityController<PlaceDetailActivity> detail =
                Robolectric.buildActivity(PlaceDetailActivity.class, shadowOf(map).getNextStartedActivity()).setup();
        assertTrue(until(() -> detail.get().findViewById(R.id.progressBar).getVisibility() != View.VISIBLE));

        // Removing the active network means the recreated screen cannot load its place again from
        // the server.
        shadowOf((ConnectivityManager) map.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        detail.recreate();
        View shown = null;
        for (Fragment f : detail.get().getSupportFragmentManager().getFragments()) {
            // The page in view is the PlacePictureFragment whose user-visible hint is set.
            if (f instanceof PlacePictureFragment && f.getUserVisibleHint()) shown = f.getView();
        }
        // If no page is found in view, shown stays null and this line throws instead of failing
        // the assertion.
        assertTrue(shown.findViewById(R.id.rootPlaceLayout).hasOnClickListeners());
    }
}
