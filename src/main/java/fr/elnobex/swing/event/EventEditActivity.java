/*
 * Loads one existing event from the backend by the "eventEditID" intent extra, fills an edit form
 * with it, and sends the edited fields back. Control runs onCreate, setupViews, loadEvent, then
 * populateEvent and loadFriends. On submit it runs validateForm, submitEvent and
 * updateParticipants, then checkAuthState, saveEventToDatabase, syncParticipants and
 * updateUserRooms. The chain stops at whichever step has nothing more to do, and that step closes
 * the screen with result 100. The steps share the application-wide guest and removed-guests lists
 * held by SwingApplication, the static roomId, and the startDate and endDate strings. Those
 * strings stay in "yyyy-MM-dd HH:mm:ss" form while the fields show a readable format.
 */
package fr.elnobex.swing.event;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.storage.UploadTask;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageTask;
import com.theartofdev.edmodo.cropper.CropImageView;
import com.theartofdev.edmodo.cropper.CropImage;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.github.florent37.singledateandtimepicker.dialog.SingleDateAndTimePickerDialog;
import com.squareup.picasso.Picasso;

import fr.elnobex.swing.R;
import fr.elnobex.swing.SwingApplication;
import fr.elnobex.swing.api.APIResponse;
import fr.elnobex.swing.api.ApiErrorHandler;
import fr.elnobex.swing.api.ApiServiceFactory;
import fr.elnobex.swing.api.event.response.EventResponse;
import fr.elnobex.swing.api.events.EventService;
import fr.elnobex.swing.api.firebase.FirebaseResponse;
import fr.elnobex.swing.api.firebase.FirebaseService;
import fr.elnobex.swing.api.service.FriendListResponse;
import fr.elnobex.swing.event.adapter.MyEventParticipantAdapter;
import fr.elnobex.swing.model.SWEvents;
import fr.elnobex.swing.model.SWFriend;
import fr.elnobex.swing.model.SWToken;
import fr.elnobex.swing.model.SWUserMetadata;
import fr.elnobex.swing.util.AuthTokenHelper;
import fr.elnobex.swing.util.ImageResizer;
import fr.elnobex.swing.util.SwingUtils;
import fr.elnobex.swing.util.UserStore;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import io.realm.Realm;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The activity is its own click listener: setupViews registers it on the date fields, the end-time
 * label, the photo and both toolbar texts, and onClick tells them apart by view id.
 */
public class EventEditActivity extends AppCompatActivity implements View.OnClickListener{

    @BindView(R.id.tvEventEditCancel)
    TextView tvEventEditCancel;

    @BindView(R.id.tvEventEditSubmit)
    TextView tvEventEditSubmit;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;

    @BindView(R.id.etEventEditName)
    EditText etEventEditName;

    @BindView(R.id.etEventEditStartDate)
    EditText etEventEditStartDate;

    @BindView(R.id.etEventEditEndDate)
    EditText etEventEditEndDate;

    @BindView(R.id.tvEventEndTime)
    TextView tvEventEndTime;

    @BindView(R.id.ivEventProfile)
    ImageView ivEventProfile;

    @BindView(R.id.ivEventProfileClear)
    ImageView ivEventProfileClear;

    @BindView(R.id.etEventEditAddress)
    EditText etEventEditAddress;

    @BindView(R.id.etEventEditDescription)
    EditText etEventEditDescription;

    @BindView(R.id.rvEventParticipants)
    RecyclerView rvEventParticipants;

    @BindView(R.id.lytEventProfile)
    RelativeLayout lytEventProfile;

    @BindView(R.id.eventEditProgress)
    ProgressBar eventEditProgress;

    /**
     * Used both to parse the server's date strings and to compare startDate with endDate. Its
     * pattern matches pickerDateFormat, so strings written by either formatter can be parsed by
     * the other.
     */
    private SimpleDateFormat apiDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    //To show Date in edittext
    final SimpleDateFormat displayDateFormat = new SimpleDateFormat("dd MMM yyyy HH:mm:ss", Locale.getDefault());
    //To get selected Date and Time
    final SimpleDateFormat pickerDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

    /**
     * Holds the start in "yyyy-MM-dd HH:mm:ss" form and is sent as-is. It stays empty until
     * populateEvent or the start picker sets it.
     */
    private String startDate = "";
    /**
     * Same form as startDate; it stays empty when the event has no end and none is picked, and
     * submitEvent then sends an empty end-date part.
     */
    private String endDate = "";

    /**
     * Assigned only in checkAuthState; signInWithToken and the removals in onStop and onDestroy
     * rely on that having happened first.
     */
    private FirebaseAuth firebaseAuth;
    /**
     * Non-null only when checkAuthState found no signed-in Firebase user and had to wait for one.
     */
    private FirebaseAuth.AuthStateListener authStateListener;
    /**
     * Holds the FirebaseStorage instance from which saveEventToDatabase builds the photo upload
     * path.
     */
    private FirebaseStorage storageRef;
    private MyEventParticipantAdapter participantAdapter;
    /**
     * The list shown by participantAdapter. It is replaced by the application-wide guest list
     * after loadFriends and on every onResume, so it can hold null.
     */
    ArrayList<SWFriend> friends = new ArrayList<SWFriend>();
    private String currentUserId;
    /**
     * Root database reference set at the start of saveEventToDatabase; syncParticipants,
     * updateUserRooms and removeRoomFromUser all dereference it, so they only work after that
     * call.
     */
    private DatabaseReference roomDatabaseRef;
    private Activity activity;
    /**
     * Set by populateEvent; validateForm reads its public flag.
     */
    private SWEvents event;
    /**
     * Copied from the loaded event; every room-metadata path written by this screen is keyed by
     * it.
     */
    public static String roomId;
    /**
     * Taken from the stored SWToken in setupViews; the auth listener compares it with the Firebase
     * user id.
     */
    private String userId;
    /**
     * Either a File built from the server photo string or the resized local file after a crop;
     * submitEvent attaches it only when its length is above zero.
     */
    private File photoFile = null;
    private Uri imageUri;
    /**
     * Set only after a successful crop; a non-empty value is what makes saveEventToDatabase upload
     * a photo.
     */
    private String imageFileName;
    MediaType textMediaType = MediaType.parse("text/plain");
    MediaType multipartMediaType = MediaType.parse("multipart/form-data");
    /**
     * Stays empty unless the loaded event has a place; submitEvent derives the public flag from
     * whether it is empty.
     */
    String placeId = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_edit);
        // ButterKnife fills the @BindView fields here, so it must come before setupViews, which
        // uses all of them.
        ButterKnife.bind(EventEditActivity.this);
        activity = EventEditActivity.this;
        setupViews();
    }

    /**
     * Prepares the toolbar, reads the user id, attaches the horizontal participant list and click
     * listeners, and only then starts the network load, so the views and adapter exist when the
     * response arrives.
     */
    private void setupViews(){
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(ContextCompat.getDrawable(activity, R.drawable.icn_close_copy_4));
        toolbarTitle.setText(R.string.label_modify_events);

        // The shared guest list is cleared so this screen starts empty; loadFriends fills
        // it from the server.
        SwingApplication.getInstance().setEventGuests(null);

        storageRef = FirebaseStorage.getInstance();
        // Get current user data
        Realm realmInstance = Realm.getDefaultInstance();
        // Takes the first stored token; the Realm is closed right after, so only the copied id
        // string is kept, not the managed object.
        SWToken token = realmInstance.where(SWToken.class).findFirst();
        userId = token.getUserID();
        realmInstance.close();

        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvEventParticipants.setLayoutManager(layoutManager);
        participantAdapter = new MyEventParticipantAdapter(activity,friends);
        rvEventParticipants.setAdapter(participantAdapter);

        etEventEditStartDate.setOnClickListener(this);
        etEventEditEndDate.setOnClickListener(this);
        tvEventEndTime.setOnClickListener(this);
        ivEventProfile.setOnClickListener(this);
        tvEventEditSubmit.setOnClickListener(this);
        tvEventEditCancel.setOnClickListener(this);

        // loadEvent is the last step because its asynchronous callbacks write into the views and
        // adapter set up above.
        loadEvent();
    }

    /**
     * Takes the first event of the response body and copies its fields into the form. Any
     * exception, such as an empty list or an unparsable date, is printed, and the form keeps
     * whatever was set before the failure.
     */
    private void populateEvent(Response<EventResponse> response){
        try {
            event = response.body().getSwEventsArrayList().get(0);
            if (event != null){
                roomId = event.getRoomId();
                if (event.getSwPlace() != null){
                    placeId = String.valueOf(event.getSwPlace().getPlaceID());
                }
                etEventEditName.setText(event.getName());
                // The address field is editable only for a private event; for a public one it is
                // shown but locked.
                if (!event.isPublicBoolean()){
                    etEventEditAddress.setEnabled(true);
                }else {
                    etEventEditAddress.setEnabled(false);
                }
                etEventEditAddress.setText(event.getAddress() != null && event.getAddress().length() > 0 ? event.getAddress() : "");
                etEventEditDescription.setText(event.getDescription());
                if (event.getPhoto() != null){
                    // File.length() is zero for a path that does not exist locally, so a photo
                    // built from the server string is not sent by submitEvent unless a crop
                    // replaces it.
                    photoFile = new File(event.getPhoto());
                }
                if (event.getPhoto() != null){
                    Picasso.get().load(event.getPhoto()).into(ivEventProfile);
                }else {
                    ivEventProfile.setImageResource(R.drawable.bg_profile);
                }

                // The end-date field is shown only when the server sent a non-empty end. Otherwise
                // the label that lets the user add an end time is shown instead.
                if (event.getDateEnd() != null && event.getDateEnd().length() > 0) {
                    etEventEditEndDate.setVisibility(View.VISIBLE);
                    tvEventEndTime.setVisibility(View.GONE);
                }else {
                    etEventEditEndDate.setVisibility(View.GONE);
                    tvEventEndTime.setVisibility(View.VISIBLE);
                }

                    // Parsing and re-formatting normalises the server string to the apiDateFormat
                    // pattern before it is stored and shown in display format.
                    Date startDate = apiDateFormat.parse(event.getDateStart());
                    this.startDate = apiDateFormat.format(startDate);
                    this.etEventEditStartDate.setText(displayDateFormat.format(startDate));

                    String eventEndDate = event.getDateEnd();
                    // An empty end string is not null, so it reaches parse, which throws a
                    // ParseException. The catch below swallows it, endDate stays empty and the
                    // field stays hidden from the branch above.
                    if (eventEndDate != null) {
                        Date endDate = apiDateFormat.parse(eventEndDate);
                        this.endDate = apiDateFormat.format(endDate);
                        this.etEventEditEndDate.setText(displayDateFormat.format(endDate));
                    } else {
                        etEventEditEndDate.setVisibility(View.GONE);
                        tvEventEndTime.setVisibility(View.VISIBLE);
                    }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * If Firebase already has a signed-in user, the event is saved right away. Otherwise a
     * listener is added, and Firebase calls it once on registration and again on each sign-in
     * change. A trace with nobody signed in: the first call requests a token, signInWithToken
     * signs in, and the next call sees a user. If that user's uid equals userId, the event is
     * saved.
     */
    @SuppressLint("RestrictedApi")
    private void checkAuthState() {
        try {
            this.firebaseAuth = FirebaseAuth.getInstance();
            if (firebaseAuth.getCurrentUser() != null) {
                this.saveEventToDatabase();
            } else {
                authStateListener = new FirebaseAuth.AuthStateListener() {
                    @Override
                    public void onAuthStateChanged(FirebaseAuth firebaseAuth) {
                        FirebaseUser currentUser = firebaseAuth.getCurrentUser();
                        if (currentUser != null) {
                            // Without a local user id there is nothing to compare, so the listener
                            // does nothing for this event.
                            if (userId == null) {
                                return;
                            }
                            // Prefixing with an empty string turns userId into a String so equals
                            // compares text with the Firebase uid; a different uid triggers a
                            // fresh token request.
                            if (currentUser.getUid().equals(""+userId)) {
                                currentUserId = currentUser.getUid();
                                saveEventToDatabase();
                            } else {
                                requestFirebaseToken();
                            }
                        } else {
                            requestFirebaseToken();
                        }
                    }
                };
                firebaseAuth.addAuthStateListener(authStateListener);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Needs firebaseAuth to be set by checkAuthState. A successful sign-in also fires the listener
     * registered there, which is what goes on to save the event.
     */
    private void signInWithToken(String token) {
        try {
            firebaseAuth.signInWithCustomToken(token).addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                @Override
                public void onComplete(Task<AuthResult> task) {
                    if (task.isSuccessful() && task.getResult() != null && task.getResult().getUser() != null) {
                        currentUserId = task.getResult().getUser().getUid();
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Writes the name and start date under room-metadata/roomId/event and uploads a newly cropped
     * photo if there is one. It then syncs participants without waiting for any of these writes to
     * finish.
     */
    private void saveEventToDatabase(){
        roomDatabaseRef = FirebaseDatabase.getInstance().getReference();

        // Save event name and start date to database
        roomDatabaseRef.child("room-metadata").child(roomId).child("event").child("name").setValue(etEventEditName.getText().toString().trim());
        roomDatabaseRef.child("room-metadata").child(roomId).child("event").child("start_date").setValue(startDate);

        // True only when a crop finished during this screen's life, so an unchanged photo is not
        // uploaded again.
        if(imageFileName != null && imageFileName.length() > 0){
            final StorageReference photoRef = storageRef.getReference().child("room-metadata").child("event").child(imageFileName);
            StorageTask uploadTask = photoRef.putFile(imageUri);
            uploadTask.addOnSuccessListener(activity, new OnSuccessListener<UploadTask.TaskSnapshot>() {
                @Override
                public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                    // After the upload the photo entry receives the download URL. It becomes an
                    // empty string when the URL is null or when the upload fails (listener below).
                    if(taskSnapshot != null){
                        photoRef.getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
                            @Override
                            public void onSuccess(Uri downloadUrl) {
                                if(downloadUrl != null){
                                    roomDatabaseRef.child("room-metadata").child(roomId).child("event").child("photo").setValue(downloadUrl.toString());
                                }else {
                                    roomDatabaseRef.child("room-metadata").child(roomId).child("event").child("photo").setValue("");
                                }
                            }
                        });
                    }

                }
            });
            uploadTask.addOnFailureListener(activity, new OnFailureListener() {
                @Override
                public void onFailure(Exception exception) {
                    roomDatabaseRef.child("room-metadata").child(roomId).child("event").child("photo").setValue("");
                }
            });
        }

        // Runs right after the writes and upload are started, not after they complete.
        syncParticipants();
    }

    /**
     * Two independent single reads of the room's users node. The first removes this room from the
     * room list of every user currently in the room. The second clears the node and rebuilds it
     * from the application-wide guest list.
     */
    private void syncParticipants(){
        roomDatabaseRef.child("room-metadata").child(roomId).child("users").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if(dataSnapshot != null && dataSnapshot.getValue() != null){
                    for(DataSnapshot user : dataSnapshot.getChildren()){
                        removeRoomFromUser(user.getKey());
                    }
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                Log.e("Response", "onCancelled", databaseError.toException());
            }
        });

        // The signed-in user's own room entry is removed as well, separately from the users found
        // in the room.
        removeRoomFromUser(UserStore.getInstance().getUser().getId());

        // Second read, issued right after the first without waiting for it: rebuilds the room's
        // user entries from the application's guest list.
        roomDatabaseRef.child("room-metadata").child(roomId).child("users").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                if(dataSnapshot != null && dataSnapshot.getValue() != null){
                    // The whole users node is deleted before the guests are written, so anyone not
                    // in the guest list is dropped from the room.
                    dataSnapshot.getRef().removeValue();
                    for (int i = 0 ; SwingApplication.getInstance().getEventGuests() != null && i < SwingApplication.getInstance().getEventGuests().size() ; i++){
                        SWFriend eachUser = SwingApplication.getInstance().getEventGuests().get(i);
                        // Each guest entry starts from SWUserMetadata built from the guest name
                        // and 0; the photo child is written next, empty when the guest has none.
                        SWUserMetadata sw = new SWUserMetadata(String.valueOf(eachUser.getFriendName()), 0);
                        roomDatabaseRef.child("room-metadata").child(roomId).child("users").child(""+eachUser.getFriendID()).setValue(sw.toMap());
                        if (eachUser.getFriendPhoto() != null && eachUser.getFriendPhoto().length() > 0){
                            roomDatabaseRef.child("room-metadata").child(roomId).child("users").child(""+eachUser.getFriendID()).child("photo").setValue(eachUser.getFriendPhoto());
                        }else {
                            roomDatabaseRef.child("room-metadata").child(roomId).child("users").child(""+eachUser.getFriendID()).child("photo").setValue("");
                        }
                        // The loop index is passed on so updateUserRooms can tell which callback
                        // belongs to the last guest.
                        updateUserRooms(""+eachUser.getFriendID(),i);
                    }
                }
                // With no guest left (or no users node) no updateUserRooms callback will close the
                // screen, so it closes here.
                if (dataSnapshot == null || dataSnapshot.getValue() == null
                        || SwingApplication.getInstance().getEventGuests() == null
                        || SwingApplication.getInstance().getEventGuests().size() == 0) {
                    eventEditProgress.setVisibility(View.GONE);
                    setResult(100);
                    finish();
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // Do nothing
            }
        });
    }

    /**
     * Appends roomId to the user's room list, which is stored under numeric keys. The new key is
     * the last existing key plus one, or 0 when the list is empty. For keys "0", "1" and "4",
     * Firebase orders integer-like keys numerically, lastItem returns "4", and the new entry goes
     * under "5". A key that does not parse as an int throws NumberFormatException.
     */
    private void updateUserRooms(final String userId, final int index){
        roomDatabaseRef.child("user-rooms").child(userId).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                int count = 0;
                if (dataSnapshot.getChildrenCount() > 0){
                    count = Integer.parseInt(EventEditActivity.lastItem(dataSnapshot.getChildren()).getKey()) + 1;
                }
                roomDatabaseRef.child("user-rooms").child(userId).child(""+count).setValue(roomId);
                // The screen closes only when the callback for the last index of the
                // guest list arrives, so index must be the position in that same list.
                if (index == SwingApplication.getInstance().getEventGuests().size() - 1){
                    eventEditProgress.setVisibility(View.GONE);
                    setResult(100);
                    finish();
                }
            }
            @Override
            public void onCancelled(DatabaseError databaseError) {
                // Do nothing
            }
        });
    }

    /**
     * Fetches the participants of the event with the same "eventEditID" extra. Without a network
     * nothing is sent and the progress bar is left as it is.
     */
    private void loadFriends(){
        if (SwingUtils.isNetworkAvailable(activity)) {
            ApiServiceFactory.createAuthService(activity, EventService.class).getEventParticipants(AuthTokenHelper.getAuthorizationHeader(),getIntent().getIntExtra("eventEditID", 0)).enqueue(new Callback<FriendListResponse>() {
                @Override
                public void onFailure(Call<FriendListResponse> call, Throwable t) {
                    eventEditProgress.setVisibility(View.GONE);
                }
                @Override
                public void onResponse(Call<FriendListResponse> call, Response<FriendListResponse> response) {
                    if (response.isSuccessful()) {
                        // The server list becomes the application-wide guest list, which
                        // submitEvent, validateForm and syncParticipants read later.
                        SwingApplication.getInstance().setEventGuests(response.body().getFriends());
                        // From here the adapter and the application both refer to the list
                        // returned by the getter.
                        friends = SwingApplication.getInstance().getEventGuests();
                        participantAdapter.updateFriends(friends);
                    }else {
                        ApiErrorHandler.showApiError(activity, response.errorBody());
                    }
                    eventEditProgress.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Asks the backend for a Firebase custom token and signs in with it. A missing userId, no
     * network or a failed call does nothing further, so the save waits without an end.
     */
    private void requestFirebaseToken(){
        try {
            if (SwingUtils.isNetworkAvailable(this)) {
                if (userId != null) {
                    ApiServiceFactory.createAuthService(activity, FirebaseService.class).getFirebaseToken(AuthTokenHelper.getAuthorizationHeader()).enqueue(new Callback<FirebaseResponse>() {
                        @Override
                        public void onFailure(Call<FirebaseResponse> call, Throwable t) {
                        }

                        @Override
                        public void onResponse(Call<FirebaseResponse> call, Response<FirebaseResponse> response) {
                            if (response.isSuccessful()) {
                                try {
                                    // The response nests the token string inside a token object; a
                                    // null at either level is caught below.
                                    signInWithToken(response.body().getToken().getToken());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Fetches the event by the "eventEditID" extra, which is 0 when absent. Participants are
     * requested only after populateEvent, so the form is filled before the guest list arrives.
     */
    private void loadEvent(){
        if (SwingUtils.isNetworkAvailable(activity)) {
            ApiServiceFactory.createAuthService(activity, EventService.class).getEvent(AuthTokenHelper.getAuthorizationHeader(),getIntent().getIntExtra("eventEditID", 0)).enqueue(new Callback<EventResponse>() {
                @Override
                public void onFailure(Call<EventResponse> call, Throwable t) {
                    eventEditProgress.setVisibility(View.GONE);
                }
                @Override
                public void onResponse(Call<EventResponse> call, Response<EventResponse> response) {
                    if (response.isSuccessful()) {
                        populateEvent(response);
                        loadFriends();
                    }else {
                        ApiErrorHandler.showApiError(activity, response.errorBody());
                        eventEditProgress.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    private void updateParticipants(String eventId){

        // Request body shape: {"users":[{"id":…}], "delete_users":[{"id":…}]}. Ids to add come
        // from the guest list, ids to delete from the removed-guests list; a null list gives an
        // empty array.
        JsonObject jsonObjectBuilder = new JsonObject();
        JsonArray userArray = new JsonArray();
        JsonArray deleteUserArray = new JsonArray();

        if (SwingApplication.getInstance().getEventGuests() != null) {
            for (SWFriend friend : SwingApplication.getInstance().getEventGuests()) {
                JsonObject each = new JsonObject();
                each.addProperty("id", friend.getFriendID());
                userArray.add(each);
            }
        }
        jsonObjectBuilder.add("users",userArray);


        if (SwingApplication.getInstance().getRemovedGuests() != null) {
            for (SWFriend friend : SwingApplication.getInstance().getRemovedGuests()) {
                JsonObject each = new JsonObject();
                each.addProperty("id", friend.getFriendID());
                deleteUserArray.add(each);
            }
        }

        jsonObjectBuilder.add("delete_users",deleteUserArray);

        // On success the removed-guests list is cleared. The Firebase sync runs only for a room id
        // longer than four characters; a null id, or one of four or fewer, closes the screen with
        // result 100 instead.
        ApiServiceFactory.createAuthService(activity, EventService.class).inviteToEvent(AuthTokenHelper.getAuthorizationHeader(),eventId,jsonObjectBuilder).enqueue(new Callback<APIResponse>() {
            @Override
            public void onFailure(Call<APIResponse> call, Throwable t) {
                eventEditProgress.setVisibility(View.GONE);
            }

            @Override
            public void onResponse(Call<APIResponse> call, Response<APIResponse> response) {
                if (response.isSuccessful()) {
                    SwingApplication.getInstance().setRemovedGuests(null);
                    if(roomId != null && roomId.length() > 4){
                        checkAuthState();
                    }else {
                        eventEditProgress.setVisibility(View.GONE);
                        setResult(100);
                        finish();
                    }
                }else {
                    eventEditProgress.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Sends every edited field as a text/plain part plus an optional multipart photo. The dates
     * are the stored strings, not the field text.
     */
    private void submitEvent(){

        RequestBody name = RequestBody.create(textMediaType, etEventEditName.getText().toString().trim());
        RequestBody startdate = RequestBody.create(textMediaType, startDate);
        RequestBody enddate = RequestBody.create(textMediaType, endDate);
        RequestBody description = RequestBody.create(textMediaType, etEventEditDescription.getText().toString().trim());
        RequestBody address = RequestBody.create(textMediaType, etEventEditAddress.getText().toString().trim());
        RequestBody place = RequestBody.create(textMediaType, placeId);
        RequestBody photo = null;
        // The photo part stays null unless photoFile points at an existing non-empty file, which
        // after a crop is the resized image.
        if(photoFile != null && photoFile.length() > 0) {
            photo = RequestBody.create(multipartMediaType, photoFile);
        }
        // The public flag depends only on placeId: an empty value sends "false", and any place id
        // sends "true".
        RequestBody isPublic = RequestBody.create(textMediaType,  placeId.equals("") ? "false" : "true" );

        ApiServiceFactory.createAuthService(activity, EventService.class).updateEvent(AuthTokenHelper.getAuthorizationHeader(),getIntent().getIntExtra("eventEditID", 0), photo, name, startdate, enddate, isPublic, place, address, description).enqueue(new Callback<APIResponse>() {
            @Override
            public void onFailure(Call<APIResponse> call, Throwable t) {
                eventEditProgress.setVisibility(View.GONE);
            }

            @Override
            public void onResponse(Call<APIResponse> call, Response<APIResponse> response) {
                if (response.isSuccessful()) {
                    // A participant update is needed whenever guests exist or some were removed;
                    // exceptions in this step are printed and the progress bar stays visible.
                    try {
                        // The participant update runs when either the guest list or the
                        // removed-guests list is non-empty; otherwise the screen closes with result 100.
                        if ((SwingApplication.getInstance().getEventGuests() != null && SwingApplication.getInstance().getEventGuests().size() > 0) || (SwingApplication.getInstance().getRemovedGuests() != null && SwingApplication.getInstance().getRemovedGuests().size() > 0)) {
                            updateParticipants(String.valueOf(getIntent().getIntExtra("eventEditID", 0)));
                        }else {
                            eventEditProgress.setVisibility(View.GONE);
                            setResult(100);
                            finish();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }else {
                    eventEditProgress.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Checks run in order and stop at the first failing one: name, start date, then the end date
     * rules. When the end date field is visible it must be filled and not before the start. When
     * it is hidden but still holds text, only the order is checked. Otherwise the description is
     * required, and a private event needs at least one entry in the guest list.
     */
    private boolean validateForm(){
        // isValid is set true only by a passing final check; editText records the field that
        // failed so it can take focus at the end.
        boolean isValid =false;
        EditText editText = null;
        if (TextUtils.isEmpty(etEventEditName.getText().toString().trim())){
            editText = etEventEditName;
            editText.setError(getResources().getString(R.string.missing_field_event));
        }else if (TextUtils.isEmpty(etEventEditStartDate.getText().toString().trim())){
            editText = etEventEditStartDate;
            editText.setError(getResources().getString(R.string.missing_field_event));
        }else if (etEventEditEndDate.getVisibility() == View.VISIBLE){
            if (TextUtils.isEmpty(etEventEditEndDate.getText().toString().trim())){
                editText = etEventEditEndDate;
                editText.setError(getResources().getString(R.string.missing_field_event));
            }else {
                if (etEventEditEndDate.getText().toString().length() > 0) {
                    // Compares the stored startDate and endDate strings, not the text shown in the
                    // fields.
                    if (!this.isEndDateValid(this.startDate, this.endDate)) {
                        editText = etEventEditEndDate;
                        editText.setError(getResources().getString(R.string.label_date_incorrect));
                    } else {
                        isValid = true;
                    }
                }else {
                    if (TextUtils.isEmpty(etEventEditDescription.getText().toString().trim())){
                        isValid = false;
                        editText = etEventEditDescription;
                        editText.setError(getResources().getString(R.string.missing_field_event));
                    }else {
                        // A public event needs no guests; a private one passes only with at least
                        // one entry in the application-wide guest list.
                        if (event.isPublicBoolean()) {
                            isValid = true;
                        } else if ((SwingApplication.getInstance().getEventGuests() != null && SwingApplication.getInstance().getEventGuests().size() > 0)) {
                            isValid = true;
                        } else {
                            SwingUtils.showErrorDialog(activity, getString(R.string.alert_minimum_one_partcipants));
                        }
                    }
                }
            }
        }else if (etEventEditEndDate.getText().toString().length() > 0) {
            if (!this.isEndDateValid(this.startDate, this.endDate)) {
                editText = etEventEditEndDate;
                editText.setError(getResources().getString(R.string.label_date_incorrect));
            } else {
                isValid = true;
            }
        }else {
            if (TextUtils.isEmpty(etEventEditDescription.getText().toString().trim())){
                isValid = false;
                editText = etEventEditDescription;
                editText.setError(getResources().getString(R.string.missing_field_event));
            }else {
                if (event.isPublicBoolean()) {
                    isValid = true;
                } else if ((SwingApplication.getInstance().getEventGuests() != null && SwingApplication.getInstance().getEventGuests().size() > 0)) {
                    isValid = true;
                } else {
                    SwingUtils.showErrorDialog(activity, getString(R.string.alert_minimum_one_partcipants));
                }
            }
        }

        // The first failing field takes focus. When only the guest check fails, a dialog is shown
        // and no field is focused.
        if (!isValid){
            if (editText != null){
                editText.requestFocus();
            }
        }
        return isValid;
    }

    /**
     * Reads the user's room list and deletes each entry whose value equals roomId. The other
     * entries keep their keys, so the list can end with gaps, and updateUserRooms handles that by
     * counting from the last key.
     */
    private void removeRoomFromUser(String userId){
        roomDatabaseRef.child("user-rooms").child(userId).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if(dataSnapshot != null && dataSnapshot.getValue() != null){
                    for(DataSnapshot room : dataSnapshot.getChildren()){
                        if(room.getValue() != null && room.getValue().equals(roomId)){
                            room.getRef().removeValue();
                            Log.d("Response", " success");
                        }
                    }
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                Log.e("Response", "onCancelled", databaseError.toException());
            }
        });
    }

    //Returns the last element of the iterable
    public static <T> T lastItem(Iterable<T> iterable) {
        Iterator<T> iterator = iterable.iterator();
        T value;
        do {
            value = iterator.next();
        } while (iterator.hasNext());
        return value;
    }

    /**
     * On API 23 and above, a missing write-storage permission is requested with code 44 and false
     * is returned; the crop screen is then opened from onRequestPermissionsResult. Older versions
     * grant permissions at install time, so the method returns true.
     */
    public boolean hasStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                return true;
            }

            String[] permission = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
            ActivityCompat.requestPermissions(EventEditActivity.this, permission,44);
            return false;
        }
        return true;
    }

    /**
     * True when the end is before or equal to the start's moment reversed, that is, the end is not
     * earlier than the start. Equal strings parse to equal Dates, so an end at the same moment
     * passes. An unparsable string, such as an empty endDate, gives false.
     */
    public boolean isEndDateValid(String startDate, String endDate) {
        boolean isEndDateValid = false;
        try {
            if (apiDateFormat.parse(startDate).before(apiDateFormat.parse(endDate)) || apiDateFormat.parse(startDate).equals(apiDateFormat.parse(endDate))) {
                isEndDateValid = true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return isEndDateValid;
    }

    /**
     * Opens one picker for either the start or the end, chosen by isStart, and stores the chosen
     * moment in both the hidden string and the shown field.
     */
    public void showDatePicker(final boolean isStart) {
        SingleDateAndTimePickerDialog.Builder builder = new SingleDateAndTimePickerDialog.Builder(activity);
        builder.title(getResources().getString(R.string.app_name));
        builder.listener(new SingleDateAndTimePickerDialog.Listener() {
            @Override
            public void onDateSelected(Date date) {
                if (isStart) {
                    startDate = pickerDateFormat.format(date);
                    etEventEditStartDate.setText(displayDateFormat.format(date));
                } else {
                    endDate = pickerDateFormat.format(date);
                    etEventEditEndDate.setText(displayDateFormat.format(date));
                }
            }
        });

        builder.backgroundColor(ContextCompat.getColor(activity, R.color.white));
        builder.mainColor(ContextCompat.getColor(activity, R.color.darkPick));
        builder.titleTextColor(ContextCompat.getColor(activity, R.color.white));
        // The end picker is bounded by the start and opens on it. If startDate is still empty,
        // parse throws, the exception is printed, and no dialog is shown.
        if (!isStart) {
            try {
                builder.minDateRange(pickerDateFormat.parse(startDate));
                builder.defaultDate(pickerDateFormat.parse(startDate));
                builder.mustBeOnFuture();
                builder.display();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            builder.display();
        }
    }

    /**
     * Up closes the screen without setting a result, unlike the save paths, which set 100.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Respond to the action bar's Up/Home button
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Receives the crop screen result. On success the preview shows the cropped image and
     * photoFile becomes the resized file for the backend. The cropped URI and its last path
     * segment are kept for the Firebase Storage upload.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result of the image crop screen
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            try {
                CropImageView.CropResult result = CropImage.getActivityResult(data);
                if (resultCode == RESULT_OK) {
                    Uri resultUri = result.getUri();
                    ivEventProfile.setImageURI(resultUri);
                    // The resizer returns a path string, and that path becomes the file attached
                    // to the backend request.
                    photoFile = new File(new ImageResizer().resizeAndRotate(activity, resultUri.toString()));
                    imageUri = resultUri;
                    imageFileName = resultUri.getLastPathSegment();
                }else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                    result.getError();
                }
            }catch (Resources.NotFoundException e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.etEventEditStartDate:
                // Each picker clears its field's old error first, so a stale message from
                // validateForm is not shown next to a new date.
                etEventEditStartDate.setError(null);
                showDatePicker(true);
                break;
            case R.id.etEventEditEndDate:
                etEventEditEndDate.setError(null);
                showDatePicker(false);
                break;
            case R.id.ivEventProfile:
                // When the permission is still missing, the request is made instead and the crop
                // screen opens later from onRequestPermissionsResult.
                if (hasStoragePermission()){
                    CropImage.ActivityBuilder cropImageBuilder = CropImage.activity();
                    cropImageBuilder.setGuidelines(CropImageView.Guidelines.ON);
                    cropImageBuilder.start(activity);
                }
                break;
            case R.id.tvEventEndTime:
                // An end time can be added only after a start exists, because the end picker needs
                // startDate as its lower bound.
                if (TextUtils.isEmpty(etEventEditStartDate.getText().toString().trim())){
                    etEventEditStartDate.setError(getResources().getString(R.string.missing_field));
                }else {
                    etEventEditEndDate.setVisibility(View.VISIBLE);
                    tvEventEndTime.setVisibility(View.GONE);
                }
                break;
            case R.id.tvEventEditSubmit:
                if (validateForm()){
                    // Without a network the tap does nothing; otherwise the progress bar stays
                    // visible until a step of the save chain hides it.
                    if (SwingUtils.isNetworkAvailable(activity)){
                        eventEditProgress.setVisibility(View.VISIBLE);
                        submitEvent();
                    }
                }
                break;
            case R.id.tvEventEditCancel:
                finish();
                break;
        }
    }

    /**
     * Code 44 matches the request made in hasStoragePermission; only the first grant result is
     * checked, and a granted permission opens the crop screen.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 44:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    CropImage.ActivityBuilder cropImageBuilder = CropImage.activity();
                    cropImageBuilder.setGuidelines(CropImageView.Guidelines.ON);
                    cropImageBuilder.start(activity);
                }
        }
    }

    /**
     * Re-reads the application-wide guest list each time the screen returns to the foreground. On
     * the first resume after onCreate this is the null set in setupViews, since loadFriends has
     * not answered yet.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (participantAdapter != null){
            friends = SwingApplication.getInstance().getEventGuests();
            participantAdapter.updateFriends(friends);
        }
    }

    /**
     * The auth listener is removed when the screen stops, so a later sign-in no longer triggers a
     * save from here. firebaseAuth is set whenever the listener exists, because both are assigned
     * in checkAuthState.
     */
    @Override
        protected void onStop() {
            try {
                super.onStop();
                if (authStateListener != null) {
                    firebaseAuth.removeAuthStateListener(authStateListener);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }

    /**
     * Removes the listener again in case onStop did not run first; the catch also covers any
     * exception from super.onDestroy().
     */
    @Override
    protected void onDestroy() {
        try {
            super.onDestroy();
            if (authStateListener != null) {
                firebaseAuth.removeAuthStateListener(authStateListener);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
