/*
 * Helpers shared by the event tests. They seed a local API server with users, friendships, places,
 * events, invitations and participation over HTTP, read back participants and Firebase values, and
 * drive views under Robolectric. Seed helpers return the ids later calls need; a user comes back
 * as {jwt, id}, whose jwt authorises each request and whose id names the user in invitations. View
 * helpers lay a RecyclerView out at full width before reading its children, so rows exist without
 * a screen. Dialogs and the cropper are driven through Robolectric shadows, idling the main looper
 * after clicks so results get delivered.
 */
package fr.elnobex.swing.event;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.*;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.*;
import com.google.gson.*;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.*;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import apiserver.ApiServer;
import fr.elnobex.swing.AppDriver;
import okhttp3.*;

/** Setup data for the event tests, made through the API stand-in as other devices would, and view helpers. */
final class EventWorld {
    private EventWorld() {
    }

    static final String PASSWORD = "secret123";
    private static final OkHttpClient HTTP = new OkHttpClient();

    /**
     * Sends a multipart POST with a bearer token, parses the reply as a JSON object and returns
     * its data member (null if absent); try-with-resources closes the response.
     */
    static JsonElement post(ApiServer s, String path, String jwt, MultipartBody body) throws IOException {
        Request req = new Request.Builder().url(s.baseUrl() + path).header("Authorization", "Bearer " + jwt).post(body).build();
        try (Response r = HTTP.newCall(req).execute()) {
            return new JsonParser().parse(r.body().string()).getAsJsonObject().get("data");
        }
    }

    static ApiServer start() throws IOException {
        ApiServer s = AppDriver.server();
        return s;
    }

    static String[] user(ApiServer s, String name) throws IOException {
        return user(s, name, true);
    }

    /** Registers a user, with a main photo or none, and returns {jwt, id}. */
    static String[] user(ApiServer s, String name, boolean photo) throws IOException {
        // Every user's email is the name plus "@mail.fr" with the shared PASSWORD, which is what
        // the tests' logIn calls rely on.
        String jwt = AppDriver.register(s, name + "@mail.fr", PASSWORD, name, "man", "1990-01-01");
        // The id is read back from api/users/me with the fresh token.
        String id = AppDriver.api(s, "GET", "api/users/me", jwt, null).getAsJsonObject("data").get("id").getAsString();
        if (photo) post(s, "api/users/photos", jwt, new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", "me.png", RequestBody.create(MediaType.get("image/png"), png()))
                .addFormDataPart("isMain", "true").build());
        return new String[]{jwt, id};
    }

    /**
     * Sends the request as a to b's id, then answers it as b, addressing the request by a's id, so
     * the pair ends up accepted.
     */
    static void friends(ApiServer s, String[] a, String[] b) throws IOException {
        AppDriver.api(s, "POST", "api/friends/invite/" + b[1], a[0], null);
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "accepted");
        AppDriver.api(s, "PUT", "api/friends/request/" + a[1], b[0], answer);
    }

    /**
     * Adds days in local time, rolling over month and year, then sets the hour with minutes and
     * seconds at zero; milliseconds stay as now. Run at 09:41, at(3, 18) gives three days later at
     * 18:00:00.
     */
    static Calendar at(int days, int hour) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        return c;
    }

    /** "yyyy-MM-dd HH:mm:ss" of today + days at the given hour. */
    static String day(int days, int hour) {
        // For example, day(1, 12) is tomorrow at 12:00:00 in that form.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(at(days, hour).getTime());
    }

    /** Creates an event as its organizer (multipart, as the app posts it) and returns its id. */
    static int event(ApiServer s, String jwt, String name, String start, String end, boolean isPublic, Integer place, String room) throws IOException {
        // Every event gets "About <name>" as description and "1 rue <name>" as address; the detail
        // test checks the address.
        MultipartBody.Builder b = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("name", name).addFormDataPart("date_start", start)
                .addFormDataPart("public", "" + isPublic).addFormDataPart("description", "About " + name)
                .addFormDataPart("address", "1 rue " + name);
        // Optional parts are left out when null, so the event then has no end, place or room.
        if (end != null) b.addFormDataPart("date_end", end);
        if (place != null) b.addFormDataPart("place_id", "" + place);
        if (room != null) b.addFormDataPart("room_id", room);
        return post(s, "api/events", jwt, b.build()).getAsJsonObject().get("id").getAsInt();
    }

    static void invite(ApiServer s, String jwt, int event, String... ids) throws IOException {
        JsonArray users = new JsonArray();
        for (String id : ids) {
            JsonObject u = new JsonObject();
            // Ids are sent as numbers; an id that is not numeric throws NumberFormatException.
            u.addProperty("id", Integer.parseInt(id));
            users.add(u);
        }
        JsonObject body = new JsonObject();
        body.add("users", users);
        AppDriver.api(s, "POST", "api/events/invite/" + event, jwt, body);
    }

    static int place(ApiServer s, String jwt, String name) throws IOException {
        JsonObject body = new JsonObject();
        body.addProperty("name", name);
        body.addProperty("address", "2 place " + name);
        return AppDriver.api(s, "POST", "api/places", jwt, body).getAsJsonObject("data").get("id").getAsInt();
    }

    /** The ids of an event's participants, as the stand-in holds them. */
    static List<String> participants(ApiServer s, String jwt, int event) throws IOException {
        List<String> ids = new ArrayList<>();
        for (JsonElement f : AppDriver.api(s, "GET", "api/events/" + event + "/participants", jwt, null).getAsJsonArray("data")) {
            ids.add(f.getAsJsonObject().get("id").getAsString());
        }
        return ids;
    }

    static void layout(View v, int height) {
        // Measures exactly 1080 wide and at most height tall, then lays out at least height tall.
        // A list measuring 800 under 5000 is still laid out 5000 high.
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST));
        v.layout(0, 0, 1080, Math.max(v.getMeasuredHeight(), height));
    }

    static List<View> rows(RecyclerView rv) {
        // At 5000 high the RecyclerView binds every row that fits, so its children are exactly
        // those bound rows, in order.
        layout(rv, 5000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) rows.add(rv.getChildAt(i));
        return rows;
    }

    /** The text of view id in each row shown, "-" where it is hidden. */
    static List<String> shown(RecyclerView rv, int id) {
        List<String> out = new ArrayList<>();
        // Visibility is checked on the view itself, so a GONE or INVISIBLE view reads as "-".
        for (View row : rows(rv)) out.add(row.findViewById(id).getVisibility() == View.VISIBLE ? text(row, id) : "-");
        return out;
    }

    static View row(RecyclerView rv, int id, String text) {
        for (View r : rows(rv)) {
            // Returns the first row whose text matches, or null when none does.
            if (text(r, id).equals(text)) return r;
        }
        return null;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Presses the positive button of the dialog just shown (both AlertDialogs name it button1). */
    static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        // Idling the main looper runs the click's posted work before the caller checks results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks a date and time in the date-and-time picker just shown and presses OK. */
    static void pick(Calendar when) {
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // DatePicker months are zero-based like Calendar.MONTH, so no conversion is needed.
        all(root, DatePicker.class).get(0).updateDate(when.get(Calendar.YEAR), when.get(Calendar.MONTH), when.get(Calendar.DAY_OF_MONTH));
        all(root, TimePicker.class).get(0).setHour(when.get(Calendar.HOUR_OF_DAY));
        all(root, TimePicker.class).get(0).setMinute(when.get(Calendar.MINUTE));
        confirm();
    }

    /** The value at a path of the Firebase database stand-in. */
    static Object db(String path) {
        // value[1] marks that a callback ran and value[0] holds the snapshot; arrays let the
        // anonymous listener write to them. A cancelled read leaves value[0] null.
        Object[] value = new Object[2];
        FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                value[0] = snapshot.getValue();
                value[1] = true;
            }

            @Override
            public void onCancelled(DatabaseError error) {
                value[1] = true;
            }
        });
        // Polls until either callback has run.
        AppDriver.waitUntil(() -> value[1] != null, 5_000);
        return value[0];
    }

    /** Picks an image in the cropper screen the activity just started and hands its result back. */
    static void cropImage(Activity from) throws IOException {
        // Takes the intent the activity started for a result and runs it in a real
        // CropImageActivity, with a temporary PNG as its source.
        Intent started = shadowOf(from).getNextStartedActivityForResult().intent;
        File png = File.createTempFile("pick", ".png");
        Files.write(png.toPath(), png());
        started.putExtra(CropImage.CROP_IMAGE_EXTRA_SOURCE, Uri.fromFile(png));
        Activity crop = Robolectric.buildActivity(CropImageActivity.class, started).setup().get();
        // The cropper is confirmed by clicking every button labelled "Crop".
        for (Button b : all(crop.getWindow().getDecorView(), Button.class)) {
            if (b.getText().toString().equals("Crop")) b.performClick();
        }
        ShadowActivity sc = shadowOf(crop);
        // Delivers the cropper's result code and intent back to the caller, as if the screen had
        // returned.
        shadowOf(from).receiveResult(started, sc.getResultCode(), sc.getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Collects matching views depth-first, the root before its children.
     */
    static <T extends View> List<T> all(View v, Class<T> type) {
        List<T> out = new ArrayList<>();
        if (type.isInstance(v)) out.add(type.cast(v));
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            out.addAll(all(((ViewGroup) v).getChildAt(i), type));
        }
        return out;
    }

    static byte[] png() {
        // An 8×8 bitmap of one colour, compressed to PNG bytes for the photo uploads and the
        // cropper source.
        Bitmap b = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        b.eraseColor(0xffcc3366);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }
}
