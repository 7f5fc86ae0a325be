/*
 * Robolectric tests of the account screens reached from my profile: certification with a camera
 * selfie, password change, settings with notification switches and logout, account deletion, and a
 * message to support. Each test builds a ProfileWorld, creates accounts through it and logs one in
 * to reach ProfileDetailActivity. It then follows the intents each screen starts, opening the next
 * screen with ProfileWorld.open. Results are checked on the server side: through the account's
 * fields, through logging in at api/auth/local, or through the messages the server recorded as
 * sent.
 */
package fr.elnobex.swing.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import fr.elnobex.swing.AppDriver;
import fr.elnobex.swing.R;
import fr.elnobex.swing.connection.ConnectionActivity;
import fr.elnobex.swing.util.AuthTokenHelper;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /** Opens the settings the way my profile's menu does. */
    private static ProfileSettingsActivity settings(ProfileWorld w, ProfileDetailActivity me) {
        // The click only records an intent, and opening the settings from that intent is a
        // separate step.
        shadowOf(me).clickMenuItem(R.id.action_settings);
        return w.open(ProfileSettingsActivity.class, ProfileWorld.started(me));
    }

    /**
     * A login counts as possible when the POST api/auth/local response carries a data member; a
     * refused login carries none.
     */
    private static boolean canLogIn(ProfileWorld w, String mail, String password) throws Exception {
        JsonObject body = new JsonObject();
        body.addProperty("email", mail);
        body.addProperty("password", password);
        return AppDriver.api(w.server, "POST", "api/auth/local", null, body).has("data");
    }

    /** A selfie from the camera certifies my free account. */
    @Test
    public void certifyWithCameraPhoto() throws Exception {
        ProfileWorld w = new ProfileWorld();
        String jwt = w.account("hal@test.fr", "Hal", "man");
        ProfileDetailActivity me = w.logIn("hal@test.fr");
        ProfileWorld.grantStorage();
        // Registers an activity for ACTION_IMAGE_CAPTURE in the shadow package manager, so the
        // capture intent resolves to something.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "Camera";
        shadowOf(me.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);

        me.certifyMyProfileButton.performClick();
        CertifyMyProfileActivity certify = w.open(CertifyMyProfileActivity.class, ProfileWorld.started(me));
        certify.findViewById(R.id.tvOpenCamera).performClick();
        // The capture is started for a result, which must carry request code 11.
        ShadowActivity.IntentForResult shot = shadowOf(certify).getNextStartedActivityForResult();
        ProfileWorld.started(certify);
        assertEquals(11, shot.requestCode);
        // The camera writes its picture into the file the app named.
        File[] named = certify.getFilesDir().listFiles((dir, name) -> name.startsWith("picture_"));
        Files.copy(ProfileWorld.png("selfie", Color.MAGENTA).toPath(), named[0].toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        // After RESULT_OK is reported, the screen shows the photo layout.
        shadowOf(certify).receiveResult(shot.intent, Activity.RESULT_OK, null);
        assertEquals(View.VISIBLE, certify.findViewById(R.id.rlPhotoLayout).getVisibility());

        // Certifying returns to my profile, and the server then reports the account type as
        // certified.
        certify.findViewById(R.id.tvCertifyUserButton).performClick();
        assertEquals(ProfileDetailActivity.class.getName(), ProfileWorld.awaitNext(certify));
        assertEquals("certified", w.me(jwt).get("account_type").getAsString());
    }

    /** Changing the password from the settings, with its checks: missing fields and a mismatch stop it; the server refuses a wrong old password. */
    @Test
    public void changePasswordFromSettings() throws Exception {
        ProfileWorld w = new ProfileWorld();
        w.account("ida@test.fr", "Ida", "woman");
        ProfileSettingsActivity settings = settings(w, w.logIn("ida@test.fr"));
        settings.findViewById(R.id.tvModifyPassword).performClick();
        ModifyPasswordActivity change = w.open(ModifyPasswordActivity.class, ProfileWorld.started(settings));
        EditText old = change.findViewById(R.id.old_password);
        EditText neu = change.findViewById(R.id.new_password);
        EditText confirm = change.findViewById(R.id.new_password_confirm);
        View validate = change.findViewById(R.id.validate_password_button);

        // With every field empty, validation stops at the old password with the missing-field
        // error.
        validate.performClick();
        assertEquals(change.getString(R.string.missing_field), old.getError().toString());
        old.setText("secret12");
        neu.setText("newpass1");
        // The confirmation differs from the new password, so the mismatch error goes on the
        // confirmation field and the button stays clickable.
        confirm.setText("newpass2");
        validate.performClick();
        assertEquals(change.getString(R.string.password_mismatch), confirm.getError().toString());
        assertTrue(validate.isClickable());

        // A wrong old password is refused by the server; the button becoming clickable again marks
        // the end of the request, and the screen stays open.
        old.setText("wrongone");
        confirm.setText("newpass1");
        validate.performClick();
        AppDriver.waitUntil(validate::isClickable, 5000);
        assertFalse(change.isFinishing());

        // The right old password finishes the screen with a success toast; afterwards the new
        // password logs in and the old one no longer does.
        old.setText("secret12");
        validate.performClick();
        AppDriver.waitUntil(change::isFinishing, 5000);
        assertEquals(change.getString(R.string.successfully_modified_password), ShadowToast.getTextOfLatestToast());
        assertTrue(canLogIn(w, "ida@test.fr", "newpass1"));
        assertFalse(canLogIn(w, "ida@test.fr", "secret12"));
    }

    /** My account facts, notification switches saved on leaving, "edit profile", and logging out. */
    @Test
    public void settingsShowFactsSaveSwitchesAndLogOut() throws Exception {
        ProfileWorld w = new ProfileWorld();
        // The man_couple gender shows as the second entry of genderCouple, and the birth date
        // appears twice, separated by a line break.
        String jwt = w.account("jo@test.fr", "Jo", "man_couple");
        ProfileDetailActivity me = w.logIn("jo@test.fr");
        ProfileSettingsActivity settings = settings(w, me);
        assertEquals("jo@test.fr", ((TextView) settings.findViewById(R.id.tvUserEmailId)).getText().toString());
        assertEquals(settings.getResources().getStringArray(R.array.genderCouple)[1],
                ((TextView) settings.findViewById(R.id.tvUserGender)).getText().toString());
        assertEquals("01/02/1990\n01/02/1990", ((TextView) settings.findViewById(R.id.tvUserDateOfBirth)).getText().toString());

        ((CompoundButton) settings.findViewById(R.id.swMessageNotification)).setChecked(true);
        // Message notifications are switched on, then blockNotification is clicked, then friend
        // requests are switched on; the server ends with chat off, invites on and accepts off, so
        // the block item turns the switches off before the last one is set.
        settings.findViewById(R.id.blockNotification).performClick();
        ((CompoundButton) settings.findViewById(R.id.swFriendRequestNotification)).setChecked(true);
        // Switches are saved on leaving with back, and the one-second pause lets that save reach
        // the server.
        settings.onBackPressed();
        AppDriver.waitUntil(() -> false, 1000);
        JsonObject mine = w.me(jwt);
        assertEquals("off", mine.get("chat_notification").getAsString());
        assertEquals("on", mine.get("contact_invite_notification").getAsString());
        assertEquals("off", mine.get("contact_accept_notification").getAsString());

        ProfileSettingsActivity again = settings(w, me);
        again.findViewById(R.id.tvEditProfile).performClick();
        assertEquals(ProfileEditActivity.class.getName(), ProfileWorld.next(again));
        // The app's token is kept before logout so the test can show that the server no longer
        // accepts it.
        String appJwt = AuthTokenHelper.getToken();
        again.findViewById(R.id.tvLogout).performClick();
        assertEquals(ConnectionActivity.class.getName(), ProfileWorld.awaitNext(again));
        // After logout, GET api/users/me with that token returns no data member.
        assertFalse(w.get("api/users/me", appJwt).has("data"));
    }

    /** Deleting my account once confirmed. */
    @Test
    public void deleteAccount() throws Exception {
        ProfileWorld w = new ProfileWorld();
        w.account("kim@test.fr", "Kim", "woman");
        ProfileSettingsActivity settings = settings(w, w.logIn("kim@test.fr"));
        // Deletion asks first; only the positive button deletes the account and leads back to the
        // connection screen.
        settings.findViewById(R.id.tvDeleteAccount).performClick();
        ProfileWorld.dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(ConnectionActivity.class.getName(), ProfileWorld.awaitNext(settings));
        // The account's password no longer logs in.
        assertFalse(canLogIn(w, "kim@test.fr", "secret12"));
    }

    /** A message to the support, sent from the settings; both fields are needed. */
    @Test
    public void contactSupport() throws Exception {
        ProfileWorld w = new ProfileWorld();
        w.account("lea@test.fr", "Lea", "woman");
        ProfileSettingsActivity settings = settings(w, w.logIn("lea@test.fr"));
        settings.findViewById(R.id.tvContact).performClick();
        ContactActivity contact = w.open(ContactActivity.class, ProfileWorld.started(settings));
        EditText message = contact.findViewById(R.id.edMessage);
        ((EditText) contact.findViewById(R.id.edObject)).setText("Bug");
        // With only the subject filled, sending stops at the message field.
        contact.findViewById(R.id.tvSend).performClick();
        assertEquals(contact.getString(R.string.missing_field), message.getError().toString());
        message.setText("The map is empty");
        contact.findViewById(R.id.tvSend).performClick();
        // Waits for the server to record a sent message, then pauses briefly so the confirmation
        // dialog can show.
        AppDriver.waitUntil(() -> !w.server.sent().isEmpty(), 5000);
        AppDriver.waitUntil(() -> false, 300);
        assertEquals(contact.getString(R.string.label_contact_sent), ProfileWorld.dialogText());
        // The first recorded message is of kind contact and carries the typed text in its body.
        JsonObject sent = w.server.sent().get(0);
        assertEquals("contact", sent.get("kind").getAsString());
        assertEquals("The map is empty", sent.getAsJsonObject("body").get("message").getAsString());
    }
}
