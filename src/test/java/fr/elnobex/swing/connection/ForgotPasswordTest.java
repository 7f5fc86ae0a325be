/*
 * Checks the forgot-password screen against the local ApiServer. A valid registered mail sends
 * exactly one reset mail and shows the confirmation alert. A malformed mail is flagged on the
 * field without a request, and a well-formed unknown mail gets the invalid-credentials alert with
 * nothing sent.
 */
package fr.elnobex.swing.connection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.gson.JsonObject;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import apiserver.ApiServer;
import fr.elnobex.swing.AppDriver;
import fr.elnobex.swing.R;

@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordTest {

    /** The request for a registered mail reaches the server, which mails a reset; a confirmation shows. */
    @Test
    public void resetRequestReachesServerAndIsConfirmed() throws Exception {
        ApiServer server = AppDriver.server();
        Flows.freshProcess();
        // The account must exist first, because only a registered mail leads to a reset mail.
        AppDriver.register(server, "ines@example.com", "secret1", "ines", "woman", "05/06/1992");
        ConnectionActivity connection = Robolectric.buildActivity(ConnectionActivity.class).setup().get();
        connection.findViewById(R.id.forgot_password).performClick();
        // The forgot-password link on the connection screen opens ForgotPasswordActivity; it is
        // not built directly here.
        Activity forgot = AppDriver.next(connection, 5_000);
        assertTrue(forgot instanceof ForgotPasswordActivity);

        Flows.type(forgot, R.id.mail_field, "ines@example.com");
        forgot.findViewById(R.id.validate_button).performClick();
        // The request runs asynchronously, so the test waits for a non-progress alert before
        // reading it.
        AppDriver.waitUntil(() -> Flows.shownMessage() != null, 10_000);

        assertEquals(forgot.getString(R.string.toast_email_confirmation), Flows.shownMessage());
        // server.sent() records outgoing messages. Exactly one entry of kind "mail" must name the
        // typed address in its body.
        List<JsonObject> sent = server.sent();
        assertEquals(1, sent.size());
        assertEquals("mail", sent.get(0).get("kind").getAsString());
        assertEquals("ines@example.com", sent.get(0).getAsJsonObject("body").get("email").getAsString());
    }

    /** A bad mail is flagged on the field; an unknown one gets the "unknown account" alert. */
    @Test
    public void badOrUnknownMail() throws Exception {
        ApiServer server = AppDriver.server();
        Flows.freshProcess();
        // This test builds the screen directly, since nothing here depends on arriving from the
        // connection screen.
        Activity forgot = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();

        Flows.type(forgot, R.id.mail_field, "nobody.example.com");
        forgot.findViewById(R.id.validate_button).performClick();
        // Checked right after the click with no wait, which shows that the missing "@" is caught
        // before any request.
        assertEquals(forgot.getString(R.string.invalid_mail), Flows.error(forgot, R.id.mail_field).toString());

        Flows.type(forgot, R.id.mail_field, "nobody@example.com");
        forgot.findViewById(R.id.validate_button).performClick();
        AppDriver.waitUntil(() -> Flows.shownMessage() != null, 10_000);
        assertEquals(forgot.getString(R.string.alert_invalid_credentials), Flows.shownMessage());
        // The unknown address got an alert but caused no outgoing mail.
        assertTrue(server.sent().isEmpty());
    }
}
