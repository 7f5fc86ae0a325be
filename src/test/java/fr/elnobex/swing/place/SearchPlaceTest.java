/*
 * Checks place search from two entry points: the map's search field, and SearchPlaceActivity
 * started directly with a position and a query. The first test seeds three places of different
 * status and type, expects only the two clubs, and follows each row's button. A partner place
 * leads to the detail screen, and a place with status "none" leads to a prefilled add form. The
 * second test seeds 22 places at growing distance to check that one page holds 20 entries, nearest
 * first.
 */
package fr.elnobex.swing.place;

import static fr.elnobex.swing.AppDriver.*;
import static fr.elnobex.swing.place.PlaceWorld.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import androidx.recyclerview.widget.RecyclerView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import apiserver.ApiServer;
import fr.elnobex.swing.R;
import fr.elnobex.swing.model.SWPlace;

/** Searching a place from the map, then viewing a listed one or creating an unlisted one. */
@RunWith(RobolectricTestRunner.class)
public class SearchPlaceTest {

    @Test
    public void searchFromTheMapThenViewOrCreate() throws Exception {
        ApiServer server = server();
        String owner = user(server, "owner");
        user(server, "alice");
        // Partner status gives the "view place" button and "none" gives the create button; the
        // hotel, of another type and with no status, must not match "club".
        place(server, owner, "Club Rose", 48.8570, 2.3530, "partner", "club");
        place(server, owner, "Club Neuf", 48.8611, 2.3412, "none", "club");
        place(server, owner, "Hotel Bleu", 48.8503, 2.3608, null, "hotel_bnb");

        MapActivity map = map("alice", 48.8566, 2.3522);
        EditText field = map.findViewById(R.id.search_src_text);
        field.setText("club");
        // Submitting the field with the search action opens the search screen.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        SearchPlaceActivity search = (SearchPlaceActivity) next(map, 5_000);
        RecyclerView list = search.findViewById(R.id.rvSearchPlace);
        // Exactly two results: both clubs and not the hotel.
        assertTrue(until(() -> list.getAdapter().getItemCount() == 2));

        android.view.View rose = row(list, 0);
        assertEquals("Club Rose", text(rose, R.id.tvPlaceShopName));
        assertEquals(search.getString(R.string.label_view_place), text(rose, R.id.tvButton));
        click(rose, R.id.tvButton);
        Intent detail = shadowOf(search).getNextStartedActivity();
        assertEquals(PlaceDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail intent carries the chosen place as a serialized SWPlace under "places".
        assertEquals("Club Rose", ((SWPlace) detail.getSerializableExtra("places")).getPlaceName());

        android.view.View neuf = row(list, 1);
        assertEquals(search.getString(R.string.label_create_record), text(neuf, R.id.tvButton));
        click(neuf, R.id.tvButton);
        // The create button starts the add steps, not the detail screen.
        PlaceAddSteps add = (PlaceAddSteps) next(search, 5_000);
        // the form starts filled with the unlisted place, each value in its own field
        assertEquals("Club Neuf|1 rue Club Neuf|75001|Paris", text(add, R.id.edPlaceName) + "|" + text(add, R.id.edPlaceAddress)
                + "|" + text(add, R.id.edPlaceZipCode) + "|" + text(add, R.id.edPlaceCity));
    }

    /** The search asks for the first page (empty next_page_token): the 20 places nearest the user. */
    @Test
    public void searchShowsTheFirstPageNearestFirst() throws Exception {
        ApiServer server = server();
        String owner = user(server, "owner");
        user(server, "alice");
        // Places are created farthest first, so the list order can only come from distance: Bar i
        // lies i*0.0101 degrees of latitude north of the searched point, about 0.0101 for Bar 01
        // and 0.2222 for Bar 22.
        for (int i = 22; i >= 1; i--) {
            place(server, owner, String.format("Bar %02d", i), 48.8500 + i * 0.0101, 2.3501, null, "restaurant");
        }
        logIn("alice@test.fr", PlaceWorld.PASSWORD);
        // The screen is started directly, not from the map, with lat 48.85, lng 2.35 and the query
        // "bar".
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), SearchPlaceActivity.class)
                .putExtra("lat", 48.85).putExtra("lng", 2.35).putExtra("searchedPlace", "bar");
        SearchPlaceActivity search = Robolectric.buildActivity(SearchPlaceActivity.class, intent).setup().get();
        RecyclerView list = search.findViewById(R.id.rvSearchPlace);
        assertTrue(until(() -> list.getAdapter().getItemCount() > 0));
        // One page holds 20 entries, so Bar 21 and Bar 22, the farthest, are left out.
        assertEquals(20, list.getAdapter().getItemCount());
        assertEquals("Bar 01", text(row(list, 0), R.id.tvPlaceShopName));
        assertEquals("Bar 20", text(row(list, 19), R.id.tvPlaceShopName));
    }
}
