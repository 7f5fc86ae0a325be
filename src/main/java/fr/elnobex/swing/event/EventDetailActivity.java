/*
 * Shows one event, fetched by the intent's eventID extra, and lets the user join or leave it,
 * expand its description, open its place, see all participants and open its chat. onCreate binds
 * the views and calls setupViews, which sets up the toolbar and calls loadEvent. The loaded event
 * replaces the event field, and showEventDetails fills the views and routes taps to onClick. The
 * participation button runs participate or cancelParticipation, and both reload the list through
 * loadParticipants into the adapter that showEventDetails created. The message button adds a
 * Firebase auth listener that fetches a custom token and signs in until the signed-in uid equals
 * the app user's id, then opens the chat.
 */
package fr.elnobex.swing.event;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.database.FirebaseDatabase;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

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
import fr.elnobex.swing.util.AuthTokenHelper;
import fr.elnobex.swing.util.SwingUtils;
import fr.elnobex.swing.util.UserStore;
import fr.elnobex.swing.chat.ChatActivity;
import fr.elnobex.swing.event.adapter.PeopleInEventAdapter;
import fr.elnobex.swing.model.SWEventParticipant;
import fr.elnobex.swing.model.SWEvents;
import fr.elnobex.swing.model.SWFriend;
import fr.elnobex.swing.place.PlaceDetailActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EventDetailActivity extends AppCompatActivity implements View.OnClickListener {

    @BindView(R.id.tvReadMore)
    TextView tvReadMore;
    @BindView(R.id.tvEventDetailLess)
    TextView tvEventDetailLess;
    @BindView(R.id.tvEventDetailMore)
    TextView tvEventDetailMore;
    @BindView(R.id.tvEventAddress)
    TextView tvEventAddress;
    @BindView(R.id.tvIParticipate)
    TextView tvIParticipate;
    @BindView(R.id.tvEventTimeTable)
    TextView tvEventTimeTable;
    @BindView(R.id.tvSendMessage)
    TextView tvSendMessage;
    @BindView(R.id.ivEventImage)
    ImageView ivEventImage;
    @BindView(R.id.rvPeopleEvent)
    RecyclerView rvPeopleEvent;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tvSeeAll)
    TextView seeAll;
    @BindView(R.id.collapsing_toolbar)
    CollapsingToolbarLayout collapsingToolbarLayout;
    /**
     * Holds this activity and is set in onCreate before setupViews, so every helper and callback
     * that uses it as the Context runs after onCreate has started.
     */
    private Activity activity;
    /**
     * Starts as an empty SWEvents, so onClick and openChat have an object before loadEvent
     * replaces it with the first event of the response. The anonymous callbacks read this field,
     * not a copy, so they see the latest loaded event.
     */
    private SWEvents event;
    /**
     * Parses the server's dateStart and dateEnd strings in year-month-day hour:minute:second form.
     */
    private SimpleDateFormat serverDateFormat;
    /**
     * Formats start and end as day/month/year hour:minute when the event has an end date.
     */
    private SimpleDateFormat displayDateFormat;
    /**
     * Formats the start alone, with the month as a short name, when there is no end date.
     */
    private SimpleDateFormat timeTableDateFormat;
    /**
     * Created only in showEventDetails; loadParticipants pushes its refreshed list into this
     * instance.
     */
    private PeopleInEventAdapter peopleAdapter;
    private FirebaseAuth firebaseAuth;
    /**
     * Kept so that a later tap on tvSendMessage can remove the previous listener before adding a
     * new one.
     */
    private FirebaseAuth.AuthStateListener authStateListener;
    /**
     * Set only when the Firebase uid equals the app user's id, and sent to ChatActivity as
     * firebaseCurrentUserID.
     */
    private String currentUserId;

    /**
     * All three formats use the device's default locale, so the month names from
     * timeTableDateFormat follow that locale.
     */
    public EventDetailActivity() {
        super();
        event = new SWEvents();
        serverDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        displayDateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault());
        timeTableDateFormat = new SimpleDateFormat("dd MMM yyyy HH:mm", Locale.getDefault());
    }

    /**
     * Sends cancelParticipation for the intent's eventID. The button is unclickable while the call
     * runs, so repeated taps send one request. Every outcome except finishing the activity makes
     * it clickable again. Without network nothing is sent and the button is left as it was.
     */
    private void cancelParticipation() {
        if (SwingUtils.isNetworkAvailable(activity)) {
            tvIParticipate.setClickable(false);
            ApiServiceFactory.createAuthService(activity, EventService.class).cancelParticipation(AuthTokenHelper.getAuthorizationHeader(), getIntent().getIntExtra("eventID", 0)).enqueue(new Callback<APIResponse>() {
                @Override
                public void onResponse(Call<APIResponse> call, Response<APIResponse> response) {
                    if (response.isSuccessful()) {
                        // For an event with a non-empty room id, leaving closes the screen and
                        // returns RESULT_OK to the caller; otherwise the screen stays, the label
                        // goes back to label_i_participate and the list is refreshed.
                        if (event.getRoomId() != null && event.getRoomId().length() != 0) {
                            setResult(RESULT_OK);
                            activity.finish();
                        } else {
                            tvIParticipate.setText(R.string.label_i_participate);
                            tvIParticipate.setClickable(true);
                            loadParticipants(getIntent().getIntExtra("eventID", 0));
                        }
                    } else {
                        ApiErrorHandler.showApiError(activity, response.errorBody());
                        tvIParticipate.setClickable(true);

                    }
                }

                @Override
                public void onFailure(Call<APIResponse> call, Throwable t) {
                    tvIParticipate.setClickable(true);

                }
            });
        }
    }

    /**
     * Builds one participant per friend in the response and replaces the
     * adapter's list with them. The count is passed as a string, e.g. 4 friends give "4". The same
     * friends list is also stored through setEventGuests on SwingApplication.
     */
    private void loadParticipants(int eventId) {

        if (SwingUtils.isNetworkAvailable(activity)) {
            ApiServiceFactory.createAuthService(activity, EventService.class).getEventParticipants(AuthTokenHelper.getAuthorizationHeader(), eventId).enqueue(new Callback<FriendListResponse>() {
                @Override
                public void onResponse(Call<FriendListResponse> call, Response<FriendListResponse> response) {
                    if (response.isSuccessful()) {
                        SwingApplication.getInstance().setEventGuests(response.body().getFriends());
                        ArrayList<SWEventParticipant> list = new ArrayList<>();
                        // Each SWFriend is copied field by field: friendID becomes participantID,
                        // friendPhoto becomes participantPhoto and friendName becomes username.
                        for (SWFriend friend : response.body().getFriends()) {
                            SWEventParticipant swEventParticipant = new SWEventParticipant();
                            swEventParticipant.setParticipantID(friend.getFriendID());
                            swEventParticipant.setParticipantPhoto(friend.getFriendPhoto());
                            swEventParticipant.setUsername(friend.getFriendName());
                            list.add(swEventParticipant);
                        }
                        peopleAdapter.updateParticipants(list, response.body().getFriends().size() + "");
                    } else {
                        ApiErrorHandler.showApiError(activity, response.errorBody());
                    }
                }

                @Override
                public void onFailure(Call<FriendListResponse> call, Throwable t) {

                }
            });
        }
    }

    /**
     * Sends participateInEvent for the intent's eventID, with the same clickable guard as cancelParticipation.
     * On success the label becomes im_not_participating and the list is reloaded.
     */
    private void participate() {
        if (SwingUtils.isNetworkAvailable(activity)) {
            tvIParticipate.setClickable(false);
            ApiServiceFactory.createAuthService(activity, EventService.class).participateInEvent(AuthTokenHelper.getAuthorizationHeader(), getIntent().getIntExtra("eventID", 0)).enqueue(new Callback<APIResponse>() {
                @Override
                public void onResponse(Call<APIResponse> call, Response<APIResponse> response) {
                    if (response.isSuccessful()) {
                        // onClick decides by reading this label, so after this change the next tap
                        // sends cancelParticipation.
                        tvIParticipate.setText(activity.getString(R.string.im_not_participating));
                        tvIParticipate.setClickable(true);
                        loadParticipants(getIntent().getIntExtra("eventID", 0));
                    } else {
                        ApiErrorHandler.showApiError(activity, response.errorBody());
                        tvIParticipate.setClickable(true);

                    }
                }

                @Override
                public void onFailure(Call<APIResponse> call, Throwable t) {
                    tvIParticipate.setClickable(true);

                }
            });
        }
    }

    /**
     * Asks the app's backend for a Firebase custom token and passes it to signInWithToken. A
     * successful sign-in changes the auth state, which calls the listener from setupAuthListener
     * again. On a failed call or an unsuccessful response nothing happens and the chat does not
     * open. An exception from a missing body or token is caught and printed.
     */
    private void fetchFirebaseToken() {
        try {
            if (SwingUtils.isNetworkAvailable(activity)) {
                ApiServiceFactory.createAuthService(activity, FirebaseService.class).getFirebaseToken(AuthTokenHelper.getAuthorizationHeader()).enqueue(new Callback<FirebaseResponse>() {
                    @Override
                    public void onResponse(Call<FirebaseResponse> call, Response<FirebaseResponse> response) {
                        if (response.isSuccessful()) {
                            try {
                                // The token is nested: the body holds a token object whose
                                // getToken returns the string.
                                signInWithToken(response.body().getToken().getToken());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<FirebaseResponse> call, Throwable t) {

                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the event for the intent's eventID (0 when the extra is absent), keeps the first
     * element of the response list in event and then calls showEventDetails. An empty list makes
     * get(0) throw; the exception is caught and printed, and the views stay unfilled.
     */
    private void loadEvent() {
        if (SwingUtils.isNetworkAvailable(activity)) {
            try {
                ApiServiceFactory.createAuthService(activity, EventService.class).getEvent(AuthTokenHelper.getAuthorizationHeader(), getIntent().getIntExtra("eventID", 0)).enqueue(new Callback<EventResponse>() {
                    @Override
                    public void onResponse(Call<EventResponse> call, Response<EventResponse> response) {
                        if (response.isSuccessful()) {
                            try {
                                event = response.body().getSwEventsArrayList().get(0);
                                showEventDetails();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            ApiErrorHandler.showApiError(activity, response.errorBody());
                        }
                    }

                    @Override
                    public void onFailure(Call<EventResponse> call, Throwable t) {
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Opens the chat for the event's room, passing the room id as generatedRoomKey together with
     * the name, the id as a string, the start date and the photo. currentUserId is set by the auth
     * listener just before it calls this method.
     */
    private void openChat() {
        Intent i = new Intent(activity, ChatActivity.class);
        i.putExtra("firebaseCurrentUserID", currentUserId);
        i.putExtra("generatedRoomKey", event.getRoomId());
        i.putExtra("isEvent", true);
        i.putExtra("eventName", event.getName());
        i.putExtra("eventId", String.valueOf(event.getId()));
        i.putExtra("eventDate", event.getDateStart());
        i.putExtra("eventPhoto", event.getPhoto());
        activity.startActivity(i);
    }

    /**
     * Makes the participant list scroll horizontally and installs the toolbar as the action bar
     * with a back arrow, then starts loadEvent. loadEvent is the last step of the outer try, so it
     * runs only if the toolbar setup above did not throw; the inner try stops a failure in the
     * height step from blocking it.
     */
    private void setupViews() {

        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvPeopleEvent.setLayoutManager(layoutManager);

        // Only tvReadMore gets its listener here. The other buttons are wired in showEventDetails
        // after the event arrives, so tapping them earlier does nothing.
        tvReadMore.setOnClickListener(this);

        FirebaseDatabase.getInstance().getReference();

        try {

            setSupportActionBar(toolbar);
            // The toolbar's own title is hidden because the collapsing layout shows the event
            // name.
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            // The collapsed title uses the semi-bold font asset and the expanded title the bold
            // one, both in white.
            Typeface normal = Typeface.createFromAsset(getAssets(), "fonts/Muli-SemiBold.ttf");
            Typeface expanded = Typeface.createFromAsset(getAssets(), "fonts/Muli-Bold.ttf");
            int collapsedColor = ContextCompat.getColor(activity, android.R.color.white);
            collapsingToolbarLayout.setCollapsedTitleTypeface(normal);
            collapsingToolbarLayout.setCollapsedTitleTextColor(collapsedColor);
            collapsingToolbarLayout.setExpandedTitleTypeface(expanded);
            collapsingToolbarLayout.setExpandedTitleColor(collapsedColor);

            try {
                CollapsingToolbarLayout.LayoutParams layoutParams = (CollapsingToolbarLayout.LayoutParams) toolbar.getLayoutParams();
                // The height defaults to 52dp in pixels and is replaced by the theme's
                // actionBarSize, converted with the display metrics, whenever the theme resolves
                // that attribute.
                int toolbarHeight = SwingUtils.dpToPixels(activity, 52);

                TypedValue actionBarSize = new TypedValue();
                if (getTheme().resolveAttribute(android.R.attr.actionBarSize, actionBarSize, true)) {
                    toolbarHeight = TypedValue.complexToDimensionPixelSize(actionBarSize.data, getResources().getDisplayMetrics());
                }
                layoutParams.height = toolbarHeight;
                toolbar.setLayoutParams(layoutParams);
            } catch (Exception e) {
                e.printStackTrace();
            }

            loadEvent();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on every tap on tvSendMessage. A listener left from an earlier tap is removed first, and
     * the listener removes itself once it opens the chat, so the chat opens once per tap.
     */
    private void setupAuthListener() {
        try {
            firebaseAuth = FirebaseAuth.getInstance();
            if (authStateListener != null) firebaseAuth.removeAuthStateListener(authStateListener);
            authStateListener = new FirebaseAuth.AuthStateListener() {
                @Override
                public void onAuthStateChanged(final FirebaseAuth firebaseAuth) {
                    final FirebaseUser user = firebaseAuth.getCurrentUser();

                    // Request a new Firebase token unless signed in as the current app user
                    if (user != null) {
                        // getId() + "" turns the app user's id into a string so it can match the
                        // Firebase uid; for example id 42 matches uid "42". Any other uid triggers
                        // a new token request.
                        if (!user.getUid().equals(UserStore.getInstance().getUser().getId() + "")) {
                            fetchFirebaseToken();
                        } else {
                            currentUserId = user.getUid();
                            // The chat opens only as the app user; after a token sign-in this
                            // listener fires again with the matching user.
                            firebaseAuth.removeAuthStateListener(this);
                            openChat();
                        }

                    } else {
                        // With no signed-in user a token is fetched, and the sign-in then calls
                        // this listener again.
                        fetchFirebaseToken();
                    }
                }
            };
            // Firebase calls a newly added auth listener right away with the current state, so a
            // user who is already signed in as the app user gets the chat at once.
            firebaseAuth.addAuthStateListener(authStateListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills every view from the event field and wires the click listeners. Any exception in these
     * steps is caught and printed, and the steps after it are skipped.
     */
    private void showEventDetails() {
        try {

            collapsingToolbarLayout.setTitle(event.getName());

            tvEventDetailLess.setText(event.getDescription());
            tvEventDetailMore.setText(event.getDescription());

            // For example, a description of five lines is cut to three and shows tvReadMore; one
            // of three lines or fewer hides it.
            if (tvEventDetailLess.getLineCount() > 3) {
                tvEventDetailLess.setMaxLines(3);
                tvReadMore.setVisibility(View.VISIBLE);
            } else {
                tvReadMore.setVisibility(View.GONE);
            }

            // Only non-public events show the message button; this method never hides it, so
            // otherwise its visibility comes from the layout.
            if (!event.isPublicBoolean()) {
                tvSendMessage.setVisibility(View.VISIBLE);
            }

            // The address view is hidden only when both place and address are null. The text is
            // the place name and the address on two lines, with an empty string for a missing
            // part: a place with no address gives its name and an empty second line.
            if (event.getSwPlace() == null && event.getAddress() == null) {
                tvEventAddress.setVisibility(View.GONE);
            }

            String addressEvent = String.format(Locale.getDefault(), "%s\n%s", event.getSwPlace() != null ? event.getSwPlace().getPlaceName() : "", event.getAddress() != null ? event.getAddress() : "");
            tvEventAddress.setText(addressEvent);

            if (event.getPhoto() != null) {
                RequestCreator rc = Picasso.get().load(event.getPhoto());
                // Picasso scales the image to 500 by 500 pixels before setting it; with no photo a
                // bundled background drawable is used.
                rc.resize(500, 500);
                rc.into(ivEventImage);
            } else {
                ivEventImage.setImageResource(R.drawable.bg_profile);
            }

            // The adapter starts with the participants and count string carried by the event;
            // loadParticipants later replaces both.
            peopleAdapter = new PeopleInEventAdapter(activity, event.getSwEventParticipants(), event.getParticipantCount());
            rvPeopleEvent.setAdapter(peopleAdapter);

            // The count is a string parsed to an int: "3" hides See all, while "4" keeps it. A
            // non-numeric count throws NumberFormatException, which the outer catch prints,
            // skipping the listener setup that follows.
            if (Integer.parseInt(event.getParticipantCount()) <= 3) {
                seeAll.setVisibility(View.GONE);
            }

            seeAll.setOnClickListener(this);
            tvIParticipate.setOnClickListener(this);
            tvSendMessage.setOnClickListener(this);

            // The organizer gets no participation button; the app user's string id is parsed to an
            // int for the comparison.
            if (event.getSwOrganizer() != null &&
                    event.getSwOrganizer().getId() == Integer.parseInt(UserStore.getInstance().getUser().getId())) {
                tvIParticipate.setVisibility(View.GONE);
            } else {
                tvIParticipate.setVisibility(View.VISIBLE);
            }

            // The label records the participation state that onClick reads later.
            if (event.isParticipate()) {
                tvIParticipate.setText(R.string.im_not_participating);
            } else {
                tvIParticipate.setText(R.string.label_i_participate);
            }

            // Both calendars start at the current time; if a date fails to parse, or the end date
            // is null, that calendar keeps the current time.
            Calendar startCal = Calendar.getInstance();
            Calendar endCal = Calendar.getInstance();

            try {
                startCal.setTime(serverDateFormat.parse(event.getDateStart()));
                if (event.getDateEnd() != null) {
                    endCal.setTime(serverDateFormat.parse(event.getDateEnd()));
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // Without an end date the timetable is one line with the start; with one it reads
            // label_from and the start on the first line and label_to and the end on the second.
            if (event.getDateEnd() == null) {
                tvEventTimeTable.setText(timeTableDateFormat.format(startCal.getTime()));
            } else {
                tvEventTimeTable.setText(getString(R.string.label_from) + " " + displayDateFormat.format(startCal.getTime()) + "\n" + getString(R.string.label_to) + " " + displayDateFormat.format(endCal.getTime()));
            }

            // Tapping the address opens PlaceDetailActivity with the place under the "places"
            // extra only when the event has a place object; an address string alone does nothing.
            tvEventAddress.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (event.getSwPlace() != null) {
                        activity.startActivity(new Intent(activity, PlaceDetailActivity.class).putExtra("places", event.getSwPlace()));
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Signs in with the custom token on the FirebaseAuth instance set in setupAuthListener, the
     * only path here that reaches this method. The completion listener is empty; the result
     * arrives through the auth state listener. Because the listener is tied to the activity, the
     * Task API drops it when the activity stops.
     */
    private void signInWithToken(String token) {
        try {
            firebaseAuth.signInWithCustomToken(token).addOnCompleteListener(activity, new OnCompleteListener<AuthResult>() {
                @Override
                public void onComplete(Task<AuthResult> task) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.tvSendMessage:
                // Each tap replaces any earlier listener with a new one, which decides between
                // signing in and opening the chat.
                setupAuthListener();
                break;

            case R.id.tvIParticipate:
                // Events with a non-empty chat room let every account type toggle participation.
                if (event != null && event.getRoomId() != null && event.getRoomId().length() != 0) {
                    // Participation is read from the button label. Any text other than
                    // label_i_participate sends cancelParticipation, and that label sends participate, so
                    // changing those strings changes this choice.
                    if (!tvIParticipate.getText().equals(activity.getString(R.string.label_i_participate))) {
                        cancelParticipation();
                    } else {
                        participate();
                    }
                } else {
                    // Free accounts cannot change participation on events without a chat room
                    if (UserStore.getInstance().getUser().getAccountType().equalsIgnoreCase("free")) {
                        // A free account on an event without a chat room gets an error dialog, and
                        // no request is sent.
                        SwingUtils.showErrorDialog(activity, activity.getResources().getString(R.string.alert_not_to_participate));
                    } else {
                        if (!tvIParticipate.getText().equals(activity.getString(R.string.label_i_participate))) {
                            cancelParticipation();
                        } else {
                            participate();
                        }
                    }
                }

                break;

            case R.id.tvReadMore:
                // The toggle compares the label, ignoring case, and swaps which of the two
                // description views is shown.
                if (tvReadMore.getText().toString().equalsIgnoreCase(getResources().getString(R.string.label_read_more))) {
                    tvReadMore.setText(getResources().getString(R.string.label_read_less));
                    tvEventDetailLess.setVisibility(View.GONE);
                    tvEventDetailMore.setVisibility(View.VISIBLE);

                } else {
                    tvReadMore.setText(getResources().getString(R.string.label_read_more));
                    tvEventDetailLess.setVisibility(View.VISIBLE);
                    tvEventDetailMore.setVisibility(View.GONE);
                }
                break;

            case R.id.tvSeeAll:
                // The participants screen receives the event id under the key eventParticipantID.
                startActivity(new Intent(this, ParticipantsActivity.class).putExtra("eventParticipantID", getIntent().getIntExtra("eventID", 0)));
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_detail);
        // Binding must come before setupViews, which uses the bound views; activity is set before
        // setupViews for the same reason.
        ButterKnife.bind(this);
        activity = this;
        setupViews();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The home arrow closes the screen, and the item is still passed to the superclass, whose
        // result is returned.
        if (id == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }
}
