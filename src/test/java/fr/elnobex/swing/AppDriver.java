/*
 * Static helpers that let Robolectric tests drive the app from outside. server() wipes all shared
 * state and sets up the ApiServer. api and register act as other devices over real HTTP. logIn,
 * next and waitUntil step the main looper so that asynchronous work and newly started screens can
 * be observed. Tests call server() first, then seed data, then drive screens; work posted to the
 * main looper runs only when one of these helpers idles it.
 */
package fr.elnobex.swing;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import apiserver.ApiServer;
import fr.elnobex.swing.connection.ConnectionActivity;
import io.realm.Realm;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** Drives the app as the system would: the API stand-in, the main looper, the next started screen. */
public final class AppDriver {
    private AppDriver() {
    }

    /**
     * One client is shared by every api call, so its connections are pooled across tests.
     */
    private static final OkHttpClient HTTP = new OkHttpClient();

    /**
     * A fresh world for one test: the in-process API stand-in emptied, with the app pointed at it, and the
     * process-wide stores (Realm, the Firebase database and sign-in) emptied.
     */
    public static ApiServer server() throws IOException {
        ApiServer server = ApiServer.shared();
        server.reset();
        server.pointApp();
        // FirebaseAuth resolves custom tokens through the server's userIdForFirebaseToken, so a
        // token the server issues signs in as that server's user.
        FirebaseAuth.setCustomTokenVerifier(server::userIdForFirebaseToken);
        FirebaseAuth.reset();
        FirebaseDatabase.reset();
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        // deleteAll inside a transaction empties every Realm class, the stored token and user
        // included, so no test starts logged in.
        realm.deleteAll();
        realm.commitTransaction();
        realm.close();
        return server;
    }

    /**
     * A call to the API stand-in from another device (another user's actions): METHOD path (relative to the base
     * URL), the jwt or null, a JSON body or null. Returns the parsed answer, whatever its status.
     */
    public static JsonObject api(ApiServer server, String method, String path, String jwt, JsonObject body) throws IOException {
        Request.Builder request = new Request.Builder().url(server.baseUrl() + path);
        RequestBody content = body == null ? null : RequestBody.create(MediaType.get("application/json"), body.toString());
        // OkHttp refuses POST, PUT and PATCH without a body, so those get "{}", while GET and
        // DELETE go out with no body.
        if (content == null && !method.equals("GET") && !method.equals("DELETE")) {
            content = RequestBody.create(MediaType.get("application/json"), "{}");
        }
        request.method(method, content);
        if (jwt != null) {
            // Uses the same "Bearer <jwt>" form that AuthTokenHelper builds for the app.
            request.header("Authorization", "Bearer " + jwt);
        }
        try (Response response = HTTP.newCall(request.build()).execute()) {
            String text = response.body() == null ? "" : response.body().string();
            // An empty body becomes an empty JsonObject, and a JSON body that is not an object
            // makes getAsJsonObject throw.
            return text.isEmpty() ? new JsonObject() : new JsonParser().parse(text).getAsJsonObject();
        }
    }

    /**
     * Registers an account on the API stand-in as the app's registration does (POST api/users) and returns its jwt.
     * gender: man, woman, trav_trans, man_couple, woman_couple or couple; birthdate dd/MM/yyyy.
     */
    public static String register(ApiServer server, String email, String password, String username, String gender, String birthdate) throws IOException {
        JsonObject body = new JsonObject();
        // Any gender ending in "couple" (man_couple, woman_couple, couple) registers a Couple
        // account, which also needs birthdate_second; here it is set equal to the first birthdate.
        boolean couple = gender.endsWith("couple");
        body.addProperty("type", couple ? "Couple" : "Solo");
        body.addProperty("gender", gender);
        body.addProperty("username", username);
        body.addProperty("birthdate", birthdate);
        if (couple) {
            body.addProperty("birthdate_second", birthdate);
        }
        body.addProperty("email", email);
        body.addProperty("password", password);
        // Fixed coordinates, so every registered account shares one location.
        body.addProperty("latitude", 48.85);
        body.addProperty("longitude", 2.35);
        JsonObject answer = api(server, "POST", "api/users", null, body);
        // An answer without data.jwt throws here instead of returning null.
        return answer.getAsJsonObject("data").get("jwt").getAsString();
    }

    /** Logs in through the app's own connection screen and returns the screen it opens. */
    public static Activity logIn(String email, String password) throws ClassNotFoundException {
        // setup() takes the screen through create, start and resume, so the fields exist and the
        // button can be clicked.
        ActivityController<ConnectionActivity> controller = Robolectric.buildActivity(ConnectionActivity.class).setup();
        ConnectionActivity connection = controller.get();
        ((android.widget.EditText) connection.findViewById(R.id.mail_field)).setText(email);
        ((android.widget.EditText) connection.findViewById(R.id.password_field)).setText(password);
        connection.findViewById(R.id.connection_button).performClick();
        // Waits up to 20 s for the connection screen to start another activity; the result is null
        // if none starts.
        Activity next = next(connection, 20_000);
        // Only a connection screen that has finished is torn down; one left open stays resumed
        // behind the returned screen.
        if (connection.isFinishing()) {
            // as the system does with a finished screen
            controller.pause().stop().destroy();
        }
        return next;
    }

    /** Runs the main looper (and its clock) until the condition holds or the time is up. */
    public static boolean waitUntil(BooleanSupplier condition, long millis) {
        // The deadline is wall-clock time, but each turn advances the looper clock by 50 ms. So a
        // 3000 ms wait over many fast turns can move the app's clock well past 3 s.
        long deadline = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                return false;
            }
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                // The short real sleep lets work on other threads, such as HTTP calls, progress
                // between looper turns.
                Thread.sleep(5);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and reports failure instead of swallowing the
                // interrupt.
                Thread.currentThread().interrupt();
                return false;
            }
        }
        // A final idle runs whatever the condition's change posted, so callers see a settled UI.
        shadowOf(getMainLooper()).idle();
        return true;
    }

    /** Waits for the screen that {@code from} starts, then creates, starts and resumes it. */
    @SuppressWarnings("unchecked")
    public static Activity next(Activity from, long millis) throws ClassNotFoundException {
        Intent[] started = new Intent[1];
        // getNextStartedActivity removes the intent it returns from the queue, so the lambda keeps
        // it in started[0]; asking again would give the next intent or null.
        waitUntil(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null, millis);
        if (started[0] == null) {
            return null;
        }
        // The intent names its target by class name. Loading that class lets Robolectric build
        // that exact activity with the same intent and its extras.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(started[0].getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(type, started[0]).setup().get();
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    /** Draws the activity's window into a PNG file. */
    public static void screenshot(Activity activity, File png) throws IOException {
        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size. A view that has not been laid out has
        // width or height 0, which createBitmap rejects.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless and ignores the quality argument.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
