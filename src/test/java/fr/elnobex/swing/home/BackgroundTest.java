/*
 * Checks the work MainActivity does on its own after login. It loads the user and the search
 * preference, shows a one-time filters tutorial, registers for push and uploads a location fix. It
 * also covers a refused location permission and a blocked account. Each test builds its own server
 * and users through HomeWorld and idles the looper with AppDriver.waitUntil until the asynchronous
 * results arrive.
 */
package fr.elnobex.swing.home;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.getkeepsafe.taptargetview.TapTargetView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import apiserver.ApiServer;
import fr.elnobex.swing.AppDriver;
import fr.elnobex.swing.R;
import fr.elnobex.swing.SwingApplication;
import fr.elnobex.swing.profile.ProfileDetailActivity;
import fr.elnobex.swing.util.AppPreferences;
import fr.elnobex.swing.util.UserStore;

/** The home screen's background work. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundTest {
    /**
     * Scans only the decor view's direct children for the tutorial overlay. It returns null when
     * none is attached, which is what the second launch expects.
     */
    private static TapTargetView tutorial(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (decor.getChildAt(i) instanceof TapTargetView) {
                return (TapTargetView) decor.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void homeRegistersPushSendsLocationAndLoadsUserAndPreferences() throws Exception {
        ApiServer server = AppDriver.server();
        String marcJwt = HomeWorld.user(server, "marc", "man", "1990-01-01", true);
        String marc = HomeWorld.id(server, marcJwt);
        String aliceJwt = HomeWorld.user(server, "alice", "woman", "1992-01-01", true);
        MainActivity main = HomeWorld.home("marc");

        View filters = main.findViewById(R.id.icn_filters);
        // The filters icon turns visible only after the user and the preferences have loaded, so
        // this wait gates every assert below.
        assertTrue("user and preferences loaded", AppDriver.waitUntil(() -> filters.getVisibility() == View.VISIBLE, 10_000));
        assertEquals(marc, UserStore.getInstance().getUser().getId());
        // The 65 read here is the same upper bound the filters screen shows as the widest age
        // range.
        assertEquals(65, SwingApplication.getInstance().getSearchPreference().getAgeMax());
        // the one-time filters tutorial; once dismissed it stays away
        TapTargetView hint = tutorial(main);
        assertNotNull(hint);
        // Dismissing the overlay is what makes the first-launch record get stored, which is why
        // the next line waits for it to become non-null.
        hint.dismiss(false);
        assertTrue(AppDriver.waitUntil(() -> UserStore.getInstance().getFirstLaunch() != null, 5_000));
        assertTrue(UserStore.getInstance().getFirstLaunch().isLaunched());
        // A second MainActivity reads the stored first-launch flag, so no tutorial overlay may be
        // attached this time.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(AppDriver.waitUntil(() -> again.findViewById(R.id.icn_filters).getVisibility() == View.VISIBLE, 10_000));
        assertNull(tutorial(again));

        assertTrue(AppDriver.waitUntil(() -> AppPreferences.isPushRegistered(main), 10_000));
        // the token is on the server: alice's like is pushed to marc
        AppDriver.api(server, "POST", "api/users/" + marc + "/like", aliceJwt, null);
        assertTrue(server.sent().stream().anyMatch(s -> "push".equals(s.get("kind").getAsString())
                && marc.equals(s.get("to").getAsString())));

        // The simulated GPS fix should end up on marc's server record, so the check polls GET
        // api/users/me until both coordinates match.
        HomeWorld.fix(main, 45.76, 4.83);
        assertTrue(HomeWorld.until(() -> {
            JsonObject me = AppDriver.api(server, "GET", "api/users/me", marcJwt, null).getAsJsonObject("data");
            return me.get("latitude").getAsDouble() == 45.76 && me.get("longitude").getAsDouble() == 4.83;
        }));
    }

    @Test
    public void refusedLocationPermissionLeadsToTheAppSettings() throws Exception {
        ApiServer server = AppDriver.server();
        HomeWorld.user(server, "marc", "man", "1990-01-01", true);
        // The first home visit leaves the app logged in. Permission is denied only afterwards, so
        // that the next MainActivity's own request is the one refused.
        HomeWorld.home("marc").finish();
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // MainActivity's request is read back from the shadow; its request code must be 33, the
        // same code the result is delivered with below.
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertEquals(33, asked.requestCode);
        // Clears earlier starts so that the only intent found later is the one the dialog button
        // fires.
        shadowOf(main).clearNextStartedActivities();
        // Robolectric does not answer permission requests, so the refusal is delivered by calling
        // the callback directly.
        main.onRequestPermissionsResult(33, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(main.getString(R.string.app_needs_location_to_work), HomeWorld.dialogMessage());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        Intent[] started = new Intent[1];
        // The one-slot array lets the lambda hand out the intent it found, since a captured local
        // must be effectively final.
        assertTrue(AppDriver.waitUntil(() -> (started[0] = shadowOf(main).getNextStartedActivity()) != null, 2_000));
        Intent settings = started[0];
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The data is a package: URI of this app, so the settings screen opens on this app's
        // details.
        assertEquals("package:" + main.getPackageName(), settings.getDataString());
    }

    @Test
    public void blockedAccountGetsAFixedDialogThatLeadsToTheProfileTab() throws Exception {
        ApiServer server = AppDriver.server();
        String marc = HomeWorld.id(server, HomeWorld.user(server, "marc", "man", "1990-01-01", true));
        // The server keys accounts by int, so the id string from api/users/me is parsed first.
        server.setAccountBlocked(Integer.parseInt(marc), true);
        MainActivity main = HomeWorld.home("marc");

        assertTrue(AppDriver.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing(), 10_000));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(main.accountBlocked);
        assertEquals(main.getString(R.string.alert_admin_blocked),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // A back press must leave the dialog open, so the blocked user cannot get past it without
        // using the button.
        dialog.onBackPressed();
        assertTrue("not cancellable", dialog.isShowing());

        dialog.getButton(Dialog.BUTTON_POSITIVE).performClick();
        Activity profile = AppDriver.next(main, 5_000);
        assertTrue(profile instanceof ProfileDetailActivity);
        assertTrue(profile.getIntent().getBooleanExtra("myProfile", false));
        // Opening the own profile also finishes the home screen, so back does not return to it.
        assertTrue(main.isFinishing());
    }
}
