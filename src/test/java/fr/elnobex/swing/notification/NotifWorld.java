package fr.elnobex.swing.notification;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import apiserver.ApiServer;
import fr.elnobex.swing.AppDriver;
import fr.elnobex.swing.splashscreen.SplashActivity;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** Setup for the notification, logs and push tests: other users' actions on the API stand-in, and view helpers. */
final class NotifWorld {
    private NotifWorld() {
    }

    /**
     * Shared by every registered user, so tests log in with it.
     */
    static final String PASSWORD = "secret12";
    /**
     * One client is reused by every multipart request from send.
     */
    private static final OkHttpClient HTTP = new OkHttpClient();
    /**
     * The image bytes that photo uploads as p.png.
     */
    private static final byte[] PNG = java.util.Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==");

    /** Registers name@notif.fr and returns {jwt, id}. */
    static String[] user(ApiServer s, String name) throws IOException {
        // register returns the jwt; the id is then read from data.id of api/users/me. Callers use
        // [0] as the jwt and [1] as the id.
        String jwt = AppDriver.register(s, name + "@notif.fr", PASSWORD, name, "woman", "01/01/1990");
        String id = AppDriver.api(s, "GET", "api/users/me", jwt, null).getAsJsonObject("data").get("id").getAsString();
        return new String[]{jwt, id};
    }

    /**
     * A JsonArray is stored as an array; any other value is stored as its String.valueOf text, so
     * numbers become strings and null becomes "null".
     */
    static JsonObject body(String key, Object value) {
        JsonObject o = new JsonObject();
        if (value instanceof JsonArray) o.add(key, (JsonArray) value);
        else o.addProperty(key, String.valueOf(value));
        return o;
    }

    /** POST api/events as the app's multipart form does; returns the event id. */
    static int event(ApiServer s, String jwt, String name) throws IOException {
        // Only name and address vary; the start date is fixed and the event is not public.
        RequestBody form = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("name", name).addFormDataPart("date_start", "2030-06-01 20:00:00")
                .addFormDataPart("public", "false").addFormDataPart("address", "1 rue " + name).build();
        JsonObject answer = send(s, "api/events", jwt, form);
        // The id is read as a string and parsed, so an answer without a numeric data.id throws.
        return Integer.parseInt(answer.getAsJsonObject("data").get("id").getAsString());
    }

    /** The organizer invites the user of that id to the event. */
    static void inviteToEvent(ApiServer s, String jwt, int event, String id) throws IOException {
        // The invite body is {"users":[{"id":n}]}, with the id sent as a number.
        JsonObject user = new JsonObject();
        user.addProperty("id", Integer.parseInt(id));
        JsonArray users = new JsonArray();
        users.add(user);
        AppDriver.api(s, "POST", "api/events/invite/" + event, jwt, body("users", users));
    }

    /** Adds a photo to the user's profile, as the app's upload does (logs a "photo" entry). */
    static void photo(ApiServer s, String jwt) throws IOException {
        // isMain is "0", so the upload is sent as a photo that is not the main one.
        RequestBody form = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("isMain", "0")
                .addFormDataPart("file", "p.png", RequestBody.create(MediaType.get("image/png"), PNG)).build();
        send(s, "api/users/photos", jwt, form);
    }

    /**
     * The response status is not checked: the body must parse as a JSON object or this throws.
     * try-with-resources closes the response either way.
     */
    private static JsonObject send(ApiServer s, String path, String jwt, RequestBody form) throws IOException {
        Request request = new Request.Builder().url(s.baseUrl() + path).header("Authorization", "Bearer " + jwt).post(form).build();
        try (Response response = HTTP.newCall(request).execute()) {
            return new JsonParser().parse(response.body().string()).getAsJsonObject();
        }
    }

    /** Changes the user's description and spoken languages (each change is logged by the server). */
    static void profile(ApiServer s, String jwt, String name, String description, String languages) throws IOException {
        // The username is always sent; a null description or languages leaves that key out of the
        // body.
        JsonObject b = new JsonObject();
        b.addProperty("username", name);
        if (description != null) b.addProperty("description", description);
        if (languages != null) b.addProperty("spoken_languages", languages);
        AppDriver.api(s, "PUT", "api/users/update", jwt, b);
    }

    /** The system launching the app from a tapped push: the launcher with the push's extras. */
    static Activity fromPush(String... extras) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class);
        // Extras are read as alternating key and value pairs, so an odd count throws on the last
        // key.
        for (int i = 0; i < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
        // The splash is set up, and the activity it starts next is awaited for up to 10 seconds
        // and returned.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        return AppDriver.next(splash, 10_000);
    }

    /** The rows the list shows, laid out. */
    static List<View> rows(RecyclerView list) {
        // Measuring and laying out at exactly 720 by 4000 px makes the list bind rows without a
        // window. Only rows that fit in that height are returned.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 4000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) rows.add(list.getChildAt(i));
        return rows;
    }
}
