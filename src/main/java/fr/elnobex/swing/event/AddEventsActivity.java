/*
 * Builds a new event from a form (name, start and optional end date, private or public type,
 * address or saved place, description, cropped photo and guests) and creates it through the REST
 * API. Private events (type spinner position 0) go through Firebase first. The publish tap
 * installs an auth state listener, which either signs in with a server-issued custom token or,
 * once the Firebase uid equals the app user id, writes room metadata and calls createEvent. A
 * successful create then invites the guests, adds the room to each user's user-rooms list, posts a
 * first message and uploads the photo before finishing with result 100. Public events call
 * createEventWithPlace with the chosen place id and invite guests only when some were picked.
 * State is shared through fields: startDate and endDate in API format, the static roomId,
 * firebaseUid, and the guest list held by SwingApplication, which onCreate clears.
 */
package fr.elnobex.swing.event;

import android.Manifest;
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
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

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

import fr.elnobex.swing.R;
import fr.elnobex.swing.SwingApplication;
import fr.elnobex.swing.api.APIResponse;
import fr.elnobex.swing.api.ApiErrorHandler;
import fr.elnobex.swing.api.ApiServiceFactory;
import fr.elnobex.swing.api.account.UserService;
import fr.elnobex.swing.api.event.response.AddEventResponse;
import fr.elnobex.swing.api.events.EventService;
import fr.elnobex.swing.api.firebase.FirebaseResponse;
import fr.elnobex.swing.api.firebase.FirebaseService;
import fr.elnobex.swing.api.place.PlaceApi;
import fr.elnobex.swing.api.places.response.GetAllUserPlaceResponse;
import fr.elnobex.swing.api.service.FriendListResponse;
import fr.elnobex.swing.api.service.FriendService;
import fr.elnobex.swing.api.user.response.UserResponse;
import fr.elnobex.swing.event.adapter.PlaceSpinnerAdapter;
import fr.elnobex.swing.model.SWEventMetadata;
import fr.elnobex.swing.model.SWFriend;
import fr.elnobex.swing.model.SWMessage;
import fr.elnobex.swing.model.SWPlace;
import fr.elnobex.swing.model.SWToken;
import fr.elnobex.swing.model.SWUserMetadata;
import fr.elnobex.swing.util.AuthTokenHelper;
import fr.elnobex.swing.util.ImageResizer;
import fr.elnobex.swing.util.SwingUtils;
import fr.elnobex.swing.util.UserStore;

import okhttp3.MediaType;

import org.apache.commons.lang3.StringEscapeUtils;
import okhttp3.RequestBody;

import io.realm.Realm;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements View.OnClickListener so that a single switch in onClick serves the invite, end-time,
 * both date, publish and pick-image views, which setupViews registers.
 */
public class AddEventsActivity extends AppCompatActivity implements View.OnClickListener {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.ivEventPickImage)
    ImageView ivEventPickImage;
    @BindView(R.id.ivEventImage)
    ImageView ivEventImage;
    @BindView(R.id.edEventPlaceName)
    EditText edEventPlaceName;
    @BindView(R.id.edEventAddress)
    EditText edEventAddress;
    @BindView(R.id.edEventStartDate)
    EditText edEventStartDate;
    @BindView(R.id.edEventEndDate)
    EditText edEventEndDate;
    @BindView(R.id.tvEventEndTime)
    TextView tvEventEndTime;
    @BindView(R.id.spEventsType)
    AppCompatSpinner spEventsType;
    @BindView(R.id.edEventDescription)
    EditText edEventDescription;
    @BindView(R.id.tvEventInviteFriends)
    TextView tvEventInviteFriends;
    @BindView(R.id.tvPublishEvent)
    TextView tvPublishEvent;
    @BindView(R.id.tvNoInviteFriends)
    TextView tvNoInviteFriends;
    @BindView(R.id.spPublicPlaces)
    AppCompatSpinner spPublicPlaces;
    @BindView(R.id.rlSpPublicPlaces)
    RelativeLayout rlSpPublicPlaces;
    @BindView(R.id.vPublicPlaces)
    View vPublicPlaces;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.tvSpinnerError)
    TextView tvSpinnerError;

    /**
     * Realtime database root, assigned only in saveRoomData; deleteRoomMetadata, sendFirstMessage,
     * uploadEventPhoto and updateUserRooms all use it, so they run only on the private path after
     * saveRoomData.
     */
    private DatabaseReference database;
    /**
     * Holds the type spinner's adapter first, then is reassigned to the places spinner's adapter
     * when loadUserPlaces succeeds; the type spinner keeps the instance it was given.
     */
    private PlaceSpinnerAdapter spinnerAdapter;
    /**
     * Set to this in onCreate and used as the Context for API services, dialogs, permissions and
     * the crop activity.
     */
    Activity activity;

    /**
     * Media types for the multipart parts: plain text for every field, form-data for the photo
     * file.
     */
    MediaType textMediaType = MediaType.parse("text/plain");
    MediaType formMediaType = MediaType.parse("multipart/form-data");


    /**
     * Picked dates in apiFormat, written by the date picker listeners; they stay empty until
     * picked, so an event with no end time sends an empty end date part.
     */
    private String startDate = "", endDate = "";
    private FirebaseAuth firebaseAuth;
    private FirebaseAuth.AuthStateListener authListener;
    /**
     * Firebase uid of the signed-in creator, set by the auth listener or by sign-in completion;
     * used as the message sender and as the creator's user-rooms key.
     */
    private String firebaseUid;
    private FirebaseStorage storage;
    /**
     * photoUri is the cropped image sent to Firebase Storage, while photoFile is the resized and
     * rotated copy sent to the API; both are set together in onActivityResult.
     */
    private Uri photoUri;
    private File photoFile;
    /**
     * App user id read from the stored SWToken in setupViews; the auth listener compares it with
     * the Firebase uid.
     */
    private String userId;

    /**
     * Push key of the chat room for the current private event, set by saveRoomData and read by
     * every later database write and by deleteRoomMetadata.
     */
    public static String roomId;
    /**
     * places collects every place returned for the user; placeIds holds only the ids of validated
     * or partner places, in the same order as the places spinner rows after its header row.
     */
    private ArrayList<SWPlace> places = new ArrayList<>();
    private ArrayList<Integer> placeIds = new ArrayList<>();
    /**
     * Stays 0 until a non-header row of the places spinner is chosen.
     */
    private int selectedPlaceId;
    /**
     * displayFormat fills the date fields; apiFormat is what gets stored, sent to the API and
     * compared in isValidDateRange. Both use the device locale.
     */
    final SimpleDateFormat displayFormat = new SimpleDateFormat("dd MMM yyyy HH:mm:ss", Locale.getDefault());
    final SimpleDateFormat apiFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

    /**
     * Checks the fields in a fixed order and stops at the first failure, so only one error is
     * shown at a time; the failing field then takes focus.
     */
    private boolean validateForm() {
        boolean valid = true;
        View focusView = null;

        if (TextUtils.isEmpty(edEventPlaceName.getText().toString().trim())) {
            focusView = edEventPlaceName;
            valid = false;
            // The spinner error is hidden on every other failure because only the current failure
            // is shown.
            tvSpinnerError.setVisibility(View.GONE);
            edEventPlaceName.setError(getResources().getString(R.string.missing_field));
        } else if (TextUtils.isEmpty(edEventStartDate.getText().toString().trim())) {
            focusView = edEventStartDate;
            valid = false;
            tvSpinnerError.setVisibility(View.GONE);
            edEventStartDate.setError(getResources().getString(R.string.missing_field));
        } else if (edEventEndDate.getVisibility() == View.VISIBLE && TextUtils.isEmpty(edEventEndDate.getText().toString().trim())) {
            focusView = edEventEndDate;
            valid = false;
            tvSpinnerError.setVisibility(View.GONE);
            edEventEndDate.setError(getResources().getString(R.string.missing_field));
        } else if (edEventEndDate.getText().toString().trim().length() > 0 && !isValidDateRange(startDate, endDate)) {
            focusView = edEventEndDate;
            tvSpinnerError.setVisibility(View.GONE);
            valid = false;
            edEventEndDate.setError(getResources().getString(R.string.label_date_incorrect));
        } else if (edEventAddress.getVisibility() == View.VISIBLE && TextUtils.isEmpty(edEventAddress.getText().toString().trim())) {
            focusView = edEventAddress;
            valid = false;
            tvSpinnerError.setVisibility(View.GONE);
            edEventAddress.setError(getResources().getString(R.string.missing_field));
        } else if (edEventAddress.getVisibility() == View.GONE && spPublicPlaces.getSelectedItemPosition() == 0) {
            focusView = tvSpinnerError;
            valid = false;
            tvSpinnerError.setVisibility(View.VISIBLE);
            tvSpinnerError.setError(getResources().getString(R.string.missing_field));
        } else if (TextUtils.isEmpty(edEventDescription.getText().toString().trim())) {
            focusView = edEventDescription;
            valid = false;
            tvSpinnerError.setVisibility(View.GONE);
            edEventDescription.setError(getResources().getString(R.string.missing_field));
        } else if (spEventsType.getSelectedItemPosition() != 1 && (SwingApplication.getInstance().getEventGuests() == null || SwingApplication.getInstance().getEventGuests().size() == 0)) {
            valid = false;
            SwingUtils.showErrorDialog(activity, getString(R.string.alert_minimum_one_partcipants));
        }

        // No focus request for the guest failure, which has no field to focus.
        if (!valid && focusView != null) focusView.requestFocus();

        return valid;
    }

    // Removes the room metadata once the event could not be created
    private void deleteRoomMetadata() {

        // A one-time read whose snapshot reference is then removed, deleting the whole
        // room-metadata entry for roomId, guests and event data included.
        database.child("room-metadata").child(roomId).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onCancelled(DatabaseError databaseError) {
                Log.e("Response", "onCancelled", databaseError.toException());
            }

            @Override
            public void onDataChange(DataSnapshot snapshot) {
                snapshot.getRef().removeValue();
                Log.d("Response", " success");
            }
        });
    }


    // Returns the last element; the iterable must not be empty
    public static <T> T lastItem(Iterable<T> elements) {
        // Walks the whole iterator to reach its end; updateUserRooms relies on this to find the
        // last child in snapshot order.
        Iterator<T> iterator = elements.iterator();
        T item = null;
        do {
            item = iterator.next();
        } while (iterator.hasNext());
        return item;
    }

    private void setupViews() {
        // Without a cached user the fetch is asynchronous, so userId further down reads whatever
        // SWToken held before; with a cached user, its id is copied into the stored token first.
        if (UserStore.getInstance().getUser() == null)
            fetchCurrentUser();
        else {
            // Updates the first stored SWToken inside a Realm transaction; this assumes a token
            // row already exists.
            Realm realm = Realm.getDefaultInstance();
            SWToken token = realm.where(SWToken.class).findFirst();
            realm.beginTransaction();
            token.setUserID(UserStore.getInstance().getUser().getId());
            realm.copyToRealmOrUpdate(token);
            realm.commitTransaction();
            realm.close();
        }


        storage = FirebaseStorage.getInstance();
        // Place loading starts here asynchronously; the places spinner stays without an adapter
        // until the response arrives.
        loadUserPlaces();
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // The up button shows a close icon; onOptionsItemSelected finishes on it without result
        // 100.
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.icn_close_copy_4);
        toolbarTitle.setText(R.string.label_create_events);
        Realm realm = Realm.getDefaultInstance();
        // This is the id the auth listener later compares with the Firebase uid.
        userId = realm.where(SWToken.class).findFirst().getUserID();
        realm.close();

        // Row order matters: index 0 is private and index 1 is public, and every type check in
        // this class tests these positions.
        final List<String> eventType = new ArrayList<>();
        eventType.add(getResources().getString(R.string.spinner_event_private));
        eventType.add(getResources().getString(R.string.spinner_event_public));
        spinnerAdapter = new PlaceSpinnerAdapter(activity, 0, eventType,
                true);
        spEventsType.setAdapter(spinnerAdapter);

        spEventsType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Private shows the free-text address; public shows the places spinner and hides
                // the address, which validateForm uses to tell the two types apart.
                if (position == 0) {
                    rlSpPublicPlaces.setVisibility(View.GONE);
                    vPublicPlaces.setVisibility(View.GONE);
                    edEventAddress.setVisibility(View.VISIBLE);
                } else {
                    rlSpPublicPlaces.setVisibility(View.VISIBLE);
                    vPublicPlaces.setVisibility(View.VISIBLE);
                    edEventAddress.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        tvEventInviteFriends.setOnClickListener(this);
        tvEventEndTime.setOnClickListener(this);
        edEventStartDate.setOnClickListener(this);
        edEventEndDate.setOnClickListener(this);
        tvPublishEvent.setOnClickListener(this);
        ivEventPickImage.setOnClickListener(this);
        // Refreshes the accepted-friends list held by SwingApplication each time the screen is set
        // up.
        loadFriends();

        spPublicPlaces.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Row 0 is the header, so rows are shifted by one into placeIds; row 2, for
                // example, maps to placeIds.get(1), the second validated or partner place.
                if (position > 0) {
                    selectedPlaceId = placeIds.get(position - 1);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Builds the timestamp by formatting now and parsing it back, which drops the milliseconds
     * (12:00:05.730 becomes 12:00:05.000). The text is Java-escaped, so a newline is stored as a
     * backslash followed by n.
     */
    private void sendFirstMessage(String messageText) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        df.setTimeZone(TimeZone.getDefault());
        String dateStr = df.format(new Date());
        SWMessage message = null;
        try {
            message = new SWMessage(firebaseUid, StringEscapeUtils.escapeJava(messageText), df.parse(dateStr).getTime(), "");
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // push() gives the message its own key under room-messages for this room.
        DatabaseReference dbRef = database.child("room-messages").child(roomId).push();
        dbRef.setValue(message.toMap());

        // Only guests get an unread count of 1; saveRoomData does not write the creator under
        // users either.
        for (SWFriend friend : SwingApplication.getInstance().getEventGuests()) {
            database.child("room-metadata").child(roomId).child("users").child(String.valueOf(friend.getFriendID())).child("unread").setValue(1);
        }
    }

    /**
     * Firebase calls the listener once when it is added and again on every sign-in change. A
     * signed-out user or a uid that differs from userId triggers fetchFirebaseToken, and the
     * sign-in that follows fires the listener again. When the uid matches, saveRoomData starts the
     * private create chain.
     */
    private void setupAuthListener() {
        try {
            firebaseAuth = FirebaseAuth.getInstance();

            authListener = new FirebaseAuth.AuthStateListener() {
                @Override
                public void onAuthStateChanged(FirebaseAuth auth) {
                    FirebaseUser user = auth.getCurrentUser();
                    if (user != null) {
                        if (userId == null)
                            return;
                        // userId is turned into a string because the Firebase uid is a string; a
                        // match means the custom token was issued for this app user.
                        if (user.getUid().equals("" + userId)) {
                            firebaseUid = user.getUid();
                            saveRoomData();
                        } else
                            fetchFirebaseToken();
                    } else {
                        fetchFirebaseToken();
                    }
                }
            };
            firebaseAuth.addAuthStateListener(authListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only records the uid; saveRoomData is reached through the auth listener firing on the new
     * sign-in, not through this callback. The completion listener is scoped to this activity.
     */
    private void signInWithToken(String token) {
        try {
            firebaseAuth.signInWithCustomToken(token).addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                @Override
                public void onComplete(Task<AuthResult> task) {
                    if (task.isSuccessful() && task.getResult() != null && task.getResult().getUser() != null)
                        firebaseUid = task.getResult().getUser().getUid();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reached only for private events after the invite succeeds. It adds the room to each user's
     * list, posts the first message and stores the numeric event id before handling the photo.
     */
    private void uploadEventPhoto(String eventId) {
        updateUserRooms();
        sendFirstMessage(getString(R.string.label_event_private_first_message, edEventPlaceName.getText().toString().trim()));
        database.child("room-metadata").child(roomId).child("event").child("id").setValue(Integer.parseInt(eventId));

        // Without a photo, the photo field is set to an empty string and the screen finishes at
        // once with result 100.
        if (photoUri == null || photoUri.toString().trim().length() <= 0) {
            database.child("room-metadata").child(roomId).child("event").child("photo").setValue("");
            progressBar.setVisibility(View.GONE);
            setResult(100);
            finish();
            return;
        }
        // The storage object is named after the last path segment of the cropped image URI, under
        // room-metadata/event.
        final StorageReference photoRef = storage.getReference().child("room-metadata").child("event").child(photoUri.getLastPathSegment());

        StorageTask task = photoRef.putFile(photoUri);

        task.addOnSuccessListener(activity, new OnSuccessListener<UploadTask.TaskSnapshot>() {
            @Override
            public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {

                // The download URL arrives asynchronously and its listener is not scoped to the
                // activity, so the photo field may be written after the screen has finished.
                photoRef.getDownloadUrl()
                        .addOnSuccessListener(new OnSuccessListener<Uri>() {
                            @Override
                            public void onSuccess(Uri uri) {
                                if (uri != null) {
                                    database.child("room-metadata").child(roomId).child("event").child("photo").setValue(uri.toString());
                                } else
                                    database.child("room-metadata").child(roomId).child("event").child("photo").setValue("");
                            }
                        });
                progressBar.setVisibility(View.GONE);
                setResult(100);
                finish();

            }
        });

        // Upload failure still finishes with result 100, because the event already exists; the
        // room just gets an empty photo field.
        task.addOnFailureListener(activity, new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                database.child("room-metadata").child(roomId).child("event").child("photo").setValue("");
                progressBar.setVisibility(View.GONE);
                setResult(100);
                finish();
            }
        });
    }

    /**
     * push() on the root only generates a unique key locally, which becomes roomId. Each guest is
     * written under users by friend id with metadata built from the name and 0, and a photo child
     * holding the guest's photo URL or an empty string.
     */
    private void saveRoomData() {

        try {
            database = FirebaseDatabase.getInstance().getReference();
            DatabaseReference dbRef = database.push();
            roomId = dbRef.getKey();

            // For private events validateForm has already ensured the guest list is non-null and
            // non-empty.
            for (int i = 0; i < SwingApplication.getInstance().getEventGuests().size(); i++) {
                SWFriend friend = SwingApplication.getInstance().getEventGuests().get(i);
                SWUserMetadata userMetadata = new SWUserMetadata(String.valueOf(friend.getFriendName()), 0);
                database.child("room-metadata").child(roomId).child("users").child(String.valueOf(friend.getFriendID())).setValue(userMetadata.toMap());

                if (friend.getFriendPhoto() != null && friend.getFriendPhoto().length() > 0) {
                    database.child("room-metadata").child(roomId).child("users").child(String.valueOf(friend.getFriendID())).child("photo").setValue(friend.getFriendPhoto());
                } else {
                    database.child("room-metadata").child(roomId).child("users").child(String.valueOf(friend.getFriendID())).child("photo").setValue("");
                }
            }

            // The event node starts with name and start date; uploadEventPhoto later adds id and
            // photo beneath it.
            SWEventMetadata eventMetadata = new SWEventMetadata(edEventPlaceName.getText().toString().trim(), startDate);
            database.child("room-metadata").child(roomId).child("event").setValue(eventMetadata.toMap());
            // Room metadata is written before the API call so that roomBody can carry roomId. If
            // the call fails, deleteRoomMetadata removes these entries again.
            createEvent();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void createEvent() {

        // Each form field becomes its own plain-text multipart part, trimmed the same way
        // validateForm checked it.
        RequestBody placeNameBody = RequestBody.create(textMediaType, edEventPlaceName.getText().toString().trim());
        RequestBody startDateBody = RequestBody.create(textMediaType, startDate);
        RequestBody endDateBody = RequestBody.create(textMediaType, endDate);
        RequestBody descriptionBody = RequestBody.create(textMediaType, edEventDescription.getText().toString().trim());
        RequestBody photoBody = null;
        // File.length() is 0 for a missing file, so the photo part is only built for a resized
        // file that exists.
        if (photoFile != null && photoFile.length() > 0)
            photoBody = RequestBody.create(formMediaType, photoFile);

        // Private requests carry the typed address and the room id; public ones carry the selected
        // place id instead.
        if (spEventsType.getSelectedItemPosition() == 0) { // private
            RequestBody isPublicBody = RequestBody.create(textMediaType, "false");
            RequestBody addressBody = RequestBody.create(textMediaType, edEventAddress.getText().toString().trim());
            RequestBody roomBody = RequestBody.create(textMediaType, roomId);

            Call<AddEventResponse> call = ApiServiceFactory.createAuthService(activity,
                    EventService.class).createEvent(AuthTokenHelper.getAuthorizationHeader(), photoBody, placeNameBody, startDateBody,
                    endDateBody, isPublicBody, addressBody, roomBody, descriptionBody);
            call.enqueue(new Callback<AddEventResponse>() {
                @Override
                public void onFailure(Call<AddEventResponse> call, Throwable t) {
                    progressBar.setVisibility(View.GONE);
                    deleteRoomMetadata();
                }

                @Override
                public void onResponse(Call<AddEventResponse> call, Response<AddEventResponse> response) {
                    if (response.isSuccessful()) {
                        try {


                            // The server event id is handed to inviteUsers, which continues the
                            // private chain.
                            inviteUsers(response.body().getSwAddEvent().getId());

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        progressBar.setVisibility(View.GONE);
                        deleteRoomMetadata();
                    }
                }
            });
        } else {// public
            // selectedPlaceId is sent as a decimal string, for example 42 becomes the part "42".
            RequestBody isPublicBody = RequestBody.create(textMediaType, "true");
            RequestBody placeBody = RequestBody.create(textMediaType, String.valueOf(selectedPlaceId));

            Call<AddEventResponse> call = ApiServiceFactory.createAuthService(activity,
                    EventService.class).createEventWithPlace(AuthTokenHelper.getAuthorizationHeader(), photoBody, placeNameBody, startDateBody,
                    endDateBody, isPublicBody, placeBody, descriptionBody);

            // Public events never wrote room metadata, so their failure paths do not call
            // deleteRoomMetadata.
            call.enqueue(new Callback<AddEventResponse>() {
                @Override
                public void onFailure(Call<AddEventResponse> call, Throwable t) {
                    progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onResponse(Call<AddEventResponse> call, Response<AddEventResponse> response) {
                    if (response.isSuccessful()) {
                        try {
                            // Guests are optional for public events; without them the screen
                            // finishes right after the create succeeds.
                            if (SwingApplication.getInstance().getEventGuests() != null && SwingApplication.getInstance().getEventGuests().size() > 0) {
                                inviteUsers(response.body().getSwAddEvent().getId());
                            } else {
                                progressBar.setVisibility(View.GONE);
                                setResult(100);
                                finish();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        progressBar.setVisibility(View.GONE);
                    }
                }
            });


        }
    }

    /**
     * Requests a Firebase custom token from the API, only when online and userId is known; a
     * failed call is ignored, and success passes the token to signInWithToken.
     */
    private void fetchFirebaseToken() {
        try {
            if (SwingUtils.isNetworkAvailable(this))
                if (userId != null) {
                    Call<FirebaseResponse> call = ApiServiceFactory.createAuthService(activity,
                            FirebaseService.class).getFirebaseToken(AuthTokenHelper.getAuthorizationHeader());


                    call.enqueue(new Callback<FirebaseResponse>() {
                        @Override
                        public void onFailure(Call<FirebaseResponse> call, Throwable t) {
                        }

                        @Override
                        public void onResponse(Call<FirebaseResponse> call, Response<FirebaseResponse> response) {
                            if (response.isSuccessful()) {
                                try {
                                    signInWithToken(response.body().getToken().getToken());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the friend list and stores only accepted friends in SwingApplication, replacing the
     * previous list; failures leave it unchanged.
     */
    private void loadFriends() {

        if (SwingUtils.isNetworkAvailable(this)) {

            Call<FriendListResponse> call = ApiServiceFactory.createAuthService(activity, FriendService.class).getFriends(AuthTokenHelper
                    .getAuthorizationHeader());

            call.enqueue(new Callback<FriendListResponse>() {
                @Override
                public void onFailure(Call<FriendListResponse> call, Throwable t) {
                }

                @Override
                public void onResponse(Call<FriendListResponse> call, Response<FriendListResponse> response) {
                    if (response.isSuccessful()) {
                        if (response != null && response.body().getFriends() != null) {

                            ArrayList<SWFriend> friends = new ArrayList<>();
                            for (int i = 0; i < response.body().getFriends().size(); i++) {
                                // Only friends whose status is "accepted" (ignoring case) are kept
                                // as accepted friends.
                                if (response.body().getFriends().get(i).getStatus().equalsIgnoreCase("accepted"))
                                    friends.add(response.body().getFriends().get(i));
                            }
                            SwingApplication.getInstance().setAcceptedFriends(friends);
                        }

                    }
                }
            });
        }
    }

    /**
     * Fills the places spinner with a header row followed by validated or partner places, and
     * keeps placeIds parallel to those rows. For example, places A validated, B pending and C
     * partner give rows header, A, C and placeIds idA, idC.
     */
    private void loadUserPlaces() {
        if (SwingUtils.isNetworkAvailable(this)) {
            Call<GetAllUserPlaceResponse> call1 = ApiServiceFactory.createAuthService(activity, PlaceApi.class)
                    .getUserPlaces(AuthTokenHelper
                            .getAuthorizationHeader());

            call1.enqueue(new Callback<GetAllUserPlaceResponse>() {
                @Override
                public void onFailure(Call<GetAllUserPlaceResponse> call, Throwable t) {
                }

                @Override
                public void onResponse(Call<GetAllUserPlaceResponse> call, Response<GetAllUserPlaceResponse> response) {
                    if (response != null && response.isSuccessful()) {
                        if (response.body().getSwPlaces() != null) {
                            // Places are appended, not replaced, so each successful load adds to
                            // the list.
                            places.addAll(response.body().getSwPlaces());

                            List<String> placeType = new ArrayList<>();
                            placeType.add(getResources().getString(R.string.spinner_your_places));
                            for (int i = 0; i < places.size(); i++) {
                                if (places.get(i).getPlaceStatus().equalsIgnoreCase("validated") || places.get(i).getPlaceStatus().equalsIgnoreCase("partner")) {
                                    placeType.add(places.get(i).getPlaceName());
                                    placeIds.add(places.get(i).getPlaceID());
                                }
                            }
                            // Passes false where the type spinner's adapter got true.
                            spinnerAdapter = new PlaceSpinnerAdapter(activity, 0, placeType,
                                    false);
                            spPublicPlaces.setAdapter(spinnerAdapter);
                        }
                    }
                }
            });
        }
    }

    /**
     * Sends the guests as {"users":[{"id":...},...]} to the invite endpoint for the new event; the
     * private path continues from here, the public path ends here.
     */
    private void inviteUsers(String eventId) {

        JsonObject builder = new JsonObject();
        JsonArray jsonArray = new JsonArray();

        for (SWFriend friend : SwingApplication.getInstance().getEventGuests()) {
            JsonObject user = new JsonObject();
            user.addProperty("id", friend.getFriendID());
            jsonArray.add(user);
        }

        builder.add("users",jsonArray);

        Call<APIResponse> call = ApiServiceFactory.createAuthService(activity,
                EventService.class).inviteToEvent(AuthTokenHelper.getAuthorizationHeader(), eventId, builder);


        call.enqueue(new Callback<APIResponse>() {
            @Override
            public void onFailure(Call<APIResponse> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                // Room metadata exists only for private events, so only they clean it up on
                // failure.
                if (spEventsType.getSelectedItemPosition() == 0)
                    deleteRoomMetadata();
            }

            @Override
            public void onResponse(Call<APIResponse> call, Response<APIResponse> response) {
                if (response.isSuccessful()) {
                    // Private events go on to the room lists, first message and photo; public
                    // events finish with result 100.
                    if (spEventsType.getSelectedItemPosition() == 0)
                        uploadEventPhoto(eventId);
                    else {
                        progressBar.setVisibility(View.GONE);
                        setResult(100);
                        finish();
                    }
                } else {
                    progressBar.setVisibility(View.GONE);
                    if (spEventsType.getSelectedItemPosition() == 0)
                        deleteRoomMetadata();
                }
            }
        });
    }

    /**
     * Fetches the current user, caches it in UserStore (even when null), and when present copies
     * its id into the stored SWToken; an error response is shown through ApiErrorHandler.
     */
    private void fetchCurrentUser() {
        if (SwingUtils.isNetworkAvailable(activity)) {
            Call<UserResponse> call = ApiServiceFactory.createAuthService(activity,
                    UserService.class).getCurrentUser(AuthTokenHelper.getAuthorizationHeader());
            call.enqueue(new Callback<UserResponse>() {
                @Override
                public void onFailure(Call<UserResponse> call, Throwable t) {
                }

                @Override
                public void onResponse(Call<UserResponse> call, Response<UserResponse> response) {
                    if (response.isSuccessful()) {
                        UserStore.getInstance().setUser(response.body().getSwUser());
                        if (response.body().getSwUser() == null)
                            return;
                        Realm realm = Realm.getDefaultInstance();
                        SWToken token = realm.where(SWToken.class).findFirst();
                        realm.beginTransaction();
                        token.setUserID(response.body().getSwUser().getId());
                        realm.copyToRealmOrUpdate(token);
                        realm.commitTransaction();
                        realm.close();
                    } else {
                        ApiErrorHandler.showApiError(activity, response.errorBody());
                    }
                }
            });
        }
    }

    /**
     * Each user-rooms entry is a list keyed "0", "1" and so on; the new room goes under the last
     * key plus one. Keys 0, 1 and 2 lead to a write under "3", and an empty list leads to "0". The
     * creator is keyed by firebaseUid and guests by friend id, which line up because the listener
     * matched firebaseUid to the app user id.
     */
    private void updateUserRooms() {

        database.child("user-rooms").child("" + firebaseUid).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onCancelled(DatabaseError databaseError) {
            }

            @Override
            public void onDataChange(DataSnapshot snapshot) {
                String key = "";
                int keyCount = 0;
                if (snapshot.getChildrenCount() > 0) {
                    Iterable<DataSnapshot> children = snapshot.getChildren();
                    key = lastItem(children).getKey();
                    // The key is parsed as an integer, so this needs every existing key to be
                    // numeric.
                    keyCount = Integer.parseInt(key);
                    keyCount += 1;
                }
                database.child("user-rooms").child(firebaseUid).child("" + keyCount).setValue(roomId);
            }
        });


        // Each guest gets its own single-value read and write, all running independently of one
        // another and of the creator's update.
        for (SWFriend friend : SwingApplication.getInstance().getEventGuests()) {
            try {
                database.child("user-rooms").child("" + friend.getFriendID()).addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                    }

                    @Override
                    public void onDataChange(DataSnapshot snapshot) {
                        String key = "";
                        int keyCount = 0;
                        if (snapshot.getChildrenCount() > 0) {
                            Iterable<DataSnapshot> children = snapshot.getChildren();
                            key = lastItem(children).getKey();
                            keyCount = Integer.parseInt(key);
                            keyCount += 1;
                        }
                        database.child("user-rooms").child("" + friend.getFriendID()).child("" + keyCount).setValue(roomId);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * On API 23 and later the permission is checked at runtime; when it is missing, the request
     * goes out with code 44 and false is returned, and onRequestPermissionsResult starts the crop
     * once it is granted. Earlier versions grant it at install.
     */
    public boolean checkStoragePermission() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int storagePermission = activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (storagePermission == PackageManager.PERMISSION_GRANTED) {
                return true;
            }

            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 44);

            return false;
        } else {
            return true;
        }
    }

    /**
     * True when start is before or equal to end. A parse failure, such as an empty endDate,
     * returns false. Start 10:00:00 and end 10:00:00 on the same day pass, while end 09:59:59
     * fails.
     */
    public boolean isValidDateRange(String startDate, String endDate) {
        boolean isValid = false;
        try {
            if (apiFormat.parse(startDate).before(apiFormat.parse(endDate))
                    || apiFormat.parse(startDate).equals(apiFormat.parse(endDate)))
                isValid = true;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return isValid;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        try {
            // Only the crop request is handled. Other results are ignored.
            if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
                // A successful crop shows the preview in place of the pick button, stores the
                // resized and rotated file whose path ImageResizer returns, and keeps the crop URI
                // for the storage upload.
                CropImageView.CropResult result = CropImage.getActivityResult(data);
                if (resultCode == RESULT_OK) {
                    Uri resultUri = result.getUri();
                    ivEventPickImage.setVisibility(View.GONE);
                    ivEventImage.setVisibility(View.VISIBLE);
                    ivEventImage.setImageURI(resultUri);
                    photoFile = new File(new ImageResizer().resizeAndRotate(activity, resultUri.toString()));
                    photoUri = resultUri;
                } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                    result.getError();
                }
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.tvEventInviteFriends:
                // The guest count on this screen is refreshed in onResume when the user comes
                // back.
                startActivity(new Intent(activity, InviteFriendsActivity.class));
                break;
            case R.id.edEventStartDate:
                edEventStartDate.setError(null);
                SingleDateAndTimePickerDialog.Builder startDateDialog = new SingleDateAndTimePickerDialog.Builder(activity);
                startDateDialog.title(getResources().getString(R.string.app_name));
                startDateDialog.listener(new SingleDateAndTimePickerDialog.Listener() {
                    @Override
                    public void onDateSelected(Date date) {
                        // Stores the API form for sending and comparing, and shows the display
                        // form; validateForm checks the text, while the range check uses this
                        // field.
                        startDate = apiFormat.format(date);
                        edEventStartDate.setText(displayFormat.format(date));
                    }
                });
                startDateDialog.backgroundColor(ContextCompat.getColor(activity, R.color.white));
                startDateDialog.mainColor(ContextCompat.getColor(activity, R.color.darkPick));
                startDateDialog.titleTextColor(ContextCompat.getColor(activity, R.color.white));
                startDateDialog.display();
                break;
            case R.id.edEventEndDate:
                edEventEndDate.setError(null);
                try {
                    SingleDateAndTimePickerDialog.Builder endDateDialog = new SingleDateAndTimePickerDialog.Builder(activity);
                    endDateDialog.title(getResources().getString(R.string.app_name));
                    // The end picker starts at, and cannot go before, the start date. An empty
                    // startDate makes parse throw, which the catch absorbs so no dialog appears.
                    endDateDialog.minDateRange(apiFormat.parse(startDate));
                    endDateDialog.defaultDate(apiFormat.parse(startDate));
                    endDateDialog.mustBeOnFuture();
                    endDateDialog.listener(new SingleDateAndTimePickerDialog.Listener() {
                        @Override
                        public void onDateSelected(Date date) {
                            endDate = apiFormat.format(date);
                            edEventEndDate.setText(displayFormat.format(date));
                        }
                    });
                    endDateDialog.backgroundColor(ContextCompat.getColor(activity, R.color.white));
                    endDateDialog.mainColor(ContextCompat.getColor(activity, R.color.darkPick));
                    endDateDialog.titleTextColor(ContextCompat.getColor(activity, R.color.white));
                    endDateDialog.display();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            // The end date field appears only once a start date is shown; from then on
            // validateForm requires it.
            case R.id.tvEventEndTime:
                if (TextUtils.isEmpty(edEventStartDate.getText().toString().trim())) {
                    edEventStartDate.setError(getResources().getString(R.string.missing_field));
                } else {
                    edEventEndDate.setVisibility(View.VISIBLE);
                    tvEventEndTime.setVisibility(View.GONE);
                }
                break;

            case R.id.ivEventPickImage:

                // When permission is missing, the crop is started later from
                // onRequestPermissionsResult instead.
                if (checkStoragePermission()) {
                    CropImage.ActivityBuilder builder = CropImage.activity();
                    builder.setGuidelines(CropImageView.Guidelines.ON);
                    builder.start(activity);
                }

                break;

            case R.id.tvPublishEvent:

                // Private events start the auth listener chain (saveRoomData, then createEvent),
                // while public events call createEvent directly. Offline, nothing happens, and the
                // spinner is hidden again by the request callbacks.
                if (validateForm()) {
                    if (SwingUtils.isNetworkAvailable(activity)) {
                        progressBar.setVisibility(View.VISIBLE);
                        if (spEventsType.getSelectedItemPosition() != 1) { // private
                            setupAuthListener();
                        } else {
                            createEvent();
                        }
                    }
                }

                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_events);
        ButterKnife.bind(this);
        activity = this;
        // Clears guests left over from an earlier event, so the form starts with none.
        SwingApplication.getInstance().setEventGuests(null);
        setupViews();


    }

    @Override
    protected void onDestroy() {
        try {
            super.onDestroy();
            // Removing the listener here and in onStop means a sign-in that completes after the
            // screen stops does not reach saveRoomData.
            if (authListener != null) {
                firebaseAuth.removeAuthStateListener(authListener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Finishes without setting a result, unlike the success paths, which set 100.
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // 44 is the code checkStoragePermission uses for the storage permission request.
        if (requestCode == 44) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                CropImage.ActivityBuilder builder = CropImage.activity();
                builder.setGuidelines(CropImageView.Guidelines.ON);
                builder.start(activity);
            }
        }
    }

    @Override
    protected void onResume() {
        // Shows the guest count through a plural resource; with no guests the label keeps its
        // current text.
        if (SwingApplication.getInstance().getEventGuests() != null && SwingApplication.getInstance().getEventGuests().size() > 0)
            tvNoInviteFriends.setText(getResources().getQuantityString(R.plurals.guestFriends, SwingApplication.getInstance().getEventGuests().size(),
                    SwingApplication.getInstance().getEventGuests().size()));
        super.onResume();
    }

    @Override
    protected void onStop() {
        try {
            super.onStop();
            if (authListener != null) {
                firebaseAuth.removeAuthStateListener(authListener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
