/*
 * Robolectric tests for searching people by name from the home screen. A query submitted in the
 * home SearchView starts SearchPeopleActivity, whose RecyclerView lists the users the server
 * returns. The results, name and search helpers find that list, read a row's username and open the
 * search. The tests cover a search that includes users without a photo, and a row opening the
 * profile. They also cover cancelling and resending a friend invitation from a row, and scroll
 * paging that must not repeat a user. Finally, editing the query runs a new search.
 */
package fr.elnobex.swing.home;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import apiserver.ApiServer;
import fr.elnobex.swing.AppDriver;
import fr.elnobex.swing.R;
import fr.elnobex.swing.home.search.SearchPeopleActivity;
import fr.elnobex.swing.profile.ProfileDetailActivity;

/** Searching people by name from the home screen. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    static RecyclerView results(Activity search) {
        return search.findViewById(R.id.search_recyclerview);
    }

    /**
     * Scrolls first, because the RecyclerView binds holders only for rows on screen; a row that
     * never binds fails the 2 s wait.
     */
    static String name(RecyclerView list, int row) {
        list.scrollToPosition(row);
        assertTrue(AppDriver.waitUntil(() -> list.findViewHolderForAdapterPosition(row) != null, 2_000));
        return ((TextView) list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.user_item_username)).getText().toString();
    }

    /**
     * setQuery with submit=true fires the SearchView's submit listener; the helper then waits up
     * to 5 s for the activity that starts.
     */
    static SearchPeopleActivity search(MainActivity main, String query) throws Exception {
        ((SearchView) main.findViewById(R.id.home_searchview)).setQuery(query, true);
        return (SearchPeopleActivity) AppDriver.next(main, 5_000);
    }

    @Test
    public void submittedNameListsThePeopleAndARowOpensTheProfile() throws Exception {
        ApiServer server = AppDriver.server();
        HomeWorld.user(server, "marc", "man", "1990-01-01", true);
        String alice = HomeWorld.id(server, HomeWorld.user(server, "alice", "woman", "1992-01-01", true));
        // alina has no photo yet is expected in the results, unlike on the home pager; bobby does
        // not contain "ali".
        HomeWorld.user(server, "alina", "couple", "1988-01-01", false);
        HomeWorld.user(server, "bobby", "man", "1985-01-01", true);
        SearchPeopleActivity search = search(HomeWorld.home("marc"), "ali");
        RecyclerView list = results(search);
        assertTrue(AppDriver.waitUntil(() -> list.getAdapter().getItemCount() == 2, 10_000));
        assertEquals("alice", name(list, 0));
        assertEquals("alina", name(list, 1));

        // A plain row tap starts ProfileDetailActivity, not for a result, with alice's id under
        // "otherUserID".
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent profile = shadowOf(search).getNextStartedActivity();
        assertEquals(ProfileDetailActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(alice, profile.getStringExtra("otherUserID"));
    }

    /** A subscriber cancels the invitation he sent earlier from the results, then invites again: it is sent and the rebound row shows it. */
    @Test
    public void cancelThenInviteAgainFromTheResults() throws Exception {
        ApiServer server = AppDriver.server();
        String marc = HomeWorld.user(server, "marc", "man", "1990-01-01", true);
        // The subscription is posted straight to the API, so marc is a subscriber before the app
        // starts.
        AppDriver.api(server, "POST", "api/subscription", marc, HomeWorld.body("type", "monthly_sub", "order_id", "GPA.7", "platform", "android"));
        String alice = HomeWorld.user(server, "alice", "woman", "1992-01-01", true), marcId = HomeWorld.id(server, marc);
        // Marc's invitation to alice exists before the search, so her row opens with the cancel
        // button shown.
        AppDriver.api(server, "POST", "api/friends/invite/" + HomeWorld.id(server, alice), marc, null);
        // Reads marc's friend_status as alice sees it; "invited" means a request is pending.
        HomeWorld.Check invited = () -> "invited".equals(HomeWorld.profile(server, alice, marcId).get("friend_status").getAsString());
        RecyclerView list = results(search(HomeWorld.home("marc"), "alice"));
        assertTrue(AppDriver.waitUntil(() -> list.getAdapter().getItemCount() == 1, 10_000));
        assertEquals("alice", name(list, 0));

        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ivCancelFriend).performClick();
        assertTrue(HomeWorld.until(() -> !invited.holds()));
        // The add button is taken from the same holder, so the re-invite goes through the row the
        // cancel just changed.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ivAddButton).performClick();
        assertTrue("the new invitation reaches the server", HomeWorld.until(invited));
        // Forces a rebind from the adapter's data, so the cancel button's visibility below comes
        // from the stored row state; the 200 ms idle lets the rebind run.
        list.getAdapter().notifyDataSetChanged();
        AppDriver.waitUntil(() -> false, 200);
        View cancel = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ivCancelFriend);
        assertEquals("the rebound row still offers to cancel", View.VISIBLE, cancel.getVisibility());
    }

    @Test
    public void typingSearchesAgainAndScrollingPagesOnWithoutDuplicates() throws Exception {
        ApiServer server = AppDriver.server();
        HomeWorld.user(server, "marc", "man", "1990-01-01", true);
        String[] jwt = new String[25];
        for (int i = 0; i < 25; i++) {
            // %02d gives user00 to user24, so "user" matches all 25 users and "user2" matches only
            // user20 to user24.
            jwt[i] = HomeWorld.user(server, String.format("user%02d", i), "woman", "1990-01-01", false);
        }
        // Marcus is created after the 25 users and matches neither query; marc holds his id, not
        // marc's.
        String marc = HomeWorld.id(server, HomeWorld.user(server, "marcus", "man", "1990-01-01", false));
        // user05 hides from marcus until his first page has loaded
        AppDriver.api(server, "POST", "api/users/block/" + marc, jwt[5], HomeWorld.body("type", "block"));
        // Logs marcus in, then closes the home so the search activity can be built directly with a
        // "query" extra.
        HomeWorld.home("marcus").finish();
        SearchPeopleActivity search = Robolectric.buildActivity(SearchPeopleActivity.class,
                new Intent().putExtra("query", "user")).setup().get();
        RecyclerView list = results(search);
        // With user05 hidden, page 1 holds 20 of the 24 visible users: user00 to user20 without
        // user05, which puts user20 at row 19.
        assertTrue(AppDriver.waitUntil(() -> list.getAdapter().getItemCount() == 20, 10_000));
        assertEquals("user20", name(list, 19));

        // user05 shows again: page 2 now starts with user20, already listed
        AppDriver.api(server, "POST", "api/users/block/" + marc, jwt[5], HomeWorld.body("type", "unblock"));
        list.scrollToPosition(0);
        AppDriver.waitUntil(() -> false, 100);
        // Scrolling to the top and then far down reaches the end of the list, which requests the
        // next page.
        list.scrollBy(0, 100_000);
        // 20 rows plus user21 to user24 give 24. The further 300 ms idle checks that no extra load
        // or duplicate follows.
        assertTrue(AppDriver.waitUntil(() -> list.getAdapter().getItemCount() == 24, 10_000));
        AppDriver.waitUntil(() -> false, 300);
        assertEquals(24, list.getAdapter().getItemCount());

        ((EditText) search.findViewById(R.id.search_src_text)).setText("user2");
        assertTrue(AppDriver.waitUntil(() -> list.getAdapter().getItemCount() == 5, 10_000));
        assertEquals("user20", name(list, 0));
    }
}
