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
import com.google.firebase.auth.d_2;
import com.google.firebase.auth.q;
import com.google.firebase.database.e_2;
import com.google.firebase.database.h_2;
import com.google.firebase.database.r;
import com.google.firebase.storage.i0;
import com.google.firebase.storage.j_2;
import com.theartofdev.edmodo.cropper.CropImageView;

import d.f.a.c.f.f_2;
import d.f.a.c.f.g_2;
import d.f.a.c.f.k_2;
import d.f.b.i_2;
import d.f.b.o;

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

import i.b0;
import i.h0;

import io.realm.t;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;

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
     * apiDateFormat and pickerDateFormat share one pattern, so startDate and endDate always hold
     * "yyyy-MM-dd HH:mm:ss" strings whichever path set them. displayDateFormat is used only for
     * the text fields.
     */
    private SimpleDateFormat apiDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    //To show Date in edittext
    final SimpleDateFormat displayDateFormat = new SimpleDateFormat("dd MMM yyyy HH:mm:ss", Locale.getDefault());
    //To get selected Date and Time
    final SimpleDateFormat pickerDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

    private String startDate = "";
    private String endDate = "";

    private FirebaseAuth firebaseAuth;
    private FirebaseAuth.a_2 authStateListener;
    private com.google.firebase.storage.c_2 storageRef;
    private MyEventParticipantAdapter participantAdapter;
    ArrayList<SWFriend> friends = new ArrayList<SWFriend>();
    private String currentUserId;
    private e_2 roomDatabaseRef;
    private Activity activity;
    private SWEvents event;
    /**
     * Static, so the value is shared by every instance of this activity.
     */
    public static String roomId;
    private String userId;
    private File photoFile = null;
    private Uri imageUri;
    private String imageFileName;
    b0 textMediaType = b0.d("text/plain");
    b0 multipartMediaType = b0.d("multipart/form-data");
    String placeId = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_edit);
        ButterKnife.bind(EventEditActivity.this);
        activity = EventEditActivity.this;
        setupViews();
    }

    private void setupViews(){
        setSupportActionBar(toolbar);
        getSupportActionBar().u(false);
        getSupportActionBar().s(true);
        getSupportActionBar().w(ContextCompat.getDrawable(activity, R.drawable.icn_close_copy_4));
        toolbarTitle.setText(R.string.label_modify_events);

        // The shared friend-request list is cleared so this screen starts empty; loadFriends fills
        // it from the server.
        SwingApplication.getInstance().setFriendRequests(null);

        storageRef = com.google.firebase.storage.c_2.d();
        // Get current user data
        t realmInstance = t.y0();
        // Assumes a stored SWToken exists; userId is compared with the Firebase user id in
        // checkAuthState.
        SWToken token = realmInstance.E0(SWToken.class).d();
        userId = token.getUserID();
        realmInstance.close();

        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.H2(LinearLayoutManager.HORIZONTAL);
        rvEventParticipants.setLayoutManager(layoutManager);
        participantAdapter = new MyEventParticipantAdapter(activity,friends);
        rvEventParticipants.setAdapter(participantAdapter);

        etEventEditStartDate.setOnClickListener(this);
        etEventEditEndDate.setOnClickListener(this);
        tvEventEndTime.setOnClickListener(this);
        ivEventProfile.setOnClickListener(this);
        tvEventEditSubmit.setOnClickListener(this);
        tvEventEditCancel.setOnClickListener(this);

        loadEvent();
    }

    private void populateEvent(l.t<EventResponse> response){
        try {
            // get(0) on an empty list throws, and the catch below leaves the form unfilled. A
            // start date that fails to parse stops the rest of this method, so the end date is not
            // filled either.
            event = response.a().getSwEventsArrayList().get(0);
            if (event != null){
                roomId = event.getRoomId();
                if (event.getSwPlace() != null){
                    placeId = String.valueOf(event.getSwPlace().getPlaceID());
                }
                etEventEditName.setText(event.getName());
                // The address can be edited only for private events.
                if (!event.isPublicBoolean()){
                    etEventEditAddress.setEnabled(true);
                }else {
                    etEventEditAddress.setEnabled(false);
                }
                etEventEditAddress.setText(event.getAddress() != null && event.getAddress().length() > 0 ? event.getAddress() : "");
                etEventEditDescription.setText(event.getDescription());
                if (event.getPhoto() != null){
                    photoFile = new File(event.getPhoto());
                }
                if (event.getPhoto() != null){
                    com.squareup.picasso.t.g().k(event.getPhoto()).e(ivEventProfile);
                }else {
                    ivEventProfile.setImageResource(R.drawable.bg_profile);
                }

                // An empty end date shows the "add end time" text instead of the end date field.
                // validateForm relies on this visibility to decide which end-date checks apply.
                if (event.getDateEnd() != null && event.getDateEnd().length() > 0) {
                    etEventEditEndDate.setVisibility(View.VISIBLE);
                    tvEventEndTime.setVisibility(View.GONE);
                }else {
                    etEventEditEndDate.setVisibility(View.GONE);
                    tvEventEndTime.setVisibility(View.VISIBLE);
                }

                    Date startDate = apiDateFormat.parse(event.getDateStart());
                    this.startDate = apiDateFormat.format(startDate);
                    this.etEventEditStartDate.setText(displayDateFormat.format(startDate));

                    String eventEndDate = event.getDateEnd();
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

    @SuppressLint("RestrictedApi")
    private void checkAuthState() {
        try {
            this.firebaseAuth = FirebaseAuth.getInstance();
            if (firebaseAuth.d() != null) {
                firebaseAuth.e();
                this.saveEventToDatabase();
            } else {
                authStateListener = new FirebaseAuth.a_2() {
                    @Override
                    public void a(FirebaseAuth firebaseAuth) {
                        q currentUser = firebaseAuth.d();
                        if (currentUser != null) {
                            if (userId == null) {
                                return;
                            }
                            if (currentUser.D().equals(""+userId)) {
                                currentUserId = currentUser.D();
                                saveEventToDatabase();
                            } else {
                                requestFirebaseToken();
                            }
                        } else {
                            requestFirebaseToken();
                        }
                    }
                };
                firebaseAuth.c(authStateListener);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Only records the signed-in user id; this method does not call saveEventToDatabase itself.
     */
    private void signInWithToken(String token) {
        try {
            firebaseAuth.h(token).c(this, new d.f.a.c.f.e_2<d_2>() {
                @Override
                public void b(k_2<d_2> task) {
                    currentUserId = task.p().W().D();
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void saveEventToDatabase(){
        roomDatabaseRef = h_2.b().d();

        // Save event name and start date to database
        roomDatabaseRef.k("room-metadata").k(roomId).k("event").k("name").p(etEventEditName.getText().toString().trim());
        roomDatabaseRef.k("room-metadata").k(roomId).k("event").k("start_date").p(startDate);

        // A photo is uploaded only when one was cropped on this screen, since imageFileName is set
        // nowhere else. The event "photo" entry gets the download URL, or an empty string when the
        // URL is null or the upload fails.
        if(imageFileName != null && imageFileName.length() > 0){
            final j_2 photoRef = storageRef.i().e("room-metadata").e("event").e(imageFileName);
            com.google.firebase.storage.b0 uploadTask = photoRef.p(imageUri);
            uploadTask.E(activity, new g_2<i0.b_2>() {
                @Override
                public void a(i0.b_2 taskSnapshot) {
                    if(taskSnapshot != null){
                        photoRef.i().j(new g_2<Uri>() {
                            @Override
                            public void a(Uri downloadUrl) {
                                if(downloadUrl != null){
                                    roomDatabaseRef.k("room-metadata").k(roomId).k("event").k("photo").p(downloadUrl.toString());
                                }else {
                                    roomDatabaseRef.k("room-metadata").k(roomId).k("event").k("photo").p("");
                                }
                            }
                        });
                    }

                }
            });
            uploadTask.A(activity, new f_2() {
                @Override
                public void d(Exception exception) {
                    roomDatabaseRef.k("room-metadata").k(roomId).k("event").k("photo").p("");
                }
            });
        }

        syncParticipants();
    }

    private void syncParticipants(){
        // First read: for every user currently listed under this room, removes this room from that
        // user's room list.
        roomDatabaseRef.k("room-metadata").k(roomId).k("users").c(new r() {
            @Override
            public void b(com.google.firebase.database.b_2 dataSnapshot) {
                if(dataSnapshot != null && dataSnapshot.f() != null){
                    for(com.google.firebase.database.b_2 user : dataSnapshot.b()){
                        removeRoomFromUser(user.d());
                    }
                }
            }

            @Override
            public void a(com.google.firebase.database.c_2 databaseError) {
                Log.e("Response", "onCancelled", databaseError.g());
            }
        });

        // The current user's room list is also stripped of this room, even when that user is not
        // listed under the room.
        removeRoomFromUser(UserStore.getInstance().getUser().getId());

        // Second read, issued right after the first without waiting for it: rebuilds the room's
        // user entries from the application's friend-request list.
        roomDatabaseRef.k("room-metadata").k(roomId).k("users").c(new r() {
            @Override
            public void b(com.google.firebase.database.b_2 dataSnapshot) {

                if(dataSnapshot != null && dataSnapshot.f() != null){
                    dataSnapshot.e().o();
                    // For each friend this writes a metadata map with the friend name and 0, then
                    // a "photo" entry that is an empty string when the friend has no photo, then
                    // adds the room to that friend's room list. The index i is passed on so the
                    // last friend can close the screen.
                    for (int i = 0 ; i < SwingApplication.getInstance().getFriendRequests().size() ; i++){
                        SWFriend eachUser = SwingApplication.getInstance().getFriendRequests().get(i);
                        SWUserMetadata sw = new SWUserMetadata(String.valueOf(eachUser.getFriendName()), 0);
                        roomDatabaseRef.k("room-metadata").k(roomId).k("users").k(""+eachUser.getFriendID()).p(sw.toMap());
                        if (eachUser.getFriendPhoto() != null && eachUser.getFriendPhoto().length() > 0){
                            roomDatabaseRef.k("room-metadata").k(roomId).k("users").k(""+eachUser.getFriendID()).k("photo").p(eachUser.getFriendPhoto());
                        }else {
                            roomDatabaseRef.k("room-metadata").k(roomId).k("users").k(""+eachUser.getFriendID()).k("photo").p("");
                        }
                        updateUserRooms(""+eachUser.getFriendID(),i);
                    }
                }
            }

            @Override
            public void a(com.google.firebase.database.c_2 databaseError) {
                // Do nothing
            }
        });
    }

    private void updateUserRooms(final String userId, final int index){
        roomDatabaseRef.k("user-rooms").k(userId).c(new r() {
            @Override
            public void b(com.google.firebase.database.b_2 dataSnapshot) {
                int count = 0;
                if (dataSnapshot.c() > 0){
                    // Room keys under a user's list are numeric indices; the new key is the last
                    // key plus one. Existing keys "0", "1", "2" give a write at "3"; with no
                    // children the write goes to "0". A non-numeric last key makes
                    // Integer.parseInt throw.
                    count = Integer.parseInt(EventEditActivity.lastItem(dataSnapshot.b()).d()) + 1;
                }
                roomDatabaseRef.k("user-rooms").k(userId).k(""+count).p(roomId);
                // The screen closes only when the callback for the last index of the
                // friend-request list arrives, so index must be the position in that same list.
                if (index == SwingApplication.getInstance().getFriendRequests().size() - 1){
                    eventEditProgress.setVisibility(View.GONE);
                    setResult(100);
                    finish();
                }
            }
            @Override
            public void a(com.google.firebase.database.c_2 databaseError) {
                // Do nothing
            }
        });
    }

    private void loadFriends(){
        if (SwingUtils.isNetworkAvailable(activity)) {
            ApiServiceFactory.createAuthService(activity, EventService.class).getEventParticipants(AuthTokenHelper.getAuthorizationHeader(),getIntent().getIntExtra("eventEditID", 0)).G(new l.f_2<FriendListResponse>() {
                @Override
                public void a(l.d_2<FriendListResponse> call, Throwable t) {
                    eventEditProgress.setVisibility(View.GONE);
                }
                @Override
                public void b(l.d_2<FriendListResponse> call, l.t<FriendListResponse> response) {
                    if (response.e()) {
                        // The server list becomes the application-wide friend-request list, which
                        // submitEvent, validateForm and syncParticipants read later.
                        SwingApplication.getInstance().setFriendRequests(response.a().getFriends());
                        friends = SwingApplication.getInstance().getFriendRequests();
                        participantAdapter.updateFriends(friends);
                    }else {
                        ApiErrorHandler.showApiError(activity, response.d());
                    }
                    eventEditProgress.setVisibility(View.GONE);
                }
            });
        }
    }

    private void requestFirebaseToken(){
        try {
            if (SwingUtils.isNetworkAvailable(this)) {
                if (userId != null) {
                    ApiServiceFactory.createAuthService(activity, FirebaseService.class).getFirebaseToken(AuthTokenHelper.getAuthorizationHeader()).G(new l.f_2<FirebaseResponse>() {
                        @Override
                        public void a(l.d_2<FirebaseResponse> call, Throwable t) {
                        }

                        @Override
                        public void b(l.d_2<FirebaseResponse> call, l.t<FirebaseResponse> response) {
                            if (response.e()) {
                                try {
                                    signInWithToken(response.a().getToken().getToken());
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

    private void loadEvent(){
        if (SwingUtils.isNetworkAvailable(activity)) {
            ApiServiceFactory.createAuthService(activity, EventService.class).getEvent(AuthTokenHelper.getAuthorizationHeader(),getIntent().getIntExtra("eventEditID", 0)).G(new l.f_2<EventResponse>() {
                @Override
                public void a(l.d_2<EventResponse> call, Throwable t) {
                    eventEditProgress.setVisibility(View.GONE);
                }
                @Override
                public void b(l.d_2<EventResponse> call, l.t<EventResponse> response) {
                    if (response.e()) {
                        populateEvent(response);
                        // Participants are loaded only after the event loaded successfully; the
                        // progress bar is hidden by loadFriends' callbacks.
                        loadFriends();
                    }else {
                        ApiErrorHandler.showApiError(activity, response.d());
                        eventEditProgress.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    private void updateParticipants(String eventId){

        // Request body shape: {"users":[{"id":…}], "delete_users":[{"id":…}]}. Ids to add come
        // from the friend-request list, ids to delete from the matches list; a null list gives an
        // empty array.
        o jsonObjectBuilder = new o();
        i_2 userArray = new i_2();
        i_2 deleteUserArray = new i_2();

        if (SwingApplication.getInstance().getFriendRequests() != null) {
            for (SWFriend friend : SwingApplication.getInstance().getFriendRequests()) {
                o each = new o();
                each.p("id", friend.getFriendID());
                userArray.m(each);
            }
        }
        jsonObjectBuilder.m("users",userArray);


        if (SwingApplication.getInstance().getMatches() != null) {
            for (SWFriend friend : SwingApplication.getInstance().getMatches()) {
                o each = new o();
                each.p("id", friend.getFriendID());
                deleteUserArray.m(each);
            }
        }

        jsonObjectBuilder.m("delete_users",deleteUserArray);

        ApiServiceFactory.createAuthService(activity, EventService.class).updateEventParticipants(AuthTokenHelper.getAuthorizationHeader(),eventId,jsonObjectBuilder).G(new l.f_2<APIResponse>() {
            @Override
            public void a(l.d_2<APIResponse> call, Throwable t) {
                eventEditProgress.setVisibility(View.GONE);
            }

            @Override
            public void b(l.d_2<APIResponse> call, l.t<APIResponse> response) {
                if (response.e()) {
                    // Matches are cleared only after the server accepts the update, so a failed
                    // call keeps them for the next submit.
                    SwingApplication.getInstance().setMatches(null);
                    // Only room ids longer than four characters go on to the Firebase sync;
                    // otherwise the screen closes at once with result 100.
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

    private void submitEvent(){

        h0 name = h0.d(textMediaType, etEventEditName.getText().toString().trim());
        h0 startdate = h0.d(textMediaType, startDate);
        h0 enddate = h0.d(textMediaType, endDate);
        h0 description = h0.d(textMediaType, etEventEditDescription.getText().toString().trim());
        h0 address = h0.d(textMediaType, etEventEditAddress.getText().toString().trim());
        h0 place = h0.d(textMediaType, placeId);
        h0 photo = null;
        // File.length() returns 0 for a file that does not exist, so the photo part stays null
        // unless photoFile points to a non-empty local file.
        if(photoFile != null && photoFile.length() > 0) {
            photo = h0.c(multipartMediaType, photoFile);
        }
        // isPublic is derived from placeId: "false" when no place id was loaded, "true" otherwise.
        h0 isPublic = h0.d(textMediaType,  placeId.equals("") ? "false" : "true" );

        ApiServiceFactory.createAuthService(activity, EventService.class).updateEvent(AuthTokenHelper.getAuthorizationHeader(),getIntent().getIntExtra("eventEditID", 0), photo, name, startdate, enddate, isPublic, place, address, description).G (new l.f_2<APIResponse>() {
            @Override
            public void a(l.d_2<APIResponse> call, Throwable t) {
                eventEditProgress.setVisibility(View.GONE);
            }

            @Override
            public void b(l.d_2<APIResponse> call, l.t<APIResponse> response) {
                if (response.e()) {
                    try {
                        // The participant update runs when either the friend-request list or the
                        // matches list is non-empty; otherwise the screen closes with result 100.
                        if ((SwingApplication.getInstance().getFriendRequests() != null && SwingApplication.getInstance().getFriendRequests().size() > 0) || (SwingApplication.getInstance().getMatches() != null && SwingApplication.getInstance().getMatches().size() > 0)) {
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
     * required, and a private event needs at least one entry in the friend-request list.
     */
    private boolean validateForm(){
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
                        } else if ((SwingApplication.getInstance().getFriendRequests() != null && SwingApplication.getInstance().getFriendRequests().size() > 0)) {
                            isValid = true;
                        } else {
                            // This failure sets no field error, so editText stays null and no
                            // field gets focus.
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
                } else if ((SwingApplication.getInstance().getFriendRequests() != null && SwingApplication.getInstance().getFriendRequests().size() > 0)) {
                    isValid = true;
                } else {
                    SwingUtils.showErrorDialog(activity, getString(R.string.alert_minimum_one_partcipants));
                }
            }
        }

        if (!isValid){
            if (editText != null){
                editText.requestFocus();
            }
        }
        return isValid;
    }

    private void removeRoomFromUser(String userId){
        roomDatabaseRef.k("user-rooms").k(userId).c(new r() {
            @Override
            public void b(com.google.firebase.database.b_2 dataSnapshot) {
                if(dataSnapshot != null && dataSnapshot.f() != null){
                    for(com.google.firebase.database.b_2 room : dataSnapshot.b()){
                        if(room.f() != null && room.f().equals(roomId)){
                            room.e().o();
                            Log.d("Response", " success");
                        }
                    }
                }
            }

            @Override
            public void a(com.google.firebase.database.c_2 databaseError) {
                Log.e("Response", "onCancelled", databaseError.g());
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

    public boolean hasStoragePermission() {
        // Below API 23 the permission is granted at install time, so true is returned without a
        // request. Otherwise a request is made with code 44 and false is returned; the crop screen
        // is then opened from onRequestPermissionsResult.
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
     * Equal start and end count as valid. Both strings must use the "yyyy-MM-dd HH:mm:ss" pattern;
     * an unparsable value returns false.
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

    public void showDatePicker(final boolean isStart) {
        com.github.florent37.singledateandtimepicker.g.c_2.d_2 builder = new com.github.florent37.singledateandtimepicker.g.c_2.d_2(activity);
        builder.i(getResources().getString(R.string.app_name));
        builder.e(new com.github.florent37.singledateandtimepicker.g.c_2.f_2() {
            @Override
            public void a(Date date) {
                // Keeps the API-format string for submission separately from the text shown in the
                // field.
                if (isStart) {
                    startDate = pickerDateFormat.format(date);
                    etEventEditStartDate.setText(displayDateFormat.format(date));
                } else {
                    endDate = pickerDateFormat.format(date);
                    etEventEditEndDate.setText(displayDateFormat.format(date));
                }
            }
        });

        builder.a(ContextCompat.getColor(activity, R.color.white));
        builder.f(ContextCompat.getColor(activity, R.color.darkPick));
        builder.j(ContextCompat.getColor(activity, R.color.white));
        // The end picker is seeded from startDate. If startDate does not parse (for example while
        // it is still empty), the remaining builder calls are skipped and nothing is shown.
        if (!isStart) {
            try {
                builder.g(pickerDateFormat.parse(startDate));
                builder.c(pickerDateFormat.parse(startDate));
                builder.h();
                builder.d();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            builder.d();
        }
    }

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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result of the image crop screen
        if (requestCode == 203) {
            try {
                CropImageView.b_2 result = com.theartofdev.edmodo.cropper.d_2.b(data);
                if (resultCode == RESULT_OK) {
                    Uri resultUri = result.g();
                    ivEventProfile.setImageURI(resultUri);
                    // photoFile, a resized copy, is what submitEvent sends to the API. imageUri
                    // and its last path segment are used for the Firebase Storage upload.
                    photoFile = new File(new ImageResizer().resizeAndRotate(activity, resultUri.toString()));
                    imageUri = resultUri;
                    imageFileName = resultUri.getLastPathSegment();
                }else if (resultCode == 204) {
                    result.c();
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
                etEventEditStartDate.setError(null);
                showDatePicker(true);
                break;
            case R.id.etEventEditEndDate:
                etEventEditEndDate.setError(null);
                showDatePicker(false);
                break;
            case R.id.ivEventProfile:
                if (hasStoragePermission()){
                    com.theartofdev.edmodo.cropper.d_2.b_2 cropImageBuilder = com.theartofdev.edmodo.cropper.d_2.a();
                    cropImageBuilder.c(CropImageView.d_2.ON);
                    cropImageBuilder.d(activity);
                }
                break;
            case R.id.tvEventEndTime:
                // The end date field is revealed only once a start date is present, because the
                // end picker needs it.
                if (TextUtils.isEmpty(etEventEditStartDate.getText().toString().trim())){
                    etEventEditStartDate.setError(getResources().getString(R.string.missing_field));
                }else {
                    etEventEditEndDate.setVisibility(View.VISIBLE);
                    tvEventEndTime.setVisibility(View.GONE);
                }
                break;
            case R.id.tvEventEditSubmit:
                if (validateForm()){
                    if (SwingUtils.isNetworkAvailable(activity)){
                        // The progress bar stays visible until a request chain ends in failure or
                        // closes the screen.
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

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Must match the request code used in hasStoragePermission.
            case 44:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    com.theartofdev.edmodo.cropper.d_2.b_2 cropImageBuilder = com.theartofdev.edmodo.cropper.d_2.a();
                    cropImageBuilder.c(CropImageView.d_2.ON);
                    cropImageBuilder.d(activity);
                }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads the shared list so that changes made while the activity was paused appear in
        // the adapter.
        if (participantAdapter != null){
            friends = SwingApplication.getInstance().getFriendRequests();
            participantAdapter.updateFriends(friends);
        }
    }

    @Override
        protected void onStop() {
            try {
                super.onStop();
                // The listener is detached on both stop and destroy; it is non-null only when
                // checkAuthState had to register one.
                if (authStateListener != null) {
                    firebaseAuth.f(authStateListener);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }

    @Override
    protected void onDestroy() {
        try {
            super.onDestroy();
            if (authStateListener != null) {
                firebaseAuth.f(authStateListener);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
