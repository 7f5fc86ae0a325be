package fr.elnobex.swing.home;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.Manifest;

import com.google.gson.JsonObject;

import org.robolectric.RuntimeEnvironment;

import apiserver.ApiServer;
import fr.elnobex.swing.AppDriver;
import fr.elnobex.swing.R;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** Setup for the home tests: users with a photo on the API stand-in, and the way from the start to the home tab. */
final class HomeWorld {
    private HomeWorld() {
    }

    static final String PASSWORD = "secret12";
    private static final byte[] PNG = java.util.Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==");

    /** Registers name@test.fr and, with photo, gives it a main photo as the app's photo upload does. */
    static String user(ApiServer server, String name, String gender, String birthdate, boolean photo) throws Exception {
        String jwt = AppDriver.register(server, name + "@test.fr", PASSWORD, name, gender, birthdate);
        if (photo) {
            photo(server, name, jwt);
        }
        return jwt;
    }

    /** Gives the jwt's user a main photo as the app's photo upload does. */
    static void photo(ApiServer server, String name, String jwt) throws Exception {
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("isMain", "1")
                .addFormDataPart("file", name + ".png", RequestBody.create(MediaType.get("image/png"), PNG))
                .build();
        Request request = new Request.Builder().url(server.baseUrl() + "api/users/photos")
                .header("Authorization", "Bearer " + jwt).post(body).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            if (!response.isSuccessful()) {
                throw new IllegalStateException("photo upload: " + response.code());
            }
        }
    }

    interface Check {
        boolean holds() throws Exception;
    }

    /** Idles the main looper until a check against the stand-in holds (10 s at most). */
    static boolean until(Check check) {
        return AppDriver.waitUntil(() -> {
            try {
                return check.holds();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }, 10_000);
    }

    /** A first location fix from the framework's LocationManager. */
    static void fix(Activity activity, double latitude, double longitude) {
        android.location.Location fix = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setTime(System.currentTimeMillis());
        shadowOf((android.location.LocationManager) activity.getSystemService(android.content.Context.LOCATION_SERVICE)).simulateLocation(fix);
    }

    /** Buys the monthly plan on the subscription screen through the billing stand-in's test hook. */
    static void buy(Activity subscription) {
        com.android.billingclient.api.BillingClient.StandIn.payNextPurchase();
        subscription.findViewById(R.id.cvMonthlySubscription).performClick();
        subscription.findViewById(R.id.tvValider).performClick();
        if (!AppDriver.waitUntil(() -> !fr.elnobex.swing.util.UserStore.getInstance().getUser().getAccountType().equals("free"), 10_000)) {
            throw new IllegalStateException("the purchase did not go through");
        }
    }

    /** The text of the latest dialog's message, or null. */
    static String dialogMessage() {
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (d == null || !d.isShowing()) return null;
        android.widget.TextView m = d.findViewById(android.R.id.message);
        return m == null ? null : m.getText().toString();
    }

    /** The id of the jwt's user, as the stand-in gives it (GET api/users/me). */
    static String id(ApiServer server, String jwt) throws Exception {
        return AppDriver.api(server, "GET", "api/users/me", jwt, null).getAsJsonObject("data").get("id").getAsString();
    }

    /** The profile of user id as the viewer (jwt) sees it. */
    static JsonObject profile(ApiServer server, String jwt, String id) throws Exception {
        return AppDriver.api(server, "GET", "api/users/" + id, jwt, null).getAsJsonObject("data");
    }

    static JsonObject body(Object... keysAndValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            Object v = keysAndValues[i + 1];
            if (v instanceof Number) o.addProperty((String) keysAndValues[i], (Number) v);
            else if (v instanceof Boolean) o.addProperty((String) keysAndValues[i], (Boolean) v);
            else o.addProperty((String) keysAndValues[i], (String) v);
        }
        return o;
    }

    /** From the start: logs name in through the connection screen, then taps the bottom bar's home tab. */
    static MainActivity home(String name) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Activity profile = AppDriver.logIn(name + "@test.fr", PASSWORD);
        profile.findViewById(R.id.action_home).performClick();
        return (MainActivity) AppDriver.next(profile, 10_000);
    }
}
