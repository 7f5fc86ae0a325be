/*
 * Drives FiltersActivity from the home screen. It checks that saving needs a gender and reloads
 * home with matches filtered by that choice, and that the saved values reach the server. Free
 * accounts see the widest bounds with the age and distance bars disabled until a plan is bought
 * through the billing hook. An interrupted permission result is also covered. Purchases are reset
 * after every test so that a bought plan never carries over.
 */
package fr.elnobex.swing.home;

import static org.junit.Assert.*;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import apiserver.ApiServer;
import fr.elnobex.swing.AppDriver;
import fr.elnobex.swing.R;
import fr.elnobex.swing.profile.SubscriptionActivity;

/** The filters screen, its save, and its locks for free accounts. */
@RunWith(RobolectricTestRunner.class)
public class FiltersTest {
    /**
     * Clears what BillingClient.StandIn recorded, so the next test starts again as a free account.
     */
    @After
    public void forgetPurchases() {
        com.android.billingclient.api.BillingClient.StandIn.reset();
    }

    /**
     * Clicks only once the icon is visible, which means the user has loaded, then returns the
     * activity that the click started.
     */
    private static FiltersActivity openFilters(MainActivity main) throws Exception {
        View icon = main.findViewById(R.id.icn_filters);
        assertTrue(AppDriver.waitUntil(() -> icon.getVisibility() == View.VISIBLE, 10_000));
        icon.performClick();
        return (FiltersActivity) AppDriver.next(main, 5_000);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** {a label's colour as drawn over the first solid background behind it, that background} */
    private static int[] drawn(Activity a, int id) {
        // Climbs the parent chain until a view with a solid ColorDrawable background is found. The
        // text colour is then composited over it, so a 50 % white label counts as the grey
        // actually seen and not as plain white.
        View v = a.findViewById(id);
        while (!(v.getBackground() instanceof ColorDrawable)) v = (View) v.getParent();
        int behind = ((ColorDrawable) v.getBackground()).getColor();
        return new int[]{ColorUtils.compositeColors(((TextView) a.findViewById(id)).getCurrentTextColor(), behind), behind};
    }

    @Test
    public void savedFiltersReloadTheMatches() throws Exception {
        ApiServer server = AppDriver.server();
        String marc = HomeWorld.user(server, "marc", "man", "1990-01-01", true);
        HomeWorld.user(server, "alice", "woman", "1992-01-01", true);
        HomeWorld.user(server, "bobby", "man", "1985-01-01", true);
        MainActivity main = HomeWorld.home("marc");
        // Two cards, alice and bobby, are expected before any filter is applied; marc does not see
        // himself.
        assertTrue(AppDriver.waitUntil(() -> MatchesTest.pager(main).getAdapter() != null
                && MatchesTest.pager(main).getAdapter().getCount() == 2, 10_000));
        FiltersActivity filters = openFilters(main);

        // no gender: nothing is saved
        filters.findViewById(R.id.button_save_filters).performClick();
        assertEquals(filters.getString(R.string.alert_filter_gender), HomeWorld.dialogMessage());

        filters.findViewById(R.id.filter_woman_layout).performClick();
        filters.findViewById(R.id.button_save_filters).performClick();
        // The save goes on only once a location fix arrives, so the fix is simulated here. It then
        // starts a new MainActivity and finishes the filters screen.
        HomeWorld.fix(filters, 48.86, 2.34);
        MainActivity reloaded = (MainActivity) AppDriver.next(filters, 10_000);
        assertTrue(filters.isFinishing());
        JsonObject saved = AppDriver.api(server, "GET", "api/searchPreferences", marc, null).getAsJsonObject("data");
        assertTrue(saved.get("sexe_f").getAsBoolean());
        assertFalse(saved.get("sexe_h").getAsBoolean());
        assertTrue(AppDriver.waitUntil(() -> MatchesTest.pager(reloaded).getAdapter() != null
                && MatchesTest.pager(reloaded).getAdapter().getCount() == 1, 10_000));
        assertEquals("alice", MatchesTest.card(reloaded, 0).profileItemUsername.getText().toString());
    }

    @Test
    public void freeAccountsAreLockedToTheWidestBoundsUntilTheyBuy() throws Exception {
        ApiServer server = AppDriver.server();
        String marc = HomeWorld.user(server, "marc", "man", "1990-01-01", true);
        // Marc's narrower saved values (30 to 40, 50 km) must be hidden while he is free, and must
        // come back once he pays.
        AppDriver.api(server, "PUT", "api/searchPreferences", marc,
                HomeWorld.body("age_min", 30, "age_max", 40, "distance", 50, "sexe_f", true, "city", ""));
        FiltersActivity filters = openFilters(HomeWorld.home("marc"));
        // reset colours the labels as the code does: woman selected (white), the others not (50 % white); all read, told apart
        filters.findViewById(R.id.button_reset_filters).performClick();
        // Each label must stand out from its own background by a contrast above 1.5, and the
        // selected woman label must also differ from the unselected man label.
        for (int id : new int[]{R.id.filter_man_label, R.id.filter_woman_label, R.id.filter_trav_label,
                R.id.filter_couple_man_label, R.id.filter_woman_couple_label, R.id.filter_couple_label})
            assertTrue(ColorUtils.calculateContrast(drawn(filters, id)[0], drawn(filters, id)[1]) > 1.5);
        assertTrue(ColorUtils.calculateContrast(drawn(filters, R.id.filter_woman_label)[0], drawn(filters, R.id.filter_man_label)[0]) > 1.5);
        // A free account shows the widest bounds whatever it saved, and both bars are disabled.
        assertEquals("Age: 18 to 65 And more", text(filters, R.id.filter_age_range_text));
        assertEquals("Distance: 200 km", text(filters, R.id.filter_distance_text));
        assertFalse(filters.findViewById(R.id.age_rangebar).isEnabled());
        assertFalse(filters.findViewById(R.id.filter_distance_seekbar).isEnabled());

        filters.findViewById(R.id.age_range_info_icon).performClick();
        Activity subscription = AppDriver.next(filters, 5_000);
        assertTrue(subscription instanceof SubscriptionActivity);
        HomeWorld.buy(subscription);

        // A fresh screen after the purchase reads the saved 30 to 40 and 50 km, with the bars
        // enabled and the info icons gone.
        FiltersActivity unlocked = Robolectric.buildActivity(FiltersActivity.class).setup().get();
        assertEquals("Age: 30 to 40", text(unlocked, R.id.filter_age_range_text));
        assertEquals("Distance: 50 km", text(unlocked, R.id.filter_distance_text));
        assertTrue(unlocked.findViewById(R.id.age_rangebar).isEnabled());
        assertEquals(View.GONE, unlocked.findViewById(R.id.age_range_info_icon).getVisibility());
        assertEquals(View.GONE, unlocked.findViewById(R.id.distance_info_icon).getVisibility());
        unlocked.findViewById(R.id.button_save_filters).performClick();
        HomeWorld.fix(unlocked, 48.86, 2.34);
        assertNotNull(AppDriver.next(unlocked, 10_000));
        // Saving again after buying must keep the narrower values on the server, not the
        // free-account bounds.
        JsonObject saved = AppDriver.api(server, "GET", "api/searchPreferences", marc, null).getAsJsonObject("data");
        assertEquals(30, saved.get("age_min").getAsInt());
        assertEquals(40, saved.get("age_max").getAsInt());
        assertEquals(50, saved.get("distance").getAsInt());
    }

    /** A permission request that comes back empty (interrupted) is a refusal, not a crash. */
    @Test
    public void anInterruptedPermissionRequestShowsTheLocationAlert() throws Exception {
        ApiServer server = AppDriver.server();
        HomeWorld.user(server, "marc", "man", "1990-01-01", true);
        FiltersActivity filters = openFilters(HomeWorld.home("marc"));
        // Empty permission and result arrays, as an interrupted request returns them, must lead to
        // the location alert.
        filters.onRequestPermissionsResult(33, new String[0], new int[0]);
        assertEquals(filters.getString(R.string.alert_enable_location), HomeWorld.dialogMessage());
    }
}
