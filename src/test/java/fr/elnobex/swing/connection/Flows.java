/*
 * Test helpers shared by the connection tests: they reset process-wide static state, read and
 * write the single SWToken kept in Realm, type into fields, read field errors and the visible
 * alert, and drive a full login through the connection screen. Each test calls freshProcess before
 * building any screen, so statics left by an earlier test do not leak in. storeToken and
 * storedToken work as a pair: storeToken replaces every stored token with one, and storedToken
 * reads the first one back. shownMessage ignores progress dialogs, so a wait on it ends only when
 * a real alert appears.
 */
package fr.elnobex.swing.connection;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import fr.elnobex.swing.AppDriver;
import fr.elnobex.swing.R;
import fr.elnobex.swing.api.AuthInterceptor;
import fr.elnobex.swing.model.SWToken;
import io.realm.Realm;

/** Helpers of the connection tests: the stored token, typing, the shown alert, a fresh process. */
final class Flows {
    private Flows() {
    }

    /** The process-wide singletons start empty, as in a freshly started process. */
    static void freshProcess() throws Exception {
        // Clears the static "instance" field through reflection so the next AuthInterceptor lookup
        // starts without one. The field is static and private, which is why the null receiver and
        // setAccessible are needed.
        Field instance = AuthInterceptor.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // Cleared together with the dialogs: static values outlive one test in the same JVM, and
        // shownMessage would otherwise find an alert shown by an earlier test.
        ConnectionActivity.isActive = false;
        ShadowDialog.reset();
    }

    /** The SWToken stored in Realm, or null. */
    static SWToken storedToken() {
        Realm realm = Realm.getDefaultInstance();
        // findFirst gives null when no token is stored; the tests rely on that to check that
        // nothing was saved.
        SWToken token = realm.where(SWToken.class).findFirst();
        realm.close();
        return token;
    }

    /** Stores a token as the login does, stamped at the given time. */
    static void storeToken(String jwt, long timeStamp) {
        SWToken token = new SWToken();
        token.setJwt(jwt);
        // A lifetime of 3600 is one hour, going by TokenAndUnwrapTest. A stamp two hours old
        // therefore makes isTokenValid false, which is how the session tests fake an expired
        // login.
        token.setExpiresIn(3600);
        token.setTimeStamp(timeStamp);
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        // Deletes every stored token inside the same transaction, so only the new one is left and
        // storedToken's findFirst returns it.
        realm.delete(SWToken.class);
        realm.copyToRealm(token);
        realm.commitTransaction();
        realm.close();
    }

    /**
     * Sets the text directly, with no key events, so any validation runs only when the form's
     * button is clicked.
     */
    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Gives the error text set on the field, or null when the field shows none.
     */
    static CharSequence error(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getError();
    }

    /** The message of the latest dialog shown (not a progress dialog), or null when none is showing. */
    static String shownMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Progress dialogs are skipped so that a wait on a non-null message ends on the result
        // alert and not on the loading spinner.
        if (dialog == null || !dialog.isShowing() || dialog instanceof android.app.ProgressDialog) {
            return null;
        }
        TextView message = dialog.findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }

    /**
     * Logs in through the connection screen and returns the screen it opens; the connection screen, which
     * finished itself, is then destroyed as the system does.
     */
    static Activity logIn(String mail, String password) throws Exception {
        // setup() runs the screen through create, start and resume, so its views and click
        // listeners exist before typing.
        ActivityController<ConnectionActivity> controller = Robolectric.buildActivity(ConnectionActivity.class).setup();
        ConnectionActivity connection = controller.get();
        type(connection, R.id.mail_field, mail);
        type(connection, R.id.password_field, password);
        connection.findViewById(R.id.connection_button).performClick();
        // AppDriver.next is given the connection screen and a 20_000 limit; the screen it returns
        // is the one the login opened.
        Activity next = AppDriver.next(connection, 20_000);
        // A failed login leaves the connection screen open. It is destroyed only when it finished
        // itself, the way the system would do.
        if (connection.isFinishing()) {
            controller.pause().stop().destroy();
        }
        return next;
    }
}
