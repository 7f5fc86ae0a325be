/*
 * Each test builds a fresh ChatWorld, has the friend open a room, and logs the user in through the
 * app. It then checks both what the chat screens render and what lands in the Firebase database
 * under room-messages and room-metadata/<room>/users/<uid>. Database writes made mid-test play the
 * other side's or an admin's actions while the screens are open.
 */
package fr.elnobex.swing.chat;

import static fr.elnobex.swing.chat.ChatWorld.rows;
import static fr.elnobex.swing.chat.ChatWorld.send;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import fr.elnobex.swing.AppDriver;
import fr.elnobex.swing.R;
import fr.elnobex.swing.profile.SubscriptionActivity;
import fr.elnobex.swing.util.UserStore;

/** The rules the chat jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class ChatRulesTest {

    /**
     * getChildAt indexes only the attached child views, so row counts visible rows and the list
     * must already be laid out.
     */
    static String text(RecyclerView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void unreadCountsGrowForTheOtherAndResetForTheReader() throws Exception {
        ChatWorld w = new ChatWorld();
        // The 3 passed here is what the list's unread badge must show before the room is opened.
        String room = w.friendOpensRoom("One", 3);
        w.logIn();
        RecyclerView rows = Robolectric.buildActivity(ChatListActivity.class).setup().get().findViewById(R.id.chat_list_recyclerview);
        rows(rows, 1);
        assertEquals("3", text(rows, 0, R.id.unread_count));

        ChatActivity chat = w.openRoom(room);
        // Opening the room must reset the reader's own unread counter to zero.
        assertEquals(0L, w.unread(room, w.meId));
        send(chat, "a");
        send(chat, "b");
        // My two messages raise only the friend's counter, by one each.
        assertEquals(2L, w.unread(room, w.friendId));
        assertEquals(0L, w.unread(room, w.meId));

        rows(rows, 1);
        // Back on the list, a zero count hides the badge, and the last-message preview follows the
        // newest text.
        assertEquals(View.GONE, rows.getChildAt(0).findViewById(R.id.unread_count).getVisibility());
        assertEquals("b", text(rows, 0, R.id.chat_item_last_message));
    }

    @Test
    public void theDayHeaderShowsWhenTheFirstMessageWasSent() throws Exception {
        ChatWorld w = new ChatWorld();
        String room = w.friendOpensRoom("Now", 0);
        // This message is backdated by three days and one minute, so it sorts before the friend's
        // opening message and the first row's day header reads "3 days ago".
        w.write(w.db.child("room-messages").child(room), w.friendId, "Earlier", "", System.currentTimeMillis() - 3 * 24 * 3600_000L - 60_000);
        w.logIn();
        RecyclerView messages = w.openRoom(room).findViewById(R.id.rvChatMessageView);
        rows(messages, 3);
        assertEquals("3 days ago", text(messages, 0, R.id.tvChatDayHeader));
        assertEquals("Earlier", text(messages, 1, R.id.tvReceivedMessage));
    }

    @Test
    public void mediaMessagesAreToldFromText() throws Exception {
        ChatWorld w = new ChatWorld();
        String room = w.friendOpensRoom("Plain words", 0);
        // The image is written after the text message, so the text is at row 1 and the image at
        // row 2.
        w.write(room, w.friendId, ChatWorld.uploaded("room-metadata/images/a.png"), "");
        w.logIn();
        RecyclerView messages = w.openRoom(room).findViewById(R.id.rvChatMessageView);
        rows(messages, 3);
        // Text rows show the content view and hide the image; image rows do the reverse and keep
        // the play icon hidden.
        assertEquals(View.VISIBLE, messages.getChildAt(1).findViewById(R.id.contentReceiveMessageChat).getVisibility());
        assertEquals(View.GONE, messages.getChildAt(1).findViewById(R.id.imageReceiveMessageChat).getVisibility());
        assertEquals(View.GONE, messages.getChildAt(2).findViewById(R.id.contentReceiveMessageChat).getVisibility());
        assertEquals(View.VISIBLE, messages.getChildAt(2).findViewById(R.id.imageReceiveMessageChat).getVisibility());
        assertEquals(View.GONE, messages.getChildAt(2).findViewById(R.id.ivReceivePlay).getVisibility());

        RecyclerView rows = Robolectric.buildActivity(ChatListActivity.class).setup().get().findViewById(R.id.chat_list_recyclerview);
        rows(rows, 1);
        assertEquals("Image", text(rows, 0, R.id.chat_item_last_message));
        w.write(room, w.friendId, ChatWorld.uploaded("room-metadata/videos/v.mp4"), ChatWorld.uploaded("room-metadata/thumbnails/v.mp4"));
        // The unread counter is bumped alongside the video message. waitUntil with a condition
        // that never holds simply runs the looper for 300 ms so the list can redraw.
        w.db.child("room-metadata").child(room).child("users").child(w.meId).child("unread").setValue(1);
        AppDriver.waitUntil(() -> false, 300);
        rows(rows, 1);
        assertEquals("Video", text(rows, 0, R.id.chat_item_last_message));
    }

    @Test
    public void aBlockedMemberCannotWriteAndADisabledOneIsLoggedOut() throws Exception {
        ChatWorld w = new ChatWorld();
        String room = w.friendOpensRoom("Hello", 0);
        w.logIn();
        ChatActivity chat = w.openRoom(room);
        // The block is set while the chat is already open, so it has to take effect when the
        // message is sent.
        w.db.child("room-metadata").child(room).child("users").child(w.meId).child("blocked").setValue(true);
        send(chat, "let me in");
        assertTrue(ChatWorld.texts(ChatWorld.lastAlert().getWindow().getDecorView()).contains(chat.getString(R.string.alert_admin_blocked)));
        // The room still holds only its opening message, so the blocked send added nothing to
        // room-messages.
        assertEquals(1, ((Map<?, ?>) ChatWorld.read(w.db.child("room-messages").child(room))).size());

        w.db.child("room-metadata").child(room).child("users").child(w.meId).child("blocked").setValue(false);
        // With blocked false and disabled true, only the disabled rule applies to the next send.
        w.db.child("room-metadata").child(room).child("users").child(w.meId).child("disabled").setValue(true);
        send(chat, "again");
        // Being disabled logs the user out, which shows as UserStore holding no user; up to 3 s
        // are allowed for that.
        AppDriver.waitUntil(() -> UserStore.getInstance().getUser() == null, 3000);
        assertNull(UserStore.getInstance().getUser());
        assertEquals(1, ((Map<?, ?>) ChatWorld.read(w.db.child("room-messages").child(room))).size());
    }

    @Test
    public void freeUsersMeetThePremiumGateOnImages() throws Exception {
        ChatWorld w = new ChatWorld();
        String room = w.friendOpensRoom("Hello", 0);
        w.write(room, w.friendId, ChatWorld.uploaded("room-metadata/images/b.png"), "");
        w.logIn();
        ChatActivity chat = w.openRoom(room);
        chat.findViewById(R.id.ivChatMessageCamera).performClick();
        ShadowActivity.IntentForResult gate = ChatWorld.started(chat, SubscriptionActivity.class.getName());
        // The camera button opens SubscriptionActivity with request code 501 and isCamera true.
        // Tapping a received image uses 500 and isCamera false, so the two cases can be told apart
        // when the result returns.
        assertEquals(501, gate.requestCode);
        assertTrue(gate.intent.getBooleanExtra("isCamera", false));

        RecyclerView messages = chat.findViewById(R.id.rvChatMessageView);
        rows(messages, 3);
        messages.getChildAt(2).findViewById(R.id.ivReceivedMessage).performClick();
        gate = ChatWorld.started(chat, SubscriptionActivity.class.getName());
        assertEquals(500, gate.requestCode);
        assertFalse(gate.intent.getBooleanExtra("isCamera", true));
    }

    @Test
    public void openedFromAPushTheChatFindsItsFriendAndPushesHim() throws Exception {
        ChatWorld w = new ChatWorld();
        String room = w.friendOpensRoom("Ping", 1);
        w.logIn();
        // The intent holds only chatId and chatType. The friend's name in the toolbar therefore
        // has to come from looking up the room.
        ChatActivity chat = ChatWorld.openChat(new Intent().putExtra("chatId", room).putExtra("chatType", "chat"));
        assertEquals("Bruno", ((TextView) chat.findViewById(R.id.toolbar_title)).getText().toString());
        send(chat, "Pong");
        // The push for the new message names the friend's id under "to" in the chat_push request.
        assertEquals(w.friendId, w.sent("chat_push").get("to").getAsString());

        chat.onBackPressed();
        // Opened this way, back explicitly starts ChatListActivity rather than only finishing the
        // chat.
        assertEquals(ChatListActivity.class.getName(), shadowOf(chat).getNextStartedActivity().getComponent().getClassName());

        // an event room opened from its push is a group chat: the toolbar shows the event, the push goes to the group
        String event = w.eventRoom(5, "Brunch", "2027-02-01 11:00:00", w.meId, w.friendId);
        chat = ChatWorld.openChat(new Intent().putExtra("chatId", event).putExtra("chatType", "group"));
        assertEquals("Brunch", ((TextView) chat.findViewById(R.id.toolbar_title)).getText().toString());
        send(chat, "See you");
        // Waits for the server's second recorded request. Its users list holds only the friend, so
        // the sender is left out of the group push.
        AppDriver.waitUntil(() -> w.server.sent().size() == 2, 5000);
        assertEquals("[" + w.friendId + "]", w.server.sent().get(1).getAsJsonObject("body").get("users").toString());
    }
}
