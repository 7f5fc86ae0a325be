/*
 * Robolectric tests for the home tab's matching pager. Users with or without a photo are
 * registered on an ApiServer, marc is logged in through HomeWorld.home, and the tests watch the
 * ViewPager's adapter count grow as search pages arrive. The tests cover several paths: a card
 * opening the profile and that screen's result updating the card, the missing-photo dialog, paging
 * that follows the next page and drops users without a photo, a refused first search, and a short
 * first page that still loads the next one. The card and pager helpers are package-level so
 * LikeTest can use them too.
 */
package fr.elnobex.swing.home;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import apiserver.ApiServer;
import fr.elnobex.swing.AppDriver;
import fr.elnobex.swing.R;
import fr.elnobex.swing.home.adapter.ProfilePagerAdapter;
import fr.elnobex.swing.profile.ProfileDetailActivity;

/** The matching profiles of the home tab, their paging, and a card that opens the profile. */
@RunWith(RobolectricTestRunner.class)
public class MatchesTest {
    /**
     * Casts the adapter to ProfilePagerAdapter and its item to ProfileFragment; index must be
     * below the adapter's current count.
     */
    static ProfileFragment card(MainActivity main, int index) {
        ViewPager pager = main.findViewById(R.id.matching_results_viewpager);
        return (ProfileFragment) ((ProfilePagerAdapter) pager.getAdapter()).getItem(index);
    }

    static ViewPager pager(MainActivity main) {
        return main.findViewById(R.id.matching_results_viewpager);
    }

    @Test
    public void homeShowsMatchesWithPhotosAndACardOpensTheProfile() throws Exception {
        ApiServer server = AppDriver.server();
        // Of the three users besides marc, carl has no photo, so the two cards expected below are
        // alice and bobby.
        HomeWorld.user(server, "marc", "man", "1990-01-01", true);
        String alice = HomeWorld.id(server, HomeWorld.user(server, "alice", "woman", "1992-01-01", true));
        HomeWorld.user(server, "carl", "man", "1980-01-01", false);
        HomeWorld.user(server, "bobby", "man", "1985-01-01", true);
        MainActivity main = HomeWorld.home("marc");
        ViewPager pager = pager(main);
        assertTrue(AppDriver.waitUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2, 10_000));
        ProfileFragment first = card(main, 0);
        assertEquals("alice", first.profileItemUsername.getText().toString());

        first.itemLayout.performClick();
        // Tapping the card starts ProfileDetailActivity for a result with request code 698 and
        // alice's id under "otherUserID".
        ShadowActivity.IntentForResult opened = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(698, opened.requestCode);
        assertEquals(alice, opened.intent.getStringExtra("otherUserID"));
        // Feeds back RESULT_OK with the liked user's id as an int and userLiked=true; the card for
        // that id must then show count 1 and a disabled like button, the same state a tap on like
        // gives.
        shadowOf(main).receiveResult(opened.intent, Activity.RESULT_OK,
                new Intent().putExtra("userId", Integer.parseInt(alice)).putExtra("userLiked", true));
        assertEquals("1", ((TextView) first.getView().findViewById(R.id.like_count)).getText().toString());
        assertFalse(first.getView().findViewById(R.id.like_button).isEnabled());
    }

    @Test
    public void withoutAPhotoOfMineTheHomeSendsMeToMyProfile() throws Exception {
        ApiServer server = AppDriver.server();
        // Marc has no photo, which makes the home show the missing-photo alert instead of cards.
        HomeWorld.user(server, "marc", "man", "1990-01-01", false);
        HomeWorld.user(server, "alice", "woman", "1992-01-01", true);
        MainActivity main = HomeWorld.home("marc");
        // dialogMessage gives null until a dialog shows, so this waits for the alert's exact text.
        assertTrue(AppDriver.waitUntil(() -> main.getString(R.string.alert_no_profile_picture).equals(HomeWorld.dialogMessage()), 10_000));
        // No cards are shown, so the search placeholder stays visible.
        assertEquals(View.VISIBLE, main.findViewById(R.id.placeHolderSearch).getVisibility());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // A back press must leave the dialog open, so it cannot be cancelled.
        dialog.onBackPressed();
        assertTrue("not cancellable", dialog.isShowing());
        // The positive button leads to marc's own profile, flagged by "myProfile".
        dialog.getButton(Dialog.BUTTON_POSITIVE).performClick();
        Activity profile = AppDriver.next(main, 5_000);
        assertTrue(profile instanceof ProfileDetailActivity);
        assertTrue(profile.getIntent().getBooleanExtra("myProfile", false));
    }

    @Test
    public void nextPagesFollowMetaNextAndPhotolessUsersAreDropped() throws Exception {
        ApiServer server = AppDriver.server();
        HomeWorld.user(server, "marc", "man", "1990-01-01", true);
        // Besides marc there are 18 users: nophoto first, then woman0 to woman16. The first page
        // of 15 holds nophoto and woman0 to woman13, which leaves 14 cards.
        HomeWorld.user(server, "nophoto", "woman", "1990-01-01", false);
        for (int i = 0; i < 17; i++) {
            HomeWorld.user(server, "woman" + i, "woman", "1990-01-01", true);
        }
        MainActivity main = HomeWorld.home("marc");
        ViewPager pager = pager(main);
        // page 1: 15 users, the one without a photo dropped
        assertTrue(AppDriver.waitUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 14, 10_000));
        // Index 10 is the fourth card from the end of 14 (indices 0 to 13), so no next page may be
        // requested yet; the 500 ms idle gives any request time to land.
        pager.setCurrentItem(10);
        AppDriver.waitUntil(() -> false, 500);
        assertEquals("no request before the third card from the end", 14, pager.getAdapter().getCount());
        // Index 11 is the third card from the end, which triggers the next page; woman14 to
        // woman16 bring the count to 17.
        pager.setCurrentItem(11);
        assertTrue(AppDriver.waitUntil(() -> pager.getAdapter().getCount() == 17, 10_000));
        pager.setCurrentItem(16);
        // The jump to index 16 builds that card's view only after idling, so the wait precedes the
        // name check.
        assertTrue(AppDriver.waitUntil(() -> card(main, 16).getView() != null, 5_000));
        assertEquals("woman16", card(main, 16).profileItemUsername.getText().toString());
    }

    /** My first search refused for a reason other than a missing photo (no position of mine yet) shows the server's error. */
    @Test
    public void aFirstSearchRefusedOtherwiseShowsTheServersError() throws Exception {
        ApiServer server = AppDriver.server();
        // Marc is registered with a bare POST api/users holding only account fields rather than
        // through HomeWorld.user, then given a photo so the missing-photo branch is not what
        // refuses the search.
        String marc = AppDriver.api(server, "POST", "api/users", null, HomeWorld.body("username", "marc", "gender", "man",
                "birthdate", "1990-01-01", "email", "marc@test.fr", "password", HomeWorld.PASSWORD))
                .getAsJsonObject("data").get("jwt").getAsString();
        HomeWorld.photo(server, "marc", marc);
        HomeWorld.user(server, "alice", "woman", "1992-01-01", true);
        MainActivity main = HomeWorld.home("marc");
        // The dialog shows the api_error string filled with the server's "unknown_location."
        // reason.
        assertTrue(AppDriver.waitUntil(() -> main.getString(R.string.api_error, "unknown_location.").equals(HomeWorld.dialogMessage()), 10_000));
        assertEquals(View.VISIBLE, main.findViewById(R.id.placeHolderSearch).getVisibility());
    }

    /** A first page left with two cards once photoless users are dropped still loads the next page when I swipe on. */
    @Test
    public void aShortFirstPageStillLoadsTheNextOneWhenISwipe() throws Exception {
        ApiServer server = AppDriver.server();
        HomeWorld.user(server, "marc", "man", "1990-01-01", true);
        // 13 users without a photo and woman0 fill the first page of 15 with woman1, leaving 2
        // cards. woman2 comes on the second page.
        for (int i = 0; i < 13; i++) {
            HomeWorld.user(server, "nophoto" + i, "woman", "1990-01-01", false);
        }
        for (int i = 0; i < 3; i++) {
            HomeWorld.user(server, "woman" + i, "woman", "1990-01-01", true);
        }
        MainActivity main = HomeWorld.home("marc");
        ViewPager pager = pager(main);
        assertTrue(AppDriver.waitUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2, 10_000));
        // With only 2 cards, index 1 is already within three cards of the end, so this swipe must
        // request the next page.
        pager.setCurrentItem(1);
        assertTrue(AppDriver.waitUntil(() -> pager.getAdapter().getCount() == 3, 10_000));
        assertEquals("woman2", card(main, 2).profileItemUsername.getText().toString());
    }
}
