/*
 * Helpers shared by the premium tests: world() resets BillingClient.StandIn to nothing paid and
 * starts a server, member() registers a user and logs them in through the app, and open, listed
 * and buyMonthly drive SubscriptionActivity. They must be called in that order, because the screen
 * works on the user held in UserStore and buyMonthly arms the next payment before it clicks.
 * other() and id() call the API directly as a second device, and started() and result() read what
 * Robolectric recorded for an activity.
 */
package fr.elnobex.swing.premium;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.android.billingclient.api.BillingClient;

import org.robolectric.Robolectric;

import apiserver.ApiServer;
import fr.elnobex.swing.AppDriver;
import fr.elnobex.swing.R;
import fr.elnobex.swing.profile.SubscriptionActivity;
import fr.elnobex.swing.util.UserStore;

/** A fresh world with the billing stand-in back to "nothing paid", and a purchase through the app's own screen. */
final class Shop {
    private Shop() {
    }

    static ApiServer world() throws Exception {
        // The reset comes before the server starts, so a paid flow armed by an earlier test does
        // not carry over into this one.
        BillingClient.StandIn.reset();
        return AppDriver.server();
    }

    /** Registers an account and logs it in through the connection screen; returns the screen reached. */
    static Activity member(ApiServer server, String name) throws Exception {
        AppDriver.register(server, name + "@mail.fr", "secret123", name, "man", "1990-01-01");
        Activity home = AppDriver.logIn(name + "@mail.fr", "secret123");
        // Fails early if the login reached no screen or UserStore holds no user, since the
        // purchase helpers read that user.
        assertTrue("logged in", home != null && UserStore.getInstance().getUser() != null);
        return home;
    }

    /** The subscription screen as the gates open it, once billing has listed the plans. */
    static SubscriptionActivity open(android.content.Context from) {
        // The screen is built with isCamera false and taken through setup before the helper waits
        // for its plans.
        Intent intent = new Intent(from, SubscriptionActivity.class).putExtra("isCamera", false);
        return listed(Robolectric.buildActivity(SubscriptionActivity.class, intent).setup().get());
    }

    /** Waits until billing has listed the plans on the screen. */
    static SubscriptionActivity listed(SubscriptionActivity screen) {
        // The monthly card turning visible is taken as the sign that the plans were listed, and
        // the test fails after 5 seconds otherwise.
        assertTrue("plans listed", AppDriver.waitUntil(
                () -> screen.findViewById(R.id.cvMonthlySubscription).getVisibility() == View.VISIBLE, 5_000));
        return screen;
    }

    /** A test's own purchase: the stand-in pays the next flow, the user picks the monthly plan and validates. */
    static SubscriptionActivity buyMonthly(android.content.Context from) {
        SubscriptionActivity screen = open(from);
        // Armed after the plans are listed and before the clicks, so the flow that Valider starts
        // is the one that gets paid.
        BillingClient.StandIn.payNextPurchase();
        screen.findViewById(R.id.cvMonthlySubscription).performClick();
        screen.findViewById(R.id.tvValider).performClick();
        // Success is read from the user in UserStore rather than from the screen, with up to 10
        // seconds for that user to turn premium.
        assertTrue("premium after purchase", AppDriver.waitUntil(
                () -> UserStore.getInstance().getUser().isPremiumUser(), 10_000));
        return screen;
    }

    /**
     * PNG image bytes, sent as the photo file in other().
     */
    private static final byte[] PNG = java.util.Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==");

    /** Another member, registered from another device with a main photo; returns its jwt. */
    static String other(ApiServer server, String name) throws Exception {
        String jwt = AppDriver.register(server, name + "@mail.fr", "secret123", name, "woman", "1992-02-02");
        // Multipart form with isMain set to 1 and the image in the file part, named after the
        // member.
        okhttp3.RequestBody body = new okhttp3.MultipartBody.Builder().setType(okhttp3.MultipartBody.FORM)
                .addFormDataPart("isMain", "1")
                .addFormDataPart("file", name + ".png", okhttp3.RequestBody.create(okhttp3.MediaType.get("image/png"), PNG))
                .build();
        okhttp3.Request request = new okhttp3.Request.Builder().url(server.baseUrl() + "api/users/photos")
                .header("Authorization", "Bearer " + jwt).post(body).build();
        // Try-with-resources closes the response, and any unsuccessful status fails the test.
        try (okhttp3.Response response = new okhttp3.OkHttpClient().newCall(request).execute()) {
            assertTrue("photo upload", response.isSuccessful());
        }
        return jwt;
    }

    static String id(ApiServer server, String jwt) throws Exception {
        // Reads data.id from GET api/users/me with that token and returns it as a string.
        return AppDriver.api(server, "GET", "api/users/me", jwt, null).getAsJsonObject("data").get("id").getAsString();
    }

    /** The screen that {@code from} asked to open, or null. */
    static String started(Activity from) {
        // getNextStartedActivity consumes the recorded intent, so a second call for the same start
        // returns the following one or null.
        Intent intent = shadowOf(from).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    static int result(Activity screen) {
        // The code the screen passed to setResult, as recorded by Robolectric.
        return shadowOf(screen).getResultCode();
    }
}
