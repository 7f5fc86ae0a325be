/*
 * Base screen for pages that share a bottom navigation bar. A subclass supplies its layout and the
 * menu item it represents. This class binds the bar, keeps the checked item and a chat badge in
 * step with it, and switches screens when another item is tapped. onCreate must run first because
 * it sets the layout, binds navigationView and registers the listener; onStart then marks the
 * current item and refreshes the badge from the user in UserStore. onCreate also records the first
 * launch in shared preferences and, on later launches, may request the Play in-app review flow.
 */
package fr.elnobex.swing.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.Task;

import fr.elnobex.swing.R;
import fr.elnobex.swing.api.ApiErrorHandler;
import fr.elnobex.swing.api.ApiServiceFactory;
import fr.elnobex.swing.api.account.UserService;
import fr.elnobex.swing.api.user.response.UserResponse;
import fr.elnobex.swing.util.AuthTokenHelper;
import fr.elnobex.swing.util.UserStore;
import fr.elnobex.swing.chat.ChatListActivity;
import fr.elnobex.swing.logs.LogsActivity;
import fr.elnobex.swing.place.MapActivity;
import fr.elnobex.swing.profile.ProfileDetailActivity;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Subclasses must return a layout containing R.id.bottom_bar, since binding requires it, and the
 * id of their own menu item.
 */
public abstract class HomeActivity extends AppCompatActivity implements BottomNavigationView.OnNavigationItemSelectedListener {

    @BindView(R.id.bottom_bar)
    public BottomNavigationView navigationView;
    /**
     * Both activity and context are set to this in onCreate. The network callback shows errors
     * through activity.
     */
    Activity activity;
    Context context;
    /**
     * Set by onBackPressed and reset at the end of every onPause, so it only marks the pause that
     * follows a back press.
     */
    private boolean backPressed;
    /**
     * Nothing resets this flag, so once it is set it holds for the rest of this activity's life.
     */
    private boolean transitionDisabled;
    private String logTag = "HomeActivity";
    /**
     * The badge most recently inflated by updateChatBadge, if any.
     */
    private View badgeView;

    public abstract int getLayoutId();

    /**
     * Detaches any earlier badge from its parent and inflates a fresh one positioned by two margin
     * dimensions. The fresh badge is added to the second item of the bar's menu view when update
     * is true. When update is false it is never attached, so that item ends up with no badge.
     */
    private void updateChatBadge(boolean update) {

        BottomNavigationItemView itemView;
        LayoutInflater inflater = LayoutInflater.from(this);
        if (badgeView != null && badgeView.getParent() instanceof ViewGroup) {
            ((ViewGroup) badgeView.getParent()).removeView(badgeView);
        }
        // Inflating against navigationView without attaching gives the badge layout params from
        // that parent, which the FrameLayout.LayoutParams cast below relies on.
        badgeView = inflater.inflate(R.layout.badge_layout, navigationView, false);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) badgeView.getLayoutParams();
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        float dimensionTopPixelSize = getResources().getDimension(R.dimen.design_bottom_navigation_margin);
        float dimensionLeftPixelSize = getResources().getDimension(R.dimen.bagde_left_margin);
        layoutParams.topMargin = (int) dimensionTopPixelSize;
        layoutParams.leftMargin = (int) dimensionLeftPixelSize;
        BottomNavigationMenuView menuView = (BottomNavigationMenuView) navigationView.getChildAt(0);
        itemView = (BottomNavigationItemView) menuView.getChildAt(1);
        Log.d("Badge", "" + badgeView);

        Log.d("chatItemView", "" + itemView + update);

        if (update) {
            if (badgeView != null)
                itemView.removeView(badgeView);
            itemView.addView(badgeView);
        } else {
            if (badgeView != null)
                itemView.removeView(badgeView);
        }
    }

    /**
     * Sends resetChatNotification with the stored authorization header. On success it replaces the
     * UserStore user with the one in the response body; an unsuccessful response shows the API
     * error through activity, and a network failure is ignored.
     */
    private void fetchUser() {
        UserService userService = ApiServiceFactory.createAuthService(this, UserService.class);
        Call<UserResponse> call = userService.resetChatNotification(AuthTokenHelper.getAuthorizationHeader());
        call.enqueue(new Callback<UserResponse>() {
            @Override
            public void onResponse(Call<UserResponse> call, Response<UserResponse> response) {

                if (response.isSuccessful()) {
                    UserStore.getInstance().setUser(response.body().getSwUser());
                } else {
                    ApiErrorHandler.showApiError(activity, response.errorBody());
                }
            }

            @Override
            public void onFailure(Call<UserResponse> call, Throwable t) {
            }
        });

    }

    /**
     * Returns the absolute gap in whole days, so argument order does not matter. Milliseconds are
     * divided by 86,400,000 as a float and the cast truncates, so 5 days 23 hours gives about 5.96
     * and returns 5.
     */
    private int daysBetween(Date d1, Date d2) {

        return (int) ((Math.abs(d1.getTime() - d2.getTime())) / (1000f * 60 * 60 * 24));

    }

    public abstract int getSelectedMenuItemId();


    /**
     * Exceptions from the subclass id or from selection are printed rather than thrown, so onStart
     * still completes.
     */
    private void selectCurrentMenuItem() {
        try {
            selectMenuItem(getSelectedMenuItemId());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks the first item whose id matches; an id absent from the menu leaves the check where it
     * was. With a user loaded, the badge is hidden while the talk item is selected and otherwise
     * follows the user's chat-notification flag. With no user the badge is left as it was.
     */
    void selectMenuItem(int itemId) {
        try {
            Menu menu = navigationView.getMenu();
            int size = menu.size();
            for (int i = 0; i < size; i++) {
                MenuItem item = menu.getItem(i);

                boolean shouldBeChecked = item.getItemId() == itemId;
                if (shouldBeChecked) {
                    item.setChecked(true);
                    break;
                }
            }
            if (UserStore.getInstance().getUser() != null) {
                if (navigationView.getSelectedItemId() == R.id.action_talk) {
                    updateChatBadge(false);
                } else {
                    updateChatBadge(UserStore.getInstance().getUser().isHasChatNotification());
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps the default exit animation when this activity later finishes.
     */
    public void disableExitTransition() {
        transitionDisabled = true;
    }

    @Override
    public void onBackPressed() {
        // Set before super, because finishing from back triggers onPause, which must see the flag.
        backPressed = true;
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be in place before ButterKnife.bind looks up bottom_bar in it.
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        activity = this;
        context = this;
        navigationView.setOnNavigationItemSelectedListener(this);
        SharedPreferences prefs = context.getSharedPreferences("USERDATA",
                Context.MODE_PRIVATE);
        String firstLaunch = prefs.getString("firstLaunch", null);
        Date todayDate = new Date();
        // The same pattern both writes and parses the stored dates, so they round-trip at
        // one-second precision.
        DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // On the very first launch the current time is stored and no review is requested; commit
        // writes synchronously.
        if (firstLaunch == null) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("firstLaunch", sdf.format(todayDate));
            editor.commit();
        } else {
            try {
                // Request the in-app review flow once the first launch is more than 5 days old
                Date firstLaunchDate = sdf.parse(firstLaunch);
                int daysOfTwo = daysBetween(firstLaunchDate, todayDate);
                // Because daysBetween truncates, this needs at least six whole days: 5.9 days
                // yields 5 and skips the request.
                if (daysOfTwo > 5) {
                    String lastLaunch = prefs.getString("lastLaunch", null);
                    boolean launch = false;
                    if (lastLaunch == null) {
                        launch = true;
                    } else {
                        Date lastLaunchDate = sdf.parse(lastLaunch);
                        int daysOfLaunch = daysBetween(lastLaunchDate, todayDate);
                        // A stored lastLaunch holds the request back until 180 whole days have
                        // passed since it.
                        if (daysOfLaunch >= 180) {
                            launch = true;
                        }
                    }
                    if (launch) {
                        // requestReviewFlow returns a Task that completes asynchronously; the
                        // listener takes the ReviewInfo only when the task succeeded.
                        ReviewManager manager = ReviewManagerFactory.create(this);
                        Task<ReviewInfo> request = manager.requestReviewFlow();
                        request.addOnCompleteListener(task -> {
                            if (task.isSuccessful()) {
                                ReviewInfo reviewInfo = task.getResult();
                            }
                        });
                    }
                }
            } catch (Exception e) {
                // A date that fails to parse lands here and is logged, and creation carries on.
                Log.e(logTag, e.getMessage());
            }
        }
    }

    @Override
    public boolean onNavigationItemSelected(final MenuItem item) {
        try {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Ids not listed below clear this flag, so this screen stays open.
                    boolean shouldFinishOnChoose = true;

                    switch (item.getItemId()) {
                        case R.id.action_home:
                            startActivity(new Intent(HomeActivity.this, MainActivity.class));
                            break;
                        case R.id.action_talk:
                            // The server-side chat notification is reset only when the loaded user
                            // has the flag set.
                            if (UserStore.getInstance().getUser() != null && UserStore.getInstance().getUser().isHasChatNotification()) {
                                fetchUser();
                            }
                            startActivity(new Intent(HomeActivity.this, ChatListActivity.class));
                            break;
                        case R.id.action_activity:
                            startActivity(new Intent(HomeActivity.this, LogsActivity.class));
                            break;
                        case R.id.action_map:
                            startActivity(new Intent(HomeActivity.this, MapActivity.class).putExtra("isFrom", "home"));
                            break;
                        case R.id.action_profile:
                            Intent intent = new Intent(HomeActivity.this, ProfileDetailActivity.class);
                            intent.putExtra("myProfile", true);
                            startActivity(intent);
                            break;
                        default:
                            shouldFinishOnChoose = false;
                    }

                    if (shouldFinishOnChoose) {
                        // Finishing here makes isFinishing true in the next onPause, which then
                        // suppresses the window animation.
                        finish();
                    }
                }
            }, 100);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The animation is cleared only for a finish that came neither from back nor after
        // disableExitTransition.
        if (!backPressed && isFinishing() && !transitionDisabled) {
            overridePendingTransition(0, 0);
        }

        backPressed = false;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs each time the screen becomes visible again, so the checked item and the
        // badge are refreshed on every return.
        selectCurrentMenuItem();
    }
}
