/*
 * Feeds JSON error bodies to ApiErrorHandler.showApiError on a real activity and checks which
 * alert text appears and whether it can be dismissed. shown resets Robolectric's dialog record
 * before each call, so Flows.shownMessage reports only that call's dialog; the silent cases expect
 * null.
 */
package fr.elnobex.swing.connection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import fr.elnobex.swing.R;
import fr.elnobex.swing.api.ApiErrorHandler;
import okhttp3.MediaType;
import okhttp3.ResponseBody;

@RunWith(RobolectricTestRunner.class)
public class ApiErrorHandlerTest {

    private static String shown(Activity activity, String json) {
        // Without the reset, a dialog from an earlier call could be read as this call's result.
        ShadowDialog.reset();
        ApiErrorHandler.showApiError(activity, ResponseBody.create(MediaType.get("application/json"), json));
        return Flows.shownMessage();
    }

    @Test
    public void knownMessagesAndCodesPickTheirAlert() {
        Activity activity = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();

        assertEquals(activity.getString(R.string.alert_username_exits),
                shown(activity, "{\"message\":\"username_exits.\",\"error_code\":4,\"error_code_new\":4}"));
        assertEquals(activity.getString(R.string.alert_email_exits),
                shown(activity, "{\"message\":\"EMAIL_EXITS.\",\"error_code\":3,\"error_code_new\":3}"));
        assertEquals(activity.getString(R.string.alert_invalid_credentials),
                shown(activity, "{\"message\":\"Email doesn't exist.\",\"error_code\":0,\"error_code_new\":0}"));
        // An unrecognised message with code 1 falls back to the generic api_error string with the
        // message inserted.
        assertEquals(activity.getString(R.string.api_error, "strange"),
                shown(activity, "{\"message\":\"strange\",\"error_code\":1,\"error_code_new\":1}"));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(shadowOf(ShadowDialog.getLatestDialog()).isCancelable());

        // Here error_code_new decides: with error_code 1 in both cases, 11 gives the admin-blocked
        // alert and 15 the deactivated one.
        assertEquals(activity.getString(R.string.alert_admin_blocked),
                shown(activity, "{\"message\":\"blocked\",\"error_code\":1,\"error_code_new\":11}"));
        assertFalse("a blocked account cannot dismiss it", shadowOf(ShadowDialog.getLatestDialog()).isCancelable());
        assertEquals(activity.getString(R.string.alert_account_deactivated),
                shown(activity, "{\"message\":\"deactivated\",\"error_code\":1,\"error_code_new\":15}"));
    }

    @Test
    public void expiredSessionsEmptyListsAndUnreadableBodiesStaySilent() {
        Activity activity = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();

        // token_expired and no_records show no alert, and neither does a body that is not JSON.
        assertNull(shown(activity, "{\"message\":\"token_expired\",\"error_code\":10,\"error_code_new\":2}"));
        assertNull(shown(activity, "{\"message\":\"no_records\",\"error_code\":5,\"error_code_new\":5}"));
        assertNull(shown(activity, "<html>502</html>"));
        // A null body records no dialog at all since the last reset.
        ApiErrorHandler.showApiError(activity, null);
        assertNull(ShadowDialog.getLatestDialog());
    }
}
