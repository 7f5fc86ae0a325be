/*
 * Drives the chat feature end to end under Robolectric. Each test builds a ChatWorld with two
 * registered users, writes Firebase data as the other device would, logs in through the app and
 * then works the real activities with clicks. Assertions check the rendered rows, the started
 * intents, database contents and the records the API server collected. The ChatWorld helpers
 * (rows, answer, started, send) poll AppDriver.waitUntil, so a check runs only after the
 * asynchronous listeners and uploads have delivered. buyThroughGate is shared by the tests that
 * need media features: it makes the user premium through the subscription screen the chat opens.
 * Steps inside a test must keep their order, because each started intent is taken off the shadow
 * activity's queue once.
 */
package fr.elnobex.swing.chat;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static fr.elnobex.swing.chat.ChatWorld.answer;
import static fr.elnobex.swing.chat.ChatWorld.rows;
import static fr.elnobex.swing.chat.ChatWorld.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonObject;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import fr.elnobex.swing.AppDriver;
import fr.elnobex.swing.R;
import fr.elnobex.swing.event.EventDetailActivity;
import fr.elnobex.swing.model.SWMessage;
import fr.elnobex.swing.profile.SubscriptionActivity;
import fr.elnobex.swing.util.UserStore;

/** One test per chat job, through the app's own screens. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChatTest {

    /**
     * The room is seeded with one unread message for "me". The chat list is then reached through
     * the bottom bar instead of being built directly, so the tab navigation is covered as well.
     */
    @Test
    public void myChatsListsRoomsWithLastMessageAndUnreadCount() throws Exception {
        ChatWorld w = new ChatWorld();
        // The last argument becomes the unread counter under my member entry in the room metadata,
        // and the row must show it as "1".
        String room = w.friendOpensRoom("Hello Alice", 1);
        Activity home = w.logIn();
        ((BottomNavigationView) home.findViewById(R.id.bottom_bar)).setSelectedItemId(R.id.action_talk);
        // AppDriver.next waits up to 3000 ms for the activity the home screen starts; the cast
        // fails if the tab opened anything other than the chat list.
        ChatListActivity list = (ChatListActivity) AppDriver.next(home, 3000);
        RecyclerView rows = list.findViewById(R.id.chat_list_recyclerview);
        // rows waits for exactly one adapter item, lays the list out and joins every visible text
        // with "|". Each contains check therefore matches a whole TextView value: the friend's
        // name, the last message and the unread count.
        String shown = rows(rows, 1);
        assertTrue(shown, shown.contains("Bruno|") && shown.contains("Hello Alice|") && shown.contains("1|"));

        // A click on the first row must start the chat with the stored room key and the friend's
        // id, the two extras that attach the chat to the existing room.
        rows.getChildAt(0).findViewById(R.id.chat_list_item_layout).performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(room, open.getStringExtra("generatedRoomKey"));
        assertEquals(w.friendId, open.getStringExtra("friendID"));

        // new message: the friend picker answers with a friend that has no room yet
        list.findViewById(R.id.tvNewMsg).performClick();
        // The picker is started with the chat flag. receiveResult then returns a friend id as an
        // int, and the list must forward it as the string "77".
        Intent pick = shadowOf(list).getNextStartedActivity();
        assertTrue(pick.getBooleanExtra("chat", false));
        shadowOf(list).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("friendID", 77).putExtra("friendName", "Zoe"));
        Intent fresh = shadowOf(list).getNextStartedActivity();
        // An empty room key means no room exists yet for this friend, so the first send in that
        // chat is what creates one.
        assertEquals("", fresh.getStringExtra("generatedRoomKey"));
        assertEquals("77", fresh.getStringExtra("friendID"));

        // The event button opens the chat in public-room mode, checked here only through its
        // boolean extra.
        list.findViewById(R.id.fabChatEvent).performClick();
        assertTrue(shadowOf(list).getNextStartedActivity().getBooleanExtra("isPublicChatRoom", false));

        // once premium, the row (its photo through Picasso) still opens its chat
        buyThroughGate(w.openRoom(room));
        // A fresh list activity is built after the purchase so its rows are bound for a premium
        // user; the row must still open the same room.
        ChatListActivity premium = Robolectric.buildActivity(ChatListActivity.class).setup().get();
        RecyclerView premiumRows = premium.findViewById(R.id.chat_list_recyclerview);
        rows(premiumRows, 1);
        premiumRows.getChildAt(0).findViewById(R.id.chat_list_item_layout).performClick();
        assertEquals(room, shadowOf(premium).getNextStartedActivity().getStringExtra("generatedRoomKey"));
    }

    /**
     * Starts from the friend's profile with no existing room. The first send must create the room,
     * link it for both users, raise the friend's unread count and ask the server for a push.
     */
    @Test
    public void firstMessageCreatesTheRoomAndPushesTheFriend() throws Exception {
        ChatWorld w = new ChatWorld();
        w.logIn();
        ChatActivity chat = w.chatFromProfile();
        ChatWorld.send(chat, "Hi Bruno");

        String room = chat.chatFragment.roomId;
        assertTrue(room != null && room.length() > 0);
        // List.equals compares element by element, so each user's user-rooms entry read back must
        // hold exactly this one room key.
        assertEquals(ChatWorld.list(room), ChatWorld.read(w.db.child("user-rooms").child(w.friendId)));
        assertEquals(ChatWorld.list(room), ChatWorld.read(w.db.child("user-rooms").child(w.meId)));
        // Only the recipient's counter is raised by the sender's message, and it is 1 because the
        // room is new.
        assertEquals(1L, w.unread(room, w.friendId));
        // sent waits for the first record of kind chat_push, and its body must name the new room.
        assertEquals(room, w.sent("chat_push").getAsJsonObject("body").get("chat_id").getAsString());

        // the friend answers from the other device: both messages show
        w.write(room, w.friendId, "Hi Alice", "");
        String shown = rows(chat.findViewById(R.id.rvChatMessageView), 3);
        assertTrue(shown, shown.contains("Hi Bruno|") && shown.contains("Hi Alice|"));

        // later, the profile's button opens the same room
        chat.finish();
        // Reopening from the profile must reuse the room instead of creating another. The room id
        // must match, and the new text must land under the same room-messages key.
        ChatActivity again = w.chatFromProfile();
        ChatWorld.send(again, "Still there?");
        assertEquals(room, again.chatFragment.roomId);
        assertTrue(ChatWorld.read(w.db.child("room-messages").child(room)).toString().contains("Still there?"));
    }

    /**
     * An event room has several members and an event node. Opening it with isEvent and the event
     * extras must put the event name in the toolbar and push to the other members.
     */
    @Test
    public void eventChatPushesTheGroupAndItsHeaderOpensTheEvent() throws Exception {
        ChatWorld w = new ChatWorld();
        w.logIn();
        String room = w.eventRoom(12, "Pool party", "2027-01-10 21:00:00", w.meId, w.friendId);
        ChatActivity chat = ChatWorld.openChat(new Intent().putExtra("firebaseCurrentUserID", w.meId)
                .putExtra("generatedRoomKey", room).putExtra("isEvent", true).putExtra("eventName", "Pool party")
                .putExtra("eventId", "12").putExtra("eventDate", "2027-01-10 21:00:00").putExtra("eventPhoto", ""));
        assertEquals("Pool party", ((TextView) chat.findViewById(R.id.toolbar_title)).getText().toString());
        ChatWorld.send(chat, "Who comes?");

        JsonObject push = w.sent("chat_push").getAsJsonObject("body");
        assertEquals(room, push.get("chat_id").getAsString());
        // The push's users array lists only the friend because the sender is left out, so with two
        // members the JSON is a one-element array.
        assertEquals("[" + w.friendId + "]", push.get("users").toString());
        assertEquals(1L, w.unread(room, w.friendId));

        // The toolbar title area links to the event. The id travels as the string extra "12" but
        // must reach EventDetailActivity as the int extra eventID.
        chat.findViewById(R.id.toolbarChatTitleLayout).performClick();
        Intent event = shadowOf(chat).getNextStartedActivity();
        assertEquals(EventDetailActivity.class.getName(), event.getComponent().getClassName());
        assertEquals(12, event.getIntExtra("eventID", 0));
    }

    /**
     * Public rooms are keyed by device language under public-chat-room. One message is written to
     * the English room before the screen opens.
     */
    @Test
    public void publicRoomOfTheLanguage() throws Exception {
        ChatWorld w = new ChatWorld();
        w.logIn();
        // The five-argument write is used because the public room's path is not under
        // room-messages, and the timestamp is given directly.
        w.write(w.db.child("public-chat-room").child("en"), w.friendId, "Hello everyone", "", System.currentTimeMillis());
        ChatActivity chat = ChatWorld.openChat(new Intent().putExtra("firebaseCurrentUserID", w.meId).putExtra("isPublicChatRoom", true));
        assertEquals("Chat room English", ((TextView) chat.findViewById(R.id.toolbar_title)).getText().toString());
        // The camera button is hidden in the public room, so no media can be sent there.
        assertEquals(View.GONE, chat.findViewById(R.id.ivChatMessageCamera).getVisibility());
        ChatWorld.send(chat, "Hi all");

        String shown = rows(chat.findViewById(R.id.rvChatMessageView), 3);
        // Both the earlier message and the new one show, along with the earlier author's name.
        assertTrue(shown, shown.contains("Hello everyone|") && shown.contains("Hi all|") && shown.contains("Bruno"));
        String stored = ChatWorld.read(w.db.child("public-chat-room").child("en")).toString();
        // A stored map's toString prints key=value pairs, so the new entry must carry the text and
        // the sender's name.
        assertTrue(stored, stored.contains("text=Hi all") && stored.contains("name=Alice"));
        // Public-room messages trigger no push, so the server's sent records stay empty.
        assertTrue(w.server.sent().isEmpty());

        // a French device joins the French room, named in French
        RuntimeEnvironment.setQualifiers("fr");
        // setQualifiers switches the locale to French, so the same intent now resolves the fr
        // child and the French title resource.
        ChatActivity fr = ChatWorld.openChat(new Intent().putExtra("firebaseCurrentUserID", w.meId).putExtra("isPublicChatRoom", true));
        assertEquals("Chat room français", ((TextView) fr.findViewById(R.id.toolbar_title)).getText().toString());
        ChatWorld.send(fr, "Salut");
        assertTrue(String.valueOf(ChatWorld.read(w.db.child("public-chat-room").child("fr"))).contains("text=Salut"));
    }

    /** A free user buys the monthly plan through the screen the chat's gate opens (the app's own purchase path). */
    static void buyThroughGate(ChatActivity chat) {
        // A free user's tap on the camera opens the subscription screen for a result instead of
        // the media choice. started skips any other intents to find it.
        chat.findViewById(R.id.ivChatMessageCamera).performClick();
        ShadowActivity.IntentForResult gate = started(chat, SubscriptionActivity.class.getName());
        assertEquals(501, gate.requestCode);
        // The subscription screen is built from the gate's own intent, so it sees whatever extras
        // the chat passed.
        Activity subscription = Robolectric.buildActivity(SubscriptionActivity.class, gate.intent).setup().get();
        // A condition that is never true simply runs the looper for 500 ms, letting billing setup
        // and product loading finish before any click.
        AppDriver.waitUntil(() -> false, 500);
        subscription.findViewById(R.id.cvMonthlySubscription).performClick();
        // payNextPurchase arranges for the next purchase flow to succeed, so the validate click
        // completes a monthly payment.
        BillingClient.StandIn.payNextPurchase();
        subscription.findViewById(R.id.tvValider).performClick();
        // Premium status is read from UserStore's cached user. The purchase is handled
        // asynchronously, so the check polls for up to 5000 ms.
        assertTrue(AppDriver.waitUntil(() -> UserStore.getInstance().getUser().isPremiumUser(), 5000));
        // Every dialog shown along the way is dismissed, so later lastAlert lookups find only the
        // chat's own alerts.
        ShadowDialog.getShownDialogs().forEach(Dialog::dismiss);
        subscription.finish();
        // Returning RESULT_OK on the gate's pending request lets the chat continue as if the user
        // came back subscribed.
        shadowOf(chat).receiveResult(gate.intent, Activity.RESULT_OK, null);
    }

    /**
     * Sends one image through the crop flow and one video through the chooser. Each file is
     * uploaded to Firebase Storage, and the message carries the resulting URL.
     */
    @Test
    public void sendAnImageAndAVideoThroughStorage() throws Exception {
        ChatWorld w = new ChatWorld();
        String room = w.friendOpensRoom("Show me", 0);
        w.logIn();
        ChatActivity chat = w.openRoom(room);
        buyThroughGate(chat);
        // Storage write permission is granted up front so the media flow below runs without a
        // permission request.
        shadowOf(chat.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // image: the cropper picks a photo, crops it, the upload's URL is sent
        chat.findViewById(R.id.ivChatMessageCamera).performClick();
        // The positive button of the choice alert leads to the cropper, started for a result.
        answer(BUTTON_POSITIVE);
        Intent cropIntent = started(chat, CropImageActivity.class.getName()).intent;
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, cropIntent).setup().get();
        // The cropper starts its own chooser. Answering it with a 40x30 PNG written to the cache
        // directory gives it a photo to load.
        shadowOf(crop).receiveResult(started(crop, Intent.ACTION_CHOOSER).intent, Activity.RESULT_OK,
                new Intent().setData(ChatWorld.file("beach.png", ChatWorld.png())));
        // 100 ms of looper time lets the cropper load the picture before its button is clicked.
        AppDriver.waitUntil(() -> false, 100);
        // The crop button is reached by position: the content view's first child, then that
        // child's second child (the button bar), then the bar's second button.
        ViewGroup buttons = (ViewGroup) ((ViewGroup) ((ViewGroup) crop.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        buttons.getChildAt(1).performClick(); // "Crop"
        // The cropper's result code and intent are handed to the chat exactly as the cropper set
        // them.
        shadowOf(chat).receiveResult(cropIntent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());

        RecyclerView messages = chat.findViewById(R.id.rvChatMessageView);
        // The upload finishes in its own time, so the test polls the adapter count instead of
        // waiting a fixed delay.
        AppDriver.waitUntil(() -> messages.getAdapter().getItemCount() == 3, 5000);
        // Index 1 of the fragment's message list is the one after the seeded text. Its text must
        // be a file: URL under storage's images folder that points to a non-empty file, proving
        // the bytes were written.
        String image = chat.chatFragment.messages.get(1).getText();
        assertTrue(image, image.startsWith("file:") && image.contains("firebasestorage/room-metadata/images/"));
        assertTrue(new File(Uri.parse(image).getPath()).length() > 0);

        // video: the picker's video and its thumbnail are uploaded, then both URLs are sent
        Uri video = ChatWorld.file("clip.mp4", new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        // the device's decoder knows the clip: 40x30, one second, a frame in the middle
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "40");
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "30");
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "1000");
        // Frames are keyed in microseconds: 500_000 µs is 500 ms, half of the 1000 ms duration
        // given above.
        ShadowMediaMetadataRetriever.addFrame(video.getPath(), 500_000, android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888));
        chat.findViewById(R.id.ivChatMessageCamera).performClick();
        // The negative button of the same alert takes the video path, which opens a chooser with
        // request code 21.
        answer(BUTTON_NEGATIVE);
        ShadowActivity.IntentForResult picker = started(chat, Intent.ACTION_CHOOSER);
        assertEquals(21, picker.requestCode);
        shadowOf(chat).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(video));
        // A fourth item appears only after the video message is written.
        AppDriver.waitUntil(() -> messages.getAdapter().getItemCount() == 4, 5000);
        SWMessage sent = chat.chatFragment.messages.get(2);
        // Both URLs keep the clip's file name: the text field points under videos, the thumb field
        // under thumbnails.
        assertTrue(sent.getText(), sent.getText().contains("firebasestorage/room-metadata/videos/clip.mp4"));
        assertTrue(sent.getThumb(), sent.getThumb().contains("firebasestorage/room-metadata/thumbnails/clip.mp4"));
    }

    /**
     * Messages holding storage URLs are written as if "me" sent them from another device. Tapping
     * them must open the image viewer and the video player with those URLs.
     */
    @Test
    public void viewAChatImageAndPlayAChatVideo() throws Exception {
        ChatWorld w = new ChatWorld();
        String room = w.friendOpensRoom("Look", 0);
        // uploaded stores PNG bytes at each path, the video path included, and returns the
        // download URL the messages carry.
        String image = ChatWorld.uploaded("room-metadata/images/sea.png");
        String video = ChatWorld.uploaded("room-metadata/videos/clip.mp4");
        w.write(room, w.meId, image, "");
        w.write(room, w.meId, video, ChatWorld.uploaded("room-metadata/thumbnails/clip.mp4"));
        w.logIn();
        ChatActivity chat = w.openRoom(room);
        RecyclerView messages = chat.findViewById(R.id.rvChatMessageView);
        // After layout, child 2 holds the image message and child 3 the video message, the
        // positions the clicks below rely on.
        rows(messages, 4);

        messages.getChildAt(2).findViewById(R.id.ivSentMessage).performClick();
        Intent open = started(chat, ChatImageActivity.class.getName()).intent;
        assertEquals(image, open.getStringExtra("image"));
        ChatImageActivity viewer = Robolectric.buildActivity(ChatImageActivity.class, open).setup().get();
        ImageView shown = viewer.findViewById(R.id.ivMessageChat);
        assertEquals("Sent", ViewCompat.getTransitionName(shown));
        // The viewer loads the drawable asynchronously from the URL, so it is polled for up to
        // 5000 ms.
        assertTrue(AppDriver.waitUntil(() -> shown.getDrawable() != null, 5000));

        // The video message shows its play overlay, and tapping it starts ChatVideoActivity
        // instead of the image viewer.
        assertEquals(View.VISIBLE, messages.getChildAt(3).findViewById(R.id.ivSentPlay).getVisibility());
        messages.getChildAt(3).findViewById(R.id.ivSentMessage).performClick();
        Intent play = started(chat, ChatVideoActivity.class.getName()).intent;
        ChatVideoActivity player = Robolectric.buildActivity(ChatVideoActivity.class, play).setup().get();
        SimpleExoPlayer exo = (SimpleExoPlayer) ((SimpleExoPlayerView) player.findViewById(R.id.exoplayChat)).getPlayer();
        // Reaching READY is waited for but not asserted. What must hold is the source URI and that
        // playback starts on its own.
        AppDriver.waitUntil(() -> exo.getPlaybackState() == Player.STATE_READY, 3000);
        assertEquals(video, ((ExtractorMediaSource) exo.getMediaSource()).getUri().toString());
        assertTrue(exo.getPlayWhenReady());
    }

    /**
     * One menu item toggles between the block and unblock titles. Each state is checked against
     * the server's blocked list and against the visibility of the input bar.
     */
    @Test
    public void blockUnblockAndReportFromTheChat() throws Exception {
        ChatWorld w = new ChatWorld();
        String room = w.friendOpensRoom("Hi", 1);
        w.logIn();
        ChatActivity chat = w.openRoom(room);
        Menu menu = ((Toolbar) chat.findViewById(R.id.toolbar_chat)).getMenu();
        String block = chat.getString(R.string.action_block_user), unblock = chat.getString(R.string.action_unblock_user);
        assertEquals(block, menu.findItem(R.id.action_block_user).getTitle().toString());

        shadowOf(chat).clickMenuItem(R.id.action_block_user);
        // The title flips only after the block request completes, so it is polled.
        AppDriver.waitUntil(() -> menu.findItem(R.id.action_block_user).getTitle().toString().equals(unblock), 5000);
        // The server is queried directly with my token; the entry's blocked_id is the friend's id
        // as a JSON string.
        assertTrue(AppDriver.api(w.server, "GET", "api/users/blocked", w.meJwt, null).toString().contains("\"blocked_id\":\"" + w.friendId + "\""));
        assertEquals(View.GONE, chat.findViewById(R.id.rlChatMessageBottom).getVisibility());

        shadowOf(chat).clickMenuItem(R.id.action_block_user);
        AppDriver.waitUntil(() -> menu.findItem(R.id.action_block_user).getTitle().toString().equals(block), 5000);
        // After unblocking, the data array must be empty and the input bar visible again.
        assertEquals(0, AppDriver.api(w.server, "GET", "api/users/blocked", w.meJwt, null).getAsJsonArray("data").size());
        assertEquals(View.VISIBLE, chat.findViewById(R.id.rlChatMessageBottom).getVisibility());

        shadowOf(chat).clickMenuItem(R.id.action_report_content);
        ((EditText) ChatWorld.lastAlert().findViewById(R.id.reason_edittext)).setText("spam");
        // After a reason is typed into the report alert, confirming it sends a report_user record
        // addressed to the friend, with type content and that reason.
        answer(BUTTON_POSITIVE);
        JsonObject report = w.sent("report_user");
        assertEquals(w.friendId, report.get("to").getAsString());
        assertEquals("content", report.getAsJsonObject("body").get("type").getAsString());
        assertEquals("spam", report.getAsJsonObject("body").get("reason").getAsString());
    }

    /**
     * Makes "me" an admin, opens the room on both devices and deletes the friend's message with a
     * long press. The server gets the message's full database path, and both screens drop the
     * message.
     */
    @Test
    public void adminDeletesAMessage() throws Exception {
        ChatWorld w = new ChatWorld();
        String room = w.friendOpensRoom("rude words", 1);
        // makeAdmin takes the numeric user id, so the string id is parsed first.
        w.server.makeAdmin(Integer.parseInt(w.meId));
        w.logIn();
        // the friend's device has the room open too
        ChatActivity theirs = ChatWorld.openChat(new Intent().putExtra("firebaseCurrentUserID", w.friendId).putExtra("generatedRoomKey", room)
                .putExtra("isEvent", false).putExtra("friendID", w.meId).putExtra("friendName", "Alice"));
        RecyclerView theirMessages = theirs.findViewById(R.id.rvChatMessageView);
        // The friend's screen must reach two items, and the seeded text must be among them.
        assertTrue(rows(theirMessages, 2).contains("rude words"));
        ChatActivity chat = w.openRoom(room);
        RecyclerView messages = chat.findViewById(R.id.rvChatMessageView);
        rows(messages, 2);
        // The first message in the fragment's list is the seeded one, and its id builds the
        // expected reference below.
        String messageId = chat.chatFragment.messages.get(0).getMessageId();
        // The long press goes to child 1, the received message; the positive answer confirms the
        // deletion.
        messages.getChildAt(1).findViewById(R.id.contentReceiveMessageChat).performLongClick();
        answer(BUTTON_POSITIVE);
        // full_reference is room-messages/<room>/<messageId>, the node path of the deleted
        // message.
        assertEquals("room-messages/" + room + "/" + messageId, w.sent("chat_delete").getAsJsonObject("body").get("full_reference").getAsString());
        // gone from both screens
        String shown = rows(messages, 1) + rows(theirMessages, 1);
        // Both lists must shrink to one item, and neither may still show the deleted text.
        assertTrue(shown, !shown.contains("rude words"));
    }
}
