/*
 * Displays notifications fetched page by page from the notification service in a vertical list,
 * with a placeholder when the list is empty. onCreate binds the views, reads whether the screen
 * was opened from a push, and then calls initViews. initViews sets up the toolbar, starts the
 * first load when the network is available, and adds a scroll listener that loads the next page
 * when the list reaches its bottom. Each load appends non-rejected items to one shared list. The
 * loading flag and the page counter, shared by the request callback and the scroll listener, keep
 * requests one at a time and stop paging once the server reports no next page.
 */
package fr.elnobex.swing.notification;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import fr.elnobex.swing.R;
import fr.elnobex.swing.api.ApiErrorHandler;
import fr.elnobex.swing.api.ApiServiceFactory;
import fr.elnobex.swing.api.notification.NotificationResponse;
import fr.elnobex.swing.api.notification.NotificationService;
import fr.elnobex.swing.util.AuthTokenHelper;
import fr.elnobex.swing.util.SwingUtils;
import fr.elnobex.swing.model.SWNotification;
import fr.elnobex.swing.notification.adapter.NotificationTypeAdapter;
import fr.elnobex.swing.profile.ProfileDetailActivity;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NotificationActivity extends AppCompatActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.notification_recyclerview)
    RecyclerView notificationRecyclerview;
    @BindView(R.id.placeHolderNotification)
    LinearLayout placeHolderNotification;
    @BindView(R.id.notificationProgress)
    public ProgressBar notificationProgress;
    /**
     * Set in onCreate before initViews, because the network check, the service factory and error
     * reporting all use it.
     */
    private Activity activity;
    /**
     * Collects the accepted items of every page; the adapter is built over this list and refreshed
     * after each append.
     */
    private ArrayList<SWNotification> notifications = new ArrayList<>();
    /**
     * True while a request is running, and left true after the last page, so it also marks the end
     * of the list and blocks further loads.
     */
    private boolean loading = false;
    private NotificationTypeAdapter adapter;
    private boolean openedFromPush;
    /**
     * One-based page number for the next request; it advances only after a successful response
     * that announces a next page.
     */
    private int page = 1;

    /**
     * Does nothing while loading is true, so repeated scroll events cannot send parallel or
     * duplicate page requests.
     */
    private void loadNotifications() {
        if (!loading) {
            loading = true;

            ApiServiceFactory.createAuthService(activity, NotificationService.class)
                    .getNotificationsPage(AuthTokenHelper.getAuthorizationHeader(), page)
                    .enqueue(new Callback<NotificationResponse>() {
                        @Override
                        public void onResponse(Call<NotificationResponse> call, Response<NotificationResponse> response) {
                            if (response.isSuccessful()) {
                                // update recyclerview and show / hide list if empty and not empty
                                try {
                                    List<SWNotification> notificationLoaded = response.body().getSwNotifications();
                                    for (int i = 0; i < notificationLoaded.size(); i++) {
                                        // Items whose friend status equals "rejected", in any
                                        // letter case, are skipped; for example, a page of 10 with
                                        // 2 rejected adds 8.
                                        if (!notificationLoaded.get(i).getFriendStatus().equalsIgnoreCase("rejected")) {
                                            notifications.add(notificationLoaded.get(i));
                                        }
                                    }

                                    // The adapter and layout manager are created only on the first
                                    // successful page; later pages only notify the existing
                                    // adapter.
                                    if (adapter == null) {
                                        adapter = new NotificationTypeAdapter(NotificationActivity.this, notifications);
                                        notificationRecyclerview.setHasFixedSize(true);
                                        notificationRecyclerview.setLayoutManager(new LinearLayoutManager(NotificationActivity.this,
                                                LinearLayoutManager.VERTICAL, false));

                                        notificationRecyclerview.setAdapter(adapter);
                                        notificationRecyclerview.setNestedScrollingEnabled(false);
                                    } else {
                                        adapter.notifyDataSetChanged();
                                    }

                                    if (notifications.size() > 0) {
                                        placeHolderNotification.setVisibility(View.GONE);
                                        notificationRecyclerview.setVisibility(View.VISIBLE);
                                    } else {
                                        placeHolderNotification.setVisibility(View.VISIBLE);
                                        notificationRecyclerview.setVisibility(View.GONE);
                                    }
                                    // only allow further loading while there is a next page
                                    if (response.body().getSwMeta() != null && response.body().getSwMeta().getNext() != null) {
                                        loading = false;
                                        page += 1;
                                    }
                                    notificationProgress.setVisibility(View.GONE);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                // hide progressbar and report the error
                                loading = false;
                                notificationProgress.setVisibility(View.GONE);
                                if (notifications.size() > 0) {
                                    placeHolderNotification.setVisibility(View.GONE);
                                    notificationRecyclerview.setVisibility(View.VISIBLE);
                                } else {
                                    placeHolderNotification.setVisibility(View.VISIBLE);
                                    notificationRecyclerview.setVisibility(View.GONE);
                                }
                                ApiErrorHandler.showApiError(activity, response.errorBody());
                            }
                        }

                        @Override
                        public void onFailure(Call<NotificationResponse> call, Throwable t) {
                            // On a failure the same page stays queued for a retry, and the list or
                            // the placeholder is shown from the items already loaded.
                            loading = false;
                            notificationProgress.setVisibility(View.GONE);
                            if (notifications.size() > 0) {
                                placeHolderNotification.setVisibility(View.GONE);
                                notificationRecyclerview.setVisibility(View.VISIBLE);
                            } else {
                                placeHolderNotification.setVisibility(View.VISIBLE);
                                notificationRecyclerview.setVisibility(View.GONE);
                            }
                        }
                    });
        }
    }

    private void initViews() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        toolbarTitle.setText(R.string.notifications);

        // Without a network, the first request is skipped and the progress bar is not made visible
        // here.
        if (SwingUtils.isNetworkAvailable(activity)) {
            notificationProgress.setVisibility(View.VISIBLE);
            loadNotifications();
        }

        notificationRecyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The last attached child, which is the lowest item currently laid out.
                View view = notificationRecyclerview.getChildAt(notificationRecyclerview.getChildCount() - 1);
                if (view != null) {
                    // Zero when that child's bottom edge sits exactly at the list's visible
                    // bottom. For example, height 1200, scrollY 0 and child bottom 1200 give 0 and
                    // start a load, while bottom 1250 gives 50 and does not.
                    int diff = (view.getBottom() - (notificationRecyclerview.getHeight() + notificationRecyclerview
                            .getScrollY()));

                    if (diff == 0 && !loading) {
                        loadNotifications();
                    }
                }
            }

        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_notification);
        // Must come after setContentView, because binding looks up the annotated views in the
        // inflated layout.
        ButterKnife.bind(this);

        // Defaults to false when the intent carries no such extra.
        openedFromPush = getIntent().getBooleanExtra("fromPush", false);
        activity = this;

        initViews();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Only when opened from a push does up navigation also start ProfileDetailActivity,
            // with myProfile set to true, before this screen finishes.
            if(openedFromPush)
                startActivity(new Intent(this, ProfileDetailActivity.class).putExtra("myProfile", true));

            finish();
        }

        // The event is still passed to the superclass, even after finishing.
        return super.onOptionsItemSelected(item);
    }
}
