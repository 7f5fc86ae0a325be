/*
 * Checks the add-friend button on search results. A free account is first sent to buy a plan, and
 * after buying, each row's icon and cancel button follow the friend status the server reports. The
 * test also checks that an optimistic invite is rolled back when the server refuses it. Statuses
 * are read back as the other user sees them, to confirm each tap reached the server.
 */
package fr.elnobex.swing.home;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import apiserver.ApiServer;
import fr.elnobex.swing.AppDriver;
import fr.elnobex.swing.R;
import fr.elnobex.swing.home.search.SearchPeopleActivity;
import fr.elnobex.swing.profile.SubscriptionActivity;

/** Inviting or cancelling a friend from the search results. */
@RunWith(RobolectricTestRunner.class)
public class FriendsTest {
    /**
     * Resets the billing hook's state after each test, so marc starts as a free account in the
     * next one.
     */
    @After
    public void forgetPurchases() {
        com.android.billingclient.api.BillingClient.StandIn.reset();
    }

    /**
     * findViewHolderForAdapterPosition returns null for a row that is not laid out, so
     * SearchTest.name is called on the same position before the holder is read.
     */
    private static View row(RecyclerView list, int position) {
        SearchTest.name(list, position);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * The resource the add icon was created from, read through its Robolectric shadow. It tells
     * add_circle, added_circle and added_circle_active apart.
     */
    private static int add(View row) {
        return shadowOf(((ImageView) row.findViewById(R.id.ivAddButton)).getDrawable()).getCreatedFromResId();
    }

    private static boolean shown(View row, int id) {
        return row.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * The friend_status field of the profile of `of`, as the user behind jwt sees it.
     */
    private static String statusSeenBy(ApiServer server, String jwt, String of) throws Exception {
        return HomeWorld.profile(server, jwt, of).get("friend_status").getAsString();
    }

    /** Marc's search for "x" as a free account; the first row's add button takes him to buy a plan. */
    private static RecyclerView searchAndBuy(int rows) throws Exception {
        SearchPeopleActivity search = SearchTest.search(HomeWorld.home("marc"), "x");
        RecyclerView list = SearchTest.results(search);
        assertTrue(AppDriver.waitUntil(() -> list.getAdapter().getItemCount() == rows, 10_000));
        row(list, 0).findViewById(R.id.ivAddButton).performClick();
        Activity subscription = AppDriver.next(search, 5_000);
        assertTrue("free accounts are offered a plan", subscription instanceof SubscriptionActivity);
        assertEquals(R.drawable.add_circle, add(row(list, 0)));
        HomeWorld.buy(subscription);
        return list;
    }

    @Test
    public void inviteThenCancelFromTheResults() throws Exception {
        ApiServer server = AppDriver.server();
        String marc = HomeWorld.id(server, HomeWorld.user(server, "marc", "man", "1990-01-01", true));
        String emma = HomeWorld.user(server, "xemma", "woman", "1992-01-01", true);
        RecyclerView list = searchAndBuy(1);

        View row = row(list, 0);
        // After buying, the icon and the cancel button change at once, and the wait then confirms
        // emma sees marc's status as "invited".
        row.findViewById(R.id.ivAddButton).performClick();
        assertEquals(R.drawable.added_circle, add(row));
        assertTrue(shown(row, R.id.ivCancelFriend));
        assertTrue(HomeWorld.until(() -> "invited".equals(statusSeenBy(server, emma, marc))));

        row.findViewById(R.id.ivCancelFriend).performClick();
        assertTrue(HomeWorld.until(() -> "none".equals(statusSeenBy(server, emma, marc))));
        assertEquals(R.drawable.add_circle, add(row));
        assertFalse(shown(row, R.id.ivCancelFriend));
    }

    @Test
    public void rowsFollowTheFriendStatusAndAFailedInviteIsUndone() throws Exception {
        ApiServer server = AppDriver.server();
        String marcJwt = HomeWorld.user(server, "marc", "man", "1990-01-01", true);
        String marc = HomeWorld.id(server, marcJwt);
        String emma = HomeWorld.user(server, "xemma", "woman", "1992-01-01", true);
        String anna = HomeWorld.id(server, HomeWorld.user(server, "xanna", "woman", "1992-01-01", false));
        String bea = HomeWorld.user(server, "xbea", "woman", "1992-01-01", true);
        String cleo = HomeWorld.user(server, "xcleo", "woman", "1992-01-01", true);
        String dana = HomeWorld.user(server, "xdana", "woman", "1992-01-01", true);
        // Each search hit gets a different status: anna invited by marc (pending), bea inviting
        // marc, cleo accepting his invite and dana rejecting it. All names start with x, so the
        // search returns five rows, with emma at position 0.
        AppDriver.api(server, "POST", "api/friends/invite/" + anna, marcJwt, null);
        AppDriver.api(server, "POST", "api/friends/invite/" + marc, bea, null);
        AppDriver.api(server, "POST", "api/friends/invite/" + HomeWorld.id(server, cleo), marcJwt, null);
        AppDriver.api(server, "PUT", "api/friends/request/" + marc, cleo, HomeWorld.body("status", "accepted"));
        AppDriver.api(server, "POST", "api/friends/invite/" + HomeWorld.id(server, dana), marcJwt, null);
        AppDriver.api(server, "PUT", "api/friends/request/" + marc, dana, HomeWorld.body("status", "rejected"));
        RecyclerView list = searchAndBuy(5);

        View annaRow = row(list, 1), beaRow = row(list, 2), cleoRow = row(list, 3), danaRow = row(list, 4);
        assertEquals("pending", R.drawable.added_circle, add(annaRow));
        assertTrue(shown(annaRow, R.id.ivCancelFriend));
        assertEquals("invited by her", R.drawable.add_circle, add(beaRow));
        assertFalse(shown(beaRow, R.id.ivCancelFriend));
        assertEquals("accepted", R.drawable.added_circle_active, add(cleoRow));
        assertFalse(shown(cleoRow, R.id.ivCancelFriend));
        // A rejected row hides both the add button and the cancel button.
        assertFalse("rejected", shown(danaRow, R.id.ivAddButton));
        assertFalse(shown(danaRow, R.id.ivCancelFriend));

        // emma blocks marc after his search: the invitation fails and the row goes back
        AppDriver.api(server, "POST", "api/users/block/" + marc, emma, HomeWorld.body("type", "block"));
        View emmaRow = row(list, 0);
        emmaRow.findViewById(R.id.ivAddButton).performClick();
        assertTrue(shown(emmaRow, R.id.ivCancelFriend));
        assertTrue(AppDriver.waitUntil(() -> !shown(emmaRow, R.id.ivCancelFriend), 10_000));
        assertEquals(R.drawable.add_circle, add(emmaRow));
    }
}
