/*
 * Shows the signed-in user's accepted friends, incoming friend requests and blocked users as three
 * lists in one scrolling page, with server-side search and page-by-page loading. Creating the
 * activity fetches the current user first, and only after that user is stored does it load
 * requests and friends, because the request filter compares each invitation's sender with that
 * user's id. The adapters are built on list instances owned here, so every response changes those
 * lists in place and then notifies its adapter. Each list keeps a page counter and a next URL: an
 * empty URL means clear and fetch the first page, a non-empty one means follow it and append.
 * Typing in the search view goes through a delayed SearchTextWatcher, and scrolling to the bottom
 * fetches the next page of the search or browse results.
 */
package fr.elnobex.swing.profile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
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
import fr.elnobex.swing.api.user.response.BlockedListResponse;
import fr.elnobex.swing.api.user.response.UserResponse;
import fr.elnobex.swing.model.SWBlocked;
import fr.elnobex.swing.model.SWFriend;
import fr.elnobex.swing.profile.adapter.BlockedAdapter;
import fr.elnobex.swing.profile.adapter.FriendRequestsAdapter;
import fr.elnobex.swing.profile.adapter.FriendsAdapter;
import fr.elnobex.swing.profile.callbacks.ResultCallback;
import fr.elnobex.swing.util.AuthTokenHelper;
import fr.elnobex.swing.util.SwingUtils;
import fr.elnobex.swing.util.UserStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Serves as its own click listener for the back button and the "see more" requests link, and as
 * the ResultCallback given to FriendRequestsAdapter, which reports a status change for a friend id
 * through onResult.
 */
public class FriendsActivity extends AppCompatActivity implements View.OnClickListener, ResultCallback {
    /**
     * Read from the boolean "chat" intent extra; when true, the request and blocked sections start
     * hidden and back only finishes instead of reopening the own profile.
     */
    private boolean chatMode;
    @BindView(R.id.blocked_label)
    TextView blockedLabel;
    @BindView(R.id.blocked_recyclerview)
    RecyclerView blockedRecyclerview;
    @BindView(R.id.friend_requests_label)
    TextView friendRequestsLabel;
    @BindView(R.id.friend_request_recyclerview)
    RecyclerView friendRequestsRecyclerview;
    @BindView(R.id.friendsLayout)
    LinearLayout friendsLayout;
    @BindView(R.id.friends_recyclerview)
    RecyclerView friendsRecyclerview;
    @BindView(R.id.my_friends_label)
    TextView myFriendsLabel;
    @BindView(R.id.nvFriendsList)
    NestedScrollView nvFriendsList;
    @BindView(R.id.pbFriendsPagination)
    ProgressBar pbFriendsPagination;
    @BindView(R.id.placeHolderSearch)
    LinearLayout placeHolderSearch;
    /**
     * Reached directly from SearchRunnable, which shows it before restoring the unfiltered lists.
     */
    @BindView(R.id.progressBar)
    public ProgressBar progressBar;
    @BindView(R.id.rlFriend_requests_label)
    RelativeLayout rlFriendRequestsLabel;
    @BindView(R.id.searchview)
    SearchView searchview;
    @BindView(R.id.see_more_request)
    TextView seeMoreRequest;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    private BlockedAdapter blockedAdapter;
    /**
     * The same instance is handed to BlockedAdapter, so it is cleared and refilled in place, never
     * reassigned.
     */
    private ArrayList<SWBlocked> blockedUsers = new ArrayList<>();
    private Activity activity;
    private FriendsAdapter friendsAdapter;
    /**
     * Keyed by friend name, so a later entry with the same name replaces the earlier one, while
     * friendNames keeps every name it is given, duplicates included.
     */
    private HashMap<String, SWFriend> friendsByName = new HashMap<>();
    ArrayList<String> friendNames = new ArrayList<>();
    private FriendRequestsAdapter friendRequestsAdapter;
    /**
     * Backs FriendsAdapter while friendRequests backs FriendRequestsAdapter; both are only cleared
     * and appended so the adapters keep seeing the live lists.
     */
    private ArrayList<SWFriend> acceptedFriends = new ArrayList<>();
    private ArrayList<SWFriend> friendRequests = new ArrayList<>();
    /**
     * Guards friend loading and searching from overlapping calls; SearchTextWatcher also forces it
     * back to false on every keystroke.
     */
    boolean isLoading = false;
    private boolean isLoadingRequests = false;
    /**
     * Used only when a list starts from scratch; it grows by one per loaded page, e.g. after the
     * first page it is 2 and further pages come from the next URL instead.
     */
    int friendsPage = 1;
    int requestsPage = 1;
    /**
     * Created on the main thread with the activity, so runnables posted here by SearchTextWatcher
     * run on the UI thread.
     */
    Handler handler = new Handler();
    /**
     * Shared by browse and search mode; empty means there is no further page, which also stops the
     * scroll listener from paging.
     */
    String friendsNextUrl = "";
    private String requestsNextUrl = "";
    private int friendsTotalCount = 0;
    private int requestsTotalCount = 0;
    /**
     * True only while a page triggered by scrolling is in flight; on an error it decides whether
     * the already shown friends stay or give way to the placeholder.
     */
    private boolean isLoadingMore = false;
    private boolean isLoadingMoreRequests = false;

    /**
     * Fetches one page of friends and appends the accepted ones; it returns without doing anything
     * when offline or when a load is already running, so callers need no checks of their own.
     */
    private void loadFriends() {
        if (SwingUtils.isNetworkAvailable(this) && !this.isLoading) {
            this.isLoading = true;
            Call<FriendListResponse> call = null;
            FriendService friendService = ApiServiceFactory.createAuthService(this.activity, FriendService.class);
            // An empty next URL means a fresh start, so the collections are emptied (including the
            // request list) before page friendsPage is asked for.
            if (this.friendsNextUrl.length() == 0) {
                resetFriendsList();
                call = friendService.getAcceptedFriends(AuthTokenHelper.getAuthorizationHeader(), this.friendsPage);
            } else {
                call = friendService.getFriendsFromUrl(this.friendsNextUrl, AuthTokenHelper.getAuthorizationHeader());
            }
            call.enqueue(new Callback<FriendListResponse>() {
                @Override
                public void onResponse(Call<FriendListResponse> call, Response<FriendListResponse> response) {
                    // Only 200 and 201 pass, together with the response.isSuccessful() check. Any other code
                    // takes the error path.
                    if (!response.isSuccessful() || (response.code() != 200 && response.code() != 201)) {
                        // Error path: the placeholder replaces the list only for a first-page
                        // load, so a failed extra page leaves earlier friends on screen.
                        if (FriendsActivity.this.progressBar.getVisibility() == View.VISIBLE) {
                            FriendsActivity.this.progressBar.setVisibility(View.GONE);
                        }
                        FriendsActivity.this.pbFriendsPagination.setVisibility(View.GONE);
                        FriendsActivity.this.isLoading = false;
                        if (!FriendsActivity.this.isLoadingMore) {
                            FriendsActivity.this.friendsRecyclerview.setVisibility(View.GONE);
                            FriendsActivity.this.placeHolderSearch.setVisibility(View.VISIBLE);
                        }
                        FriendsActivity.this.isLoadingMore = false;
                        ApiErrorHandler.showApiError(FriendsActivity.this.activity, response.errorBody());
                    } else {

                        try {
                            ArrayList<SWFriend> tempFriends = new ArrayList<>();
                            // The page can hold entries of any status; only those whose status
                            // equals "accepted" ignoring case are kept, e.g. three accepted and
                            // one pending adds three rows.
                            tempFriends.addAll(response.body().getFriends());
                            for (int i = 0; i < tempFriends.size(); i++) {
                                if (tempFriends.get(i).getStatus().equalsIgnoreCase("accepted")) {
                                    FriendsActivity.this.acceptedFriends.add(tempFriends.get(i));
                                    FriendsActivity.this.friendsByName.put(tempFriends.get(i).getFriendName(), tempFriends.get(i));
                                    FriendsActivity.this.friendNames.add(tempFriends.get(i).getFriendName());
                                }
                            }
                            // The request header stays hidden in chat mode even when friends
                            // arrive.
                            if (!FriendsActivity.this.chatMode) {
                                FriendsActivity.this.rlFriendRequestsLabel.setVisibility(View.VISIBLE);
                            }
                            FriendsActivity.this.myFriendsLabel.setVisibility(View.VISIBLE);
                            FriendsActivity.this.friendsLayout.setVisibility(View.VISIBLE);
                            FriendsActivity.this.friendsRecyclerview.setVisibility(View.VISIBLE);
                            FriendsActivity.this.placeHolderSearch.setVisibility(View.GONE);
                            FriendsActivity.this.friendsAdapter.notifyDataSetChanged();
                            if (FriendsActivity.this.progressBar.getVisibility() == View.VISIBLE) {
                                FriendsActivity.this.progressBar.setVisibility(View.GONE);
                            }
                            // The label shows the server's total count from the meta block, not
                            // the number of rows loaded so far.
                            if (response.body().getSwMeta() != null) {
                                FriendsActivity.this.friendsTotalCount = response.body().getSwMeta().getTotalCount();
                                FriendsActivity.this.myFriendsLabel.setText(String.format(Locale.getDefault(), FriendsActivity.this.getString(R.string.friend_label), FriendsActivity.this.friendsTotalCount));
                            }
                            FriendsActivity.this.pbFriendsPagination.setVisibility(View.GONE);
                            FriendsActivity.this.isLoading = false;
                            FriendsActivity.this.friendsPage = FriendsActivity.this.friendsPage + 1;
                            // With no meta block or no next link the URL becomes empty, which ends
                            // scroll paging for this list.
                            FriendsActivity.this.friendsNextUrl = response.body().getSwMeta() != null && response.body().getSwMeta().getNext() != null ? response.body().getSwMeta().getNext() : "";
                            FriendsActivity.this.isLoadingMore = false;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<FriendListResponse> call, Throwable th) {
                    // On a network failure the placeholder appears only if no friend has been
                    // loaded yet.
                    if (FriendsActivity.this.progressBar.getVisibility() == View.VISIBLE) {
                        FriendsActivity.this.progressBar.setVisibility(View.GONE);
                    }
                    if (FriendsActivity.this.acceptedFriends.size() == 0) {
                        FriendsActivity.this.friendsRecyclerview.setVisibility(View.GONE);
                        FriendsActivity.this.placeHolderSearch.setVisibility(View.VISIBLE);
                    }
                    FriendsActivity.this.pbFriendsPagination.setVisibility(View.GONE);
                    FriendsActivity.this.isLoading = false;
                    FriendsActivity.this.isLoadingMore = false;
                }
            });
        }
    }

    /**
     * Fetches pending friend requests with the same page-counter and next-URL scheme as
     * loadFriends; further pages are fetched only through the "see more" link, not by scrolling.
     */
    private void loadFriendRequests() {

        if (!SwingUtils.isNetworkAvailable(this) || this.isLoadingRequests) {
            return;
        }

        this.isLoadingRequests = true;
        Call<FriendListResponse> call = null;
        FriendService friendService = ApiServiceFactory.createAuthService(this.activity, FriendService.class);
        if (this.requestsNextUrl.length() == 0) {
            // Clears the request list and the shared name collections but leaves accepted friends
            // in place.
            resetRequestsList();
            call = friendService.getPendingFriends(AuthTokenHelper.getAuthorizationHeader(), this.requestsPage);
        } else {
            call = friendService.getFriendsPageFromUrl(this.requestsNextUrl, AuthTokenHelper.getAuthorizationHeader());
        }
        call.enqueue(new Callback<FriendListResponse>() {
            @Override
            public void onResponse(Call<FriendListResponse> call, Response<FriendListResponse> response) {
                // Error path: hides the request header unless isLoadingMoreRequests is set, then
                // shows the API error.
                if (!response.isSuccessful() || (response.code() != 200 && response.code() != 201)) {
                    if (FriendsActivity.this.progressBar.getVisibility() == View.VISIBLE) {
                        FriendsActivity.this.progressBar.setVisibility(View.GONE);
                    }
                    FriendsActivity.this.isLoadingRequests = false;
                    if (!FriendsActivity.this.isLoadingMoreRequests) {
                        FriendsActivity.this.rlFriendRequestsLabel.setVisibility(View.GONE);
                    }
                    FriendsActivity.this.isLoadingMoreRequests = false;
                    ApiErrorHandler.showApiError(FriendsActivity.this.activity, response.errorBody());
                } else {

                    try {
                        ArrayList<SWFriend> tempRequests = new ArrayList<>();
                        tempRequests.addAll(response.body().getFriends());
                        for (int i = 0; i < tempRequests.size(); i++) {
                            // Keeps only pending requests that the current user did not send, i.e.
                            // the ones received; this reads the stored user, which loadCurrentUser
                            // sets before the first call.
                            if (tempRequests.get(i).getStatus().equalsIgnoreCase("pending") && !tempRequests.get(i).getInvitationFrom().equalsIgnoreCase(UserStore.getInstance().getUser().getId())) {
                                FriendsActivity.this.friendRequests.add(tempRequests.get(i));
                                FriendsActivity.this.friendNames.add(tempRequests.get(i).getFriendName());
                                FriendsActivity.this.friendsByName.put(tempRequests.get(i).getFriendName(), tempRequests.get(i));
                            }
                        }
                        if (!FriendsActivity.this.chatMode) {
                            FriendsActivity.this.rlFriendRequestsLabel.setVisibility(View.VISIBLE);
                        }
                        if (response.body().getSwMeta() != null) {
                            // Like the friends label, the header shows the server total rather
                            // than the loaded count.
                            FriendsActivity.this.requestsTotalCount = response.body().getSwMeta().getTotalCount();
                            FriendsActivity.this.friendRequestsLabel.setText(String.format(Locale.getDefault(), FriendsActivity.this.getString(R.string.friend_requests_label), FriendsActivity.this.requestsTotalCount));
                        }
                        FriendsActivity.this.friendRequestsAdapter.notifyDataSetChanged();
                        FriendsActivity.this.isLoadingRequests = false;
                        FriendsActivity.this.requestsPage = FriendsActivity.this.requestsPage + 1;
                        // A next link makes "see more" visible and stores the URL; without one the
                        // link hides and the URL empties, so onClick ignores further taps.
                        if (response.body().getSwMeta() != null && response.body().getSwMeta().getNext() != null) {
                            FriendsActivity.this.requestsNextUrl = response.body().getSwMeta().getNext();
                            FriendsActivity.this.seeMoreRequest.setVisibility(View.VISIBLE);
                        } else {
                            FriendsActivity.this.requestsNextUrl = "";
                            FriendsActivity.this.seeMoreRequest.setVisibility(View.GONE);
                        }
                        FriendsActivity.this.isLoadingMoreRequests = false;

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onFailure(Call<FriendListResponse> call, Throwable th) {
                if (FriendsActivity.this.friendRequests.size() == 0) {
                    FriendsActivity.this.rlFriendRequestsLabel.setVisibility(View.GONE);
                }
                FriendsActivity.this.isLoadingRequests = false;
                FriendsActivity.this.isLoadingMoreRequests = false;
            }
        });
    }

    /**
     * Runs a server search for the query and, when friendsNextUrl is set, asks for its following
     * page to append; package-private so SearchRunnable and the scroll listener can call it.
     */
    final void searchFriends(String query) {
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (FriendsActivity.this.progressBar.getVisibility() == View.GONE) {
                        FriendsActivity.this.progressBar.setVisibility(View.VISIBLE);
                    }
                }
            });
            // Offline, no request is made and isLoading is left unchanged.
            if (SwingUtils.isNetworkAvailable(this.activity)) {
                this.isLoading = true;
                Call<FriendListResponse> call = null;
                FriendService friendService = ApiServiceFactory.createAuthService(this.activity, FriendService.class);
                if (this.friendsNextUrl.length() > 0) {
                    call = friendService.searchFriendsFromUrl(this.friendsNextUrl, AuthTokenHelper.getAuthorizationHeader(), query);
                } else {
                    call = friendService.searchFriends(AuthTokenHelper.getAuthorizationHeader(), query);
                }
                call.enqueue(new Callback<FriendListResponse>() {
                    @Override
                    public void onResponse(Call<FriendListResponse> call, Response<FriendListResponse> response) {
                        // Drops replies for a query the user has since changed, e.g. a late reply
                        // for "ja" is ignored once the field reads "jan", so older results never
                        // overwrite newer ones.
                        if (!query.equals(FriendsActivity.this.searchview.getQuery().toString())) {
                            return;
                        }
                        if (!response.isSuccessful() || (response.code() != 200 && response.code() != 201)) {
                            ApiErrorHandler.showApiError(FriendsActivity.this.activity, response.errorBody());
                            if (!FriendsActivity.this.isLoadingMore) {
                                FriendsActivity.this.showEmptyState();
                            }
                            FriendsActivity.this.isLoadingMore = false;
                        } else {

                            try {
                                // The lists are cleared only when the reply arrives, not before
                                // the request, so the previous results stay visible while a first
                                // search page loads.
                                if (FriendsActivity.this.friendsNextUrl.length() == 0) {
                                    FriendsActivity.this.resetFriendsList();
                                }
                                ArrayList<SWFriend> tempFriends = new ArrayList<>();
                                if (!(response.body() == null || response.body().getFriends() == null)) {
                                    tempFriends.addAll(response.body().getFriends());
                                }
                                // An empty result set leaves the layout and placeholder visibility
                                // as they were.
                                if (tempFriends.size() > 0) {
                                    for (int j = 0; j < tempFriends.size(); j++) {
                                        // Search results are split by status: accepted ones join
                                        // the friends list, received pending ones join the request
                                        // list, other entries are skipped.
                                        if (tempFriends.get(j).getStatus().equalsIgnoreCase("accepted")) {
                                            FriendsActivity.this.acceptedFriends.add(tempFriends.get(j));
                                            FriendsActivity.this.friendsByName.put(tempFriends.get(j).getFriendName(), tempFriends.get(j));
                                            FriendsActivity.this.friendNames.add(tempFriends.get(j).getFriendName());
                                        } else if (tempFriends.get(j).getStatus().equalsIgnoreCase("pending") && !tempFriends.get(j).getInvitationFrom().equalsIgnoreCase(UserStore.getInstance().getUser().getId())) {
                                            FriendsActivity.this.friendRequests.add(tempFriends.get(j));
                                            FriendsActivity.this.friendNames.add(tempFriends.get(j).getFriendName());
                                            FriendsActivity.this.friendsByName.put(tempFriends.get(j).getFriendName(), tempFriends.get(j));
                                        }
                                    }
                                    FriendsActivity.this.friendsLayout.setVisibility(View.VISIBLE);
                                    FriendsActivity.this.placeHolderSearch.setVisibility(View.GONE);
                                }
                                FriendsActivity.this.myFriendsLabel.setVisibility(View.VISIBLE);
                                // In search mode both labels count the loaded rows instead of the
                                // server total used in browse mode.
                                FriendsActivity.this.friendRequestsLabel.setText(String.format(Locale.getDefault(), FriendsActivity.this.getString(R.string.friend_requests_label), FriendsActivity.this.friendRequests.size()));
                                FriendsActivity.this.friendsAdapter.notifyDataSetChanged();
                                FriendsActivity.this.friendRequestsAdapter.notifyDataSetChanged();
                                if (FriendsActivity.this.progressBar.getVisibility() == View.VISIBLE) {
                                    FriendsActivity.this.progressBar.setVisibility(View.GONE);
                                }
                                if (response.body().getSwMeta() != null) {
                                    FriendsActivity.this.myFriendsLabel.setText(String.format(Locale.getDefault(), FriendsActivity.this.getString(R.string.friend_label), FriendsActivity.this.acceptedFriends.size()));
                                }
                                String next;
                                FriendsActivity.this.isLoading = false;
                                // Unlike loadFriends, the page counter only advances when the
                                // server sends a next link.
                                if (response.body().getSwMeta() == null || response.body().getSwMeta().getNext() == null) {
                                    next = "";
                                } else {
                                    FriendsActivity.this.friendsPage = FriendsActivity.this.friendsPage + 1;
                                    next = response.body().getSwMeta().getNext();
                                }
                                FriendsActivity.this.friendsNextUrl = next;
                                FriendsActivity.this.isLoadingMore = false;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }

                    @Override
                    public void onFailure(Call<FriendListResponse> call, Throwable th) {
                        if (!query.equals(FriendsActivity.this.searchview.getQuery().toString())) {
                            return;
                        }
                        // A failed search replaces the page with the empty-state placeholder, but
                        // only if the query is still current.
                        FriendsActivity.this.showEmptyState();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the current user, stores it, then starts requests and friends loading; when this
     * call fails or the device is offline nothing else loads.
     */
    private void loadCurrentUser() {
        if (SwingUtils.isNetworkAvailable(this.activity)) {
            ApiServiceFactory.createAuthService(this.activity, UserService.class).getCurrentUser(AuthTokenHelper.getAuthorizationHeader()).enqueue(new Callback<UserResponse>() {
                @Override
                public void onResponse(Call<UserResponse> call, Response<UserResponse> response) {
                    if (!response.isSuccessful()) {
                        ApiErrorHandler.showApiError(FriendsActivity.this.activity, response.errorBody());
                        return;
                    }
                    // Must come before loadFriendRequests, whose filter reads this user's id from
                    // UserStore.
                    UserStore.getInstance().setUser(response.body().getSwUser());
                    FriendsActivity.this.loadFriendRequests();
                    FriendsActivity.this.loadFriends();
                }

                @Override
                public void onFailure(Call<UserResponse> call, Throwable th) {
                }
            });
        }
    }

    /**
     * Empties all four collections, the request list included, so a fresh friends load also drops
     * loaded requests.
     */
    private void resetFriendsList() {
        this.friendsByName.clear();
        this.friendNames.clear();
        this.acceptedFriends.clear();
        this.friendRequests.clear();
    }

    /**
     * Leaves acceptedFriends untouched while clearing the name map and list shared with friends.
     */
    private void resetRequestsList() {
        this.friendsByName.clear();
        this.friendNames.clear();
        this.friendRequests.clear();
    }

    /**
     * Styles the SearchView through its internal appcompat view ids and replaces the close
     * button's handler so closing clears the query, hides the keyboard and reloads both lists.
     */
    private void setupSearchView() {
        final EditText queryText = this.searchview.findViewById(R.id.search_src_text);
        queryText.setTextColor(ContextCompat.getColor(this, android.R.color.white));
        this.searchview.findViewById(R.id.search_plate).setBackgroundColor(ContextCompat.getColor(this, R.color.deepPink));
        this.searchview.findViewById(R.id.search_close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FriendsActivity.this.resetSearch(queryText, true);
            }
        });
        // Every edit of the query is routed through SearchTextWatcher's delayed search.
        queryText.addTextChangedListener(new SearchTextWatcher(this, queryText));
    }

    /**
     * Builds the page: the layout must be set and ButterKnife bound before any bound view is used,
     * and chatMode must be read before FriendsAdapter is created with it.
     */
    private void initUi() {
        try {
            setContentView(R.layout.activity_friends);
            ButterKnife.bind(this);
            this.chatMode = getIntent().getBooleanExtra("chat", false);
            setSupportActionBar(this.toolbar);
            setupSearchView();
            this.searchview.setQueryHint(getString(R.string.search_friend));
            findViewById(R.id.back_button).setOnClickListener(this);
            this.seeMoreRequest.setOnClickListener(this);
            // The user request starts here but its reply arrives later on the main thread, by
            // which time the adapters created below exist.
            loadCurrentUser();
            // On a fresh create both lists are still empty, so the request header shows a count of
            // 0 until the first load.
            this.friendRequestsLabel.setText(String.format(Locale.getDefault(), getString(R.string.friend_requests_label), this.friendRequests.size()));
            if (this.acceptedFriends.size() > 0) {
                this.myFriendsLabel.setText(String.format(Locale.getDefault(), getString(R.string.friend_label), this.acceptedFriends.size()));
            }
            this.friendRequestsRecyclerview.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            this.friendRequestsAdapter = new FriendRequestsAdapter(this, this.friendRequests, this);
            this.friendRequestsRecyclerview.setHasFixedSize(true);
            this.friendRequestsRecyclerview.setAdapter(this.friendRequestsAdapter);
            // With nested scrolling off, the outer NestedScrollView scrolls all three lists as one
            // page, which is what the bottom-reached check below relies on.
            this.friendRequestsRecyclerview.setNestedScrollingEnabled(false);
            this.friendsRecyclerview.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            this.friendsAdapter = new FriendsAdapter(this, this.acceptedFriends, this.myFriendsLabel, this.chatMode);
            this.friendsRecyclerview.setHasFixedSize(true);
            this.friendsRecyclerview.setAdapter(this.friendsAdapter);
            this.friendsRecyclerview.setNestedScrollingEnabled(false);
            this.blockedRecyclerview.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            this.blockedAdapter = new BlockedAdapter(this, this.blockedUsers, this.blockedLabel);
            this.blockedRecyclerview.setHasFixedSize(true);
            this.blockedRecyclerview.setAdapter(this.blockedAdapter);
            this.blockedRecyclerview.setNestedScrollingEnabled(false);
            if (this.chatMode) {
                this.rlFriendRequestsLabel.setVisibility(View.GONE);
                this.friendRequestsRecyclerview.setVisibility(View.GONE);
                this.blockedLabel.setVisibility(View.GONE);
                this.blockedRecyclerview.setVisibility(View.GONE);
            } else {
                this.rlFriendRequestsLabel.setVisibility(View.VISIBLE);
                this.friendRequestsRecyclerview.setVisibility(View.VISIBLE);
                this.blockedLabel.setVisibility(View.VISIBLE);
                this.blockedRecyclerview.setVisibility(View.VISIBLE);
            }
            // Loads the next page once the list is scrolled to its bottom
            this.nvFriendsList.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    // The bottom is reached when the last child's bottom equals visible height
                    // plus scroll offset, e.g. 2400 - (1800 + 600) = 0; a page is then fetched
                    // only if none is loading and a next URL exists.
                    View view = FriendsActivity.this.nvFriendsList.getChildAt(FriendsActivity.this.nvFriendsList.getChildCount() - 1);
                    if (view.getBottom() - (FriendsActivity.this.nvFriendsList.getHeight() + FriendsActivity.this.nvFriendsList.getScrollY()) == 0 && !FriendsActivity.this.isLoading && FriendsActivity.this.friendsNextUrl.length() > 0) {
                        FriendsActivity.this.isLoadingMore = true;
                        // A non-empty query means the next page belongs to the search; otherwise
                        // the browse list continues.
                        if (FriendsActivity.this.searchview.getQuery().toString().length() > 0) {
                            FriendsActivity.this.searchFriends(FriendsActivity.this.searchview.getQuery().toString());
                        } else {
                            FriendsActivity.this.loadFriends();
                        }
                        FriendsActivity.this.pbFriendsPagination.setVisibility(View.VISIBLE);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the search placeholder in place of the friends section and clears the loading state
     * and both spinners.
     */
    private void showEmptyState() {
        if (this.progressBar.getVisibility() == View.VISIBLE) {
            this.progressBar.setVisibility(View.GONE);
        }
        this.friendsLayout.setVisibility(View.GONE);
        this.placeHolderSearch.setVisibility(View.VISIBLE);
        this.isLoading = false;
        this.pbFriendsPagination.setVisibility(View.GONE);
    }

    /**
     * Clears the query and reloads requests and friends from their first pages; clearing a
     * non-empty query is itself an edit, so SearchTextWatcher schedules its delayed run too.
     */
    final void resetSearch(EditText queryText, Boolean hideKeyboard) {
        if (hideKeyboard.booleanValue()) {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
        queryText.getText().clear();
        queryText.clearFocus();
        // Paging for both lists is reset so both loads below take the fresh-start branch.
        resetFriendsList();
        this.friendsPage = 1;
        this.requestsPage = 1;
        this.friendsNextUrl = "";
        this.requestsNextUrl = "";
        loadFriendRequests();
        loadFriends();
    }

    /**
     * Replaces the whole blocked list with the server's single unpaged reply, hiding the label and
     * list when it is empty.
     */
    public void loadBlockedUsers() {
        ApiServiceFactory.createAuthService(this.activity, UserService.class).getBlockedUsers(AuthTokenHelper.getAuthorizationHeader()).enqueue(new Callback<BlockedListResponse>() {
            @Override
            public void onResponse(Call<BlockedListResponse> call, Response<BlockedListResponse> response) {
                if (!response.isSuccessful()) {
                    ApiErrorHandler.showApiError(FriendsActivity.this.activity, response.errorBody());
                    return;
                }
                try {
                    FriendsActivity.this.blockedUsers.clear();
                    FriendsActivity.this.blockedUsers.addAll(response.body().getSwBlocked());
                    FriendsActivity.this.blockedAdapter.notifyDataSetChanged();
                    if (FriendsActivity.this.blockedUsers.size() > 0) {
                        // The label is formatted with the number of blocked users through the
                        // blocked_label string.
                        FriendsActivity.this.blockedLabel.setText(String.format(Locale.getDefault(), FriendsActivity.this.getString(R.string.blocked_label), FriendsActivity.this.blockedUsers.size()));
                        FriendsActivity.this.blockedLabel.setVisibility(View.VISIBLE);
                        FriendsActivity.this.blockedRecyclerview.setVisibility(View.VISIBLE);
                        return;
                    }
                    FriendsActivity.this.blockedLabel.setVisibility(View.GONE);
                    FriendsActivity.this.blockedRecyclerview.setVisibility(View.GONE);
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(Call<BlockedListResponse> call, Throwable th) {
            }
        });
    }

    /**
     * Outside chat mode it opens the own profile and clears the task; in both modes this activity
     * finishes.
     */
    @Override
    public void onBackPressed() {
        if (!this.chatMode) {
            // With these flags the own
            // profile starts a fresh task. In chat mode the activity just finishes back to its
            // caller.
            startActivity(new Intent(this, ProfileDetailActivity.class).putExtra("myProfile", true).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        }
        finish();
    }

    /**
     * Back goes through onBackPressed; "see more" loads requests only while a next page URL is
     * known.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id != R.id.back_button) {
            if (id == R.id.see_more_request && !this.requestsNextUrl.isEmpty()) {
                loadFriendRequests();
            }
        } else {
            onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept as the context for the API factory and error dialogs used inside callbacks.
        this.activity = this;
        initUi();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first after onCreate, so blocks changed elsewhere
        // show on return.
        loadBlockedUsers();
    }

    /**
     * Called by FriendRequestsAdapter to send a status for friendId; on success both lists are
     * reloaded from scratch, and the spinner is hidden on error, failure or when offline.
     */
    @Override
    public void onResult(String status, int position, int friendId) {
        this.progressBar.setVisibility(View.VISIBLE);
        try {
            if (SwingUtils.isNetworkAvailable(this)) {
                JsonObject parameters = new JsonObject();
                // The request body is a single JSON field, {"status": status}.
                parameters.addProperty("status", status);
                ApiServiceFactory.createAuthService(this.activity, FriendService.class).sendFriendRequest(AuthTokenHelper.getAuthorizationHeader(), friendId, parameters).enqueue(new Callback<FriendListResponse>() {
                    @Override
                    public void onResponse(Call<FriendListResponse> call, Response<FriendListResponse> response) {
                        if (!response.isSuccessful()) {
                            ApiErrorHandler.showApiError(FriendsActivity.this.activity, response.errorBody());
                            FriendsActivity.this.progressBar.setVisibility(View.GONE);
                            return;
                        }
                        try {
                            // Both lists are reloaded from their first page, not from the page after
                            // the last one loaded.
                            FriendsActivity.this.friendsPage = 1;
                            FriendsActivity.this.requestsPage = 1;
                            FriendsActivity.this.friendsNextUrl = "";
                            FriendsActivity.this.requestsNextUrl = "";
                            FriendsActivity.this.loadFriendRequests();
                            FriendsActivity.this.loadFriends();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<FriendListResponse> call, Throwable th) {
                        FriendsActivity.this.progressBar.setVisibility(View.GONE);
                    }
                });
            } else {
                this.progressBar.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
