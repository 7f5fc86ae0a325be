/*
 * Shows the reviews a user has received as a paged list, with the overall rating and review count
 * above it. onCreate reads the target user id from the intent, then setupViews wires the toolbar,
 * the list and its scroll-driven paging, and the add-rating entry before starting the first
 * loadRatings. Pages accumulate in the reviews list shared with the adapter, nextPage holds the
 * server's URL for the following page, and loading keeps page requests from overlapping. Changing
 * a review's visibility, or coming back from the rating screen with result 300, clears the list
 * and nextPage and reloads from page one; reporting a review sends a typed reason through a
 * dialog.
 */
package fr.elnobex.swing.profile;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.crashlytics.android.Crashlytics;

import com.google.gson.JsonObject;

import fr.elnobex.swing.R;
import fr.elnobex.swing.api.ApiServiceFactory;
import fr.elnobex.swing.api.rating.response.SWUserRatingReview;
import fr.elnobex.swing.api.rating.response.UserRatingResponse;
import fr.elnobex.swing.api.rating.RatingApi;
import fr.elnobex.swing.api.rating.ReviewApi;
import fr.elnobex.swing.util.UserStore;
import fr.elnobex.swing.util.AuthTokenHelper;
import fr.elnobex.swing.util.SwingUtils;
import fr.elnobex.swing.model.SWUser;
import fr.elnobex.swing.profile.adapter.UserReviewAdapter;

import java.util.ArrayList;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Passes itself to the adapter as its listener, so review actions in the list reach onReportReview
 * and onVisibilityChanged here.
 */
public class ViewCommentsActivity extends AppCompatActivity implements UserReviewAdapter.ReviewActionListener {

    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.tvTotalReviews)
    TextView tvTotalReviews;
    @BindView(R.id.rvCommentsList)
    RecyclerView rvCommentsList;
    @BindView(R.id.llAddRating)
    LinearLayout llAddRating;
    @BindView(R.id.allViewsRatings)
    AppCompatRatingBar allViewsRatings;
    @BindView(R.id.tvNoReviewFound)
    TextView tvNoReviewFound;
    /**
     * True while a ratings request is in flight; the scroll listener checks it so that reaching
     * the end again does not enqueue a second page request before the first returns.
     */
    public boolean loading = false;
    /**
     * Same list instance the adapter was built with, so appending or clearing here and then
     * calling notifyDataSetChanged updates what is shown.
     */
    ArrayList<SWUserRatingReview> reviews = new ArrayList<>();
    /**
     * Id of the user whose reviews are listed; stays 0 when the intent has no "user_id" extra.
     */
    public int userId;
    private Activity activity;
    private UserReviewAdapter adapter;
    private SWUser currentUser;
    private ReviewApi reviewService;
    /**
     * Null before the first load and after a response without meta, so loadRatings treats null as
     * "request page 1" while the scroll listener treats it as "no more pages".
     */
    private String nextPage;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_comments);
        ButterKnife.bind(this);
        activity = this;

        if (getIntent().getExtras() != null) {
            if (getIntent().hasExtra("user_id")) {
                userId = getIntent().getIntExtra("user_id", 0);
            }
        }
        // Runs after userId is read because the adapter, the first request and the add-rating
        // check all use it.
        setupViews();
    }

    @Override
    public void onReportReview(int reviewId) {
        // Offline, the report action does nothing and no dialog opens.
        if (SwingUtils.isNetworkAvailable(activity)) {
            showReportDialog(reviewId, getString(R.string.action_report_user), getString(R.string.report_user));
        }
    }

    @Override
    public void onVisibilityChanged(int reviewId, boolean isVisible) {
        setReviewVisibility(reviewId, isVisible);
    }

    private void setupViews() {

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        toolbarTitle.setText(R.string.title_review);

        if (getIntent().getExtras() != null) {
            // The caller's rating and count are shown until the first response replaces them with
            // the server's values.
            allViewsRatings.setRating(Float.parseFloat("" + getIntent().getExtras().getFloat("rating", 0.0f)));
            tvTotalReviews.setText(String.format(Locale.getDefault(), "%d %s", getIntent().getExtras().getInt("ratingCount", 0), getResources().getString(R.string.label_review)));
        }
        // When the store holds no user, the add-rating row is hidden further down.
        currentUser = UserStore.getInstance().getUser();
        final LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        rvCommentsList.setLayoutManager(layoutManager);

        rvCommentsList.setNestedScrollingEnabled(false);
        rvCommentsList.setHasFixedSize(true);
        // Loads the next page once the end of the list is reached
        rvCommentsList.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int visibleItemCount = layoutManager.getChildCount();
                int totalItemCount = layoutManager.getItemCount();
                int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();

                if (!loading && nextPage != null) {
                    // For example, with visibleItemCount 15 and firstVisibleItem 5, the sum reaches
                    // a totalItemCount of 20, so the next page loads.
                    if (visibleItemCount + firstVisibleItem >= totalItemCount) {
                        // findFirstVisibleItemPosition returns -1 when no item is laid out, and
                        // that case loads nothing.
                        if (firstVisibleItem >= 0) {
                            loadRatings();
                        }
                    }
                }
            }
        });

        // The adapter also receives userId along with the shared reviews list.
        adapter = new UserReviewAdapter(activity, reviews, this, userId);
        rvCommentsList.setAdapter(adapter);
        // Created once and reused for visibility edits and reports; loadRatings builds its own
        // RatingApi service on each call.
        reviewService = ApiServiceFactory.createAuthService(activity, ReviewApi.class);
        // nextPage is still null here, so this requests page 1 with 20 items.
        loadRatings();

        // Only certified, gold and admin accounts may rate another user
        if (currentUser != null) {
            // Besides the account-type rule, the row is hidden on one's own reviews: the stored
            // user id string is parsed and compared with userId.
            if (userId == Integer.parseInt(currentUser.getId()) || !(currentUser.getAccountType().equalsIgnoreCase("certified") || currentUser.getAccountType().equalsIgnoreCase("gold") || currentUser.getAccountType().equalsIgnoreCase("admin"))) {
                llAddRating.setVisibility(View.GONE);
            } else {
                llAddRating.setVisibility(View.VISIBLE);
            }
        } else {
            llAddRating.setVisibility(View.GONE);
        }

        llAddRating.setOnClickListener(view -> {
            Intent intent = new Intent(activity, RateUserActivity.class);
            intent.putExtra("user_id", userId);
            // Request code 2001 is what onActivityResult matches to reload after a rating is sent.
            startActivityForResult(intent, 2001);
        });
    }

    /**
     * Fetches one page and appends it; offline it does nothing and loading stays false. With
     * nextPage set it follows that URL, otherwise it asks for page 1 of 20 for userId. Each
     * successful body sets nextPage from the meta (null without meta, which ends paging), replaces
     * the header rating and count, and appends that page's ratings.
     */
    public void loadRatings() {
        if (SwingUtils.isNetworkAvailable(activity)) {
            progressBar.setVisibility(View.VISIBLE);
            loading = true;
            RatingApi ratingService = ApiServiceFactory.createAuthService(activity, RatingApi.class);
            Callback<UserRatingResponse> loadRatingsCallback = new Callback<UserRatingResponse>() {
                @Override
                public void onFailure(Call<UserRatingResponse> call, Throwable t) {
                    // nextPage is left as it was, so the next scroll to the end retries the same
                    // page.
                    loading = false;
                    progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onResponse(Call<UserRatingResponse> call,
                              Response<UserRatingResponse> response) {
                    loading = false;
                    progressBar.setVisibility(View.GONE);
                    if (response.isSuccessful()) {
                        try {
                            UserRatingResponse responseObj = response.body();
                            if (responseObj != null) {
                                if (responseObj.getSwMeta() != null) {
                                    nextPage = responseObj.getSwMeta().getNext();
                                } else {
                                    nextPage = null;
                                }
                                // Header values come from each page's data, so every loaded page
                                // refreshes them.
                                allViewsRatings.setRating(Float.parseFloat("" + responseObj.getSwData().getGlobalRating()));
                                tvTotalReviews.setText("" + responseObj.getSwData().getGlobalRatingCounts() + " " + getResources().getString(R.string.label_review));
                                reviews.addAll(responseObj.getSwData().getUserRating());
                            }
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }

                        } catch (Exception e) {
                            Crashlytics.logException(e);
                        }
                    }
                    // Runs for every response, even an unsuccessful one, so an empty list hides
                    // the RecyclerView; onFailure leaves its visibility unchanged.
                    if (!reviews.isEmpty()) {
                        setListVisible(true);
                    } else {
                        setListVisible(false);
                    }
                }
            };
            Call<UserRatingResponse> call;
            if (nextPage != null) {
                call = ratingService.getUserRatingsByUrl(AuthTokenHelper.getAuthorizationHeader(), nextPage);
            } else {
                call = ratingService.getUserRatings(AuthTokenHelper.getAuthorizationHeader(), 1, 20, userId);
            }
            call.enqueue(loadRatingsCallback);
        }
    }

    /**
     * Sends is_visible for reviewId; offline nothing is sent. On success it shows a confirmation
     * and reloads from page 1 so the list matches the server after the change; on any error it
     * only hides the progress bar.
     */
    public void setReviewVisibility(int reviewId, boolean isVisible) {
        if (SwingUtils.isNetworkAvailable(activity)) {
            progressBar.setVisibility(View.VISIBLE);

            JsonObject requestBody = new JsonObject();
            requestBody.addProperty("is_visible", isVisible);

            Callback<Object> visibilityCallback = new Callback<Object>() {
                @Override
                public void onFailure(Call<Object> call, Throwable t) {
                    progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onResponse(Call<Object> call,
                              Response<Object> response) {
                    if (response.isSuccessful()) {
                        if (isVisible) {
                            SwingUtils.showErrorDialog(activity, activity.getString(R.string.label_alert_show_review));
                        } else {
                            SwingUtils.showErrorDialog(activity, activity.getString(R.string.label_alert_hide_review));
                        }
                        progressBar.setVisibility(View.GONE);
                        reviews.clear();
                        // Clearing nextPage matters: with a stale URL loadRatings would fetch a
                        // later page into the emptied list instead of page 1.
                        nextPage = null;
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        loadRatings();
                    } else {
                        progressBar.setVisibility(View.GONE);
                    }
                }
            };
            reviewService.editUserReview(AuthTokenHelper.getAuthorizationHeader(), reviewId, requestBody).enqueue(visibilityCallback);
        }
    }

    /**
     * Builds the report dialog from report_popup; Send posts the text of reason_edittext as
     * "reason" for reviewId, an empty field sending an empty string, and Cancel only dismisses
     * because its listener is null.
     */
    private void showReportDialog(Integer reviewId, String title, String message) {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);

        // No parent is given because the dialog supplies its own container through setView.
        View dialogView = LayoutInflater.from(this).inflate(R.layout.report_popup, null, false);

        final EditText reasonEditText = dialogView.findViewById(R.id.reason_edittext);
        TextView reportMessage = dialogView.findViewById(R.id.report_message);
        reportMessage.setText(message);
        builder.setTitle(title);
        builder.setView(dialogView);
        builder.setPositiveButton(R.string.alert_send, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                progressBar.setVisibility(View.VISIBLE);
                JsonObject requestBody = new JsonObject();
                requestBody.addProperty("reason", reasonEditText.getText().toString());
                Callback<Object> reportReviewCallback = new Callback<Object>() {
                    @Override
                    public void onFailure(Call<Object> call, Throwable t) {
                        progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onResponse(Call<Object> call, Response<Object> response) {
                        if (response.isSuccessful()) {
                            // The confirmation appears only on success; failures and error codes
                            // just hide the progress bar.
                            SwingUtils.showErrorDialog(activity, getResources().getString(R.string.alert_report_confirmation));
                        }
                        progressBar.setVisibility(View.GONE);
                    }
                };
                reviewService.reportUserReview(AuthTokenHelper.getAuthorizationHeader(), reviewId, requestBody).enqueue(reportReviewCallback);
            }
        });

        builder.setNegativeButton(R.string.alert_cancel, null);

        builder.create().show();
    }

    /**
     * Toggles only the RecyclerView; the header and the add-rating row are not affected.
     */
    public void setListVisible(boolean listVisible) {
        rvCommentsList.setVisibility(listVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A rating was submitted: reload the reviews from the first page
        if (requestCode == 2001 && resultCode == 300) {
            reviews.clear();
            nextPage = null;
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            loadRatings();
        }

        // Runs for every result, whether or not the list was reloaded above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The toolbar's up arrow, enabled in setupViews, closes this screen.
        if (id == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

}
