/*
 * Checks the home screen's bottom navigation. The chat tab's badge follows the user's
 * chat-notification flag, and tapping it clears the flag on the server and locally. Each other tab
 * starts its own activity, and every tab switch finishes the home screen, so each tap in a test
 * uses a fresh MainActivity.
 */
package fr.elnobex.swing.home;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import apiserver.ApiServer;
import fr.elnobex.swing.AppDriver;
import fr.elnobex.swing.R;
import fr.elnobex.swing.chat.ChatListActivity;
import fr.elnobex.swing.logs.LogsActivity;
import fr.elnobex.swing.place.MapActivity;
import fr.elnobex.swing.profile.ProfileDetailActivity;
import fr.elnobex.swing.util.UserStore;

/** The bottom bar, its tabs and the chat badge. */
@RunWith(RobolectricTestRunner.class)
public class BottomBarTest {
    /**
     * The menu view is the navigation view's first child, and its item at index 1 is the one
     * holding the badge. The result is true when a flBadge view sits inside that item.
     */
    private static boolean badge(MainActivity main) {
        ViewGroup menu = (ViewGroup) main.navigationView.getChildAt(0);
        return ((ViewGroup) menu.getChildAt(1)).findViewById(R.id.flBadge) != null;
    }

    /**
     * Taps a tab and waits up to 5 s for the started intent, which is returned or left null if
     * nothing started. Every tab, home included, must finish the screen it was tapped on.
     */
    private static Intent tap(MainActivity main, int tab) {
        main.findViewById(tab).performClick();
        Intent[] started = new Intent[1];
        AppDriver.waitUntil(() -> (started[0] = shadowOf(main).getNextStartedActivity()) != null, 5_000);
        assertTrue("a tab switch finishes the screen", main.isFinishing());
        return started[0];
    }

    @Test
    public void chatBadgeShowsAndTheChatTabClearsIt() throws Exception {
        ApiServer server = AppDriver.server();
        String marcJwt = HomeWorld.user(server, "marc", "man", "1990-01-01", true);
        String marc = HomeWorld.id(server, marcJwt);
        String aliceJwt = HomeWorld.user(server, "alice", "woman", "1992-01-01", true);
        // Alice's chat push is sent before marc opens home, so his notification flag is already
        // set when the bar first draws.
        AppDriver.api(server, "POST", "api/users/chat/" + marc + "/push", aliceJwt, HomeWorld.body("message", "hi"));
        MainActivity main = HomeWorld.home("marc");
        assertTrue(badge(main));
        assertEquals(R.id.action_home, main.navigationView.getSelectedItemId());

        Intent chats = tap(main, R.id.action_talk);
        assertEquals(ChatListActivity.class.getName(), chats.getComponent().getClassName());
        // The flag must clear both in UserStore and on the server, so a later session also starts
        // without the badge.
        assertTrue(AppDriver.waitUntil(() -> !UserStore.getInstance().getUser().isHasChatNotification(), 10_000));
        assertFalse(AppDriver.api(server, "GET", "api/users/me", marcJwt, null).getAsJsonObject("data")
                .get("has_chat_notification").getAsBoolean());
        // A new MainActivity reads the cleared flag, so the chat item carries no badge.
        assertFalse(badge(Robolectric.buildActivity(MainActivity.class).setup().get()));
    }

    @Test
    public void eachTabOpensItsScreen() throws Exception {
        ApiServer server = AppDriver.server();
        HomeWorld.user(server, "marc", "man", "1990-01-01", true);
        MainActivity main = HomeWorld.home("marc");
        assertFalse(badge(main));
        assertEquals(LogsActivity.class.getName(), tap(main, R.id.action_activity).getComponent().getClassName());
        // tap leaves the previous screen finishing, so each tab gets a fresh MainActivity.
        Intent map = tap(Robolectric.buildActivity(MainActivity.class).setup().get(), R.id.action_map);
        assertEquals(MapActivity.class.getName(), map.getComponent().getClassName());
        assertEquals("home", map.getStringExtra("isFrom"));
        Intent profile = tap(Robolectric.buildActivity(MainActivity.class).setup().get(), R.id.action_profile);
        assertEquals(ProfileDetailActivity.class.getName(), profile.getComponent().getClassName());
        assertTrue(profile.getBooleanExtra("myProfile", false));
        // Even the home tab starts a new MainActivity rather than staying on the current one.
        Intent home = tap(Robolectric.buildActivity(MainActivity.class).setup().get(), R.id.action_home);
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
    }
}
