/*
 * Tests registration and the general-conditions screen. RegisterActivity sends nothing until the
 * conditions were accepted through a result from GeneralConditionsActivity. The accept button
 * works only once the text has been scrolled to its end, or when it fits the screen, and it is
 * hidden in read-only mode. acceptConditions plays that round trip by hand, because Robolectric
 * does not deliver activity results by itself. The form checks are traced field by field: empty,
 * malformed, mismatched, too recent and impossible dates.
 */
package fr.elnobex.swing.connection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ScrollView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.google.gson.JsonObject;

import apiserver.ApiServer;
import fr.elnobex.swing.AppDriver;
import fr.elnobex.swing.R;
import fr.elnobex.swing.model.SWToken;
import fr.elnobex.swing.profile.CreateProfileActivity;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    /** Opens the conditions from the registration screen, reads them to the end and accepts (result 800). */
    private static void acceptConditions(Activity register) throws Exception {
        register.findViewById(R.id.rlTermsAndConditions).performClick();
        // The started intent is peeked, not taken, and kept because receiveResult later needs the
        // exact intent that was started for a result.
        Intent opened = shadowOf(register).peekNextStartedActivityForResult().intent;
        Activity conditions = AppDriver.next(register, 5_000);
        assertTrue(conditions instanceof GeneralConditionsActivity);

        conditions.findViewById(R.id.accept_general_conditions_button).performClick();
        // The first click comes before any scrolling, so the screen must ignore it and stay open.
        assertFalse("accept works only once the end is reached", conditions.isFinishing());
        ScrollView scroll = conditions.findViewById(R.id.general_conditions_scrollview);
        // Scrolling by the height of the scroll view's only child brings its bottom edge into
        // view, which is what unlocks the button.
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
        conditions.findViewById(R.id.accept_general_conditions_button).performClick();
        assertTrue(conditions.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(conditions).getResultCode());
        // Delivers the conditions' result code to the registration screen's result handler, as the
        // system would when the conditions screen closes.
        shadowOf(register).receiveResult(opened, shadowOf(conditions).getResultCode(), null);
    }

    /** Connection screen, registration form, general conditions accepted, profile creation. */
    @Test
    public void registrationReachesProfileCreation() throws Exception {
        ApiServer server = AppDriver.server();
        Flows.freshProcess();
        ConnectionActivity connection = Robolectric.buildActivity(ConnectionActivity.class).setup().get();
        connection.findViewById(R.id.register_button).performClick();
        Activity register = AppDriver.next(connection, 5_000);
        assertTrue(register instanceof RegisterActivity);

        // Choosing the woman-couple gender makes the form use two birthdate fields, first and
        // second, instead of birthdate_field.
        register.findViewById(R.id.gender_woman_couple_layout).performClick();
        Flows.type(register, R.id.username_field, "mia_and_zoe");
        Flows.type(register, R.id.birthdate_field_first, "12/05/1991");
        Flows.type(register, R.id.birthdate_field_second, "30/11/1988");
        Flows.type(register, R.id.mail_field, "mz@example.com");
        Flows.type(register, R.id.mail_confirm_field, "mz@example.com");
        Flows.type(register, R.id.password_field, "secret12");
        Flows.type(register, R.id.confirm_password_field, "secret12");
        // Validating a full form before the conditions are accepted must not register: no token
        // appears after a 300 pause.
        register.findViewById(R.id.validate_button).performClick();
        AppDriver.waitUntil(() -> false, 300);
        assertNull("nothing is sent before the conditions are accepted", Flows.storedToken());

        acceptConditions(register);
        register.findViewById(R.id.validate_button).performClick();
        // The same form, validated again after acceptance, now posts the registration and moves
        // on.
        Activity screen = AppDriver.next(register, 20_000);

        assertTrue(String.valueOf(screen), screen instanceof CreateProfileActivity);
        // The default passed is true, so reading false proves the extra was set to false for a
        // couple account.
        assertFalse(screen.getIntent().getBooleanExtra("isSolo", true));
        SWToken token = Flows.storedToken();
        assertTrue(token.isTokenValid());
        JsonObject me = AppDriver.api(server, "GET", "api/users/me", token.getJwt(), null).getAsJsonObject("data");
        assertEquals("mia_and_zoe", me.get("username").getAsString());
        assertEquals("woman_couple", me.get("gender").getAsString());
        // The server stores the chosen gender as "woman_couple" and the account type as "Couple".
        assertEquals("Couple", me.get("type").getAsString());
    }

    /** Read-only: opened with hide_validation_button, the general conditions show without the accept button. */
    @Test
    public void conditionsOpenedReadOnlyHaveNoAcceptButton() {
        // Only the hide-validation extra is set; the screen is built straight from this intent,
        // with no registration screen involved.
        Intent readOnly = new Intent(RuntimeEnvironment.getApplication(), GeneralConditionsActivity.class)
                .putExtra(GeneralConditionsActivity.hideValidationButtonExtra, true);
        Activity conditions = Robolectric.buildActivity(GeneralConditionsActivity.class, readOnly).setup().get();
        assertEquals(View.GONE, conditions.findViewById(R.id.accept_general_conditions_button).getVisibility());
        assertTrue(conditions.findViewById(R.id.tvTermsCondition).isShown());
    }

    /** The form's checks flag each wrong field and send nothing. */
    @Test
    public void formChecksFlagFieldsAndSendNothing() throws Exception {
        AppDriver.server();
        Flows.freshProcess();
        Activity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // Conditions are accepted first, so the errors below come from the form's own checks and
        // not from the missing acceptance.
        acceptConditions(register);

        // With nothing filled in, the missing gender is reported by a toast, while each text field
        // gets its own error. An empty username gets label_invalid_username, not missing_field.
        register.findViewById(R.id.validate_button).performClick();
        assertEquals(register.getString(R.string.alert_own_gender), ShadowToast.getTextOfLatestToast());
        String missing = register.getString(R.string.missing_field);
        assertEquals(missing, Flows.error(register, R.id.mail_field).toString());
        assertEquals(missing, Flows.error(register, R.id.password_field).toString());
        assertEquals(missing, Flows.error(register, R.id.confirm_password_field).toString());
        assertEquals(missing, Flows.error(register, R.id.birthdate_field).toString());
        assertEquals(register.getString(R.string.label_invalid_username), Flows.error(register, R.id.username_field).toString());

        // The single-person gender uses the one birthdate_field, unlike the couple gender above.
        register.findViewById(R.id.gender_man_layout).performClick();
        Flows.type(register, R.id.username_field, "jo");
        // 17 × 365 days × 86,400,000 ms = 536,112,000,000 ms back, a date just under 17 full years
        // ago because of leap days. The test expects it to be refused with label_date_validation.
        Flows.type(register, R.id.birthdate_field, new java.text.SimpleDateFormat("dd/MM/yyyy")
                .format(new java.util.Date(System.currentTimeMillis() - 17L * 365 * 86_400_000L)));
        // Each field holds its own error on one click: no "@" here, a different confirmation mail,
        // and passwords differing in their last digit.
        Flows.type(register, R.id.mail_field, "jo.example.com");
        Flows.type(register, R.id.mail_confirm_field, "jo@example.com");
        Flows.type(register, R.id.password_field, "secret12");
        Flows.type(register, R.id.confirm_password_field, "secret13");
        register.findViewById(R.id.validate_button).performClick();
        assertEquals(register.getString(R.string.label_invalid_username), Flows.error(register, R.id.username_field).toString());
        assertEquals(register.getString(R.string.label_date_validation), Flows.error(register, R.id.birthdate_field).toString());
        assertEquals(register.getString(R.string.invalid_mail), Flows.error(register, R.id.mail_field).toString());
        assertEquals(register.getString(R.string.confirm_mail_error), Flows.error(register, R.id.mail_confirm_field).toString());
        assertEquals(register.getString(R.string.password_mismatch), Flows.error(register, R.id.confirm_password_field).toString());

        // 31 February does not exist, and it gets label_date_incorrect, a different error from the
        // age check above.
        Flows.type(register, R.id.birthdate_field, "31/02/1990");
        register.findViewById(R.id.validate_button).performClick();
        assertEquals(register.getString(R.string.label_date_incorrect), Flows.error(register, R.id.birthdate_field).toString());
        AppDriver.waitUntil(() -> false, 300);
        // After a wait, no screen was started and no token stored, so none of the failing
        // submissions reached the server.
        assertNull(shadowOf(register).getNextStartedActivity());
        assertNull(Flows.storedToken());
    }

    /** Conditions that fit on a tall screen without scrolling can be accepted. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "h2000dp")
    public void conditionsThatFitCanBeAccepted() {
        // The qualifier gives a 2000dp-tall screen on which the text fits without scrolling, so
        // the very first click must accept.
        Activity conditions = Robolectric.buildActivity(GeneralConditionsActivity.class).setup().get();
        conditions.findViewById(R.id.accept_general_conditions_button).performClick();
        assertTrue(conditions.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(conditions).getResultCode());
    }
}
