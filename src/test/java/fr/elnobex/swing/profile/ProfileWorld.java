/*
 * Gives the profile tests one place to create accounts on the in-process server, call its
 * endpoints with a bearer token, and answer the screens the app opens. All accounts share one
 * password, so logIn works only for mails made by account, and callers use the string account
 * returns as that account's token. The static helpers read what an activity started through
 * Robolectric's shadows. started and next pop the next intent, awaitNext peeks until one appears,
 * and crop consumes the crop request and feeds its result back to the app.
 */
package fr.elnobex.swing.profile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import apiserver.ApiServer;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageActivity;
import fr.elnobex.swing.AppDriver;

/** The profile tests' world: accounts on the API stand-in, other devices' calls, the cropper's and dialogs' answers. */
final class ProfileWorld {
    final ApiServer server;

    ProfileWorld() throws IOException {
        server = AppDriver.server();
    }

    String account(String mail, String name, String gender) throws IOException {
        // The birthdate is fixed, so every account has the same age on a given day.
        return AppDriver.register(server, mail, "secret12", name, gender, "1990-02-01");
    }

    JsonObject get(String path, String jwt) throws IOException {
        return AppDriver.api(server, "GET", path, jwt, null);
    }

    /** The "data" array of a GET, empty when the call fails. */
    JsonArray list(String path, String jwt) {
        // Any failure, from the call or from a missing data array, becomes an empty array, so a
        // waitUntil condition can poll before the record exists without throwing.
        try {
            return get(path, jwt).getAsJsonArray("data");
        } catch (Exception e) {
            return new JsonArray();
        }
    }

    JsonObject me(String jwt) throws IOException {
        return get("api/users/me", jwt).getAsJsonObject("data");
    }

    /** A number of my account as the server holds it, -1 when the call fails. */
    int num(String jwt, String key) {
        try {
            return me(jwt).get(key).getAsInt();
        } catch (Exception e) {
            return -1;
        }
    }

    String id(String jwt) throws IOException {
        return me(jwt).get("id").getAsString();
    }

    /** A multipart upload from the account's own device: a photo (api/users/photos) or a certification selfie. */
    void upload(String path, String jwt, int color) throws IOException {
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("isMain", "0")
                .addFormDataPart("file", "p.png", RequestBody.create(MediaType.get("image/png"), png("up" + color, color))).build();
        // A fresh OkHttpClient sends the request apart from the app, and the response is closed
        // unread.
        new OkHttpClient().newCall(new Request.Builder().url(server.baseUrl() + path)
                .header("Authorization", "Bearer " + jwt).post(body).build()).execute().close();
    }

    ProfileDetailActivity logIn(String mail) throws Exception {
        return (ProfileDetailActivity) AppDriver.logIn(mail, "secret12");
    }

    <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup takes the activity through create, start, resume and visible; a fixed 300 ms pause
        // follows, because the condition never holds.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        AppDriver.waitUntil(() -> false, 300);
        return activity;
    }

    static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    static File png(String name, int color) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".png");
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect; the name alone sets the path
            // in the cache dir, so reusing a name overwrites the file.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Gives the crop screen the app opened (request 203) an image, presses its "Crop" and hands its result back. */
    static void crop(Activity app, File source) {
        // startActivityForResult records the intent both in the for-result list and in the plain
        // started list. Popping it from both keeps a later next or awaitNext from returning the
        // crop screen.
        ShadowActivity.IntentForResult started = shadowOf(app).getNextStartedActivityForResult();
        shadowOf(app).getNextStartedActivity();
        assertEquals(CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE, started.requestCode);
        // The image goes onto the request's own intent, which then builds the crop screen and also
        // matches the result handed back.
        started.intent.putExtra(CropImage.CROP_IMAGE_EXTRA_SOURCE, Uri.fromFile(source));
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, started.intent).setup().get();
        // Walks the crop screen's views by position: the content's first child, then its second
        // child as the button row, whose second child is Crop. A change to that layout breaks
        // this.
        ViewGroup buttons = (ViewGroup) ((ViewGroup) crop.findViewById(android.R.id.content)).getChildAt(0);
        ((ViewGroup) buttons.getChildAt(1)).getChildAt(1).performClick(); // its buttons row: Cancel, Crop
        // The app receives the crop screen's own result code and data, matched to its request by
        // the intent.
        shadowOf(app).receiveResult(started.intent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
    }

    static AlertDialog dialog() {
        // The cast expects an AndroidX AlertDialog; any other kind of dialog throws
        // ClassCastException.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static String dialogText() {
        return ((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    /** The screen an activity started, taken without launching it. */
    static Intent started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The class name of the screen an activity started. */
    static String next(Activity activity) {
        return started(activity).getComponent().getClassName();
    }

    /** Waits until the activity starts a screen, and names it. */
    static String awaitNext(Activity activity) {
        AppDriver.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null, 10_000);
        return next(activity);
    }
}
