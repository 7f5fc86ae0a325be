/*
 * Drives the recent activity screen, LogsActivity, opened from the profile's bottom bar. It checks
 * that other users' logged changes load ten at a time, page on scrolling, reload on a pull and
 * blur photos for a free member. It also checks that going offline does not leave paging stuck.
 * Each test seeds alice and bob through NotifWorld, with bob's profile edits logged by the server,
 * then logs in as alice and taps action_activity. title returns null for a row that is not bound,
 * so checks poll until it appears.
 */
package fr.elnobex.swing.notification;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import apiserver.ApiServer;
import fr.elnobex.swing.AppDriver;
import fr.elnobex.swing.R;
import fr.elnobex.swing.logs.LogsActivity;
import fr.elnobex.swing.profile.SubscriptionActivity;

@RunWith(RobolectricTestRunner.class)
public class LogsTest {

    private static String title(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : ((TextView) holder.itemView.findViewById(R.id.tvLogTitle)).getText().toString();
    }

    /** From the bottom bar: other users' last 10 changes, the rest on scrolling, a new one on pulling to refresh. */
    @Test
    public void recentActivityPagesAndRefreshes() throws Exception {
        ApiServer s = AppDriver.server();
        NotifWorld.user(s, "alice");
        String[] bob = NotifWorld.user(s, "bob");
        // 11 description edits and then one language edit give 12 entries, the newest being the
        // language one; they are shown as a page of 10 and then 2.
        for (int i = 1; i <= 11; i++) NotifWorld.profile(s, bob[0], "bob", "Bio " + i, null);
        NotifWorld.profile(s, bob[0], "bob", null, "French");

        Activity profile = AppDriver.logIn("alice@notif.fr", NotifWorld.PASSWORD);
        profile.findViewById(R.id.action_activity).performClick();
        Activity screen = AppDriver.next(profile, 10_000);
        assertTrue(String.valueOf(screen), screen instanceof LogsActivity);
        RecyclerView list = screen.findViewById(R.id.rvLogsActivity);
        assertTrue(AppDriver.waitUntil(() -> list.getAdapter().getItemCount() == 10, 10_000));
        assertEquals("bob speaks French", title(list, 0));

        // A far scroll loads the second page. Position 11 is the oldest entry, the first
        // description edit.
        list.scrollBy(0, 100_000);
        assertTrue(AppDriver.waitUntil(() -> list.getAdapter().getItemCount() == 12, 10_000));
        list.scrollToPosition(11);
        AppDriver.waitUntil(() -> title(list, 11) != null, 2_000);
        assertEquals("bob changed their description", title(list, 11));

        // Adds a newer entry, then calls onRefresh directly with the spinner on, as the pull
        // gesture would.
        NotifWorld.profile(s, bob[0], "bob", null, "French, Italian");
        SwipeRefreshLayout swipe = screen.findViewById(R.id.swipeRefresh);
        swipe.setRefreshing(true);
        ((LogsActivity) screen).onRefresh();
        assertTrue(AppDriver.waitUntil(() -> !swipe.isRefreshing(), 10_000));
        list.scrollToPosition(0);
        assertTrue(AppDriver.waitUntil(() -> "bob speaks French, Italian".equals(title(list, 0)), 2_000));
        // A refresh restarts from the first page with the new entry on top, giving 10 rows rather
        // than the 12 already loaded plus one.
        assertEquals(10, list.getAdapter().getItemCount());
    }

    /** A free member sees others' new photos blurred behind "members only"; a tap on one offers the subscription. */
    @Test
    public void freeMemberSeesPhotosBlurredAndIsOfferedTheSubscription() throws Exception {
        ApiServer s = AppDriver.server();
        NotifWorld.user(s, "alice");
        String[] bob = NotifWorld.user(s, "bob");
        // The upload logs a photo entry for bob, which becomes alice's only row.
        NotifWorld.photo(s, bob[0]);
        Activity profile = AppDriver.logIn("alice@notif.fr", NotifWorld.PASSWORD);
        profile.findViewById(R.id.action_activity).performClick();
        Activity screen = AppDriver.next(profile, 10_000);
        RecyclerView list = screen.findViewById(R.id.rvLogsActivity);
        assertTrue(AppDriver.waitUntil(() -> title(list, 0) != null, 10_000));
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("bob added a photo", title(list, 0));
        // The photo area and its members-only cover are both visible because alice has no
        // subscription.
        assertEquals(View.VISIBLE, row.findViewById(R.id.rlLogsUserImages).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.llMembersOnly).getVisibility());

        // Tapping either the photo or the title offers SubscriptionActivity for a result with
        // request code 500.
        for (int id : new int[]{R.id.ivLogsUserImages, R.id.tvLogTitle}) {
            row.findViewById(id).performClick();
            ShadowActivity.IntentForResult offer = shadowOf(screen).getNextStartedActivityForResult();
            assertEquals(SubscriptionActivity.class.getName(), offer.intent.getComponent().getClassName());
            assertEquals(500, offer.requestCode);
        }
    }

    /** Offline, neither a scroll nor a pull sends anything and the spinner stops; back online, scrolling pages again. */
    @Test
    public void offlineScrollOrPullLeavesPagingWorking() throws Exception {
        ApiServer s = AppDriver.server();
        NotifWorld.user(s, "alice");
        String[] bob = NotifWorld.user(s, "bob");
        // 12 edits give a first page of 10 and a second of 2.
        for (int i = 1; i <= 12; i++) NotifWorld.profile(s, bob[0], "bob", "Bio " + i, null);
        Activity profile = AppDriver.logIn("alice@notif.fr", NotifWorld.PASSWORD);
        profile.findViewById(R.id.action_activity).performClick();
        LogsActivity screen = (LogsActivity) AppDriver.next(profile, 10_000);
        RecyclerView list = screen.findViewById(R.id.rvLogsActivity);
        assertTrue(AppDriver.waitUntil(() -> list.getAdapter().getItemCount() == 10, 10_000));

        // Saves the active network so it can be restored, then sets none so the app sees itself
        // offline.
        ConnectivityManager network = (ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);
        list.scrollBy(0, 100_000);
        screen.swipeRefresh.setRefreshing(true);
        screen.onRefresh();
        // The 500 ms pause lets any stray work run. The spinner must then be off even though the
        // refresh sent nothing.
        AppDriver.waitUntil(() -> false, 500);
        assertFalse(screen.swipeRefresh.isRefreshing());

        shadowOf(network).setActiveNetworkInfo(online);
        // Back online, a refresh reloads the first 10, and a scroll still loads the last 2, so the
        // offline attempt left paging working.
        screen.onRefresh();
        assertTrue(AppDriver.waitUntil(() -> list.getAdapter().getItemCount() == 10, 10_000));
        list.scrollBy(0, 100_000);
        assertTrue(AppDriver.waitUntil(() -> list.getAdapter().getItemCount() == 12, 10_000));
    }
}
