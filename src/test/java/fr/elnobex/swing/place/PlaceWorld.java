/*
 * Shared helpers for the place tests. They seed users, places, hours, photos and certifications
 * through ApiServer's HTTP API, and drive the app from login to a screen. The API helpers return
 * what later calls need, a user's token or a place's id, so setup runs in order: users first, then
 * places and uploads made with their tokens. find, click, text and row read any screen, dialog or
 * view, and until and idle wrap AppDriver.waitUntil. cropPhoto plays the image cropper's round
 * trip for a host that has just started it.
 */
package fr.elnobex.swing.place;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.*;
import android.location.*;
import android.net.Uri;
import android.view.*;
import android.view.View.MeasureSpec;
import android.widget.*;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.*;
import com.theartofdev.edmodo.cropper.CropImageActivity;
import org.robolectric.*;
import org.robolectric.shadows.ShadowActivity;
import apiserver.ApiServer;
import fr.elnobex.swing.*;
import okhttp3.*;

/** Setup for the place tests: users and places on the API stand-in, the way from the start to a tab. */
final class PlaceWorld {
    private PlaceWorld() {
    }

    static final String PASSWORD = "secret12";
    /**
     * A fixed small PNG, decoded once and sent as the file of every upload.
     */
    private static final byte[] PNG = java.util.Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==");

    static String user(ApiServer server, String name) throws Exception {
        // Returns what register returns, which every later call uses as the user's bearer token.
        return AppDriver.register(server, name + "@test.fr", PASSWORD, name, "man", "1990-02-01");
    }

    /** The user sends a certification photo, which the stand-in accepts at once. */
    static void certify(ApiServer server, String jwt) throws Exception {
        upload(server, jwt, "api/users/certification");
    }

    /** Posts a small PNG as part "file", with other parts as name/value pairs. */
    static void upload(ApiServer server, String jwt, String path, String... parts) throws Exception {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // parts are name, value pairs; an odd count fails on the missing value.
        for (int i = 0; i < parts.length; i += 2) body.addFormDataPart(parts[i], parts[i + 1]);
        // The image always goes last, as the part named "file".
        body.addFormDataPart("file", "file.png", RequestBody.create(MediaType.get("image/png"), PNG));
        Request request = new Request.Builder().url(server.baseUrl() + path)
                .header("Authorization", "Bearer " + jwt).post(body.build()).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            // Any non-2xx answer stops setup with the path and status; try-with-resources closes
            // the response either way.
            if (!response.isSuccessful()) throw new IllegalStateException(path + ": " + response.code());
        }
    }

    /** A place posted by jwt's user as the app posts one; status, when given, is the server staff's decision. */
    static int place(ApiServer server, String jwt, String name, double lat, double lng, String status, String type) throws Exception {
        // Values go through body, so latitude and longitude are sent as strings.
        JsonObject p = body("name", name, "type", type, "address", "1 rue " + name, "zipcode", "75001", "city", "Paris",
                "phone", "0102030405", "mail", "contact@place.fr", "latitude", lat, "longitude", lng);
        // The type is sent twice, as "type" and as a one-entry "types" array.
        JsonArray types = new JsonArray();
        types.add(type);
        p.add("types", types);
        int id = AppDriver.api(server, "POST", "api/places", jwt, p).getAsJsonObject("data").get("id").getAsInt();
        // A null status skips setPlaceStatus and leaves the place as the server made it;
        // SearchPlaceTest uses null, "none" and "partner".
        if (status != null) server.setPlaceStatus(id, status);
        return id;
    }

    /** Hours open from..to on one day (lundi, mardi...), in the form the app sends them. */
    static JsonObject openings(String day, String from, String to) {
        // "closed" is added separately because body would turn false into the string "false".
        JsonObject hours = body("opening_time", from, "closing_time", to);
        hours.addProperty("closed", false);
        JsonObject openings = new JsonObject();
        openings.add(day, hours);
        return openings;
    }

    /** Name/value pairs; values as strings (as SWPlace sends them) but integers. */
    static JsonObject body(Object... pairs) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            // Only Integer values stay numbers: body("rate", 4, "comment", "Super") gives
            // {"rate":4,"comment":"Super"}, while 48.857 becomes "48.857". Keys must be Strings
            // and pairs complete, or the cast or index fails.
            if (pairs[i + 1] instanceof Integer) o.addProperty((String) pairs[i], (Integer) pairs[i + 1]);
            else o.addProperty((String) pairs[i], String.valueOf(pairs[i + 1]));
        }
        return o;
    }

    /** From the start, on a device with location granted and GPS on: logs name in, then taps a bottom bar tab. */
    static Activity logInTo(String name, int tab) throws Exception {
        // Permissions and the GPS provider are set before login, so the first screen already sees
        // them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Activity first = AppDriver.logIn(name + "@test.fr", PASSWORD);
        first.findViewById(tab).performClick();
        // Returns the screen the tab starts, waiting up to 10 seconds.
        return AppDriver.next(first, 10_000);
    }

    /** The map from the start, after the device reports its position. */
    static MapActivity map(String name, double lat, double lng) throws Exception {
        MapActivity map = (MapActivity) logInTo(name, R.id.action_map);
        // The short idle gives the map screen time to settle before the position fix arrives.
        idle(300);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(lat);
        here.setLongitude(lng);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) map.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        return map;
    }

    /** The row at position i of a list, laid out as the screen shows it. */
    static View row(RecyclerView list, int i) {
        // Measured 1080 wide and laid out at least 20000 tall, so enough rows are bound for
        // position i to be found; a position with no bound holder gives null.
        list.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(20000, MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, Math.max(list.getMeasuredHeight(), 20000));
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
        return holder == null ? null : holder.itemView;
    }

    /** The value at a dotted path (keys, or indexes of arrays) of a JSON answer, as a string. */
    static String at(JsonElement e, String path) {
        // A segment made of digits indexes an array and any other segment is an object key:
        // "data.0.id" reads data, then its first element, then id. A missing key yields null, and
        // the next step fails.
        for (String k : path.split("\\.")) e = k.matches("\\d+") ? e.getAsJsonArray().get(Integer.parseInt(k)) : e.getAsJsonObject().get(k);
        return e.getAsString();
    }

    static boolean until(java.util.function.BooleanSupplier condition) {
        return AppDriver.waitUntil(condition, 10_000);
    }

    static void idle(long ms) {
        // The condition never holds, so this always waits the full ms.
        AppDriver.waitUntil(() -> false, ms);
    }

    /** The view id in a screen, a dialog or a view. */
    static View find(Object where, int id) {
        if (where instanceof Activity) return ((Activity) where).findViewById(id);
        // Anything that is not an Activity or a Dialog is cast to View.
        return where instanceof Dialog ? ((Dialog) where).findViewById(id) : ((View) where).findViewById(id);
    }

    static boolean click(Object where, int id) {
        return find(where, id).performClick();
    }

    static String text(Object where, int id) {
        return ((TextView) find(where, id)).getText().toString();
    }

    /** The cropper host started: the user picks one of the app's images, taps "Crop"; the answer goes to host. */
    static void cropPhoto(Activity host) {
        // Takes, and so consumes, the host's next started-for-result intent, which must be the
        // cropper's.
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        Activity crop = Robolectric.buildActivity(CropImageActivity.class, started.intent).setup().get();
        // The cropper asks for a picture first; it is answered with the app's no_image drawable.
        Intent picker = shadowOf(crop).getNextStartedActivityForResult().intent;
        Uri picked = Uri.parse("android.resource://" + host.getPackageName() + "/" + R.drawable.no_image);
        shadowOf(crop).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(picked));
        // Finds the button labelled "Crop" in the cropper's window and taps it, which sets the
        // cropper's result.
        clickText(crop.getWindow().getDecorView(), "Crop");
        // The result goes back under the intent the host started, so the host matches it to its
        // own request.
        shadowOf(host).receiveResult(started.intent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
    }

    private static boolean clickText(View v, String text) {
        // Depth-first: the first Button whose text equals text is clicked; if that click returns
        // false, the search goes on through later views.
        if (v instanceof Button && text.contentEquals(((Button) v).getText())) return v.performClick();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (clickText(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }
}
