/*
 * Runs one chat screen on the Firebase Realtime Database. It reads the room id, friend and room
 * flags from the host activity's intent extras, listens to either room-messages/<roomId> or
 * public-chat-room/<lang>, and keeps the messages list sorted for MessageAdapter. For a private
 * room, sendMessage checks the sender's room-metadata entry before pushing under room-messages,
 * then rewrites unread counts, names and photos. When roomId is empty, createRoom first makes the
 * room and adds it to both users' user-rooms lists. Cropped pictures and picked videos are
 * uploaded to Firebase Storage and sent as media messages; blocking, reporting, admin deletion and
 * pushes go through the app's REST services via Retrofit.
 */
package fr.elnobex.swing.chat;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.crashlytics.android.Crashlytics;
import com.google.firebase.FirebaseApp;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.MutableData;
import com.google.firebase.database.Transaction;
import com.google.firebase.database.ServerValue;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.OnProgressListener;
import com.google.firebase.storage.StorageReference;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.StorageTask;
import com.google.firebase.storage.UploadTask;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import fr.elnobex.swing.R;
import fr.elnobex.swing.SwingApplication;
import fr.elnobex.swing.api.APIResponse;
import fr.elnobex.swing.api.ApiErrorHandler;
import fr.elnobex.swing.api.ApiServiceFactory;
import fr.elnobex.swing.api.account.UserService;
import fr.elnobex.swing.api.chat.ChatService;
import fr.elnobex.swing.api.user.response.UserResponse;
import fr.elnobex.swing.chat.adapter.MessageAdapter;
import fr.elnobex.swing.model.SWMessage;
import fr.elnobex.swing.model.SWPhoto;
import fr.elnobex.swing.model.SWToken;
import fr.elnobex.swing.model.SWUser;
import fr.elnobex.swing.model.SWUserMetadata;
import fr.elnobex.swing.profile.SubscriptionActivity;
import fr.elnobex.swing.util.AppPreferences;
import fr.elnobex.swing.util.AuthTokenHelper;
import fr.elnobex.swing.util.MediaIntentHelper;
import fr.elnobex.swing.util.SwingUtils;
import fr.elnobex.swing.util.UserStore;

import io.realm.Realm;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.commons.text.StringEscapeUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChatActivityFragment extends Fragment implements MessageAdapter.OnMessageLongClickListener {

    @BindView(R.id.rvChatMessageView)
    RecyclerView rvChatMessageView;

    @BindView(R.id.edTextMessage)
    EditText edTextMessage;

    @BindView(R.id.ivChatMessageSend)
    ImageView ivChatMessageSend;

    @BindView(R.id.ivChatMessageMic)
    ImageView ivChatMessageMic;

    @BindView(R.id.ivChatMessageCamera)
    ImageView ivChatMessageCamera;

    @BindView(R.id.progressChat)
    ProgressBar progressChat;
    /**
     * Bottom input bar. initChat hides it; updateBlockMenu, onCreateOptionsMenu for group rooms,
     * or a successful unblock show it again.
     */
    @BindView(R.id.rlChatMessageBottom)
    RelativeLayout rlChatMessageBottom;

    /**
     * Passed to each MessageAdapter built here. updateMessageList edits it, re-sorts it and then
     * calls notifyDataSetChanged, so any other edit needs the same notify.
     */
    public ArrayList<SWMessage> messages;
    public MessageAdapter messageAdapter;

    /**
     * Root reference, set in initChat and set again in createRoom. The room paths in
     * handleMessageChange, sendMessage, updateUnreadCounts and createRoom are all built from it,
     * so it must be set before any of them run.
     */
    private DatabaseReference database;
    private FirebaseStorage storage;

    /**
     * Written into the friend's room-metadata photo only when it is non-null and longer than 4
     * characters; otherwise an empty string is written.
     */
    private String friendPhotoUrl = "";
    private String currentUserId;
    /**
     * Null when the intent carried neither room extra. An empty string marks a private room that
     * does not exist yet: the first send goes through createRoom, which replaces it with a pushed
     * key.
     */
    String roomId;
    private String friendId;
    private String friendName;
    Context appContext;
    private Activity activity;
    /**
     * Chooses the block menu action. When true, the item sends "unblock", and a successful call
     * flips it; updateBlockMenu also uses it to hide the input bar for non-admins.
     */
    private boolean isUserBlockedYou;
    private boolean isBlocked;
    private MenuItem blockMenuItem;
    private SWUser currentUser;
    private DatabaseReference databaseRef;
    /**
     * loadRoomIds sets collectingRooms, and each user-rooms delivery counts itself in
     * roomListenerCount while it is set. computeCommonRooms resets both once the two lists have
     * entries.
     */
    private boolean collectingRooms;
    private ArrayList<String> friendRooms;
    private ArrayList<String> myRooms;
    private ArrayList<String> commonRooms;
    /**
     * AtomicInteger shared by the two user-rooms listeners; it reaches 2 or more once both, or one
     * twice, have delivered.
     */
    private AtomicInteger roomListenerCount = new AtomicInteger(0);
    /**
     * Group-room flag, taken from the intent or onRoomMetadataLoaded. Group rooms push through
     * notifyRoomUsers and raise each member's unread count, instead of pushing to one friend and
     * rewriting the friend's metadata.
     */
    private boolean isEvent = false;
    private boolean isPublicRoom;
    View rootView;
    /**
     * Lets updateUnreadCounts act on only the first snapshot its listener receives after each
     * send.
     */
    private boolean historyLoading;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The view is inflated only the first time. Later calls reuse it, and still bind it and
        // run initChat on it again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_chat, container, false);
        }
        activity = getActivity();
        appContext = getActivity().getApplicationContext();

        setHasOptionsMenu(true);
        // After binding, the fragment stores itself in ChatActivity's chatFragment so the activity
        // can reach it. The cast needs a ChatActivity host.
        ButterKnife.bind(this, rootView);
        ((ChatActivity) getActivity()).chatFragment = this;
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        TimeZone tz = TimeZone.getDefault();
        Log.d("TimeZone   ", tz.getDisplayName(false, TimeZone.SHORT) + " Timezon id :: " + tz.getID());

        // Fetches the user asynchronously; initChat runs at once without waiting, so UserStore may
        // still be empty during setup.
        if (UserStore.getInstance().getUser() == null)
            fetchCurrentUser();

        initChat();

        return rootView;
    }


    @Override
    public void onStart() {
        super.onStart();

        // The "messageReceived" receiver is registered here and unregistered in onStop; the two must
        // stay paired.
        LocalBroadcastManager.getInstance(activity).registerReceiver(broadcastReceiver, new IntentFilter("messageReceived"));

    }

    @Override
    public void onStop() {
        // Leaving a known room resets the user's own unread count to 0 and refreshes their name
        // and photo in room-metadata.
        if (roomId != null && !roomId.equalsIgnoreCase("")) {
            updateOwnMetadata();
        }
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(broadcastReceiver);
        super.onStop();
    }

    @Override
    public void onMessageLongClick(SWMessage message) {

        // Only admin accounts get the delete dialog; for anyone else a long click does nothing.
        if (UserStore.getInstance().getUser() != null) {
            if (UserStore.getInstance().getUser().getAccountType().equalsIgnoreCase("admin")) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(R.string.app_name);
                builder.setMessage(R.string.delete_chat_alert_message);
                builder.setPositiveButton(R.string.delete_chat_alert_action_delete, (dialog, which) -> {
                    dialog.dismiss();
                    // Stripping the root URL plus "/" from the message's full URL leaves its
                    // relative path. For example, <root>/room-messages/r1/m9 becomes
                    // room-messages/r1/m9, which is sent as full_reference.
                    deleteMessage(message.getFirebaseReference().replace(database.toString() + "/", ""));
                });
                builder.setNegativeButton(R.string.delete_chat_alert_action_cancel, (dialog, which) -> dialog.dismiss());
                builder.create().show();
            }
        }

    }

    /**
     * Asks the server to delete the message; nothing is sent when offline. The local list changes
     * only when the message listener later reports the child removed.
     */
    private void deleteMessage(String reference) {

        if (SwingUtils.isNetworkAvailable(activity)) {

            progressChat.setVisibility(View.VISIBLE);
            Log.d("referenceValue", "" + reference);
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("full_reference", reference);

            try {
                ApiServiceFactory.createAuthService(activity, ChatService.class)
                        .deleteChat(AuthTokenHelper.getAuthorizationHeader(), jsonObject)
                        .enqueue(new Callback<APIResponse>() {
                            @Override
                            public void onFailure(Call<APIResponse> call, Throwable t) {
                                progressChat.setVisibility(View.GONE);
                                Log.d("Chat Delete", "failure");
                            }

                            @Override
                            public void onResponse(Call<APIResponse> call, Response<APIResponse> response) {
                                progressChat.setVisibility(View.GONE);
                                Log.e("Chat Delete", "response" + response.toString());
                                if (response.isSuccessful()) {
                                    Log.d("Chat Delete", "success");
                                } else {
                                    Log.d("Chat Delete", "error");
                                    ApiErrorHandler.showApiError(activity, response.errorBody());
                                }

                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }

    /**
     * Reads the chat parameters from the intent, builds the adapter, attaches the message listener
     * for a private or public room, and wires the send and camera buttons. Any exception is only
     * printed, which leaves later steps undone.
     */
    private void initChat() {

        try {
            Log.d("User TEST BLOCKED", "__" + SwingApplication.getInstance().isUserBlocked());
            Log.d("User TEST DISABLED", "__" + SwingApplication.getInstance().isUserDisabled());

            // The input bar stays hidden until onCreateOptionsMenu or updateBlockMenu decides
            // whether it may show.
            rlChatMessageBottom.setVisibility(View.GONE);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            // Stacking from the end keeps the list anchored to its last, newest items.
            layoutManager.setStackFromEnd(true);

            messages = new ArrayList<>();

            hideKeyboard(activity);

            FirebaseApp.initializeApp(activity);
            storage = FirebaseStorage.getInstance();
            if (activity.getIntent().getExtras() != null) {
                // generatedRoomKey takes precedence over chatId; an intent with neither leaves
                // roomId null.
                roomId = activity.getIntent().getStringExtra("generatedRoomKey");
                if (roomId == null)
                    roomId = activity.getIntent().getStringExtra("chatId");
                Log.e("roomId", "__" + roomId);

                currentUserId = activity.getIntent().getStringExtra("firebaseCurrentUserID");
                // Falls back to the stored user's id when the intent does not carry one.
                if (currentUserId == null && UserStore.getInstance().getUser() != null) {
                    currentUserId = UserStore.getInstance().getUser().getId();
                }
                friendPhotoUrl = activity.getIntent().getStringExtra("friendPhotoURL");
                friendId = activity.getIntent().getStringExtra("friendID");
                friendName = activity.getIntent().getStringExtra("friendName");
                isUserBlockedYou = activity.getIntent().getBooleanExtra("isUserBlockedYou", false);
                isBlocked = activity.getIntent().getBooleanExtra("isBlocked", false);
                isEvent = activity.getIntent().getBooleanExtra("isEvent", false);
                isPublicRoom = activity.getIntent().getBooleanExtra("isPublicChatRoom", false);
            }

            System.out.println("Testing...swUser...." + UserStore.getInstance().getUser());

            ivChatMessageSend.setColorFilter(Color.parseColor("#c24675"));

            // loadRoomIds uses its own databaseRef, so it can run before the adapter and the
            // database field are set.
            loadRoomIds();

            // The fifth argument tells the adapter whether this is a group or public room;
            // onRoomMetadataLoaded rebuilds the adapter if that changes.
            messageAdapter = new MessageAdapter(activity, messages, friendPhotoUrl, currentUserId, isEvent || isPublicRoom, this);

            rvChatMessageView.setLayoutManager(layoutManager);
            rvChatMessageView.setAdapter(messageAdapter);

            database = FirebaseDatabase.getInstance().getReference();

            edTextMessage.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Send is clickable only for non-blank text. On every change the send icon is
                    // shown and the mic hidden, even when the text is blank.
                    if (s.toString().trim().length() > 0) {
                        ivChatMessageSend.setClickable(true);
                        ivChatMessageMic.setClickable(false);
                    } else {
                        ivChatMessageSend.setClickable(false);
                        ivChatMessageMic.setClickable(true);
                    }
                    ivChatMessageSend.setVisibility(View.VISIBLE);
                    ivChatMessageMic.setVisibility(View.GONE);
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });

            // A known private room first clears the user's own unread count and is then followed
            // under room-messages. A public room is followed under public-chat-room keyed by the
            // lang string resource. With neither, no listener is attached.
            if (roomId != null && !roomId.equalsIgnoreCase("")) {
                updateOwnMetadata();
                DatabaseReference query = database.child("room-messages").child(roomId);
                attachMessageListener(query);

            } else if (isPublicRoom) {
                DatabaseReference query = database.child("public-chat-room").child(getString(R.string.lang));
                attachMessageListener(query);
            }

            ivChatMessageSend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (!TextUtils.isEmpty(edTextMessage.getText().toString()) && edTextMessage.getText().toString().length() > 0) {
                        if (UserStore.getInstance().getUser() == null)
                            return;
                        if (UserStore.getInstance().getUser().isIs_account_blocked()) {
                            hideKeyboard(activity);
                            showBlockedDialog();
                        } else {
                            // Only an empty string means the room must be created; a null roomId
                            // goes straight to sendMessage.
                            if (roomId != null && roomId.equalsIgnoreCase("") && !isPublicRoom) {
                                createRoom("", "", false);
                            } else
                                sendMessage("", "", false);
                        }
                    }
                }
            });

            if (isPublicRoom) {
                ivChatMessageCamera.setVisibility(View.GONE);
            } else {
                ivChatMessageCamera.setVisibility(View.VISIBLE);
            }

            ivChatMessageCamera.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Non-premium users go to the subscription screen with request code 501.
                    // Premium users need storage permission first; if it has to be requested, the
                    // attach dialog opens from onRequestPermissionsResult instead.
                    if (!UserStore.getInstance().getUser().isPremiumUser()) {
                        activity.startActivityForResult(new Intent(activity, SubscriptionActivity.class).putExtra("isCamera", true), 501);
                    } else {
                        if (hasStoragePermission()) {
                            showAttachDialog();
                        }
                    }
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called by ChatActivity when it was opened with a "chatId" only (from a push) and has read the
     * room's metadata: the friend and the room kind, which were not among the extras initChat read.
     */
    void onRoomMetadataLoaded(String friendId, String friendName, boolean isEvent) {
        // The friend fields are set before loadRoomIds, because that method builds its user-rooms
        // path from friendId.
        this.friendId = friendId;
        this.friendName = friendName;
        // The adapter is replaced only when the group flag actually changes; the same messages
        // list is handed to the new one.
        if (isEvent != this.isEvent) {
            this.isEvent = isEvent;
            // group rooms show the sender's name under each message
            messageAdapter = new MessageAdapter(activity, messages, friendPhotoUrl, currentUserId, isEvent || isPublicRoom, this);
            rvChatMessageView.setAdapter(messageAdapter);
        }
        // The user-rooms lists are reloaded only for one-to-one rooms with a known friend.
        if (!isEvent && friendId != null) {
            loadRoomIds();
        }
        if (getActivity() != null) {
            // Rebuilds the menu so onCreateOptionsMenu sees the new isEvent value: one-to-one
            // rooms get block and report items, group rooms get the input bar.
            getActivity().invalidateOptionsMenu();
        }
    }

    /**
     * Firebase first delivers each existing child through onChildAdded, then live changes. Each
     * call adds a new listener on the given path.
     */
    private void attachMessageListener(DatabaseReference query) {
        try {
            ChildEventListener childEventListener = new ChildEventListener() {
                @Override
                public void onCancelled(DatabaseError databaseError) {

                }

                @Override
                public void onChildChanged(DataSnapshot dataSnapshot, String s) {
                    // Changed children are applied as replacements (1) and added children as
                    // additions (0).
                    handleMessageChange(dataSnapshot, 1);
                }

                @Override
                public void onChildAdded(DataSnapshot dataSnapshot, String s) {
                    handleMessageChange(dataSnapshot, 0);
                }

                @Override
                public void onChildMoved(DataSnapshot dataSnapshot, String s) {

                }

                @Override
                public void onChildRemoved(DataSnapshot dataSnapshot) {
                    handleMessageChange(dataSnapshot, 2);
                }
            };

            // the public room only follows its latest 500 messages
            if (isPublicRoom) {
                query.limitToLast(500).addChildEventListener(childEventListener);
            } else {
                query.addChildEventListener(childEventListener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Loads the room lists of both users; once both have arrived their common rooms are computed.
    private void loadRoomIds() {


        // Both listeners stay attached. Once computeCommonRooms clears collectingRooms, their
        // later snapshots are ignored.
        try {
            this.databaseRef = FirebaseDatabase.getInstance().getReference();
            collectingRooms = true;

            databaseRef.child("user-rooms").child("" + friendId).addValueEventListener(new ValueEventListener() {
                @Override
                public void onCancelled(DatabaseError databaseError) {

                }

                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    if (collectingRooms) {
                        // Each delivery is counted while collecting, empty snapshots included, and
                        // the count is shared with the other listener.
                        roomListenerCount.incrementAndGet();
                        if (dataSnapshot != null && dataSnapshot.getValue() != null) {
                            if (friendRooms == null) {
                                friendRooms = new ArrayList<>();
                            } else {
                                friendRooms.clear();
                            }
                            for (DataSnapshot ds : dataSnapshot.getChildren()) {
                                // Each child of user-rooms/<id> is one room id string; appendRoom
                                // writes lists in this shape.
                                String room = ds.getValue(String.class);
                                friendRooms.add(room);
                            }

                            // Runs once at least two deliveries have been counted.
                            // computeCommonRooms still does nothing until both lists have entries.
                            if (roomListenerCount.get() >= 2) {
                                computeCommonRooms();
                            }
                        }
                    }
                }
            });

            databaseRef.child("user-rooms").child("" + currentUserId).addValueEventListener(new ValueEventListener() {
                @Override
                public void onCancelled(DatabaseError databaseError) {

                }

                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    if (collectingRooms) {
                        roomListenerCount.incrementAndGet();
                        if (dataSnapshot != null && dataSnapshot.getValue() != null) {
                            if (myRooms == null) {
                                myRooms = new ArrayList<>();
                            } else {
                                myRooms.clear();
                            }
                            for (DataSnapshot ds : dataSnapshot.getChildren()) {
                                String room = ds.getValue(String.class);
                                myRooms.add(room);
                            }
                            if (roomListenerCount.get() == 2) {
                                computeCommonRooms();
                            }
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * If either list is missing or empty, nothing is reset, so collecting and counting go on with
     * later deliveries.
     */
    private void computeCommonRooms() {

        try {
            if (friendRooms != null && friendRooms.size() > 0 && myRooms != null && myRooms.size() > 0) {
                roomListenerCount.set(0);
                collectingRooms = false;

                commonRooms = new ArrayList<>();
                commonRooms.addAll(friendRooms);
                // Keeps the friend's rooms that also appear in the user's own list, in the
                // friend's order. For example, friend [a, b, c] and own [b, c, d] give [b, c].
                commonRooms.retainAll(myRooms);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends block or unblock for the friend. Only a successful response flips isUserBlockedYou and
     * updates the menu title and input bar; failures, error responses and being offline change
     * nothing.
     */
    private void toggleBlockUser(String userId, JsonObject jsonObject) {
        if (SwingUtils.isNetworkAvailable(activity)) {
            ApiServiceFactory.createAuthService(activity, UserService.class)
                    .blockUser(AuthTokenHelper.getAuthorizationHeader(), userId, jsonObject)
                    .enqueue(new Callback<APIResponse>() {
                        @Override
                        public void onFailure(Call<APIResponse> call, Throwable t) {

                        }

                        @Override
                        public void onResponse(Call<APIResponse> call, Response<APIResponse> response) {
                            if (response.isSuccessful()) {

                                // After an unblock, the input comes back only if isBlocked is also
                                // false.
                                if (isUserBlockedYou) {
                                    isUserBlockedYou = false;
                                    SwingUtils.showErrorDialog(activity, getResources().getString(R.string.alert_unblock_user));
                                    blockMenuItem.setTitle(getResources().getString(R.string.action_block_user));
                                    if (!isBlocked) {
                                        edTextMessage.setEnabled(true);
                                        rlChatMessageBottom.setVisibility(View.VISIBLE);
                                        edTextMessage.requestFocus();
                                    }
                                } else {
                                    isUserBlockedYou = true;
                                    SwingUtils.showErrorDialog(activity, getResources().getString(R.string.alert_block_user));
                                    rlChatMessageBottom.setVisibility(View.GONE);
                                    blockMenuItem.setTitle(getResources().getString(R.string.action_unblock_user));
                                }

                            }
                        }
                    });
        }
    }

    /**
     * A confirmation shows only on success; failures, error responses and being offline are
     * silent.
     */
    private void submitReport(String userId, JsonObject jsonObject) {
        if (SwingUtils.isNetworkAvailable(activity)) {
            ApiServiceFactory.createAuthService(activity, UserService.class)
                    .reportUser(AuthTokenHelper.getAuthorizationHeader(), userId, jsonObject)
                    .enqueue(new Callback<APIResponse>() {
                        @Override
                        public void onFailure(Call<APIResponse> call, Throwable t) {

                        }

                        @Override
                        public void onResponse(Call<APIResponse> call, Response<APIResponse> response) {
                            if (response.isSuccessful()) {
                                SwingUtils.showErrorDialog(activity, getResources().getString(R.string.alert_report_confirmation));
                            }
                        }
                    });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The in-chat flag is set here and cleared in onPause; the two must stay paired.
        AppPreferences.setInChatActivity(true, activity);
    }

    @Override
    public void onPause() {
        super.onPause();
        AppPreferences.setInChatActivity(false, activity);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // One-to-one rooms get the block and report menu, and updateBlockMenu decides whether the
        // input bar shows. Group and public rooms get no menu, and the input bar is shown and
        // focused at once.
        if (!isEvent && !isPublicRoom) {
            inflater.inflate(R.menu.menu_chat, menu);

            blockMenuItem = menu.findItem(R.id.action_block_user);
            updateBlockMenu();

            super.onCreateOptionsMenu(menu, inflater);
        } else {
            edTextMessage.setEnabled(true);
            rlChatMessageBottom.setVisibility(View.VISIBLE);
            edTextMessage.requestFocus();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_block_user:
                JsonObject jsonObject = new JsonObject();
                // The request type mirrors the title updateBlockMenu or toggleBlockUser gave the
                // item: true sends unblock.
                if (isUserBlockedYou) {
                    jsonObject.addProperty("type", "unblock");
                } else {
                    jsonObject.addProperty("type", "block");
                }
                toggleBlockUser(friendId, jsonObject);
                break;
            case R.id.action_report_user:
                showReportDialog("user", getString(R.string.action_report_user), getString(R.string.report_user));
                break;
            case R.id.action_report_content:
                showReportDialog("content", getString(R.string.action_report_content), getString(R.string.report_content));
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Handles local "messageReceived" broadcasts while the fragment is started.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getExtras() != null) {
                // An InviteFriend extra is shown as a toast. Otherwise && binds before ||: a
                // new-message toast shows when roomId is set and differs from chat_id (ignoring
                // case), or in a public room without roomId. With roomId "abc", chat_id "xyz"
                // shows the toast and "ABC" does not.
                if (intent.hasExtra("InviteFriend")) {
                    Toast.makeText(activity, intent.getExtras().getString("InviteFriend"), Toast.LENGTH_SHORT).show();
                } else if (roomId != null && !roomId.equalsIgnoreCase(intent.getStringExtra("chat_id")) || (isPublicRoom && roomId == null)) {
                    showNewMessageToast();
                }
            }
        }
    };

    /**
     * Throttles the new-message toast to at most one per second.
     */
    private boolean newMessageToastShown = false;

    private void showNewMessageToast() {
        if (!newMessageToastShown) {
            newMessageToastShown = true;
            Toast.makeText(activity, activity.getString(R.string.label_new_message), Toast.LENGTH_SHORT).show();
            // The flag is cleared 1000 ms later, so a burst of broadcasts yields one toast.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    newMessageToastShown = false;
                }
            }, 1000);
        }
    }

    /**
     * Turns the snapshot into an SWMessage and stamps it with its key and full URL, which admin
     * delete uses. For private rooms the sender's name and photo come from room-metadata before
     * the list is updated. Public messages are listed directly, since sendMessage stored name and
     * photo in them.
     */
    public void handleMessageChange(DataSnapshot dataSnapshot, int eventType) {
        try {
            // If a snapshot does not decode, or anything below throws, the exception is printed
            // and the event is lost.
            final SWMessage message = dataSnapshot.getValue(SWMessage.class);

            Log.d("message---", message.getText() + " " + message.getSent());

            message.setMessageId(dataSnapshot.getKey());
            message.setFirebaseReference(dataSnapshot.getRef().toString());

            if (!isPublicRoom) {

                // Marks the message as an event when the room's metadata node has exactly two
                // children. It runs separately from the user lookup below, and this callback does
                // not redraw the list.
                database.child("room-metadata").child(roomId).addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                    }

                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        if (dataSnapshot != null && dataSnapshot.getValue() != null) {
                            if (dataSnapshot.getChildrenCount() == 2) {
                                message.setEvent(true);
                            }
                        }
                    }
                });

                // The message reaches updateMessageList only when its sender has a users entry in
                // room-metadata. Without one, additions, changes and removals are all dropped.
                database.child("room-metadata").child(roomId).child("users").child(message.getUserId()).addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                    }

                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        if (dataSnapshot != null && dataSnapshot.getValue() != null) {
                            SWUserMetadata userMetadata = dataSnapshot.getValue(SWUserMetadata.class);
                            message.setPhoto(userMetadata.getPhoto());
                            message.setName(userMetadata.getName());
                            updateMessageList(eventType, message);
                        }
                    }
                });

            } else {
                updateMessageList(eventType, message);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // eventType: 0 = added, 1 = changed, 2 = removed
    private void updateMessageList(int eventType, SWMessage message) {
        switch (eventType) {

            case 0:
                // Appended here, then put in place by the sort below.
                messages.add(message);
                break;

            case 1:
                // Changed and removed messages are matched by messageId. An id not in the list
                // leaves the list unchanged.
                int i = 0;
                for (SWMessage msgItem :
                        messages) {
                    if (msgItem.getMessageId().equals(message.getMessageId())) {
                        messages.set(i, message);
                        break;
                    }
                    i++;
                }
                break;

            case 2:
                int j = 0;
                for (SWMessage msgItem :
                        messages) {
                    if (msgItem.getMessageId().equals(message.getMessageId())) {
                        messages.remove(j);
                        break;
                    }
                    j++;
                }
                break;

        }
        // Sorts by SWMessage's own natural order.
        Collections.sort(messages);
        messageAdapter.notifyDataSetChanged();
        // Scrolls toward the end after every add, change or removal.
        rvChatMessageView.scrollToPosition(messages.size());
    }

    /**
     * For text, the message is read from the input and the input is cleared. For media,
     * messageText carries the uploaded file's URL and imageUrl the video thumbnail URL, empty for
     * pictures. With no user id, only an error toast shows.
     */
    final void sendMessage(String messageText, String imageUrl, boolean isMedia) {

        if (currentUserId != null && currentUserId.length() > 0) {

            if (!isMedia) {
                messageText = edTextMessage.getText().toString();
                edTextMessage.getText().clear();
            }

            SWMessage swMessage = null;
            try {
                // Text is Java-escaped before storing: a newline becomes backslash-n and a double
                // quote becomes backslash-quote. If construction throws, swMessage stays null.
                swMessage = new SWMessage(currentUserId, StringEscapeUtils.escapeJava(messageText), ServerValue.TIMESTAMP, imageUrl);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Push routing: group rooms notify all other members, one-to-one rooms push to the
            // friend, public rooms send no push. This happens before the blocked and disabled
            // checks below.
            if (isEvent || isPublicRoom) {
                if (!isPublicRoom && isEvent)
                    notifyRoomUsers();
            } else {
                sendPushNotification();
            }

            if (!isPublicRoom) {

                SWMessage finalSWMessage = swMessage;
                String finalMessageText = messageText;

                // The sender's room-metadata entry decides what happens. Blocked shows the dialog,
                // disabled logs out, and otherwise the message is pushed with a server timestamp.
                // With no entry, nothing is written.
                database.child("room-metadata").child(roomId).child("users").child(currentUserId).addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                    }

                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {

                        if (dataSnapshot != null && dataSnapshot.getValue() != null) {
                            SWUserMetadata userMetadata = dataSnapshot.getValue(SWUserMetadata.class);
                            if (userMetadata != null) {
                                if (userMetadata.isBlocked()) {
                                    hideKeyboard(activity);
                                    showBlockedDialog();
                                } else if (userMetadata.isDisabled()) {
                                    try {
                                        SwingUtils.logout(activity);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {

                                    DatabaseReference roomMessages = database.child("room-messages");
                                    // push() creates a chronologically ordered unique key under
                                    // room-messages/<roomId>.
                                    roomMessages.child(roomId).push().setValue(finalSWMessage.toMapWithServerTimeStamp());

                                    // The escaped text becomes the preview text in the other
                                    // member's metadata for one-to-one rooms.
                                    updateUnreadCounts(StringEscapeUtils.escapeJava(finalMessageText));

                                    edTextMessage.setText("");

                                }
                            }
                        }

                    }
                });

                // keepSynced on the root reference asks the client to keep the data under it
                // synced and cached locally.
                database.keepSynced(true);

            } else {

                // Public rooms check the app-wide blocked and disabled flags rather than room
                // metadata. They also stamp the sender's primary photo and user name onto the
                // message itself.
                if (SwingApplication.getInstance().isUserBlocked()) {
                    hideKeyboard(activity);
                    showBlockedDialog();
                } else if (SwingApplication.getInstance().isUserDisabled()) {
                    try {
                        SwingUtils.logout(activity);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    swMessage.setPhoto(UserStore.getInstance().getUser().getPrimaryPhoto());
                    swMessage.setName(UserStore.getInstance().getUser().getUserName());
                    database.child("public-chat-room").child(getString(R.string.lang)).push().setValue(swMessage.toMapWithServerTimeStamp());
                    edTextMessage.setText("");
                }
            }
        } else {
            Toast.makeText(getActivity(), R.string.error_occurred, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reads every member's metadata once per send. In group rooms, the sender's own unread is set
     * to 0 and each other member's goes up by one, so 3 becomes 4. In one-to-one rooms, the
     * sender's name, photo and unread 0 are refreshed, and the other member's entry is rewritten
     * with the preview text, server timestamp, unread plus one, and photo.
     */
    private void updateUnreadCounts(String text) {

        try {
            // Set before the listener is added. The listener stays attached, and its later
            // deliveries only act once a later send sets the flag again.
            historyLoading = true;
            database.child("room-metadata").child(roomId).child("users").addValueEventListener(new ValueEventListener() {
                @Override
                public void onCancelled(DatabaseError databaseError) {
                    progressChat.setVisibility(View.GONE);
                }

                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {

                    // only the first delivery is handled
                    if (historyLoading) {
                        historyLoading = false;
                        if (dataSnapshot != null && dataSnapshot.getValue() != null) {

                            boolean isEventRoom = isEvent;
                            for (DataSnapshot ds :
                                    dataSnapshot.getChildren()) {

                                SWUserMetadata userMetadata = ds.getValue(SWUserMetadata.class);
                                userMetadata.setUid(ds.getKey());

                                if (isEventRoom) {
                                    int unreadCount;
                                    if (ds.getKey().equals(currentUserId)) {
                                        unreadCount = 0;
                                    } else {
                                        unreadCount = userMetadata.getUnread() + 1;
                                    }
                                    database.child("room-metadata").child(roomId).child("users").child(ds.getKey()).child("unread").setValue(unreadCount);
                                } else {

                                    userMetadata.setText(text);
                                    userMetadata.setTimestamp(ServerValue.TIMESTAMP);

                                    String userId = null;

                                    // Metadata keys may carry a suffix after an underscore. Only
                                    // the part before the first underscore is compared with
                                    // currentUserId and used as the key written below, so "42_x"
                                    // gives "42".
                                    if (userMetadata.getUid().contains("_")) {
                                        String[] splitIds = userMetadata.getUid().split("_");
                                        userId = splitIds[0];
                                    } else {
                                        userId = userMetadata.getUid();
                                    }

                                    // Only entries for someone other than the sender are handled,
                                    // and only when the sender has a user name.
                                    if (!TextUtils.isEmpty(currentUserId) && !currentUserId.equals(userId) && UserStore.getInstance().getUser().getUserName() != null) {

                                        database.child("room-metadata").child(roomId).child("users").child(currentUserId).child("name").setValue(UserStore.getInstance().getUser().getUserName());

                                        if (UserStore.getInstance().getUser() != null && UserStore.getInstance().getUser().getSwPhotoArrayList() != null && UserStore.getInstance().getUser().getSwPhotoArrayList().size() > 0) {
                                            database.child("room-metadata").child(roomId).child("users").child(currentUserId).child("photo").setValue(UserStore.getInstance().getUser().getSwPhotoArrayList().get(0).getUrl());
                                        } else {
                                            database.child("room-metadata").child(roomId).child("users").child(currentUserId).child("photo").setValue("");
                                        }

                                        database.child("room-metadata").child(roomId).child("users").child(currentUserId).child("unread").setValue(0);

                                        // The other member's unread goes up by one before toMap
                                        // writes the whole entry back.
                                        userMetadata.setUnread(userMetadata.getUnread() + 1);

                                        database.child("room-metadata").child(roomId).child("users").child(userId).setValue(userMetadata.toMap());

                                        // Same rule as createRoom: a photo URL of 4 characters or
                                        // fewer is stored as an empty string.
                                        if (friendPhotoUrl != null && friendPhotoUrl.length() > 4) {
                                            database.child("room-metadata").child(roomId).child("users").child(userId).child("photo").setValue(friendPhotoUrl);
                                        } else {
                                            database.child("room-metadata").child(roomId).child("users").child(userId).child("photo").setValue("");
                                        }
                                    }
                                }
                            }
                        }

                        progressChat.setVisibility(View.GONE);
                    }

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Uploads the cropped file and shows percent progress in notification 0 on channel
     * upload_files. When done, the download URL is sent as a media message, after creating the
     * room first when roomId is empty.
     */
    private void uploadImage(CropImage.ActivityResult result) {

        Uri resultUri = result.getUri();

        // The storage path uses only the file's last path segment under room-metadata/images, so
        // two files with the same segment map to the same object.
        final StorageReference reference = storage.getReference().child("room-metadata").child("images").child(resultUri.getLastPathSegment());


        final NotificationManager mNotifyManager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
        final NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(getActivity(), "upload_files");

        // Channels exist only from Android O on; creating one again with the same id does not add
        // a second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("upload_files",
                    getString(R.string.app_name),
                    NotificationManager.IMPORTANCE_DEFAULT);
            mNotifyManager.createNotificationChannel(channel);
        }

        mBuilder.setContentTitle(getString(R.string.app_name));
        mBuilder.setContentText(getString(R.string.uploading_photo));
        mBuilder.setSmallIcon(android.R.drawable.stat_sys_upload);

        StorageTask<UploadTask.TaskSnapshot> uploadTask = reference.putFile(resultUri);
        uploadTask.addOnProgressListener(new OnProgressListener<UploadTask.TaskSnapshot>() {
            @Override
            public void onProgress(UploadTask.TaskSnapshot taskSnapshot) {

                // The ratio is scaled to percent and truncated: 257 of 1000 bytes give 25. A
                // total of 0 yields NaN or Infinity instead of throwing, which the cast turns into 0
                // or Integer.MAX_VALUE.
                double progress = (double) taskSnapshot.getBytesTransferred() / taskSnapshot.getTotalByteCount() * 100.0;
                mBuilder.setProgress(100, (int) progress, false);
                // Notification id 0 is shared by all image and video uploads here, so concurrent
                // uploads update the same notification.
                mNotifyManager.notify(0, mBuilder.build());
            }
        });

        uploadTask.addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
            @Override
            public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {

                mBuilder.setContentText(appContext.getString(R.string.upload_complete));

                mBuilder.setProgress(0, 0, false);
                mBuilder.setAutoCancel(true);
                mBuilder.setSmallIcon(R.drawable.ic_check_white);
                // The content intent wraps an empty Intent; with auto-cancel set, tapping removes
                // the notification.
                mBuilder.setContentIntent(PendingIntent.getActivity(appContext, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE));


                mNotifyManager.notify(0, mBuilder.build());

                reference.getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
                    @Override
                    public void onSuccess(Uri downloadUri) {

                        System.out.println("Testing...taskSnapshot............" + downloadUri);

                        if (downloadUri != null) {
                            // An empty roomId means the room must be created first, as with the
                            // send button.
                            if (roomId.equalsIgnoreCase("")) {
                                createRoom(downloadUri.toString(), "", true);
                            } else {
                                sendMessage(downloadUri.toString(), "", true);
                            }
                        }
                    }
                });

            }
        });
    }

    /**
     * Gets a file path for the picked video to build its thumbnail, saves the thumbnail to
     * MediaStore, and uploads the video to room-metadata/videos. UploadSuccessListener and the
     * classes it chains then upload the thumbnail and send the message.
     */
    private void uploadVideo(final Intent data) {

        try {

            final Uri videoUri = data.getData();
            String videoFilePath = null;

            // KitKat and newer resolve the path through MediaIntentHelper; older releases query
            // the media DATA column.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                videoFilePath = MediaIntentHelper.getFilePath(activity, videoUri);
            } else {
                videoFilePath = getRealPathFromUri(videoUri);
            }

            System.out.println("Testing...realVideoPath......" + videoFilePath);

            // Without a file path, no upload starts and only an error toast shows.
            if (videoFilePath != null) {

                final NotificationManager notifyManager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
                final NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(getActivity(), "upload_files");

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    NotificationChannel channel = new NotificationChannel("upload_files",
                            getString(R.string.app_name),
                            NotificationManager.IMPORTANCE_DEFAULT);
                    notifyManager.createNotificationChannel(channel);
                }

                notificationBuilder.setContentTitle(getString(R.string.app_name));
                notificationBuilder.setContentText(getString(R.string.uploading_video));
                notificationBuilder.setSmallIcon(android.R.drawable.stat_sys_upload);

                Bitmap thumb = ThumbnailUtils.createVideoThumbnail(videoFilePath, MediaStore.Images.Thumbnails.MINI_KIND);

                // The thumbnail's content Uri is what the later thumbnail upload reads.
                final Uri thumbnailUri = saveBitmapToUri(getActivity(), thumb);

                StorageReference storageRef = storage.getReference();

                final StorageReference videoRef = storageRef.child("room-metadata").child("videos").child(videoUri.getLastPathSegment());
                // Video and thumbnail use the same file name, in separate folders.
                final StorageReference thumbnailRef = storageRef.child("room-metadata").child("thumbnails").child(videoUri.getLastPathSegment());

                StorageTask<UploadTask.TaskSnapshot> uploadVideoTask = videoRef.putFile(videoUri);
                uploadVideoTask.addOnProgressListener(new OnProgressListener<UploadTask.TaskSnapshot>() {
                    @Override
                    public void onProgress(UploadTask.TaskSnapshot taskSnapshot) {
                        double progress = (double) taskSnapshot.getBytesTransferred() / taskSnapshot.getTotalByteCount() * 100.0;
                        notificationBuilder.setProgress(100, (int) progress, false);
                        notifyManager.notify(0, notificationBuilder.build());
                    }
                });

                // The success listener gets this fragment, both storage refs, the thumbnail Uri
                // and the shared notification objects.
                uploadVideoTask.addOnSuccessListener(new UploadSuccessListener(this, videoRef, thumbnailRef, thumbnailUri, notificationBuilder, notifyManager));

            } else {

                Toast.makeText(activity, R.string.error_occurred, Toast.LENGTH_SHORT).show();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inserts the bitmap into the MediaStore images table, using its toString() as title, and
     * parses the returned path as a Uri.
     */
    public Uri saveBitmapToUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, inImage.toString(), null);
        // A null path from insertImage makes Uri.parse throw; in uploadVideo that exception is
        // printed and no upload starts.
        return Uri.parse(path);
    }

    /**
     * Loads the signed-in user from the REST API, puts it in UserStore, and writes its id into the
     * first SWToken stored in Realm.
     */
    private void fetchCurrentUser() {

        if (SwingUtils.isNetworkAvailable(activity)) {

            ApiServiceFactory.createAuthService(activity, UserService.class)
                    .getCurrentUser(AuthTokenHelper.getAuthorizationHeader())
                    .enqueue(new Callback<UserResponse>() {
                        @Override
                        public void onFailure(Call<UserResponse> call, Throwable t) {
                        }

                        @Override
                        public void onResponse(Call<UserResponse> call, Response<UserResponse> response) {
                            if (response.isSuccessful()) {
                                currentUser = response.body().getSwUser();
                                UserStore.getInstance().setUser(response.body().getSwUser());
                                // A successful response without a user has already set UserStore
                                // to null at this point.
                                if (currentUser == null)
                                    return;
                                Realm realm = Realm.getDefaultInstance();
                                SWToken token = realm.where(SWToken.class).findFirst();
                                realm.beginTransaction();
                                token.setUserID(response.body().getSwUser().getId());
                                // The token update sits between beginTransaction and
                                // commitTransaction, and the Realm instance is closed afterwards.
                                realm.copyToRealmOrUpdate(token);
                                realm.commitTransaction();
                                realm.close();
                                UserStore.getInstance().getUser().setIs_account_blocked((currentUser != null && currentUser.isIs_account_blocked()));
                            } else {
                                if (response.code() == 2 || response.code() == 10) {
                                    UserStore.getInstance().setUser(null);
                                }
                                ApiErrorHandler.showApiError(activity, response.errorBody());
                            }
                        }
                    });
        }
    }

    /**
     * Returns the DATA column of the first row for the URI. It returns null when the query, column
     * lookup or read throws, logging the error to Crashlytics; a non-null cursor is closed in
     * finally.
     */
    private String getRealPathFromUri(Uri contentUri) {

        System.out.println("Testing...contentUri...." + contentUri);

        String result;
        Cursor cursor = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            cursor = getActivity().getContentResolver().query(contentUri, proj, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            result = cursor.getString(column_index);
            return result;
        } catch (Exception e) {
            Crashlytics.logException(e);
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Writes the user's name, first photo URL (or an empty string) and unread 0 under
     * room-metadata/<roomId>/users/<currentUserId>. Does nothing without a cached user, and
     * exceptions go to Crashlytics.
     */
    private void updateOwnMetadata() {
        if (UserStore.getInstance().getUser() != null) {
            try {
                database.child("room-metadata").child(roomId).child("users").child(currentUserId).child("name").setValue(UserStore.getInstance().getUser().getUserName());
                if (UserStore.getInstance().getUser() != null && UserStore.getInstance().getUser().getSwPhotoArrayList() != null && UserStore.getInstance().getUser().getSwPhotoArrayList().size() > 0) {
                    database.child("room-metadata").child(roomId).child("users").child(currentUserId).child("photo").setValue(UserStore.getInstance().getUser().getSwPhotoArrayList().get(0).getUrl());
                } else {
                    database.child("room-metadata").child(roomId).child("users").child(currentUserId).child("photo").setValue("");
                }
                database.child("room-metadata").child(roomId).child("users").child(currentUserId).child("unread").setValue(0);

            } catch (Exception e) {
                Crashlytics.logException(e);
            }
        }
    }

    /**
     * Creates a one-to-one room. A pushed key becomes roomId, and both users get metadata entries
     * with unread 0 and a photo. The room is added to both local lists and, by transaction, to
     * both user-rooms lists. Then the message is sent and the room's message listener attached.
     */
    final void createRoom(String messageText, String imageUrl, boolean isMedia) {

        database = FirebaseDatabase.getInstance().getReference();

        // push() on the root only generates a unique key here; nothing is written at that path.
        DatabaseReference chatRef = database.push();

        roomId = chatRef.getKey();

        String currentUserName = UserStore.getInstance().getUser().getUserName();
        SWUserMetadata currentUserMetadata = new SWUserMetadata(currentUserName, 0);
        database.child("room-metadata").child(roomId).child("users").child(currentUserId).setValue(currentUserMetadata.toMap());

        if (UserStore.getInstance().getUser() != null && UserStore.getInstance().getUser().getSwPhotoArrayList() != null && UserStore.getInstance().getUser().getSwPhotoArrayList().size() > 0) {
            database.child("room-metadata").child(roomId).child("users").child(currentUserId).child("photo").setValue(UserStore.getInstance().getUser().getSwPhotoArrayList().get(0).getUrl());
        } else {
            database.child("room-metadata").child(roomId).child("users").child(currentUserId).child("photo").setValue("");
        }

        SWUserMetadata friendUserMetadata = new SWUserMetadata(friendName, 0);
        database.child("room-metadata").child(roomId).child("users").child(friendId).setValue(friendUserMetadata.toMap());

        if (friendPhotoUrl != null && friendPhotoUrl.length() > 4) {
            database.child("room-metadata").child(roomId).child("users").child(friendId).child("photo").setValue(friendPhotoUrl);
        } else {
            database.child("room-metadata").child(roomId).child("users").child(friendId).child("photo").setValue("");
        }

        if (myRooms == null)
            myRooms = new ArrayList<>();
        if (friendRooms == null)
            friendRooms = new ArrayList<>();

        myRooms.add(roomId);
        friendRooms.add(roomId);

        // The new room is appended to the stored list of each user, keeping the rooms already
        // stored there.
        appendRoom(currentUserId);
        appendRoom(friendId);

        // sendMessage builds its paths from roomId, so it must run after the key and metadata are
        // set.
        sendMessage(messageText, imageUrl, isMedia);

        updateOwnMetadata();

        // The message pushed by sendMessage reaches the list through this listener.
        attachMessageListener(database.child("room-messages").child(roomId));

    }

    /**
     * The transaction keeps rooms a concurrent writer may have added. Stored [r1, r2] plus r3
     * becomes [r1, r2, r3], and an id already present is not added twice.
     */
    private void appendRoom(String userId) {
        // roomId is copied now because doTransaction may run again later, possibly several times.
        final String newRoomId = roomId;
        database.child("user-rooms").child(userId).runTransaction(new Transaction.Handler() {
            @Override
            public Transaction.Result doTransaction(MutableData currentData) {
                ArrayList<String> rooms = new ArrayList<>();
                for (MutableData child : currentData.getChildren()) {
                    String room = child.getValue(String.class);
                    if (room != null)
                        rooms.add(room);
                }
                if (!rooms.contains(newRoomId))
                    rooms.add(newRoomId);
                // A Java list is stored as children keyed 0, 1, 2 and so on, which is the shape
                // loadRoomIds reads.
                currentData.setValue(rooms);
                return Transaction.success(currentData);
            }

            @Override
            public void onComplete(DatabaseError databaseError, boolean committed, DataSnapshot dataSnapshot) {
            }
        });
    }

    /**
     * The image option starts the cropper from the activity; the video option opens
     * MediaIntentHelper's picker. onActivityResult handles both requests.
     */
    private void showAttachDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(R.string.alert_text_to_send);
        builder.setPositiveButton(R.string.label_image, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                CropImage.ActivityBuilder cropImageBuilder = CropImage.activity();
                cropImageBuilder.setGuidelines(CropImageView.Guidelines.ON);
                cropImageBuilder.start(activity);
            }
        });
        builder.setNegativeButton(R.string.label_video, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                MediaIntentHelper.startPicker(activity);
                dialog.dismiss();
            }
        });
        builder.setNeutralButton(R.string.dialog_action_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Before Android M it returns true. After that, it returns true if storage permission is
     * granted; otherwise it requests the permission with code 44 and returns false.
     */
    public boolean hasStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                // Request code 44 must match the check in onRequestPermissionsResult.
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 44);
                return false;
            }
        } else {
            return true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 44) {
            // An empty result array means the request was interrupted; only a grant opens the
            // attach dialog.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                showAttachDialog();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
        try {
            // A successful crop goes to uploadImage and a crop error goes to Crashlytics. A
            // successful video pick goes to uploadVideo. Other request codes, 501 included, and
            // cancelled results do nothing here.
            if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
                CropImage.ActivityResult cropImageResult = CropImage.getActivityResult(result);
                // Only Resources.NotFoundException is caught here.
                if (resultCode == Activity.RESULT_OK) {
                    uploadImage(cropImageResult);
                } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                    Crashlytics.logException(cropImageResult.getError());
                }
            } else if (requestCode == MediaIntentHelper.REQUEST_PICK_VIDEO && resultCode == Activity.RESULT_OK) {
                System.out.println("Testing...video..." + result);
                uploadVideo(result);
            }
        } catch (Resources.NotFoundException rnfe) {
            Crashlytics.logException(rnfe);
        }
    }

    /**
     * Maps the two block flags to the menu item and the input bar.
     */
    private void updateBlockMenu() {
        // isAdded guards getResources, which throws when the fragment is not attached.
        if (isAdded()) {
            // This condition reduces to isBlocked alone: the item shows with the unblock title. If
            // only isUserBlockedYou is true, the item is hidden; if neither is true, it shows with
            // the block title.
            if (isUserBlockedYou && isBlocked || !isUserBlockedYou && isBlocked) {
                blockMenuItem.setVisible(true);
                blockMenuItem.setTitle(getResources().getString(R.string.action_unblock_user));
            } else if (isUserBlockedYou && !isBlocked) {
                blockMenuItem.setVisible(false);
            } else if (!isUserBlockedYou) {
                blockMenuItem.setVisible(true);
                blockMenuItem.setTitle(getResources().getString(R.string.action_block_user));
            }
            // Non-admins with isUserBlockedYou true keep the input bar hidden. Admins and all
            // other cases get the bar shown, enabled and focused.
            if (UserStore.getInstance().getUser() != null && !UserStore.getInstance().getUser().getAccountType().equalsIgnoreCase("admin")) {
                if (isUserBlockedYou && isBlocked) {
                    rlChatMessageBottom.setVisibility(View.GONE);
                    return;
                }
                if (isUserBlockedYou && !isBlocked) {
                    rlChatMessageBottom.setVisibility(View.GONE);
                    return;
                }
            }
            edTextMessage.setEnabled(true);
            rlChatMessageBottom.setVisibility(View.VISIBLE);
            edTextMessage.requestFocus();
        }

    }

    /**
     * reportType is "user" or "content". The typed reason, possibly empty, is sent with it for
     * friendId.
     */
    private void showReportDialog(final String reportType, String title, String message) {
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(getActivity());
        View mView = LayoutInflater.from(getActivity()).inflate(R.layout.report_popup, null, false);
        final EditText reasonEdit = mView.findViewById(R.id.reason_edittext);
        TextView reportMessage = mView.findViewById(R.id.report_message);

        reportMessage.setText(message);
        mBuilder.setTitle(title);
        mBuilder.setView(mView);
        mBuilder.setPositiveButton(R.string.alert_send, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                JsonObject reportBody = new JsonObject();
                reportBody.addProperty("type", reportType);
                reportBody.addProperty("reason", reasonEdit.getText().toString());
                submitReport(friendId, reportBody);
            }
        });
        mBuilder.setNegativeButton(R.string.alert_cancel, null);
        AlertDialog dialog = mBuilder.create();
        dialog.show();
    }

    /**
     * Works from any activity, which is why it is static.
     */
    public static void hideKeyboard(final Activity activity) {

        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        // When nothing has focus, a new unattached View stands in so the call has a view to take a
        // token from.
        if (view == null) {
            view = new View(activity);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Collects every room member except the sender and asks the server to push to them all in one
     * group call.
     */
    private void notifyRoomUsers() {

        database.child("room-metadata").child(roomId).child("users").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onCancelled(DatabaseError databaseError) {

            }

            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (dataSnapshot != null && dataSnapshot.getValue() != null) {
                    JsonArray jsonArray = new JsonArray();
                    for (DataSnapshot userSnapshot : dataSnapshot.getChildren()) {
                        if (!userSnapshot.getKey().equalsIgnoreCase(currentUserId)) {
                            // Member keys are parsed as integers; a non-numeric key throws inside
                            // this callback, and no push is sent.
                            jsonArray.add(Integer.parseInt(userSnapshot.getKey()));
                        }
                    }
                    // every other member of the room is collected
                    if (jsonArray.size() >= (dataSnapshot.getChildrenCount() - 1)) {
                        sendPushToUsers(jsonArray);
                    }


                }
            }
        });


    }

    /**
     * Pushes to the one friend, with chat_id in the body. friendId must parse as an int; otherwise
     * the exception is printed and no push goes out.
     */
    private void sendPushNotification() {
        if (SwingUtils.isNetworkAvailable(activity)) {

            Log.d("roomId", "" + roomId);
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("chat_id", roomId);

            try {
                ApiServiceFactory.createAuthService(activity, ChatService.class)
                        .pushToFriend(AuthTokenHelper.getAuthorizationHeader(), Integer.parseInt(friendId), jsonObject)
                        .enqueue(new Callback<APIResponse>() {
                            @Override
                            public void onFailure(Call<APIResponse> call, Throwable t) {
                                Log.d("Push notification..", "failure");
                            }

                            @Override
                            public void onResponse(Call<APIResponse> call, Response<APIResponse> response) {
                                if (response.isSuccessful()) {
                                    Log.d("Push notification..", "success");
                                } else {
                                    Log.d("Push notification..", "error");
                                }
                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void sendPushToUsers(JsonArray users) {
        if (SwingUtils.isNetworkAvailable(activity)) {

            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("chat_id", roomId);
            // Body shape: {"chat_id": roomId, "users": [12, 34]}, the ids collected by
            // notifyRoomUsers.
            jsonObject.add("users", users);

            ApiServiceFactory.createAuthService(activity, ChatService.class)
                    .pushToGroup(AuthTokenHelper.getAuthorizationHeader(), jsonObject)
                    .enqueue(new Callback<APIResponse>() {
                        @Override
                        public void onFailure(Call<APIResponse> call, Throwable t) {
                            Log.d("Push notification..", "failure");
                        }

                        @Override
                        public void onResponse(Call<APIResponse> call, Response<APIResponse> response) {
                            if (response.isSuccessful()) {
                                Log.d("Push notification..", "success");
                            } else {
                                Log.d("Push notification..", "error");
                            }
                        }
                    });
        }
    }

    /**
     * The dialog cannot be cancelled; its only button finishes the host activity.
     */
    private void showBlockedDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setCancelable(false);
        builder.setMessage(R.string.alert_admin_blocked);
        builder.setPositiveButton(R.string.alert_dialog_okay, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                activity.finish();
            }
        });
        builder.create().show();
    }

}
