/*
 * Drives ConnectionActivity against the local ApiServer. A good login stores a valid token that
 * the server accepts. The account's profile state picks the next screen: a complete profile opens
 * the own ProfileDetailActivity, and a gender of "undefined" opens solo profile creation. Empty
 * and malformed fields are flagged locally with nothing stored, and a wrong password shows the
 * invalid-credentials alert while the screen stays open.
 */
package fr.elnobex.swing.connection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import apiserver.ApiServer;
import fr.elnobex.swing.AppDriver;
import fr.elnobex.swing.R;
import fr.elnobex.swing.model.SWToken;
import fr.elnobex.swing.profile.CreateProfileActivity;
import fr.elnobex.swing.profile.ProfileDetailActivity;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /** Mail and password of a registered account store its token and open the own profile. */
    @Test
    public void loginStoresTokenAndOpensOwnProfile() throws Exception {
        ApiServer server = AppDriver.server();
        Flows.freshProcess();
        AppDriver.register(server, "tom@example.com", "secret1", "tom", "man", "03/04/1985");

        Activity screen = AppDriver.logIn("tom@example.com", "secret1");

        // Passing String.valueOf(screen) as the message names whichever screen actually opened
        // when the assertion fails.
        assertTrue(String.valueOf(screen), screen instanceof ProfileDetailActivity);
        assertTrue(screen.getIntent().getBooleanExtra("myProfile", false));
        SWToken token = Flows.storedToken();
        assertTrue(token.isTokenValid());
        // The stored jwt is sent back to the server: it must be accepted and belong to "tom", not
        // just be valid locally.
        assertEquals("tom", AppDriver.api(server, "GET", "api/users/me", token.getJwt(), null)
                .getAsJsonObject("data").get("username").getAsString());
    }

    /** An account whose profile is incomplete (gender "undefined") is sent to profile creation. */
    @Test
    public void loginWithIncompleteProfileOpensProfileCreation() throws Exception {
        ApiServer server = AppDriver.server();
        Flows.freshProcess();
        // register returns the account's jwt, used here to change its profile directly on the
        // server before the app logs in.
        String jwt = AppDriver.register(server, "kim@example.com", "secret1", "kim", "man", "03/04/1985");
        JsonObject incomplete = new JsonObject();
        incomplete.addProperty("gender", "undefined");
        // Setting the gender to "undefined" makes the profile count as incomplete, so the login
        // routes to profile creation.
        AppDriver.api(server, "PUT", "api/users/update", jwt, incomplete);

        Activity screen = AppDriver.logIn("kim@example.com", "secret1");

        assertTrue(String.valueOf(screen), screen instanceof CreateProfileActivity);
        assertTrue(screen.getIntent().getBooleanExtra("isSolo", false));
    }

    /** Empty fields and a bad mail are flagged without a request; a wrong password gets the alert. */
    @Test
    public void fieldChecksAndWrongPassword() throws Exception {
        ApiServer server = AppDriver.server();
        Flows.freshProcess();
        AppDriver.register(server, "tom@example.com", "secret1", "tom", "man", "03/04/1985");
        ConnectionActivity connection = Robolectric.buildActivity(ConnectionActivity.class).setup().get();
        String missing = connection.getString(R.string.missing_field);

        // Clicking with both fields empty sets missing_field on each of them.
        connection.findViewById(R.id.connection_button).performClick();
        assertEquals(missing, Flows.error(connection, R.id.mail_field).toString());
        assertEquals(missing, Flows.error(connection, R.id.password_field).toString());

        // A mail with no "@" is rejected on the field, even though the password is the right one.
        Flows.type(connection, R.id.mail_field, "tom.example.com");
        Flows.type(connection, R.id.password_field, "secret1");
        connection.findViewById(R.id.connection_button).performClick();
        assertEquals(connection.getString(R.string.invalid_mail), Flows.error(connection, R.id.mail_field).toString());
        // The condition is never true, so this only lets 300 pass for any stray request to
        // complete. The asserts that follow then prove that no alert appeared and no token was
        // stored.
        AppDriver.waitUntil(() -> false, 300);
        assertNull(Flows.shownMessage());
        assertNull(Flows.storedToken());

        Flows.type(connection, R.id.mail_field, "tom@example.com");
        Flows.type(connection, R.id.password_field, "wrong-one");
        connection.findViewById(R.id.connection_button).performClick();
        AppDriver.waitUntil(() -> Flows.shownMessage() != null, 10_000);
        assertEquals(connection.getString(R.string.alert_invalid_credentials), Flows.shownMessage());
        assertNull(Flows.storedToken());
        // After a refused login the connection screen does not finish, so the user can try again.
        assertTrue(!connection.isFinishing());
    }
}
