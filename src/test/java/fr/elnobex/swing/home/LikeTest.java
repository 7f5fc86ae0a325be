/*
 * Robolectric tests for liking a profile from its card on the home tab. Each test first registers
 * users on an ApiServer through HomeWorld, then logs marc in with HomeWorld.home, waits for the
 * pager's cards and taps the like button. A tap must change the card at once: the label reads
 * "Liked", the count goes up and the button is disabled. The server then either records the like
 * or refuses it because the liked user blocked marc after his matches loaded. On refusal the card
 * must go back to "Like" with a count of 0, even if its view was destroyed in the meantime.
 */
package fr.elnobex.swing.home;

import static org.junit.Assert.*;

import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import apiserver.ApiServer;
import fr.elnobex.swing.AppDriver;
import fr.elnobex.swing.R;

/** Liking a profile from its card. */
@RunWith(RobolectricTestRunner.class)
public class LikeTest {
    /**
     * Waits for a pager holding exactly one card, which is what these tests expect when marc and a
     * single woman are the only users, and returns that card.
     */
    private static ProfileFragment onlyCard(MainActivity main) {
        ViewPager pager = MatchesTest.pager(main);
        // The adapter is set only once the search answer has arrived, so it is null-checked before
        // getCount is called.
        assertTrue(AppDriver.waitUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 1, 10_000));
        return MatchesTest.card(main, 0);
    }

    @Test
    public void likeShowsAtOnceAndReachesTheServer() throws Exception {
        ApiServer server = AppDriver.server();
        // Marc's jwt is kept so the server can later be asked, as marc, whether he likes alice;
        // for alice only her id is needed.
        String marc = HomeWorld.user(server, "marc", "man", "1990-01-01", true);
        String alice = HomeWorld.id(server, HomeWorld.user(server, "alice", "woman", "1992-01-01", true));
        ProfileFragment card = onlyCard(HomeWorld.home("marc"));
        TextView like = card.getView().findViewById(R.id.like_button);
        TextView count = card.getView().findViewById(R.id.like_count);
        // Nobody has liked alice yet, so her card starts at 0.
        assertEquals("0", count.getText().toString());

        // The next three checks run with no looper idling, so they show the card's immediate
        // change before any server reply: count 0 becomes 1, and the disabled button blocks a
        // second like.
        like.performClick();
        assertEquals("Liked", like.getText().toString());
        assertEquals("1", count.getText().toString());
        assertFalse(like.isEnabled());
        // Polls GET api/users/{alice} as marc until "liked" is true, which proves the request
        // reached the server.
        assertTrue(HomeWorld.until(() -> HomeWorld.profile(server, marc, alice).get("liked").getAsBoolean()));
        assertEquals("Liked", like.getText().toString());
    }

    @Test
    public void likeIsRolledBackWhenTheServerRefusesIt() throws Exception {
        ApiServer server = AppDriver.server();
        // Marc's id is needed for the block URL that alice posts.
        String marc = HomeWorld.id(server, HomeWorld.user(server, "marc", "man", "1990-01-01", true));
        String aliceJwt = HomeWorld.user(server, "alice", "woman", "1992-01-01", true);
        // The card is loaded before the block, so it still shows alice, but the server will refuse
        // the like.
        ProfileFragment card = onlyCard(HomeWorld.home("marc"));
        // alice blocks marc after his matches have loaded: the server now refuses his like
        AppDriver.api(server, "POST", "api/users/block/" + marc, aliceJwt, HomeWorld.body("type", "block"));
        TextView like = card.getView().findViewById(R.id.like_button);
        TextView count = card.getView().findViewById(R.id.like_count);

        like.performClick();
        assertEquals("Liked", like.getText().toString());
        // The button is enabled again only once the refusal has been handled, so this wait marks
        // the end of the rollback.
        assertTrue(AppDriver.waitUntil(like::isEnabled, 10_000));
        assertEquals("Like", like.getText().toString());
        assertEquals("0", count.getText().toString());
        String alice = HomeWorld.id(server, aliceJwt);
        // Alice reads her own profile, and a like_count of 0 shows that the server stored nothing.
        assertEquals(0, HomeWorld.profile(server, aliceJwt, alice).get("like_count").getAsInt());
    }

    /** The card of a user without a birth date shows her like count and can be liked. */
    @Test
    public void aUserWithoutBirthDateCanBeLiked() throws Exception {
        ApiServer server = AppDriver.server();
        HomeWorld.user(server, "marc", "man", "1990-01-01", true);
        String alice = HomeWorld.user(server, "alice", "woman", "1992-01-01", true);
        // body() sends the null birthdate through addProperty(String, String), which Gson stores
        // as JSON null, clearing alice's birth date on the server.
        AppDriver.api(server, "PUT", "api/users/update", alice, HomeWorld.body("username", "alice", "birthdate", null));
        ProfileFragment card = onlyCard(HomeWorld.home("marc"));
        TextView like = card.getView().findViewById(R.id.like_button);
        // The count still renders as "0" without a birth date.
        assertEquals("0", ((TextView) card.getView().findViewById(R.id.like_count)).getText().toString());
        like.performClick();
        assertEquals("Liked", like.getText().toString());
    }

    /** A like refused after I swiped its card out of the pager puts the user back: swiping back shows her unliked. */
    @Test
    public void aLikeRefusedAfterTheCardIsGoneIsRolledBack() throws Exception {
        ApiServer server = AppDriver.server();
        String marc = HomeWorld.id(server, HomeWorld.user(server, "marc", "man", "1990-01-01", true));
        String alice = HomeWorld.user(server, "alice", "woman", "1992-01-01", true);
        // Four more women give the pager five cards, so jumping to the last one takes card 0 out
        // of the pager.
        for (int i = 0; i < 4; i++) {
            HomeWorld.user(server, "woman" + i, "woman", "1990-01-01", true);
        }
        MainActivity main = HomeWorld.home("marc");
        ViewPager pager = MatchesTest.pager(main);
        assertTrue(AppDriver.waitUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 5, 10_000));
        // The block comes after the five cards have loaded, so the like on card 0 will be refused.
        AppDriver.api(server, "POST", "api/users/block/" + marc, alice, HomeWorld.body("type", "block"));
        ProfileFragment card = MatchesTest.card(main, 0);
        card.getView().findViewById(R.id.like_button).performClick();
        pager.setCurrentItem(4, false);
        assertFalse(card.isAdded());
        // A check that never holds just idles the looper for 2 s, letting the refusal arrive while
        // card 0 has no view.
        AppDriver.waitUntil(() -> false, 2_000); // the refusal arrives while the card is gone
        pager.setCurrentItem(0, false);
        // Going back to index 0 makes the same fragment build a new view, which must show the
        // rolled-back state.
        assertTrue(AppDriver.waitUntil(() -> card.getView() != null, 5_000));
        TextView like = card.getView().findViewById(R.id.like_button);
        assertEquals("Like", like.getText().toString());
        assertTrue(like.isEnabled());
    }
}
