/*
 * Shows the signed-in user's accepted friends and incoming friend requests, with a search box that
 * waits for typing to pause and a list that loads further pages by cursor. onCreate calls
 * initViews, which binds the views, attaches the search and scroll listeners and calls
 * loadCurrentUser. That method stores the current user in UserStore and only then calls
 * loadFriends, because the pending-request filter compares each inviter with that user's id.
 * loadFriends and searchFriends fill the same collections and share nextCursor, isLoading,
 * isPaginating and queryGeneration, which lets each callback drop answers that belong to an
 * earlier query. onResult sends a status change for one request and then reloads the list from its
 * first page.
 */
package fr.elnobex.swing.profile;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.JsonObject;

import fr.elnobex.swing.R;
import fr.elnobex.swing.api.ApiErrorHandler;
import fr.elnobex.swing.api.ApiServiceFactory;
import fr.elnobex.swing.api.account.UserService;
import fr.elnobex.swing.api.service.FriendListResponse;
import fr.elnobex.swing.api.service.FriendService;
import fr.elnobex.swing.api.user.response.UserResponse;
import fr.elnobex.swing.profile.callbacks.ResultCallback;
import fr.elnobex.swing.util.AuthTokenHelper;
import fr.elnobex.swing.util.SwingUtils;
import fr.elnobex.swing.util.UserStore;
import fr.elnobex.swing.model.SWFriend;
import fr.elnobex.swing.profile.adapter.FriendRequestsAdapter;
import fr.elnobex.swing.profile.adapter.FriendsVerticalAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyFriendsActivity extends AppCompatActivity
        implements View.OnClickListener, ResultCallback {

    @BindView(R.id.toolbar)    Toolbar                 toolbar;
    @BindView(R.id.searchview)    SearchView              searchview;
    @BindView(R.id.friend_request_recyclerview)    RecyclerView            friendRequestsRecyclerview;
    @BindView(R.id.friends_recyclerview)    RecyclerView            friendsRecyclerview;
    @BindView(R.id.friend_requests_label)    TextView                friendRequestsLabel;
    @BindView(R.id.my_friends_label)    TextView                myFriendsLabel;
    @BindView(R.id.progressBar)    public ProgressBar      progressBar;
    @BindView(R.id.placeHolderSearch)    LinearLayout            placeHolderSearch;
    @BindView(R.id.friendsLayout)    LinearLayout            friendsLayout;
    @BindView(R.id.nvFriendsList)    NestedScrollView        nvFriendsList;
    @BindView(R.id.pbFriendsPagination)    ProgressBar             pbFriendsPagination;

    /**
     * Friend name to entry, filled together with friendNames. A repeated name overwrites the
     * earlier entry here, while friendNames keeps both.
     */
    private HashMap<String, SWFriend> friendsByName = new HashMap<>();
    /**
     * Names of accepted friends and of incoming pending requests, in response order. clearLists
     * empties it along with the other three collections.
     */
    ArrayList<String> friendNames = new ArrayList<>();
    /**
     * Read from the "chat" intent extra, default false. When true, the request section is hidden
     * and a back press only finishes this activity.
     */
    private boolean isFromChat;

    /**
     * Set to this in onCreate before initViews runs. Every request, service and error dialog uses
     * it as its Context, so it must be assigned before loadCurrentUser starts.
     */
    private Activity hostActivity;

    /**
     * Both adapters hold the same list objects as the friends and friendRequests fields. The lists
     * are therefore changed in place and then announced with notifyDataSetChanged; assigning new
     * list objects would cut the adapters off from the data.
     */
    private FriendsVerticalAdapter  friendsAdapter;
    private FriendRequestsAdapter   friendRequestsAdapter;
    private ArrayList<SWFriend>     friends         = new ArrayList<>();
    private ArrayList<SWFriend>     friendRequests  = new ArrayList<>();
    /**
     * True while a list request is pending. loadFriends and the scroll listener start nothing
     * while it is set, and every answer path clears it again.
     */
    private boolean                 isLoading       = false;
    private int                     page            = 1;
    /**
     * Created with the no-argument constructor while the activity is built, so it uses the main
     * thread's Looper and posted search runnables run on the UI thread.
     */
    Handler handler = new Handler();
    /**
     * Empty means the next request is for the first page. Otherwise it holds the swMeta.next
     * value, which is passed to the ...FromUrl calls to fetch the following page.
     */
    private String nextCursor = "";
    /**
     * Server-side total from swMeta. When present it replaces the "my friends" label count, so
     * that label shows the full total rather than only the loaded rows.
     */
    private int totalCount = 0;
    /**
     * Set only by the scroll listener just before it asks for a further page. On an error, the
     * handlers check it to keep the rows already shown instead of switching to the placeholder.
     */
    private boolean isPaginating = false;
    /**
     * Bumped on every query change; a response to a request sent under an older value is ignored.
     */
    private int queryGeneration = 0;

    /**
     * Makes the SearchView's inner text white and its plate pink, then attaches the query
     * listener. Example: typing "abc" quickly bumps queryGeneration three times and removes each
     * earlier pending runnable, so one search for "abc" runs 500 ms after the last key, and
     * answers to any older request are dropped by their generation check.
     */
    private void setupSearchView(){

        EditText editText = searchview.findViewById(R.id.search_src_text);
        editText.setTextColor(androidx.core.content.ContextCompat.getColor(this,android.R.color.white));

        searchview.findViewById(R.id.search_plate)
                .setBackgroundColor(androidx.core.content.ContextCompat.getColor(this, R.color.deepPink));

        editText.addTextChangedListener(new TextWatcher() { @Override public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) { }
            @Override public void onTextChanged(final CharSequence query, int i, int i1, int i2) {
                try {
                    // A new query starts again from the first page. isLoading is cleared so that
                    // an older, still-pending request does not block the new one; its answer will
                    // be ignored anyway.
                    nextCursor = "";
                    isLoading = false;
                    page = 1;
                    // Every callback created before this point now sees a different generation and
                    // returns without touching the UI.
                    queryGeneration++;
                    // cancel the pending search so only the last keystroke triggers a request
                    handler.removeCallbacksAndMessages(null);
                    handler.postDelayed(new Runnable() {
                                            @Override public void run() {
                                                // A non-empty query searches. An empty one restores
                                                // the full list through loadFriends, with the main
                                                // spinner shown and the placeholder hidden.
                                                if (query.length() > 0) {
                                                    searchFriends(query.toString());
                                                } else {
                                                    progressBar.setVisibility(View.VISIBLE);
                                                    loadFriends();
                                                    pbFriendsPagination.setVisibility(View.GONE);
                                                    placeHolderSearch.setVisibility(View.GONE);
                                                    friendsLayout.setVisibility(View.VISIBLE);
                                                }
                                            }
                                        },500);
                }catch (Resources.NotFoundException e){
                    e.printStackTrace();
                }

    }
            @Override public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * setContentView must come before ButterKnife.bind, which looks up the fields in that layout,
     * and both must come before setupSearchView, which uses searchview. loadCurrentUser only
     * enqueues a request, so the labels and adapters below are set up before any data arrives. Any
     * exception in this setup is printed and the rest of the setup is skipped.
     */
    private void initViews() {
        try {
            setContentView(R.layout.activity_my_friends);
            ButterKnife.bind(this);
            isFromChat = getIntent().getBooleanExtra("chat", false);
            setSupportActionBar(toolbar);
            setupSearchView();
            searchview.setQueryHint(getString(R.string.search_friend));
            findViewById(R.id.back_button).setOnClickListener(this);

            loadCurrentUser();

            // friendRequests is still empty here, so the label shows zero requests until the first
            // answer arrives. The friends check below is false on this first pass, so
            // myFriendsLabel keeps its layout text.
            friendRequestsLabel.setText(String.format(Locale.getDefault(), getString(R.string.friend_requests_label), friendRequests.size()));
            if (friends.size() > 0)
                myFriendsLabel.setText(String.format(Locale.getDefault(), getString(R.string.friend_label), friends.size()));

            friendRequestsRecyclerview.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            // The activity is passed as the ResultCallback, so the actions of the request rows
            // come back through onResult.
            friendRequestsAdapter = new FriendRequestsAdapter(this, friendRequests, this);
            friendRequestsRecyclerview.setHasFixedSize(true);
            friendRequestsRecyclerview.setAdapter(friendRequestsAdapter);
            // Inner scrolling is turned off, so the outer NestedScrollView does all the scrolling;
            // the scroll listener measures that view.
            friendRequestsRecyclerview.setNestedScrollingEnabled(false);

            friendsRecyclerview.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            // The friends adapter also receives myFriendsLabel and the chat flag.
            friendsAdapter = new FriendsVerticalAdapter(this, friends, myFriendsLabel, isFromChat);
            friendsRecyclerview.setHasFixedSize(true);
            friendsRecyclerview.setAdapter(friendsAdapter);
            friendsRecyclerview.setNestedScrollingEnabled(false);

            if (isFromChat) {
                friendRequestsLabel.setVisibility(View.GONE);
                friendRequestsRecyclerview.setVisibility(View.GONE);
            } else {
                friendRequestsLabel.setVisibility(View.VISIBLE);
                friendRequestsRecyclerview.setVisibility(View.VISIBLE);
            }
            // load the next page once the list is scrolled to the bottom
            nvFriendsList.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    // diff is the gap between the bottom of the scroll view's last child and the
                    // bottom of the visible area; it is zero only at the exact end. Example: child
                    // bottom 2400, height 800 and scrollY 1600 give 0, so a page is fetched; with
                    // scrollY 1590 the diff is 10 and nothing happens.
                    View view = nvFriendsList.getChildAt(nvFriendsList.getChildCount() - 1);
                    int diff = (view.getBottom() - (nvFriendsList.getHeight() + nvFriendsList.getScrollY()));

                    if (diff == 0) {
                        if(!isLoading) {
                            // An empty cursor means the last page was reached or no page has
                            // loaded yet, so there is nothing more to fetch.
                            if(nextCursor.length()>0){
                                isPaginating = true;
                                // The current query text decides whether to continue the search
                                // results or the full list.
                                if (searchview.getQuery().toString().length() > 0) {
                                    searchFriends(searchview.getQuery().toString());
                                }else {
                                    loadFriends();
                                }
                                // isLoading is true here only if the call above actually sent a
                                // request (neither method sends one offline), so the paging
                                // spinner appears only then.
                                if (isLoading)
                                    pbFriendsPagination.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            });



        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Hides the main spinner, the list layout and the paging spinner, and shows the empty-search
     * placeholder. isLoading is cleared so that later requests can start.
     */
    private void showPlaceholder(){
        if (progressBar.getVisibility() == View.VISIBLE) {
            progressBar.setVisibility(View.GONE);
        }
        friendsLayout.setVisibility(View.GONE);
        placeHolderSearch.setVisibility(View.VISIBLE);
        isLoading = false;
        pbFriendsPagination.setVisibility(View.GONE);
    }
    /**
     * Returns at once when offline or while a request is pending. With an empty cursor it clears
     * all four collections before asking for the first page; otherwise it asks for the cursor's
     * page and appends to what is shown. The adapters are notified only when the answer arrives.
     */
    private void loadFriends() {
        if (SwingUtils.isNetworkAvailable(this)) {
            if(!isLoading){
                isLoading = true;
                // Snapshot of the query generation that this request belongs to; both callbacks
                // compare it before changing anything.
                final int generation = queryGeneration;
                FriendService service = ApiServiceFactory.createAuthService(hostActivity, FriendService.class);
                Call<FriendListResponse>
                call;
                if (nextCursor.length() == 0){
                    clearLists();
                    call = service.getFriends(AuthTokenHelper.getAuthorizationHeader());
                }else{
                    call = service.getFriendsFromUrl(nextCursor,AuthTokenHelper.getAuthorizationHeader());
                }

                call.enqueue(new Callback
                        <FriendListResponse>() {
                    @Override
                    public void onFailure(Call
                                          <FriendListResponse>
                                          call, Throwable
                                          t) {
                        // The query changed after this request was sent. The newer request now
                        // owns the spinners and isLoading, so nothing is touched here.
                        if (generation != queryGeneration) {
                            return;
                        }
                        if (progressBar.getVisibility() == View.VISIBLE) {
                            progressBar.setVisibility(View.GONE);
                        }
                        // The placeholder appears only when nothing at all has loaded; rows from
                        // earlier pages stay on screen.
                        if (friends.size() == 0 && friendRequests.size() == 0) {
                            friendsLayout.setVisibility(View.GONE);
                            placeHolderSearch.setVisibility(View.VISIBLE);
                        }
                        pbFriendsPagination.setVisibility(View.GONE);
                        isLoading = false;
                    }

                    @Override
                    public void onResponse(Call
                                          <FriendListResponse>
                                          call, Response
                                          <FriendListResponse
                                                  > response) {
                        if (generation != queryGeneration) {
                            return;
                        }
                        // Only 200 and 201 count as success; any other code goes to the error
                        // branch.
                        if (response.isSuccessful() && (response.code() == 200 || response.code() == 201)) {
                            try {
                                ArrayList
                                        <SWFriend
                                                > friendData = new ArrayList
                                                <>();
                                friendData.addAll(
                                        response.body().getFriends());
                                for (int i = 0; i <
                                        friendData.size(); i++) {
                                    // Entries are sorted by status: "accepted" goes to friends;
                                    // "pending" goes to friendRequests unless the current user
                                    // sent the invitation; any other status is skipped. Example:
                                    // one accepted entry, one pending from someone else and one
                                    // pending from me yield one friend, one request, and nothing
                                    // for the third.
                                    if (friendData.get(i).
                                            getStatus().
                                            equalsIgnoreCase("accepted")) {
                                        friends.add(friendData.get(i));
                                        friendsByName.put(friendData.get(i).getFriendName(), friendData.get(i));
                                        friendNames.add(friendData.get(i).getFriendName());
                                    }
                                    else if (friendData.get(i).
                                            getStatus().
                                            equalsIgnoreCase("pending")) {
                                        // don`t add the ones invited by me
                                        if (!friendData.get(i).getInvitationFrom().equalsIgnoreCase(
                                                UserStore.getInstance().getUser().getId())) {
                                            friendRequests.add(friendData.get(i));
                                            friendNames.add(friendData.get(i).getFriendName());
                                            friendsByName.put(friendData.get(i).getFriendName(), friendData.get(i));
                                        }
                                    }
                                }
                                if (!isFromChat){
                                    friendRequestsLabel.setVisibility(View.VISIBLE);
                                }
                                myFriendsLabel.setVisibility(View.VISIBLE);
                                // The requests label counts the requests loaded so far, while the
                                // friends label below uses the server total.
                                friendRequestsLabel.setText(String.format(Locale.getDefault(), getString(R.string.friend_requests_label), friendRequests.size()));
                                friendsAdapter.notifyDataSetChanged();
                                friendRequestsAdapter.notifyDataSetChanged();
                                if (progressBar.getVisibility() == View.VISIBLE) {
                                    progressBar.setVisibility(View.GONE);
                                }
                                if(response.body().getSwMeta() != null) {
                                    totalCount = response.body().getSwMeta().getTotalCount();
                                    myFriendsLabel.setText(String.format(Locale.getDefault(), getString(R.string.friend_label),  totalCount));
                                }
                                pbFriendsPagination.setVisibility(View.GONE);
                                isLoading = false;
                                page++;
                                // The cursor is cleared first and set again only when swMeta holds
                                // a next value, so the last page leaves it empty and the scroll
                                // listener stops.
                                nextCursor = "";
                                if(response.body().getSwMeta() != null) {
                                    if(response.body().getSwMeta().getNext() != null){
                                        nextCursor = response.body().getSwMeta().getNext();
                                    }
                                }
                                isPaginating = false;
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }else {
                            if (progressBar.getVisibility() == View.VISIBLE) {
                                progressBar.setVisibility(View.GONE);
                            }
                            pbFriendsPagination.setVisibility(View.GONE);
                            isLoading = false;
                            // When a first-page load fails, the placeholder replaces the list;
                            // when a later page fails, the rows already shown stay.
                            if (!isPaginating){
                                friendsLayout.setVisibility(View.GONE);
                                placeHolderSearch.setVisibility(View.VISIBLE);
                            }
                            isPaginating = false;
                            ApiErrorHandler.showApiError(hostActivity, response.errorBody());

                        }

                    }
                });
            }
        }
    }

    /**
     * Unlike loadFriends, this method does not check isLoading before sending, and it clears the
     * lists only when a first-page answer arrives, so the old rows stay visible until then. The
     * spinner is shown through runOnUiThread; if the device is offline it is hidden again and no
     * request is sent.
     */
    private void searchFriends(final String query){
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (progressBar.getVisibility() == View.GONE) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                }
            });

            if(SwingUtils.isNetworkAvailable(hostActivity)){
                isLoading = true;
                final int generation = queryGeneration;
                FriendService service = ApiServiceFactory.createAuthService(hostActivity, FriendService
                        .class);
                Call
                        <FriendListResponse
                                > call;
                // A non-empty cursor asks for the next page of the same search; the query is sent
                // with it as well.
                if (nextCursor.length() > 0){
                    call = service.searchFriendsFromUrl(nextCursor,AuthTokenHelper.getAuthorizationHeader(), query);
                }else {
                    call = service.searchFriends(AuthTokenHelper.getAuthorizationHeader(), query);
                }
                call.enqueue(new Callback
                        <FriendListResponse
                                >() {
                    @Override
                    public void onFailure(Call
                                          <FriendListResponse
                                                  > call, Throwable t) {
                        if (generation != queryGeneration) {
                            return;
                        }
                        // Any network failure shows the placeholder, whether this was a first page
                        // or a later one.
                        showPlaceholder();

                    }

                    @Override
                    public void onResponse(Call
                                          <FriendListResponse
                                                  > call, Response
                                          <FriendListResponse
                                                  > response) {
                        if (generation != queryGeneration) {
                            return;
                        }
                        if (response.isSuccessful() && (response.code() == 200 || response.code() == 201)) {
                            try {

                                // Only the first page of a query replaces the current rows; later
                                // pages are appended.
                                if (nextCursor.length() == 0){
                                    clearLists();
                                }

                                ArrayList<SWFriend> friendData = new ArrayList<>();

                                // A missing body or friend list counts as an empty page; the
                                // labels and adapters are still refreshed.
                                if(response.body() != null) {
                                    if(response.body().getFriends() != null) {
                                        friendData.addAll(response.body().getFriends());
                                    }
                                }

                                if (friendData.size() > 0)
                                {
                                    for (int i = 0; i < friendData.size(); i++) {
                                        if (friendData.get(i).getStatus().equalsIgnoreCase("accepted")) {
                                            friends.add(friendData.get(i));
                                            friendsByName.put(friendData.get(i).getFriendName(), friendData.get(i));
                                            friendNames.add(friendData.get(i).getFriendName());
                                        } else if (friendData.get(i).getStatus().equalsIgnoreCase("pending")) {
                                            // don`t add the ones invited by me
                                            if (!friendData.get(i).getInvitationFrom().equalsIgnoreCase(
                                                    UserStore.getInstance().getUser().getId())) {
                                                friendRequests.add(friendData.get(i));
                                                friendNames.add(friendData.get(i).getFriendName());
                                                friendsByName.put(friendData.get(i).getFriendName(), friendData.get(i));
                                            }
                                        }
                                    }
                                }
                                myFriendsLabel.setVisibility(View.VISIBLE);
                                friendRequestsLabel.setText(String.format(Locale.getDefault(), getString(R.string.friend_requests_label), friendRequests.size()));
                                friendsAdapter.notifyDataSetChanged();
                                friendRequestsAdapter.notifyDataSetChanged();
                                if (progressBar.getVisibility() == View.VISIBLE) {
                                    progressBar.setVisibility(View.GONE);
                                }
                                if(response.body().getSwMeta() != null) {
                                    totalCount = response.body().getSwMeta().getTotalCount();
                                    myFriendsLabel.setText(String.format(Locale.getDefault(), getString(R.string.friend_label),  totalCount));
                                }

                                // isLoading is cleared once the page has answered. With no next
                                // page the cursor stays empty, so the scroll listener starts nothing.
                                isLoading = false;
                                // page moves on only when a next cursor exists; otherwise the
                                // cursor is emptied.
                                if(response.body().getSwMeta() != null && response.body().getSwMeta().getNext() != null) {
                                    page++;
                                    nextCursor = response.body().getSwMeta().getNext();
                                }else {
                                    nextCursor = "";
                                }

                                isPaginating = false;

                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }else {
                            ApiErrorHandler.showApiError(hostActivity, response.errorBody());
                            // Same rule as in loadFriends: a failed later page keeps the rows
                            // already loaded on screen.
                            if (!isPaginating){
                                showPlaceholder();
                            }
                            isPaginating = false;
                        }
                    }
                });
            } else {
                progressBar.setVisibility(View.GONE);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Fetches the current user and stores it in UserStore, then starts the first friends load.
     * Offline, on failure or on an error answer, no friends request is started from here.
     */
    private void loadCurrentUser(){

        if (SwingUtils.isNetworkAvailable(hostActivity)){

            ApiServiceFactory.createAuthService(hostActivity, UserService.class)
                    .getCurrentUser(AuthTokenHelper.getAuthorizationHeader())
                    .enqueue(new Callback
                            <UserResponse
                                    >() {
                        @Override
                        public void onFailure(Call
                                              <UserResponse
                                                      > call, Throwable t) {

                        }

                        @Override
                        public void onResponse(Call
                                              <UserResponse
                                                      > call, Response
                                              <UserResponse
                                                      > response) {
                            if (response.isSuccessful()){
                                // This must happen before loadFriends, whose pending filter reads
                                // this user's id from UserStore.
                                UserStore.getInstance().setUser(response.body()
                                        .getSwUser());
                                loadFriends();
                            }else {
                                ApiErrorHandler.showApiError(hostActivity, response.errorBody());
                            }
                        }
                    });
        }
    }

    /**
     * Empties all four collections in place, so the adapters keep pointing at the same lists.
     */
    private void clearLists(){
        friendsByName.clear();
        friendNames.clear();
        friends.clear();
        friendRequests.clear();
    }

    /**
     * Opened from elsewhere than chat, it starts the profile screen with "myProfile" set and
     * clears the task, so that screen becomes the only activity; opened from chat, it only
     * finishes, returning to the previous screen.
     */
    @Override
    public void onBackPressed() {
        if (!isFromChat) {
            startActivity(new
                    Intent(this, ProfileDetailActivity.class)
                    .putExtra("myProfile", true)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                            Intent.FLAG_ACTIVITY_CLEAR_TASK));
        }
        finish();
    }

    @Override
    public void onClick(View view) {
        // Only the back button is registered with this listener in initViews.
        if (view.getId() == R.id.back_button){
            onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be set before initViews, because loadCurrentUser uses hostActivity as its Context.
        hostActivity = this;
        initViews();
    }

    /**
     * Called by the requests adapter with the new status, sent as {"status": status} for
     * friendId; position is not used here. On success the list is reloaded through
     * loadFriends, whose handlers hide the spinner.
     */
    @Override
    public void onResult(String status, int position, int friendId) {
        // The spinner is shown before the network check; the offline branch hides it again.
        progressBar.setVisibility(View.VISIBLE);
        try {
            if (SwingUtils.isNetworkAvailable(this)){
                JsonObject builder = new JsonObject();
                // The request body is a JSON object holding only the new status.
                builder.addProperty("status", status);

                FriendService service = ApiServiceFactory.createAuthService(hostActivity, FriendService.class);
                Call
                <FriendListResponse
                        > call = service.sendFriendRequest(AuthTokenHelper.getAuthorizationHeader(), friendId, builder);
                call.enqueue(new Callback
                        <FriendListResponse
                                >() {
                    @Override
                    public void onFailure(Call
                                          <FriendListResponse
                                                  > call, Throwable t) {
                        // On failure the spinner is hidden and the lists stay as they were.
                        progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onResponse(Call
                                          <FriendListResponse
                                                  > call, Response
                                          <FriendListResponse
                                                  > response) {
                        if (response.isSuccessful()){
                            try {
                                // The list is reloaded from its first page.
                                page = 1;
                                nextCursor = "";
                                loadFriends();
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }else {
                            // On an error answer the API error is shown and the spinner is hidden;
                            // the lists are not reloaded.
                            ApiErrorHandler.showApiError(hostActivity, response.errorBody());
                            progressBar.setVisibility(View.GONE);
                        }
                    }
                });
            } else {
                progressBar.setVisibility(View.GONE);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
