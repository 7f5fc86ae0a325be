/*
 * Covers logging out from own profile through settings. After a real login it clicks the settings
 * menu item and then the logout entry. It expects a ConnectionActivity started with
 * FLAG_ACTIVITY_CLEAR_TASK, no stored token, and the server refusing the old jwt.
 */
package fr.elnobex.swing.connection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import apiserver.ApiServer;
import fr.elnobex.swing.AppDriver;
import fr.elnobex.swing.R;
import fr.elnobex.swing.profile.ProfileDetailActivity;
import fr.elnobex.swing.profile.ProfileSettingsActivity;

@RunWith(RobolectricTestRunner.class)
public class LogoutTest {

    /** Own profile, settings, log out: the server ends the session and the app returns to login. */
    @Test
    public void logoutFromSettingsReturnsToLoginWithTokenGone() throws Exception {
        ApiServer server = AppDriver.server();
        Flows.freshProcess();
        AppDriver.register(server, "eva@example.com", "secret1", "eva", "woman", "09/10/1987");
        // Flows.logIn is used so the finished connection screen is destroyed and does not count as
        // the current screen.
        Activity profile = Flows.logIn("eva@example.com", "secret1");
        assertTrue(String.valueOf(profile), profile instanceof ProfileDetailActivity);
        // Kept before logout so the server can be asked about this same jwt afterwards.
        String jwt = Flows.storedToken().getJwt();

        shadowOf(profile).clickMenuItem(R.id.action_settings);
        Activity settings = AppDriver.next(profile, 5_000);
        assertTrue(String.valueOf(settings), settings instanceof ProfileSettingsActivity);
        settings.findViewById(R.id.tvLogout).performClick();
        Activity screen = AppDriver.next(settings, 10_000);

        assertTrue(String.valueOf(screen), screen instanceof ConnectionActivity);
        // The flag is read from the intent itself: the new connection screen must clear the task
        // so Back cannot return to the logged-in screens.
        assertTrue((screen.getIntent().getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertNull(Flows.storedToken());
        // "invalid_token" for the old jwt shows that the session ended on the server, not just
        // that the local copy was deleted.
        assertEquals("invalid_token", AppDriver.api(server, "GET", "api/users/me", jwt, null).get("message").getAsString());
    }
}
