/*
 * Provides the shared setup and helpers for the chat tests. Setup registers two users on the API
 * server, keeps a Firebase Database root reference and lays out rooms and messages the way another
 * device would. Helpers open activities, send messages, read database values, find dialogs and
 * started intents, and render RecyclerView rows as text. Nearly every helper ends in
 * AppDriver.waitUntil, either on a real condition or on one that is never true so the main looper
 * runs for a fixed time. Callers rely on this to see listener callbacks and uploads before
 * asserting. Instance methods need a constructed world, while the static ones work on any activity
 * or reference.
 */
package fr.elnobex.swing.chat;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import apiserver.ApiServer;
import fr.elnobex.swing.AppDriver;
import fr.elnobex.swing.R;
import fr.elnobex.swing.profile.ProfileDetailActivity;

/** Two users of the API stand-in; "me" logs in on this device, the friend writes from another one. */
final class ChatWorld {
    /**
     * The server records outgoing pushes, reports and deletions, which sent reads back.
     */
    final ApiServer server;
    /**
     * The ids are the server's user ids as strings, used both for API calls and as Firebase keys.
     */
    final String meJwt, friendJwt, meId, friendId;
    final DatabaseReference db;

    /**
     * Each world registers two fresh accounts and reads their ids back through api/users/me, so
     * they match what the app sees after login.
     */
    ChatWorld() throws Exception {
        server = AppDriver.server();
        db = FirebaseDatabase.getInstance().getReference();
        meJwt = AppDriver.register(server, "me@chat.test", "secret123", "Alice", "woman", "1990-02-01");
        friendJwt = AppDriver.register(server, "friend@chat.test", "secret123", "Bruno", "man", "1988-04-03");
        meId = id(meJwt);
        friendId = id(friendJwt);
    }

    /**
     * Asks the server for the token's own user and returns data.id as a string.
     */
    String id(String jwt) throws Exception {
        return AppDriver.api(server, "GET", "api/users/me", jwt, null).getAsJsonObject("data").get("id").getAsString();
    }

    /** Logs "me" in through the app's connection screen (which caches the user); the screen it opens. */
    Activity logIn() throws Exception {
        return AppDriver.logIn("me@chat.test", "secret123");
    }

    /** The friend's device opens a 1:1 room with "me" as createRoom does and writes its first message. */
    String friendOpensRoom(String text, int unreadForMe) {
        // push().getKey() generates a new unique key, used as the room id.
        String room = db.push().getKey();
        // The friend's entry starts at zero unread and mine at the given count, which the chat
        // list displays.
        db.child("room-metadata").child(room).child("users").child(friendId).setValue(member("Bruno", 0));
        db.child("room-metadata").child(room).child("users").child(meId).setValue(member("Alice", unreadForMe));
        // setValue replaces each user's whole user-rooms list with this single room, so any
        // earlier room of either user is dropped.
        db.child("user-rooms").child(friendId).setValue(Arrays.asList(room));
        db.child("user-rooms").child(meId).setValue(Arrays.asList(room));
        write(room, friendId, text, "");
        return room;
    }

    /** An event room as the server's event code lays it out: users and event. */
    String eventRoom(int eventId, String name, String startDate, String... members) {
        String room = db.push().getKey();
        Map<String, Object> event = new HashMap<>();
        event.put("id", eventId);
        event.put("name", name);
        event.put("start_date", startDate);
        event.put("photo", "");
        db.child("room-metadata").child(room).child("event").setValue(event);
        // Each member gets the name "U" plus its id and zero unread.
        for (String m : members) {
            db.child("room-metadata").child(room).child("users").child(m).setValue(member("U" + m, 0));
            // As in friendOpensRoom, each member's user-rooms is overwritten with a one-room list.
            db.child("user-rooms").child(m).setValue(Arrays.asList(room));
        }
        return room;
    }

    /** A message as the app writes it, sent at the given time. */
    void write(DatabaseReference where, String userId, String text, String thumb, long sent) {
        Map<String, Object> m = new HashMap<>();
        m.put("userId", userId);
        m.put("text", text);
        m.put("sent", sent);
        m.put("thumb", thumb);
        // Only my id maps to my name; any other id, event members included, gets the friend's
        // name.
        m.put("name", userId.equals(meId) ? "Alice" : "Bruno");
        where.push().setValue(m);
    }

    /**
     * Room messages go under room-messages/<room> with the current time; other locations use the
     * five-argument form.
     */
    void write(String room, String userId, String text, String thumb) {
        write(db.child("room-messages").child(room), userId, text, thumb, System.currentTimeMillis());
    }

    /**
     * A member entry holds a name, an empty photo and the unread counter.
     */
    static Map<String, Object> member(String name, int unread) {
        Map<String, Object> m = new HashMap<>();
        m.put("name", name);
        m.put("photo", "");
        m.put("unread", unread);
        return m;
    }

    /** Opens the chat screen with the extras its caller gives. */
    static ChatActivity openChat(Intent extras) {
        // The given intent's extras are copied onto an explicit ChatActivity intent, so an intent
        // started by another screen can be replayed.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtras(extras);
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        // 300 ms of looper time lets the database listeners deliver the existing messages.
        AppDriver.waitUntil(() -> false, 300);
        return chat;
    }

    /** The 1:1 chat with the friend, as the chat list opens it. */
    ChatActivity openRoom(String room) {
        // Uses the extras the chat list sends for a 1:1 room, with "me" as the current user.
        return openChat(new Intent().putExtra("firebaseCurrentUserID", meId).putExtra("generatedRoomKey", room)
                .putExtra("isEvent", false).putExtra("friendID", friendId).putExtra("friendName", "Bruno"));
    }

    /** The chat as the friend's profile opens it from its message button. */
    ChatActivity chatFromProfile() {
        // The profile gets 300 ms to load the friend before its message button is clicked.
        Activity profile = Robolectric.buildActivity(ProfileDetailActivity.class, new Intent().putExtra("otherUserID", friendId)).setup().get();
        AppDriver.waitUntil(() -> false, 300);
        profile.findViewById(R.id.send_message_button).performClick();
        // peek leaves the intent queued, so getNextStartedActivity can still take it afterwards.
        AppDriver.waitUntil(() -> shadowOf(profile).peekNextStartedActivity() != null, 5000);
        return openChat(shadowOf(profile).getNextStartedActivity());
    }

    static void send(ChatActivity chat, String text) {
        ((EditText) chat.findViewById(R.id.edTextMessage)).setText(text);
        chat.findViewById(R.id.ivChatMessageSend).performClick();
        // 200 ms lets the send's database writes and listeners run before the caller checks
        // anything.
        AppDriver.waitUntil(() -> false, 200);
    }

    /** Reads one value of the database stand-in. */
    static Object read(DatabaseReference ref) {
        // A one-element array lets the anonymous listener set a value the method can return.
        Object[] value = {null};
        ref.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                value[0] = snapshot.getValue();
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        // Null comes back if no value arrived within 100 ms or the read was cancelled.
        AppDriver.waitUntil(() -> false, 100);
        return value[0];
    }

    long unread(String room, String user) {
        Object[] v = {null};
        // read repeats until the unread node exists, and the assignment inside the lambda keeps
        // the last value; a value still null after 3000 ms fails with a NullPointerException
        // below.
        AppDriver.waitUntil(() -> (v[0] = read(db.child("room-metadata").child(room).child("users").child(user).child("unread"))) != null, 3000);
        return ((Number) v[0]).longValue();
    }

    /** The first record of that kind the API stand-in "sent" (pushes, reports, deletions). */
    JsonObject sent(String kind) {
        // Waits up to 5000 ms for a record of that kind, then returns the first; null if none
        // arrived.
        AppDriver.waitUntil(() -> server.sent().stream().anyMatch(s -> s.get("kind").getAsString().equals(kind)), 5000);
        return server.sent().stream().filter(s -> s.get("kind").getAsString().equals(kind)).findFirst().orElse(null);
    }

    /** The alert dialog shown last and still showing (the app's screens also show progress dialogs). */
    static AlertDialog lastAlert() {
        // Later dialogs overwrite earlier ones, so the last AlertDialog still showing wins;
        // dismissed dialogs and other dialog types are skipped.
        AlertDialog last = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AlertDialog && d.isShowing()) last = (AlertDialog) d;
        }
        assertNotNull("an alert is shown", last);
        return last;
    }

    /** Clicks a button of the last alert and lets its handler run. */
    static void answer(int button) {
        lastAlert().getButton(button).performClick();
        AppDriver.waitUntil(() -> false, 100);
    }

    /** The next screen started for a result whose class name or action is what (the app starts others too). */
    static ShadowActivity.IntentForResult started(Activity from, String what) {
        ShadowActivity.IntentForResult next;
        // Each call takes one intent off the queue, so intents skipped during the search are gone
        // for later calls. A match is found by action or by component class name.
        while ((next = shadowOf(from).getNextStartedActivityForResult()) != null) {
            if (what.equals(next.intent.getAction()) || next.intent.getComponent() != null && what.equals(next.intent.getComponent().getClassName())) {
                return next;
            }
        }
        throw new AssertionError("not started: " + what);
    }

    static byte[] png() {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 40x30 ARGB bitmap compressed at quality 100 yields real PNG bytes that decoders
        // accept.
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        return png.toByteArray();
    }

    static Uri file(String name, byte[] bytes) throws Exception {
        // The file goes in the app's cache directory and replaces any earlier file of the same
        // name.
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(bytes);
        }
        return Uri.fromFile(f);
    }

    /** A file another device uploaded to the storage stand-in; its download URL. */
    static String uploaded(String path) {
        // The path is relative to the storage root, and PNG bytes are stored there whatever the
        // extension.
        StorageReference ref = FirebaseStorage.getInstance().getReference().child(path);
        ref.putBytes(png());
        return ref.getDownloadUrl().getResult().toString();
    }

    /** Every visible TextView text under a view, each followed by "|". */
    static String texts(View v) {
        StringBuilder b = new StringBuilder();
        collect(v, b);
        return b.toString();
    }

    private static void collect(View v, StringBuilder b) {
        // Only the view's own visibility is checked, so TextViews inside a hidden parent are still
        // collected.
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) b.append(((TextView) v).getText()).append('|');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), b);
        }
    }

    /** Waits for count items, lays the list out so its rows exist, then returns its text. */
    static String rows(RecyclerView list, int count) {
        // The count must match exactly. After 5000 ms the method goes on anyway, and the caller's
        // assertions on the text decide.
        AppDriver.waitUntil(() -> list.getAdapter().getItemCount() == count, 5000);
        // An exact 1080x5000 measure and layout makes the RecyclerView create child views for the
        // rows that fit, so texts and getChildAt find them.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        return texts(list);
    }

    static List<String> list(String... rooms) {
        // Returns a mutable ArrayList, for List.equals against lists read back from the database.
        return new ArrayList<>(Arrays.asList(rooms));
    }
}
