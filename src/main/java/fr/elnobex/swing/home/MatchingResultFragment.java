/*
 * Shows matching user profiles in a pager and fetches them page by page from the search API.
 * onCreateView binds the views and sets up the pager with a scaling transform and a prefetch
 * listener, and onViewCreated starts the first request. Each successful response goes through
 * handleSearchResponse, which stores the next page URL, keeps only users with a primary photo and
 * refreshes the adapter. The first load replaces the list and later pages are appended. The users
 * list is the same instance handed to ProfilePagerAdapter, and MainActivity calls updateLikedUser
 * to change one entry in place.
 */
package fr.elnobex.swing.home;

import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.crashlytics.android.Crashlytics;

import com.google.gson.GsonBuilder;

import fr.elnobex.swing.R;
import fr.elnobex.swing.api.ApiErrorHandler;
import fr.elnobex.swing.api.ApiServiceFactory;
import fr.elnobex.swing.api.ErrorResponse;
import fr.elnobex.swing.api.search.SearchApi;
import fr.elnobex.swing.api.search.response.SearchListResponse;
import fr.elnobex.swing.home.adapter.ProfilePagerAdapter;
import fr.elnobex.swing.home.listener.ProfileListener;
import fr.elnobex.swing.model.SWUser;
import fr.elnobex.swing.util.AuthTokenHelper;
import fr.elnobex.swing.util.SwingUtils;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MatchingResultFragment extends Fragment implements ProfileListener {

    @BindView(R.id.matching_results_viewpager)
    ViewPager matchingResultsViewpager;
    @BindView(R.id.placeHolderSearch)
    LinearLayout placeHolderSearch;
    @BindView(R.id.ProfileProgress)
    ProgressBar profileProgress;

    /**
     * Created on the first refreshAdapter call that has an activity; later calls only notify it.
     */
    private ProfilePagerAdapter resultsAdapter;
    /**
     * Passed to the adapter by reference, so it is changed in place and never reassigned.
     */
    private ArrayList<SWUser> users = new ArrayList<>();
    /**
     * True while a next-page request is in flight; both callbacks of loadMoreResults clear it.
     */
    private boolean loadingMore;
    /**
     * Taken from each response's meta; null means no later page exists, which stops prefetching.
     */
    private String nextPageUrl;
    private SearchApi searchService;

    public static MatchingResultFragment newInstance() {
        return new MatchingResultFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_matching_result, container, false);
        try {
            // Created before the views are bound because every load below uses it.
            searchService = ApiServiceFactory.createAuthService(getActivity(), SearchApi.class);

            ButterKnife.bind(this, rootView);

            profileProgress.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(getActivity(), R.color.white), android.graphics.PorterDuff.Mode.SRC_IN);
            profileProgress.setVisibility(View.VISIBLE);

            // A negative margin pulls neighbouring pages in so their edges show beside the current
            // one.
            matchingResultsViewpager.setPageMargin(-(int) getResources().getDimension(R.dimen.home_page_margin));

            matchingResultsViewpager.setPageTransformer(true, new ViewPager.PageTransformer() {
                @Override
                public void transformPage(View page, float position) {
                    // Scale is 1 minus 0.15 times the distance: the centred page (0) is 1.0, a
                    // neighbour at ±1 is 0.85, and one at ±2 is 0.70.
                    final float normalizedposition = position * .15f;
                    page.setScaleX(1 - Math.abs(normalizedposition));
                    page.setScaleY(1 - Math.abs(normalizedposition));
                }
            });
            // Keeps three pages on each side attached, so nearby profiles are not rebuilt while
            // swiping.
            matchingResultsViewpager.setOffscreenPageLimit(3);
            matchingResultsViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                // Load the next page shortly before the end of the list
                @Override
                public void onPageSelected(int position) {
                    // Prefetch fires from the third-from-last index on; with 15 users that is
                    // index 12. A null nextPageUrl means there are no more pages, and loadingMore
                    // blocks a second request.
                    if (position >= users.size() - 3 && nextPageUrl != null && !loadingMore) {
                        loadMoreResults();
                    }
                    // Shows the spinner when the last loaded page is reached while a fetch is
                    // still running; handleSearchResponse hides it when data arrives.
                    if (position == users.size() - 1 && loadingMore) {
                        profileProgress.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Starts loading only once the view exists, because the callbacks touch bound views.
        loadSearchResults();
    }

    private void loadSearchResults() {
        try {
            if (SwingUtils.isNetworkAvailable(getActivity())) {
                // The first request passes 1 and 15. A success replaces any existing list.
                searchService.searchUsers(
                        AuthTokenHelper.getAuthorizationHeader(),
                        1,
                        15
                ).enqueue(new Callback<SearchListResponse>() {
                    @Override
                    public void onResponse(Call<SearchListResponse> call, Response<SearchListResponse> response) {
                        if (response.isSuccessful()) {
                            handleSearchResponse(response, true);
                        } else {
                            // The response can arrive after the fragment is detached, and the code
                            // below needs the activity and string resources.
                            if (isAdded()) {
                                profileProgress.setVisibility(View.GONE);
                                try {
                                    if (response.errorBody() != null) {
                                        // Reading the body consumes it, so showApiError later gets
                                        // a new body rebuilt from the same text and content type.
                                        String errorText = response.errorBody().string();
                                        ErrorResponse errorResponse = new GsonBuilder().create().fromJson(errorText, ErrorResponse.class);
                                        if (errorResponse != null) {
                                            // Code 13 leads to the missing-photo dialog unless
                                            // MainActivity has already flagged a blocked account.
                                            // Its button navigates to menu item 4, as the blocked
                                            // dialog does.
                                            if (errorResponse.getErrorCodeNew() == 13) {
                                                if (!((MainActivity) getActivity()).accountBlocked) {
                                                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
                                                    dialogBuilder.setMessage(getString(R.string.alert_no_profile_picture));
                                                    dialogBuilder.setCancelable(false);
                                                    dialogBuilder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            ((MainActivity) getActivity()).onNavigationItemSelected(((MainActivity) getActivity()).navigationView.getMenu().getItem(4));
                                                        }
                                                    });
                                                    dialogBuilder.create().show();
                                                }
                                            } else {
                                                ApiErrorHandler.showApiError(getActivity(), ResponseBody.create(response.errorBody().contentType(), errorText));
                                            }
                                        }
                                    }
                                    // Runs even after an error, so an empty list shows the
                                    // placeholder instead of the pager.
                                    refreshAdapter();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                    }

                    @Override
                    public void onFailure(Call<SearchListResponse> call, Throwable t) {
                        // Only hides the spinner; the pager and placeholder stay as they were.
                        profileProgress.setVisibility(View.GONE);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadMoreResults() {
        // Set before enqueueing, so a page change during the request cannot start a second fetch.
        loadingMore = true;
        searchService.searchUsersByUrl(
                AuthTokenHelper.getAuthorizationHeader(),
                nextPageUrl
        ).enqueue(new Callback<SearchListResponse>() {
            @Override
            public void onResponse(Call<SearchListResponse> call, Response<SearchListResponse> response) {
                if (response.isSuccessful()) {
                    // False means append, so earlier pages stay in place. A failed status only
                    // clears the flag.
                    handleSearchResponse(response, false);
                }
                loadingMore = false;
            }

            @Override
            public void onFailure(Call<SearchListResponse> call, Throwable t) {
                Crashlytics.logException(t);
                loadingMore = false;
            }
        });
    }

    private void handleSearchResponse(Response<SearchListResponse> response, boolean removeExisting) {
        try {
            SearchListResponse searchListResponse = response.body();
            if (searchListResponse != null) {
                // Updated before filtering, so the next page is still fetched even when every user
                // on this page is dropped.
                nextPageUrl = searchListResponse.getMeta().getNext();
                if (removeExisting) {
                    users.clear();
                }
                ArrayList<SWUser> usersList = searchListResponse.getSwUsers();
                for (int i = 0; i < usersList.size(); i++) {
                    SWUser swUser = usersList.get(i);
                    // Users without a primary photo are skipped; for example, 15 returned with 2
                    // lacking photos adds 13, and the prefetch threshold uses that filtered size.
                    if (swUser.getPrimaryPhoto() != null) {
                        users.add(swUser);
                    }
                }
                profileProgress.setVisibility(View.GONE);
                refreshAdapter();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void refreshAdapter() {
        try {
            // The adapter uses the activity's fragment manager. If the activity is gone, nothing
            // is created, but the visibility below is still set.
            if (resultsAdapter == null && getActivity() != null) {
                resultsAdapter = new ProfilePagerAdapter(getActivity().getSupportFragmentManager(),
                        users, this);
                matchingResultsViewpager.setAdapter(resultsAdapter);
            } else if (resultsAdapter != null) {
                resultsAdapter.notifyDataSetChanged();
            }
            // Exactly one of the pager and the placeholder is visible, chosen by whether any user
            // is loaded.
            if (users.size() > 0) {
                matchingResultsViewpager.setVisibility(View.VISIBLE);
                placeHolderSearch.setVisibility(View.GONE);
            } else {
                matchingResultsViewpager.setVisibility(View.GONE);
                placeHolderSearch.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Finds the entry by id. It adds one like and sets liked only when isLiked, but always adds
     * one visit; for example, 4 likes and 10 visits with isLiked become 5 and 11. It then
     * refreshes the adapter and the ProfileFragment at that index.
     */
    public void updateLikedUser(int userId, boolean isLiked) {
        int index = indexOfUser(userId);
        SWUser swUser = users.get(index);
        if (isLiked) {
            swUser.setLikeCount(swUser.getLikeCount() + 1);
            swUser.setLiked(true);
        }
        swUser.setVisitCount(swUser.getVisitCount() + 1);
        users.set(index, swUser);
        resultsAdapter.notifyDataSetChanged();
        ProfileFragment profileFragment = (ProfileFragment) resultsAdapter.getItem(index);
        profileFragment.setUserAndRefresh(swUser);
    }

    private int indexOfUser(int userId) {
        for (int i = 0; i < users.size(); i++) {
            // Ids are stored as strings and parsed for comparison; -1 is returned when no entry
            // matches.
            if (Integer.parseInt(users.get(i).getId()) == userId) {
                return i;
            }
        }
        return -1;
    }
}
