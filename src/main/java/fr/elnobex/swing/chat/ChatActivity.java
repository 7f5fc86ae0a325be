/*
 * Hosts the chat fragment from the activity layout and fills the toolbar for a direct chat, an
 * event chat or a public chat room. Room details come from intent extras unless a non-empty chatId
 * extra is given; then they are read once from room-metadata/<chatId> in Firebase. That answer
 * comes after onCreate, so the toolbar is rebuilt and the fragment is told the friend and the room
 * kind. Toolbar taps open the friend's profile or the event detail. Activity results are routed to
 * the fragment or close the chat, and AppPreferences records whether the chat screen is in the
 * foreground.
 */
package fr.elnobex.swing.chat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.theartofdev.edmodo.cropper.CropImage;

import fr.elnobex.swing.R;
import fr.elnobex.swing.util.AppPreferences;
import fr.elnobex.swing.util.MediaIntentHelper;
import fr.elnobex.swing.util.UserStore;
import fr.elnobex.swing.event.EventDetailActivity;
import fr.elnobex.swing.profile.ProfileDetailActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * This class is only a container of ChatActivityFragment and displays toolbar information.
 */
public class ChatActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * The other participant of a direct chat. It comes from the extras or, in the chatId path,
     * from the users node of the room metadata; friendId is passed to the profile screen on a
     * toolbar tap.
     */
    private String friendId, friendName;
    /**
     * Event details kept as strings: eventDate must match timestampFormat to be shown, and eventId
     * must parse as an int when the event detail is opened.
     */
    private String eventId, eventName, eventDate, eventPhoto;
    /**
     * When non-empty, room details are loaded from Firebase instead of the extras, and Up and Back
     * go to ChatListActivity instead of simply closing.
     */
    private String chatId;
    /**
     * Together these pick the toolbar layout: both false gives a direct chat, isEvent alone gives
     * an event chat, and isPublicRoom true gives the public room whatever isEvent is.
     */
    private boolean isEvent, isPublicRoom;
    /**
     * Set by setupFragment; permission and activity results are forwarded to it, so it must be set
     * before those arrive.
     */
    public ChatActivityFragment chatFragment;
    /**
     * Same object as this, set in onCreate and passed to AppPreferences in onResume and onPause.
     */
    private Activity activity;
    /**
     * Display format for the event date, rebuilt on each event toolbar setup.
     */
    private SimpleDateFormat eventDateFormat;
    /**
     * Pattern of the stored eventDate value, used to parse it before it is reformatted for
     * display.
     */
    final SimpleDateFormat timestampFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

    /**
     * Fills the toolbar from the current fields and can run more than once: in onCreate and again
     * after the Firebase metadata arrives. The whole body is in one try, so a failure such as an
     * eventDate not matching timestampFormat is only printed, and the steps before it stay
     * applied.
     */
    private void setupToolbar() {
        try {
            Toolbar toolbar = findViewById(R.id.toolbar_chat);
            TextView  toolbarTitle = toolbar.findViewById(R.id.toolbar_title);
            TextView  toolbarDate = toolbar.findViewById(R.id.toolbar_title_date);
            ImageView toolbarImage = toolbar.findViewById(R.id.ivToolbarImage);
            LinearLayout linToolbarChat = toolbar.findViewById(R.id.toolbarChatTitleLayout);

            // The toolbar is installed as the action bar first, so the Up arrow and the hidden
            // default title apply to it.
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);

            // Direct chat: only the friend's name is shown.
            if (!isEvent && !isPublicRoom) {
                toolbarTitle.setText(friendName);
                toolbarDate.setVisibility(View.GONE);
                toolbarImage.setVisibility(View.GONE);

            } else {
                if (isEvent && !isPublicRoom) {
                    toolbarDate.setVisibility(View.VISIBLE);
                    toolbarImage.setVisibility(View.VISIBLE);

                    toolbarTitle.setText(eventName);

                    // Example: a stored value in the pattern yyyy-MM-dd HH:mm:ss is reshown as
                    // weekday, day number, month name, the literal word at, then a 12-hour time
                    // with AM or PM, all in the default locale.
                    eventDateFormat = new SimpleDateFormat("EEEE dd MMMM 'at' hh:mm a", Locale.getDefault());
                    if (eventDate != null && !eventDate.equals("")) {
                        Date date = timestampFormat.parse(eventDate);
                        toolbarDate.setText(eventDateFormat.format(date));
                    }

                    // A non-empty photo URL is loaded by Picasso, scaled to 100 by 100 pixels; a
                    // null or empty one shows the bg_profile placeholder.
                    if (eventPhoto != null && eventPhoto.length() > 0) {
                        RequestCreator requestCreator = Picasso.get().load(eventPhoto);
                        requestCreator.resize(100, 100);
                        requestCreator.into(toolbarImage);
                    }else if(eventPhoto == null || eventPhoto.equals("")){
                        toolbarImage.setImageResource(R.drawable.bg_profile);
                    }
                    toolbarImage.setOnClickListener(this);
                }else {
                    // public chat room: the title has no click listener
                    String langPublicRoom = "";
                    // The public room title appends a language name: the device locale's display
                    // name when the app's lang string is not the English language code, otherwise
                    // the fixed word English.
                    if(!getString(R.string.lang).equals(Locale.ENGLISH.getLanguage())){
                        langPublicRoom = Locale.getDefault().getDisplayLanguage();
                    }else {
                        langPublicRoom = "English";
                    }
                    toolbarTitle.setText(String.format(Locale.getDefault(),"%s %s", getString(R.string.chat_room), langPublicRoom));
                    toolbarDate.setVisibility(View.GONE);
                    toolbarImage.setVisibility(View.GONE);
                    // Returning here keeps the title layout below from getting a click listener.
                    return;
                }
            }
            // In direct and event chats the title area opens the detail screen, and for events the
            // image does the same.
            linToolbarChat.setOnClickListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The fragment is declared in activity_chat, so this lookup works only after setContentView;
     * it yields null if the layout has no such fragment.
     */
    private void setupFragment() {
        chatFragment = (ChatActivityFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_chat);
    }

    @Override
    public void onClick(View v) {
        // Image and title share one action. A direct chat opens the friend's profile. An event
        // chat opens its detail with eventId parsed to an int, under request code 1000, so an OK
        // result closes this chat.
        switch (v.getId()) {
            case R.id.ivToolbarImage:
            case R.id.toolbarChatTitleLayout:
                if (!isEvent) {
                    Intent intent = new Intent(this, ProfileDetailActivity.class);
                    intent.putExtra("otherUserID", friendId);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, EventDetailActivity.class);
                    intent.putExtra("eventID", Integer.parseInt(eventId));
                    startActivityForResult(intent,1000);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getIntent() != null) {
            final Intent intent = getIntent();
            // A non-empty chatId selects the Firebase path; otherwise every room detail is read
            // from the extras.
            chatId = intent.getStringExtra("chatId");
            if (chatId != null && !TextUtils.isEmpty(chatId)) {
                // A single read: later changes to the room metadata are not followed.
                FirebaseDatabase.getInstance().getReference().child("room-metadata").child(chatId).addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        // The event branch is taken only when the room has 2 children. Otherwise the room is
                        // treated as a direct chat.
                        if (dataSnapshot.getChildrenCount() == 2) {
                            // An event child fills the event fields and rebuilds the toolbar. A
                            // users child yields the friend, which is the last child key that
                            // differs from the signed-in user's id.
                            for (DataSnapshot postSnapshot : dataSnapshot.getChildren()) {
                                if (postSnapshot.getKey().equals("event")) {
                                    isEvent = true;
                                    isPublicRoom = false;

                                    for (DataSnapshot eventSnapshot : postSnapshot.getChildren()) {
                                        if (eventSnapshot.getKey().equals("name"))
                                            eventName = eventSnapshot.getValue().toString();
                                        if (eventSnapshot.getKey().equals("start_date"))
                                            eventDate = eventSnapshot.getValue().toString();
                                        if (eventSnapshot.getKey().equals("photo"))
                                            eventPhoto = eventSnapshot.getValue().toString();
                                        if (eventSnapshot.getKey().equals("id"))
                                            eventId = eventSnapshot.getValue().toString();
                                    }

                                    setupToolbar();
                                }
                                if (postSnapshot.getKey().equals("users")) {

                                    for (DataSnapshot userIDSnapshot : postSnapshot.getChildren()) {
                                        // Needs a user in UserStore, since its id is read for each
                                        // child key.
                                        if (userIDSnapshot.getKey() != null && !userIDSnapshot.getKey().equals(UserStore.getInstance().getUser().getId())) {
                                            // remote id found, read username here
                                            friendId = userIDSnapshot.getKey();
                                            //loop through ids assigned username
                                            for (DataSnapshot userSnapshot : userIDSnapshot.getChildren()) {
                                                if (userSnapshot.getKey().equals("name"))
                                                    friendName = userSnapshot.getValue().toString();
                                            }
                                        }
                                    }
                                }
                            }
                        } else {
                            // Any other child count is treated as a direct chat, so both flags are
                            // reset before the users node is read.
                            isEvent = false;
                            isPublicRoom = false;

                            for (DataSnapshot postSnapshot : dataSnapshot.getChildren()) {
                                if (postSnapshot.getKey().equals("users")) {
                                    for (DataSnapshot userIDSnapshot : postSnapshot.getChildren()) {
                                        if (userIDSnapshot.getKey() != null && !userIDSnapshot.getKey().equals(UserStore.getInstance().getUser().getId())) {
                                            // remote id found, read username here
                                            friendId = userIDSnapshot.getKey();
                                            //loop through ids assigned username
                                            for (DataSnapshot userSnapshot : userIDSnapshot.getChildren()) {
                                                if (userSnapshot.getKey().equals("name"))
                                                    friendName = userSnapshot.getValue().toString();
                                            }
                                        }
                                    }
                                }
                                // This runs once per child of the room, so the toolbar is redrawn
                                // after each one, and the last call sees every name read.
                                setupToolbar();
                            }
                        }
                        // The fragment read its extras before this answer came, so it is given the
                        // friend and the room kind now.
                        if (chatFragment != null) {
                            chatFragment.onRoomMetadataLoaded(friendId, friendName, isEvent);
                        }
                    }

                    // On a failed read nothing changes, and the toolbar keeps what onCreate
                    // showed.
                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                    }
                });
            } else {
                // go through normal logic
                isEvent = intent.getBooleanExtra("isEvent", false);
                // Extras path: any extra that is missing leaves false or null, and with both flags
                // false the screen shows a direct chat.
                isPublicRoom = intent.getBooleanExtra("isPublicChatRoom", false);
                friendId = intent.getStringExtra("friendID");
                friendName = intent.getStringExtra("friendName");
                eventId = intent.getStringExtra("eventId");
                eventName = intent.getStringExtra("eventName");
                eventDate = intent.getStringExtra("eventDate");
                eventPhoto = intent.getStringExtra("eventPhoto");

            }
        }

        // The layout must be set before setupToolbar and setupFragment, which look up its views
        // and its fragment.
        setContentView(R.layout.activity_chat);

        // The keyboard stays hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        activity = this;
        // In the chatId path the Firebase answer has not come yet, so this first pass shows a
        // direct-chat toolbar with the fields still unset.
        setupToolbar();
        setupFragment();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only request 44 reaches the fragment; other codes stop at super.
        if (requestCode == 44) {
            chatFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The crop, 12 and video picker requests go to the fragment only on RESULT_OK. Anything unmatched,
        // including cancels, falls through to super.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE && resultCode == RESULT_OK
                || requestCode == 12 && resultCode == RESULT_OK
                || requestCode == MediaIntentHelper.REQUEST_PICK_VIDEO && resultCode == RESULT_OK){

            chatFragment.onActivityResult(requestCode, resultCode, data);

        }else if(requestCode == 1000 && resultCode == RESULT_OK){

            // Request 1000 is the event detail; an OK result closes this chat as well.
            finish();
        }else if((requestCode == 501 || requestCode == 500) && resultCode == RESULT_OK){

            // Codes 500 and 501 with an OK result only redraw the fragment's message list.
            chatFragment.messageAdapter.notifyDataSetChanged();
        }else {

            super.onActivityResult(requestCode, resultCode, data);
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // A chat opened by chatId opens ChatListActivity before closing; otherwise Up just
                // closes. The item is then passed to super as well.
                if (chatId != null && !TextUtils.isEmpty(chatId)) {
                    Intent intent = new Intent(this, ChatListActivity.class);
                    startActivity(intent);
                }
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back mirrors Up: the chatId path opens the chat list and finishes, and other chats use
        // the default back handling.
        if (chatId != null && !TextUtils.isEmpty(chatId)) {
            Intent intent = new Intent(this, ChatListActivity.class);
            startActivity(intent);
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set while this screen is in the foreground and cleared again in onPause.
        AppPreferences.setInChatActivity(true, activity);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppPreferences.setInChatActivity(false, activity);
    }

}
