/*
 * Checks premium gating on four screens. Each screen is opened as a free member, and the test
 * asserts that the gated action leads to SubscriptionActivity or shows a blurred picture. After a
 * monthly plan is bought through Shop, the same action must be open. Shop builds the world and the
 * members, open starts a screen straight from an intent, row waits for a bound row, and blurred
 * reads the Glide request on an image to see whether it applies BlurTransformation. Most tests
 * reopen the screen after buying so its rows bind again; the chat test rebinds through an activity
 * result instead.
 */
package fr.elnobex.swing.premium;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import apiserver.ApiServer;
import fr.elnobex.swing.AppDriver;
import fr.elnobex.swing.R;
import fr.elnobex.swing.chat.ChatImageActivity;
import fr.elnobex.swing.customViews.transformations.BlurTransformation;
import fr.elnobex.swing.logs.LogsActivity;
import fr.elnobex.swing.profile.ProfileDetailActivity;
import fr.elnobex.swing.profile.SubscriptionActivity;
import fr.elnobex.swing.profile.ViewCommentsActivity;

/** What premium unlocks: closed to a free member (the subscription screen opens instead), open once a plan is bought. */
@RunWith(RobolectricTestRunner.class)
public class GatesTest {

    /**
     * setClass points the intent at type, so callers give only extras; setup brings the screen up
     * to resumed.
     */
    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
    }

    private static View row(RecyclerView list, int id) {
        // Waits up to 10 seconds for a row, then looks up id inside the first child shown, not at
        // an adapter position.
        assertTrue("a row", AppDriver.waitUntil(() -> list.getChildCount() > 0, 10_000));
        return list.getChildAt(0).findViewById(id);
    }

    /** Whether Glide's request on the view blurs the picture. */
    private static boolean blurred(ImageView view) throws Exception {
        // A fresh target over view reads the request Glide has stored on it; null means no picture
        // was requested.
        Request request = new DrawableImageViewTarget(view).getRequest();
        assertNotNull("a picture requested", request);
        // requestOptions is read by reflection from the request's own class; if that class has no
        // such field, getDeclaredField throws and the test errors.
        Field options = request.getClass().getDeclaredField("requestOptions");
        options.setAccessible(true);
        // Any BlurTransformation among the transformation values counts as blurred.
        for (Transformation<?> t : ((BaseRequestOptions<?>) options.get(request)).getTransformations().values()) {
            if (t instanceof BlurTransformation) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void photoViewerOfAProfile() throws Exception {
        ApiServer server = Shop.world();
        String anna = Shop.id(server, Shop.other(server, "anna"));
        Activity home = Shop.member(server, "paul");
        ProfileDetailActivity profile = open(ProfileDetailActivity.class, new Intent().putExtra("otherUserID", anna));
        ViewPager pager = profile.findViewById(R.id.profile_pictures_viewpager);
        assertTrue("photos shown", AppDriver.waitUntil(() -> pager.getChildCount() > 0, 10_000));
        View photo = pager.getChildAt(0).findViewById(R.id.rootLayout);

        // The latest dialog is kept from before the tap to tell whether the tap opens a new one.
        android.app.Dialog before = ShadowDialog.getLatestDialog();
        photo.performClick();
        assertEquals(SubscriptionActivity.class.getName(), Shop.started(profile));
        // For a free member the tap opens the subscription screen and shows no dialog.
        assertSame(before, ShadowDialog.getLatestDialog());

        // After the purchase the same view is tapped again without reopening the screen.
        Shop.buyMonthly(profile);
        photo.performClick();
        // Now nothing is started, and a new showing dialog holds a ViewPager as the first child of
        // its content.
        assertNull(Shop.started(profile));
        android.app.Dialog viewer = ShadowDialog.getLatestDialog();
        assertTrue("viewer open", viewer != before && viewer.isShowing() && viewer.findViewById(android.R.id.content) != null
                && ((android.view.ViewGroup) viewer.findViewById(android.R.id.content)).getChildAt(0) instanceof ViewPager);
    }

    @Test
    public void reviewersOfAProfile() throws Exception {
        ApiServer server = Shop.world();
        String annaJwt = Shop.other(server, "anna");
        String bob = Shop.id(server, AppDriver.register(server, "bob@mail.fr", "secret123", "bob", "man", "1980-03-03"));
        JsonObject rating = new JsonObject();
        rating.addProperty("rate", 4);
        rating.addProperty("comment", "Very nice");
        // anna rates bob so that his reviews list has a row with anna's avatar.
        AppDriver.api(server, "POST", "api/users/" + bob + "/rating", annaJwt, rating);
        Shop.member(server, "paul");
        // user_id is sent as an int, parsed from the id Shop gives.
        Intent intent = new Intent().putExtra("user_id", Integer.parseInt(bob));

        ViewCommentsActivity reviews = open(ViewCommentsActivity.class, intent);
        // For the free member the reviewer's avatar is requested blurred.
        assertTrue(blurred((ImageView) row(reviews.findViewById(R.id.rvCommentsList), R.id.ivOtherUserPhoto)));

        Shop.buyMonthly(reviews);
        // Reopened after buying; the new screen requests the avatar without blur.
        reviews = open(ViewCommentsActivity.class, intent);
        assertFalse(blurred((ImageView) row(reviews.findViewById(R.id.rvCommentsList), R.id.ivOtherUserPhoto)));
    }

    @Test
    public void photosInTheActivityLog() throws Exception {
        ApiServer server = Shop.world();
        Shop.other(server, "anna");
        Shop.member(server, "paul");

        LogsActivity logs = open(LogsActivity.class, new Intent());
        RecyclerView list = logs.findViewById(R.id.rvLogsActivity);
        // llMembersOnly is visible on the entry for a free member and gone for a premium one.
        assertEquals(View.VISIBLE, row(list, R.id.llMembersOnly).getVisibility());
        row(list, R.id.ivLogsUserImages).performClick();
        assertEquals(SubscriptionActivity.class.getName(), Shop.started(logs));

        Shop.buyMonthly(logs);
        logs = open(LogsActivity.class, new Intent());
        list = logs.findViewById(R.id.rvLogsActivity);
        assertEquals(View.GONE, row(list, R.id.llMembersOnly).getVisibility());
        row(list, R.id.ivLogsUserImages).performClick();
        assertEquals(ChatImageActivity.class.getName(), Shop.started(logs));
    }

    @Test
    public void imagesInAChat() throws Exception {
        ApiServer server = Shop.world();
        String anna = Shop.id(server, Shop.other(server, "anna"));
        Shop.member(server, "paul");
        // anna's entry in the room's metadata and one message, whose text is an image URL, are
        // written to the Firebase database that the chat screen reads.
        com.google.firebase.database.DatabaseReference room = com.google.firebase.database.FirebaseDatabase.getInstance()
                .getReference().child("room-metadata").child("room1").child("users").child(anna);
        room.child("name").setValue("anna");
        room.child("photo").setValue("");
        java.util.Map<String, Object> message = new java.util.HashMap<>();
        message.put("userId", anna);
        message.put("text", "https://firebasestorage.googleapis.com/v0/b/swing/o/pic.png");
        message.put("sent", System.currentTimeMillis());
        message.put("thumb", "");
        com.google.firebase.database.FirebaseDatabase.getInstance().getReference()
                .child("room-messages").child("room1").push().setValue(message);

        Intent intent = new Intent().putExtra("generatedRoomKey", "room1").putExtra("isEvent", false)
                .putExtra("friendID", anna).putExtra("friendName", "anna");
        fr.elnobex.swing.chat.ChatActivity chat = open(fr.elnobex.swing.chat.ChatActivity.class, intent);
        RecyclerView list = chat.findViewById(R.id.rvChatMessageView);
        // With more than one child shown, the message row is taken as the second child.
        assertTrue("message shown", AppDriver.waitUntil(() -> list.getChildCount() > 1, 10_000));
        ImageView image = list.getChildAt(1).findViewById(R.id.ivReceivedMessage);
        assertTrue(blurred(image));
        image.performClick();
        assertEquals(SubscriptionActivity.class.getName(), Shop.started(chat));
        // For a free member the camera button starts an activity with isCamera true; that intent
        // is kept so a result can be returned to it later.
        chat.findViewById(R.id.ivChatMessageCamera).performClick();
        Intent camera = org.robolectric.Shadows.shadowOf(chat).getNextStartedActivity();
        assertTrue(camera.getBooleanExtra("isCamera", false));

        Shop.buyMonthly(chat);
        // Returning a result to the camera intent and then running the main looper makes the chat
        // rebind its rows after the purchase.
        org.robolectric.Shadows.shadowOf(chat).receiveResult(camera, Activity.RESULT_OK, null);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        ImageView rebound = list.getChildAt(1).findViewById(R.id.ivReceivedMessage);
        assertFalse(blurred(rebound));
        rebound.performClick();
        assertEquals(ChatImageActivity.class.getName(), Shop.started(chat));
        // With write permission granted and premium bought, the camera button starts nothing and
        // shows an AlertDialog.
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        chat.findViewById(R.id.ivChatMessageCamera).performClick();
        assertNull(Shop.started(chat));
        assertTrue("attach dialog", ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
    }
}
