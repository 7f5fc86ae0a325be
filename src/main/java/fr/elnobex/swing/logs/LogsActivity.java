/*
 * Shows activity logs fetched with the user's authorization header as a list that loads ten
 * entries at a time and grows as the user scrolls. loadLogs sends one request at a time: the first
 * page by number, and later pages through the next link kept in nextUrl. Each successful reply is
 * appended to logs, which the adapter shares. A scroll near the end triggers the next page, and
 * pull-to-refresh cancels any running request and starts again from page 1. An empty placeholder
 * replaces the list when nothing could be loaded.
 */
package fr.elnobex.swing.logs;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.beloo.widget.chipslayoutmanager.SpacingItemDecoration;

import fr.elnobex.swing.R;
import fr.elnobex.swing.api.ApiErrorHandler;
import fr.elnobex.swing.api.ApiServiceFactory;
import fr.elnobex.swing.api.logs.LogApi;
import fr.elnobex.swing.api.logs.LogResponse;
import fr.elnobex.swing.util.AuthTokenHelper;
import fr.elnobex.swing.util.SwingUtils;
import fr.elnobex.swing.home.HomeActivity;
import fr.elnobex.swing.logs.adapter.RecentLogsAdapter;
import fr.elnobex.swing.model.SwLogs;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LogsActivity extends HomeActivity implements SwipeRefreshLayout.OnRefreshListener
{
    private Activity activity;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.placeHolderEmpty)
    LinearLayout placeHolderEmpty;
    @BindView(R.id.rvLogsActivity)
    public RecyclerView rvLogsActivity;
    @BindView(R.id.swipeRefresh)
    public SwipeRefreshLayout swipeRefresh;

    private RecentLogsAdapter recentLogsAdapter;

    /**
     * Stops overlapping requests; the request callbacks and onRefresh clear it.
     */
    private boolean isLoading = false;

    /**
     * Used only for the first-page request; it grows by one after each successful reply, and
     * onRefresh sets it back to 1.
     */
    private int page = 1;

    /**
     * Empty means the next load starts over at the first page; otherwise it holds the next link
     * from the last reply's meta.
     */
    private String nextUrl = "";

    /**
     * Set when the scroll listener starts a page request, so an error reply keeps the rows already
     * shown instead of swapping in the empty placeholder.
     */
    private boolean isPagingRequest = false;

    /**
     * The same list object is given to the adapter and passed again through setLogs, so it is
     * cleared and appended in place rather than replaced.
     */
    private ArrayList<SwLogs> logs = new ArrayList<>();

    /**
     * Kept so onRefresh can cancel the request in flight.
     */
    private Call<LogResponse> logsCall;

    private LinearLayoutManager layoutManager;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        activity = this;
        setupViews();
    }

    private void loadLogs()
    {
        try
        {
            if (!SwingUtils.isNetworkAvailable(this))
            {
                // Nothing is requested, so a pull-to-refresh spinner would otherwise never stop.
                swipeRefresh.setRefreshing(false);
                progressBar.setVisibility(View.GONE);
                return;
            }

            // A request is already running, so this call is dropped; the scroll listener checks
            // isLoading afterwards to tell which case happened.
            if (isLoading)
            {
                return;
            }

            isLoading = true;
            LogApi logApi = ApiServiceFactory.createAuthService(activity, LogApi.class);
            Call<LogResponse> call;

            // the first page is requested by number, later pages through the "next" link of the previous response
            if (nextUrl.length() == 0)
            {
                clearLogs();
                call = logApi.getLogs(AuthTokenHelper.getAuthorizationHeader(), page, 10);
            }
            else
            {
                call = logApi.getLogsByUrl(nextUrl, AuthTokenHelper.getAuthorizationHeader());
            }

            logsCall = call;
            call.enqueue(new Callback<LogResponse>()
            {
                @Override
                public void onFailure(Call<LogResponse> call, Throwable t)
                {
                    // A call cancelled by onRefresh returns here without touching isLoading or the
                    // views, because onRefresh has already started a new request whose isLoading
                    // must stay set.
                    if (call.isCanceled())
                    {
                        return;
                    }

                    if (swipeRefresh.isRefreshing())
                    {
                        swipeRefresh.setRefreshing(false);
                    }

                    if (progressBar.getVisibility() == View.VISIBLE)
                    {
                        progressBar.setVisibility(View.GONE);
                    }

                    // The placeholder replaces the list only if no entry is loaded; a failed page
                    // request keeps earlier rows.
                    if (logs.size() == 0)
                    {
                        rvLogsActivity.setVisibility(View.GONE);
                        placeHolderEmpty.setVisibility(View.VISIBLE);
                    }

                    progressBar.setVisibility(View.GONE);
                    isLoading = false;
                }

                @Override
                public void onResponse(Call<LogResponse> call, Response<LogResponse> response)
                {
                    // Only 200 and 201 count as success; any other reply, including other 2xx
                    // codes, goes to the error branch.
                    if (response.isSuccessful() && (response.code() == 200 || response.code() == 201))
                    {
                        try
                        {
                            if (swipeRefresh.isRefreshing())
                            {
                                swipeRefresh.setRefreshing(false);
                            }
                            ArrayList<SwLogs> pageLogs = new ArrayList<>();
                            pageLogs.addAll(response.body().getSwLogs());
                            // The page is appended, so after three pages of 10 the list holds 30
                            // entries.
                            logs.addAll(pageLogs);
                            recentLogsAdapter.setLogs(logs);
                            rvLogsActivity.setVisibility(View.VISIBLE);
                            placeHolderEmpty.setVisibility(View.GONE);
                            if (progressBar.getVisibility() == View.VISIBLE)
                            {
                                progressBar.setVisibility(View.GONE);
                            }
                            progressBar.setVisibility(View.GONE);
                            isLoading = false;
                            page++;
                            // With no next link nextUrl goes back to empty, which stops the scroll
                            // listener from asking for more pages.
                            if (response.body().getSwMeta() != null && response.body().getSwMeta().getNext() != null)
                            {
                                nextUrl = response.body().getSwMeta().getNext();
                            }
                            else
                            {
                                nextUrl = "";
                            }
                            isPagingRequest = false;
                        }
                        catch (Exception ex)
                        {
                            ex.printStackTrace();
                        }
                    }
                    else
                    {
                        swipeRefresh.setRefreshing(false);
                        if (progressBar.getVisibility() == View.VISIBLE)
                        {
                            progressBar.setVisibility(View.GONE);
                        }

                        progressBar.setVisibility(View.GONE);
                        isLoading = false;
                        // A failed first page shows the placeholder; a failed later page keeps the
                        // list as it is.
                        if (!isPagingRequest)
                        {
                            rvLogsActivity.setVisibility(View.GONE);
                            placeHolderEmpty.setVisibility(View.VISIBLE);
                        }

                        isPagingRequest = false;

                        ApiErrorHandler.showApiError(activity, response.errorBody());
                    }
                }
            });
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    private void clearLogs()
    {
        logs.clear();
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.activity_logs;
    }

    @Override
    public int getSelectedMenuItemId()
    {
        return R.id.action_activity;
    }

    private void setupViews()
    {
        try
        {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            toolbarTitle.setText(R.string.activity);
            progressBar.setVisibility(View.VISIBLE);
            // The request is only enqueued here; its reply arrives after setupViews has finished
            // and recentLogsAdapter is set.
            loadLogs();
            layoutManager = new LinearLayoutManager(activity);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            rvLogsActivity.setLayoutManager(layoutManager);
            // spacing_tiny is used for both spacing arguments.
            rvLogsActivity.addItemDecoration(new SpacingItemDecoration((int) getResources().getDimension(R.dimen.spacing_tiny), (int) getResources().getDimension(R.dimen.spacing_tiny)));
            recentLogsAdapter = new RecentLogsAdapter(logs, this);
            rvLogsActivity.setAdapter(recentLogsAdapter);
            swipeRefresh.setOnRefreshListener(this);
            rvLogsActivity.addOnScrollListener(new RecyclerView.OnScrollListener()
            {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy)
                {
                    super.onScrolled(recyclerView, dx, dy);
                    // when scrolling down to the end of the list, load the next page if there is one
                    if (dy > 0)
                    {
                        int visibleItemCount = layoutManager.getChildCount();
                        int totalItemCount = layoutManager.getItemCount();
                        int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                        if (!isLoading)
                        {
                            if (nextUrl.length() > 0)
                            {
                                // Loads when the last visible row reaches the end; for example, 6
                                // visible rows starting at position 4 of 10 gives 6 + 4 >= 10.
                                if ((visibleItemCount + firstVisibleItem >= totalItemCount))
                                {
                                    // loadLogs sets isLoading itself, and only when it sends a request.
                                    loadLogs();
                                    // isLoading is false here when loadLogs returned early, such
                                    // as with no network, so the progress bar is shown only for a
                                    // real request.
                                    if (isLoading)
                                    {
                                        isPagingRequest = true;
                                        progressBar.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        }
                    }
                }
            });
        }
        catch (Resources.NotFoundException e)
        {
            e.printStackTrace();
        }
    }
    /**
     * Empties the list and the adapter's copy of it, then resets nextUrl and page so the next load
     * asks for page 1. A request that is already running is cancelled first.
     */
    @Override
    public void onRefresh()
    {
        if (logsCall != null)
        {
            logsCall.cancel();
            logsCall = null;
        }
        // Cleared so the loadLogs call below is not skipped because of the cancelled request.
        isLoading = false;
        isPagingRequest = false;
        clearLogs();
        if (recentLogsAdapter != null)
        {
            recentLogsAdapter.setLogs(logs);
        }
        nextUrl = "";
        page = 1;
        loadLogs();
    }
}
