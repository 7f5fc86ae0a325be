/*
 * Starts the app from SplashActivity with a stored token that is expired both locally and on the
 * server, while GPS is enabled, permitted and has a fix. The splash must refresh the token, open
 * the user's own profile and upload the fix. The test checks the new token against the server,
 * then re-reads the account after a pause, because the location may land after the profile screen
 * has opened.
 */
package fr.elnobex.swing.connection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import apiserver.ApiServer;
import fr.elnobex.swing.AppDriver;
import fr.elnobex.swing.model.SWToken;
import fr.elnobex.swing.profile.ProfileDetailActivity;
import fr.elnobex.swing.splashscreen.SplashActivity;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    /** A start with a token stored two hours ago refreshes it, sends the last fix and opens the own profile. */
    @Test
    public void startWithExpiredTokenRefreshesItAndOpensOwnProfile() throws Exception {
        ApiServer server = AppDriver.server();
        Flows.freshProcess();
        String jwt = AppDriver.register(server, "lea@example.com", "secret1", "lea", "woman", "01/02/1990");
        // The server refuses the old jwt, and the two-hour-old stamp makes it expired locally too,
        // so the splash takes the refresh path.
        server.expireToken(jwt);
        Flows.storeToken(jwt, System.currentTimeMillis() - 2 * 3600_000L);

        Application app = RuntimeEnvironment.getApplication();
        // Location is granted, the GPS provider enabled and a fix fed to the shadow location
        // manager before the splash is built, so they are in place when it starts.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(43.6);
        fix.setLongitude(1.44);
        fix.setTime(System.currentTimeMillis());
        shadowOf(locations).simulateLocation(fix);

        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Activity screen = AppDriver.next(splash, 20_000);

        assertTrue(String.valueOf(screen), screen instanceof ProfileDetailActivity);
        assertTrue(screen.getIntent().getBooleanExtra("myProfile", false));
        SWToken token = Flows.storedToken();
        // A different jwt that is valid shows the refresh happened during startup.
        assertNotEquals(jwt, token.getJwt());
        assertTrue(token.isTokenValid());
        JsonObject me = AppDriver.api(server, "GET", "api/users/me", token.getJwt(), null).getAsJsonObject("data");
        assertEquals("lea", me.get("username").getAsString());
        // The condition is never true: this only gives the location upload 300 to land before the
        // account is read again.
        AppDriver.waitUntil(() -> false, 300);
        me = AppDriver.api(server, "GET", "api/users/me", token.getJwt(), null).getAsJsonObject("data");
        // The latitude fed to the GPS provider, 43.6, must now be on the account, compared with a
        // tolerance of 1e-9.
        assertEquals(43.6, me.get("latitude").getAsDouble(), 1e-9);
    }
}
