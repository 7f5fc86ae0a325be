/*
 * Shows the user's accepted friends in a four-column grid with a search box, and fetches further
 * pages as the grid is scrolled to its end. loadFriends fetches the plain friend list and
 * searchFriends fetches matches for a query. Both append only entries whose status is "accepted"
 * to friends, friendsByName and selectedNames, and the adapter reads friends. The fetches, the
 * scroll listener and the search box share nextUrl, loading, paginating and page: an empty nextUrl
 * means start over, and a non-empty one means fetch the next page. Typing resets that state and,
 * after a 500 ms pause, runs a search or reloads the full list.
 */
package fr.elnobex.swing.event;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import fr.elnobex.swing.R;
import fr.elnobex.swing.api.ApiErrorHandler;
import fr.elnobex.swing.api.ApiServiceFactory;
import fr.elnobex.swing.api.service.FriendListResponse;
import fr.elnobex.swing.api.service.FriendService;
import fr.elnobex.swing.util.AuthTokenHelper;
import fr.elnobex.swing.util.SwingUtils;
import fr.elnobex.swing.model.SWFriend;
import fr.elnobex.swing.profile.adapter.FriendsHorizontalAdapter;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InviteFriendsActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Names of every accepted friend now loaded, in arrival order, cleared together with friends
     * and friendsByName.
     */
    ArrayList<String> selectedNames = new ArrayList<>();
    /**
     * Keyed by friend name, so of two friends with the same name only the later one is kept here,
     * while both stay in friends.
     */
    HashMap<String, SWFriend> friendsByName = new HashMap<>();
    /**
     * The same list instance the adapter was built with; it is changed in place and the adapter is
     * then notified.
     */
    ArrayList<SWFriend> friends = new ArrayList<>();
    /**
     * Created with the activity on the main thread, and used to delay and cancel pending search
     * runs.
     */
    Handler handler = new Handler();
    private FriendsHorizontalAdapter friendsAdapter;
    private Activity activity;
    /**
     * True while a request is in flight; loadFriends and the scroll listener start nothing new
     * while it is set.
     */
    private boolean loading = false;
    private GridLayoutManager layoutManager;
    /**
     * Sent only with a first-page plain-list request; a text change resets it to 1.
     */
    private int page = 1;
    /**
     * Next-page URL from the last response's meta. When it is empty, the next fetch starts from
     * the first page and the lists are cleared.
     */
    private String nextUrl = "";
    /**
     * Set when the scroll listener asks for a further page; on an error it keeps the loaded
     * friends visible instead of showing the placeholder.
     */
    private boolean paginating = false;
    @BindView(R.id.rvInviteFriends)
    RecyclerView rvInviteFriends;
    @BindView(R.id.tvConfirmSelection)
    TextView tvConfirmSelection;
    @BindView(R.id.rlSearchView)
    RelativeLayout rlSearchView;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.searchview)
    SearchView searchview;
    @BindView(R.id.pbFriends)
    ProgressBar pbFriends;
    @BindView(R.id.placeHolderSearch)
    LinearLayout placeHolderSearch;

    @Override
    public void onClick(View view) {
        // The back button and the confirm label both leave the screen through onBackPressed.
        switch (view.getId()) {
            case R.id.back_button:
            case R.id.tvConfirmSelection:
                onBackPressed();
                break;
        }
    }

    private void loadFriends() {

        // With no network or with a request already in flight, nothing is fetched and the progress
        // bar is left as it is.
        if (!SwingUtils.isNetworkAvailable(this) || loading) {
            return;
        }
        loading = true;

        FriendService friendsService = ApiServiceFactory.createAuthService(
                activity, FriendService.class);
        Call<FriendListResponse> friendsServiceCall;

        // An empty nextUrl means a fresh load, so the lists are cleared before the first page is
        // requested; the adapter is notified only when a reply arrives.
        if (nextUrl.length() == 0) {
            clearFriends();
            friendsServiceCall = friendsService.getAcceptedFriends(
                    AuthTokenHelper.getAuthorizationHeader(), page);
        } else {
            friendsServiceCall = friendsService.getFriendsFromUrl(nextUrl,
                    AuthTokenHelper.getAuthorizationHeader());
        }

        friendsServiceCall.enqueue(new Callback<FriendListResponse>() {
            @Override
            public void onFailure(Call<FriendListResponse> call, Throwable t) {

                // On failure the placeholder replaces the grid only if no friend is loaded yet;
                // loading is released so a later scroll can try again.
                if (pbFriends.getVisibility() == View.VISIBLE) {
                    pbFriends.setVisibility(View.GONE);
                }
                if (friends.size() == 0) {
                    rvInviteFriends.setVisibility(View.GONE);
                    placeHolderSearch.setVisibility(View.VISIBLE);
                }

                pbFriends.setVisibility(View.GONE);
                loading = false;
            }

            @Override
            public void onResponse(Call<FriendListResponse> call,
                          Response<FriendListResponse> response) {
                // A reply that arrives while the search box has text is dropped, so a late
                // plain-list page never mixes into search results; loading stays set until the
                // next text change resets it.
                if (searchview.getQuery().length() > 0) {
                    return;
                }

                if (response.isSuccessful()) {
                    // Only 200 and 201 are treated as data, and any other successful code takes
                    // the error path below.
                    if (response.code() == 200 || response.code() == 201) {
                        try {
                            ArrayList<SWFriend> tempfriends = new ArrayList<>();
                            tempfriends.addAll(response.body()
                                    .getFriends());

                            for (int i = 0; i < tempfriends.size(); i++) {
                                // Status is compared ignoring case; for example, a page of 5
                                // friends with 3 accepted adds 3 entries to each of the three
                                // collections.
                                if (tempfriends.get(i).getStatus().equalsIgnoreCase("accepted")) {
                                    friends.add(tempfriends.get(i));
                                    friendsByName.put(tempfriends.get(i).getFriendName(), tempfriends.get(i));
                                    selectedNames.add(tempfriends.get(i).getFriendName());
                                }
                            }
                            friendsAdapter.notifyDataSetChanged();

                            if (pbFriends.getVisibility() == View.VISIBLE) {
                                pbFriends.setVisibility(View.GONE);
                            }

                            pbFriends.setVisibility(View.GONE);
                            loading = false;

                            // Advanced after every successful page, though later pages are fetched
                            // from nextUrl rather than by number.
                            page++;

                            // A missing meta or next link ends paging: nextUrl becomes empty and
                            // the scroll listener stops asking for more.
                            if (response.body().getSwMeta() != null && response.body().getSwMeta().getNext() != null) {
                                nextUrl = response.body().getSwMeta().getNext();
                            } else {
                                nextUrl = "";
                            }
                            paginating = false;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        if (pbFriends.getVisibility() == View.VISIBLE) {
                            pbFriends.setVisibility(View.GONE);
                        }
                        pbFriends.setVisibility(View.GONE);
                        loading = false;
                        // During pagination the friends already loaded stay visible; only a first
                        // load swaps in the placeholder.
                        if (!paginating) {
                            rvInviteFriends.setVisibility(View.GONE);
                            placeHolderSearch.setVisibility(View.VISIBLE);
                        }
                        paginating = false;
                        ApiErrorHandler.showApiError(activity,
                                response.errorBody());
                    }
                } else {
                    if (pbFriends.getVisibility() == View.VISIBLE) {
                        pbFriends.setVisibility(View.GONE);
                    }
                    pbFriends.setVisibility(View.GONE);
                    loading = false;
                    if (!paginating) {
                        rvInviteFriends.setVisibility(View.GONE);
                        placeHolderSearch.setVisibility(View.VISIBLE);
                    }
                    paginating = false;
                    ApiErrorHandler.showApiError(activity,
                            response.errorBody());
                }
            }
        });

    }

    /**
     * Sends one search request for query, for either the first page or the page at nextUrl, and
     * appends the accepted matches. Replies for a query that no longer matches the box text are
     * ignored.
     */
    private void searchFriends(final String query) {
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Shows the progress bar on the UI thread before the network check, so it
                    // stays visible when there is no network.
                    if (pbFriends.getVisibility() == View.GONE) {
                        pbFriends.setVisibility(View.VISIBLE);
                    }
                }
            });

            if (!SwingUtils.isNetworkAvailable(activity)) {
                return;
            }
            // Unlike loadFriends, this does not check loading first, so a search can start while
            // another request is in flight.
            loading = true;
            FriendService searchFriendService = ApiServiceFactory.createAuthService(activity, FriendService.class);
            Call<FriendListResponse> searchFriendsCall;
            // A non-empty nextUrl means this request is a further page of the same search.
            if (nextUrl.length() > 0) {
                searchFriendsCall = searchFriendService.searchFriendsFromUrl(nextUrl,
                        AuthTokenHelper.getAuthorizationHeader(), query);
            } else {
                searchFriendsCall = searchFriendService.searchFriends(
                        AuthTokenHelper.getAuthorizationHeader(), query);
            }
            searchFriendsCall.enqueue(new Callback<FriendListResponse>() {
                @Override
                public void onFailure(Call<FriendListResponse> call, Throwable t) {
                    // Replies for an outdated query are dropped so a slow reply cannot overwrite
                    // the current search; for example, after typing "an" then "ann", the reply for
                    // "an" is ignored.
                    if (!query.equals(searchview.getQuery().toString())) {
                        return;
                    }
                    showEmptyState();
                }

                @Override
                public void onResponse(Call<FriendListResponse> call,
                              Response<FriendListResponse> response) {
                    if (!query.equals(searchview.getQuery().toString())) {
                        return;
                    }
                    loading = false;
                    if (response.isSuccessful()) {
                        if (response.code() == 200 || response.code() == 201) {
                            try {

                                // The lists are cleared only for a first page and only once its
                                // reply arrives, so the previous results stay on screen while the
                                // search runs.
                                if (nextUrl.length() == 0) {
                                    clearFriends();
                                }

                                ArrayList<SWFriend> searchFriends = new ArrayList<>();
                                if (response.body() != null && response.body().getFriends() != null) {
                                    searchFriends.addAll(response.body().getFriends());
                                }

                                if (searchFriends.size() > 0) {
                                    for (int i = 0; i < searchFriends.size(); i++) {
                                        if (searchFriends.get(i).getStatus().equalsIgnoreCase("accepted")) {
                                            friends.add(searchFriends.get(i));
                                            friendsByName.put(searchFriends.get(i).getFriendName(), searchFriends.get(i));
                                            selectedNames.add(searchFriends.get(i).getFriendName());
                                        }
                                    }
                                }

                                friendsAdapter.notifyDataSetChanged();
                                placeHolderSearch.setVisibility(View.GONE);
                                rvInviteFriends.setVisibility(View.VISIBLE);

                                if (pbFriends.getVisibility() == View.VISIBLE) {
                                    pbFriends.setVisibility(View.GONE);
                                }

                                // A next link keeps paging going; otherwise nextUrl is emptied,
                                // which stops the scroll listener from fetching more.
                                if (response.body().getSwMeta() != null
                                        && response.body().getSwMeta().getNext() != null) {
                                    loading = false;
                                    page++;
                                    nextUrl = response.body().getSwMeta().getNext();
                                } else {
                                    nextUrl = "";
                                }
                                paginating = false;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            ApiErrorHandler.showApiError(activity,
                                    response.errorBody());
                            // As in loadFriends, a failed further page keeps the current list on
                            // screen instead of the empty placeholder.
                            if (!paginating) {
                                showEmptyState();
                            }
                            paginating = false;
                        }
                    } else {
                        ApiErrorHandler.showApiError(activity,
                                response.errorBody());
                        if (!paginating) {
                            showEmptyState();
                        }
                        paginating = false;
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Empties the three collections together so they stay in step; the adapter is not notified
     * here.
     */
    private void clearFriends() {
        friendsByName.clear();
        selectedNames.clear();
        friends.clear();
    }


    /**
     * loadFriends only enqueues its request here. Its callback uses friendsAdapter, which is
     * assigned a few lines below before any main-thread callback can run.
     */
    private void setupViews() {
        findViewById(R.id.back_button).setOnClickListener(this);

        loadFriends();

        // Four friends per row.
        layoutManager = new GridLayoutManager(activity, 4);
        rvInviteFriends.setLayoutManager(layoutManager);
        friendsAdapter = new FriendsHorizontalAdapter(activity, friends);
        rvInviteFriends.setAdapter(friendsAdapter);

        toolbar.setBackgroundColor(ContextCompat.getColor(activity, R.color.warm_pink));
        rlSearchView.setBackgroundColor(ContextCompat.getColor(activity, R.color.darkRed));
        searchview.setQueryHint(getResources().getString(R.string.label_find_friends));

        tvConfirmSelection.setOnClickListener(this);
        setupSearchView();

        // Fetch the next page once the last item comes into view
        rvInviteFriends.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int pos = layoutManager
                        .findLastVisibleItemPosition();
                int count = friends.size();

                // The last visible position must be the final loaded friend and a next page must
                // exist; for example, with 20 friends, position 19 triggers the fetch.
                if (pos == count - 1 && nextUrl.length() > 0) {
                    pbFriends.setVisibility(View.VISIBLE);
                    // The progress bar is shown even while a request is in flight; only the
                    // request itself is guarded by loading.
                    if (nextUrl.length() > 0 && !loading) {
                        paginating = true;

                        // The box text decides whether the next page continues the search or the
                        // plain list.
                        if (searchview.getQuery().toString().length() > 0) {
                            searchFriends(searchview.getQuery().toString());
                        } else {
                            loadFriends();
                        }

                        pbFriends.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    /**
     * Swaps the grid for the placeholder, hides the progress bar and releases loading so later
     * fetches can run.
     */
    private void showEmptyState() {
        if (pbFriends.getVisibility() == View.VISIBLE) {
            pbFriends.setVisibility(View.GONE);
        }
        rvInviteFriends.setVisibility(View.GONE);
        placeHolderSearch.setVisibility(View.VISIBLE);
        loading = false;
    }


    /**
     * Colours the search field's inner EditText white and turns each text change into a delayed
     * search or reload.
     */
    private void setupSearchView() {
        EditText searchText = searchview.findViewById(R.id.search_src_text);
        searchText.setTextColor(ContextCompat.getColor(activity, android.R.color.white));
        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence chars, int start,
                                          int count, int after) {

            }

            @Override
            public void onTextChanged(final CharSequence chars, int start,
                                      int before, int count) {


                try {

                    // Each change restarts paging from the first page, so the delayed fetch clears
                    // the lists and fills them again.
                    nextUrl = "";
                    loading = false;

                    page = 1;
                    // Debounce: drop any pending search before scheduling a new one
                    handler.removeCallbacksAndMessages(null);
                    // After 500 ms with no further typing, non-empty text runs a search and empty
                    // text reloads the whole friend list; for example, three letters typed quickly
                    // send one request, for all three letters.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (chars.length() > 0) {
                                searchFriends(chars.toString());
                            } else {
                                pbFriends.setVisibility(View.VISIBLE);
                                loadFriends();
                                placeHolderSearch.setVisibility(View.GONE);
                                rvInviteFriends.setVisibility(View.VISIBLE);
                            }
                        }
                    }, 500);

                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_friends);
        ButterKnife.bind(this);

        // Must be set before setupViews, because the service factory, layout manager, adapter and
        // colour lookups all use it.
        activity = this;

        setupViews();
    }

}
