/*
 * Chat list screen. onCreate builds the views, then signInAndLoad settles which Firebase uid to
 * read under, possibly through a server token. loadChats follows the user's room list and
 * followRoom follows each room's metadata; readLastMessage then fetches the newest message, and
 * buildChat turns both into a row. Rows live in chatsByRoom, and showChats copies them, sorted,
 * into the adapter's list. roomListeners records which rooms are followed, and onDestroy detaches
 * every listener.
 */
package fr.elnobex.swing.chat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import fr.elnobex.swing.R;
import fr.elnobex.swing.api.ApiServiceFactory;
import fr.elnobex.swing.api.firebase.FirebaseResponse;
import fr.elnobex.swing.api.firebase.FirebaseService;
import fr.elnobex.swing.chat.adapter.ChatListAdapter;
import fr.elnobex.swing.chat.events.ChatListener;
import fr.elnobex.swing.home.HomeActivity;
import fr.elnobex.swing.model.SWChat;
import fr.elnobex.swing.model.SWMessage;
import fr.elnobex.swing.profile.MyFriendsActivity;
import fr.elnobex.swing.util.AuthTokenHelper;
import fr.elnobex.swing.util.SwingUtils;
import fr.elnobex.swing.util.UserStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The chat tab: the rooms of the signed-in user, newest message first, each with its last message
 * and the user's unread count. The rooms come from the Firebase database: "user-rooms/{uid}" lists
 * the room ids, "room-metadata/{room}" holds the members (name, photo, unread) and, for an event
 * room, the event, and "room-messages/{room}" holds the messages. "New message" picks a friend to
 * write to; the button opens the public room of the app's language.
 */
public class ChatListActivity extends HomeActivity implements ChatListener {

    /**
     * Request code that ties the friend picker's result to onActivityResult.
     */
    private static final int REQUEST_PICK_FRIEND = 40;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.tvNewMsg)
    TextView tvNewMsg;
    @BindView(R.id.placeHolderNotification)
    LinearLayout placeHolderNotification;
    @BindView(R.id.chat_list_recyclerview)
    RecyclerView chatListRecyclerview;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.fabChatEvent)
    FloatingActionButton fabChatRoom;

    private Activity activity;
    private ChatListAdapter chatListAdapter;
    /**
     * The list the adapter shows; refilled in place from chatsByRoom.
     */
    private final ArrayList<SWChat> chats = new ArrayList<>();
    /**
     * The current row of each followed room, by room id. A row is replaced whole whenever its room
     * changes.
     */
    private final Map<String, SWChat> chatsByRoom = new HashMap<>();
    /**
     * The metadata listener of each followed room, by room id. A key here means the room is still
     * followed, which readLastMessage checks before storing a row.
     */
    private final Map<String, ValueEventListener> roomListeners = new HashMap<>();
    /**
     * Rooms chosen in selection mode, room id to the other member's id.
     */
    private final Map<String, String> selectedChats = new LinkedHashMap<>();

    /**
     * Set in loadChats. It stays null when the list never reached the database, in which case no
     * room listener exists either.
     */
    private DatabaseReference rootRef;
    private DatabaseReference userRoomsRef;
    private ValueEventListener userRoomsListener;
    /**
     * The uid the rooms are read under. Unread counts and the other member of a room are found by
     * comparing against it.
     */
    private String currentUserId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_chat_list;
    }

    @Override
    public int getSelectedMenuItemId() {
        return R.id.action_talk;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        // Views are set up first so that loadChats can reset the adapter and toggle the progress
        // bar and placeholder.
        setupViews();
        signInAndLoad();
    }

    private void setupViews() {
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        toolbarTitle.setText(R.string.chat_list_title);

        chatListRecyclerview.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // A first adapter with an empty user id gives the list one before the uid is known;
        // loadChats replaces it.
        chatListAdapter = new ChatListAdapter(this, chats, "", this);
        chatListRecyclerview.setAdapter(chatListAdapter);

        // The spinner stays until the room list answers, and the placeholder stays hidden until
        // then.
        progressBar.setVisibility(View.VISIBLE);
        placeHolderNotification.setVisibility(View.GONE);

        tvNewMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // MyFriendsActivity in chat mode returns the chosen friend
                startActivityForResult(new Intent(activity, MyFriendsActivity.class).putExtra("chat", true), REQUEST_PICK_FRIEND);
            }
        });

        fabChatRoom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The public room is opened with the current uid, which is null until loadChats
                // has set it.
                Intent intent = new Intent(activity, ChatActivity.class);
                intent.putExtra("firebaseCurrentUserID", currentUserId);
                intent.putExtra("isPublicChatRoom", true);
                startActivity(intent);
            }
        });
    }

    /**
     * Chat data is read as the Firebase user. When no Firebase user is signed in, or another one
     * than the app user, a token is asked from the server first.
     */
    private void signInAndLoad() {
        FirebaseUser firebaseUser = FirebaseAuth.getInstance().getCurrentUser();
        String appUserId = UserStore.getInstance().getUser() != null ? UserStore.getInstance().getUser().getId() : null;
        // The signed-in Firebase user is used when it matches the app user or when the app user is
        // unknown. For example, Firebase uid 12 with app user 12 loads at once, while app user 15
        // fetches a new token.
        if (firebaseUser != null && (appUserId == null || firebaseUser.getUid().equals(appUserId))) {
            loadChats(firebaseUser.getUid());
        } else {
            fetchFirebaseToken(appUserId);
        }
    }

    /**
     * Without a Firebase sign-in the list is read under the app user's id, which is the uid the
     * server's token names.
     */
    private void fetchFirebaseToken(final String appUserId) {
        // Offline, no token can be fetched, so the list is read straight under the app user id.
        if (!SwingUtils.isNetworkAvailable(activity)) {
            loadChats(appUserId);
            return;
        }
        ApiServiceFactory.createAuthService(activity, FirebaseService.class).getFirebaseToken(AuthTokenHelper.getAuthorizationHeader()).enqueue(new Callback<FirebaseResponse>() {
            @Override
            public void onResponse(Call<FirebaseResponse> call, Response<FirebaseResponse> response) {
                // Any failure on the way falls back to the app user id: a bad reply, a missing
                // token, a failed sign-in or a network error.
                if (response.isSuccessful() && response.body() != null && response.body().getToken() != null) {
                    FirebaseAuth.getInstance().signInWithCustomToken(response.body().getToken().getToken())
                            .addOnCompleteListener(activity, task -> {
                                if (task.isSuccessful()) {
                                    loadChats(task.getResult().getUser().getUid());
                                } else {
                                    loadChats(appUserId);
                                }
                            });
                } else {
                    loadChats(appUserId);
                }
            }

            @Override
            public void onFailure(Call<FirebaseResponse> call, Throwable t) {
                loadChats(appUserId);
            }
        });
    }

    /**
     * Follows the user's room list; each room is followed on its own so its row follows new
     * messages and unread counts.
     */
    private void loadChats(String uid) {
        // Sign-in answers can arrive after the user has left the screen; nothing is attached then.
        if (isFinishing()) {
            return;
        }
        // With no uid to read under, for example no app user and no Firebase user, the spinner
        // stops and the empty placeholder shows.
        if (uid == null || uid.length() == 0) {
            progressBar.setVisibility(View.GONE);
            placeHolderNotification.setVisibility(View.VISIBLE);
            return;
        }
        currentUserId = uid;
        // The adapter is rebuilt now that the uid is known, over the same chats list.
        chatListAdapter = new ChatListAdapter(this, chats, currentUserId, this);
        chatListRecyclerview.setAdapter(chatListAdapter);

        rootRef = FirebaseDatabase.getInstance().getReference();
        userRoomsRef = rootRef.child("user-rooms").child(currentUserId);
        userRoomsListener = userRoomsRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Each child's value, not its key, is a room id. Empty or non-text values are
                // skipped, and the LinkedHashSet keeps the stored order and drops duplicates.
                Set<String> roomIds = new LinkedHashSet<>();
                for (DataSnapshot room : dataSnapshot.getChildren()) {
                    Object value = room.getValue();
                    if (value instanceof String && ((String) value).length() > 0) {
                        roomIds.add((String) value);
                    }
                }
                // The loop runs over a copy of the keys because entries are removed inside it. A
                // room no longer listed loses both its listener and its row.
                for (String roomId : new ArrayList<>(roomListeners.keySet())) {
                    if (!roomIds.contains(roomId)) {
                        rootRef.child("room-metadata").child(roomId).removeEventListener(roomListeners.remove(roomId));
                        chatsByRoom.remove(roomId);
                    }
                }
                // Only rooms not yet followed get a listener, so a change to the list never
                // doubles a room's listener.
                for (String roomId : roomIds) {
                    if (!roomListeners.containsKey(roomId)) {
                        followRoom(roomId);
                    }
                }
                // The spinner is hidden before showChats so that the placeholder can show when
                // there are no rooms.
                progressBar.setVisibility(View.GONE);
                showChats();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // A refused read also ends loading and shows whatever rows exist, usually the
                // placeholder.
                progressBar.setVisibility(View.GONE);
                showChats();
            }
        });
    }

    private void followRoom(final String roomId) {
        ValueEventListener listener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot metadata) {
                // If metadata is deleted while its room is followed, the row is dropped but the
                // listener kept, so the row returns if the metadata is written again.
                if (!metadata.exists()) {
                    chatsByRoom.remove(roomId);
                    showChats();
                    return;
                }
                // Every metadata change, such as a new unread count, triggers a fresh read of the
                // last message.
                readLastMessage(roomId, metadata);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        };
        // Recorded in the map that readLastMessage and onDestroy use to know the room is followed.
        roomListeners.put(roomId, listener);
        rootRef.child("room-metadata").child(roomId).addValueEventListener(listener);
    }

    /**
     * The row shows the newest message of the room; a room without messages shows an empty line.
     */
    private void readLastMessage(final String roomId, final DataSnapshot metadata) {
        // A one-shot read of the newest message only. limitToLast(1) gives at most one child, so
        // the loop runs zero times or once.
        rootRef.child("room-messages").child(roomId).limitToLast(1).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot messages) {
                SWMessage last = null;
                for (DataSnapshot message : messages.getChildren()) {
                    last = new SWMessage();
                    last.setText(stringOf(message.child("text")));
                    Object sent = message.child("sent").getValue();
                    // sent must be a number in the database; anything else, or a missing value,
                    // becomes 0.
                    last.setSent(sent instanceof Number ? ((Number) sent).longValue() : 0);
                }
                // The room may have been dropped while this read was pending; storing a row then
                // would bring back a room the user no longer has.
                if (roomListeners.containsKey(roomId)) {
                    chatsByRoom.put(roomId, buildChat(roomId, metadata, last));
                    showChats();
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
    }

    /**
     * An event room is named after its event (and its user id field carries the event id); a
     * one-to-one room after the other member.
     */
    private SWChat buildChat(String roomId, DataSnapshot metadata, SWMessage last) {
        SWMessage row = new SWMessage();
        // A room without messages gets empty text and time 0.
        row.setText(last != null && last.getText() != null ? last.getText() : "");
        row.setSent(last != null ? last.getSent() : 0);

        DataSnapshot users = metadata.child("users");
        // Only the current user's unread count is shown, and a missing or non-number value counts
        // as 0.
        Object unread = users.child(currentUserId).child("unread").getValue();
        row.setUnReadedCount(unread instanceof Number ? ((Number) unread).intValue() : 0);

        DataSnapshot event = metadata.child("event");
        boolean isEvent = event.exists();
        row.setEvent(isEvent);
        if (isEvent) {
            row.setName(stringOf(event.child("name")));
            row.setStart_date(stringOf(event.child("start_date")));
            row.setPhoto(stringOf(event.child("photo")));
            row.setUserId(stringOf(event.child("id")));
        } else {
            // The first member whose key differs from the current uid is taken as the other
            // person. A room holding only the current user leaves the name, photo and user id
            // unset.
            for (DataSnapshot member : users.getChildren()) {
                if (!member.getKey().equals(currentUserId)) {
                    row.setUserId(member.getKey());
                    row.setName(stringOf(member.child("name")));
                    row.setPhoto(stringOf(member.child("photo")));
                    break;
                }
            }
        }
        return new SWChat(roomId, row, isEvent);
    }

    /**
     * Any stored value is turned into text, so numbers arrive in their toString form; a missing
     * child gives null.
     */
    private static String stringOf(DataSnapshot snapshot) {
        Object value = snapshot.getValue();
        return value == null ? null : value.toString();
    }

    private void showChats() {
        // The shown list is rebuilt from chatsByRoom on every change, so the rows always match the
        // map.
        chats.clear();
        chats.addAll(chatsByRoom.values());
        // newest first
        Collections.sort(chats, (a, b) -> b.getLastMessage().compareTo(a.getLastMessage()));
        chatListAdapter.notifyDataSetChanged();
        // The placeholder shows only for an empty list once loading has finished, never under the
        // spinner.
        placeHolderNotification.setVisibility(chats.isEmpty() && progressBar.getVisibility() != View.VISIBLE ? View.VISIBLE : View.GONE);
    }

    /**
     * Called by the adapter in selection mode when a row is ticked or unticked.
     */
    public void onChatSelectionChanged(String userId, String chatId, boolean selected) {
        // Keyed by room id, so ticking the same room twice keeps a single entry holding the latest
        // user id; the LinkedHashMap keeps the ticking order.
        if (selected) {
            selectedChats.put(chatId, userId);
        } else {
            selectedChats.remove(chatId);
        }
    }

    /**
     * The friend picked for a new message: an existing one-to-one room with that friend is opened,
     * otherwise the chat starts without a room and the first message creates it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PICK_FRIEND && resultCode == RESULT_OK && data != null) {
            // friendID arrives as an int and is compared as text; a missing extra gives "0".
            String friendId = String.valueOf(data.getIntExtra("friendID", 0));
            String roomId = "";
            for (SWChat chat : chats) {
                // Rows marked as group chats are skipped, and the picked friend is compared with
                // the user id stored in each row's last message.
                if (!chat.isGroupChat() && friendId.equals(chat.getLastMessage().getUserId())) {
                    roomId = chat.getChatId();
                    break;
                }
            }
            Intent intent = new Intent(activity, ChatActivity.class);
            intent.putExtra("firebaseCurrentUserID", currentUserId);
            // An empty key means no room exists yet with this friend.
            intent.putExtra("generatedRoomKey", roomId);
            intent.putExtra("isEvent", false);
            intent.putExtra("friendID", friendId);
            intent.putExtra("friendName", data.getStringExtra("friendName"));
            intent.putExtra("friendPhotoURL", data.getStringExtra("friendPhotoURL"));
            startActivity(intent);
        }
    }

    @Override
    protected void onDestroy() {
        // Both are null when loadChats never attached the room list listener.
        if (userRoomsRef != null && userRoomsListener != null) {
            userRoomsRef.removeEventListener(userRoomsListener);
        }
        // rootRef is only used here when a room listener exists, and that means loadChats has set
        // it.
        for (Map.Entry<String, ValueEventListener> e : roomListeners.entrySet()) {
            rootRef.child("room-metadata").child(e.getKey()).removeEventListener(e.getValue());
        }
        // Cleared so that a pending readLastMessage answer no longer stores a row.
        roomListeners.clear();
        super.onDestroy();
    }
}
