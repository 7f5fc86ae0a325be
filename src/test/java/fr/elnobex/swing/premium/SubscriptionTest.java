/*
 * Robolectric tests of the subscription screen against a local ApiServer; each test starts from
 * Shop.world() and a logged-in member. They cover a paid monthly purchase that reaches the API and
 * the settings, an unpaid purchase that changes nothing, a monthly subscriber locked to their
 * plan, and a yearly plan that asks before adding another year. Each check compares the user held
 * in UserStore with what GET api/users/me returns, so a purchase has to show on both sides.
 */
package fr.elnobex.swing.premium;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.android.billingclient.api.BillingClient;

import apiserver.ApiServer;
import fr.elnobex.swing.AppDriver;
import fr.elnobex.swing.R;
import fr.elnobex.swing.model.SWUser;
import fr.elnobex.swing.profile.ProfileSettingsActivity;
import fr.elnobex.swing.profile.SubscriptionActivity;
import fr.elnobex.swing.util.AuthTokenHelper;
import fr.elnobex.swing.util.UserStore;

@RunWith(RobolectricTestRunner.class)
public class SubscriptionTest {

    /**
     * The id must name a TextView on that activity, or the cast fails.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static boolean checked(Activity a, int id) {
        return ((RadioButton) a.findViewById(id)).isChecked();
    }

    /** Settings -> subscription screen -> a paid monthly plan -> POST api/subscription -> settings show the days left. */
    @Test
    public void paidPurchaseGoesThroughTheApiAndShowsInSettings() throws Exception {
        ApiServer server = Shop.world();
        Shop.member(server, "paul");
        ProfileSettingsActivity settings = Robolectric.buildActivity(ProfileSettingsActivity.class).setup().get();
        // Before any purchase the settings show the unsubscribed label.
        assertEquals("Not subscribed", text(settings, R.id.tvSubscription));

        settings.findViewById(R.id.tvSubscription).performClick();
        // The settings open the screen for a result, and this intent is kept so the result can be
        // handed back at the end.
        Intent started = shadowOf(settings).getNextStartedActivityForResult().intent;
        assertEquals(SubscriptionActivity.class.getName(), started.getComponent().getClassName());
        // The purchase itself runs on a screen that Shop builds of the same class, not on the one
        // recorded from that intent.
        SubscriptionActivity screen = Shop.buyMonthly(settings);

        SWUser user = UserStore.getInstance().getUser();
        assertEquals("silver", user.getAccountType());
        assertEquals("monthly_sub", user.getSubscription().getType());
        // The screen returns RESULT_OK, and once subscribed it leaves only the monthly radio
        // checked while the free and yearly options are disabled.
        assertEquals(Activity.RESULT_OK, Shop.result(screen));
        assertTrue(checked(screen, R.id.rdMonthlySubscription));
        assertFalse(screen.findViewById(R.id.rdFree).isEnabled());
        assertFalse(screen.findViewById(R.id.rdYearlySubscription).isEnabled());

        // The server has to agree: the account is silver and premium.
        JsonObject me = AppDriver.api(server, "GET", "api/users/me", AuthTokenHelper.getToken(), null).getAsJsonObject("data");
        assertEquals("silver", me.get("account_type").getAsString());
        assertTrue(me.get("is_premium").getAsBoolean());

        // The settings are expected to show the subscribed label and the days left only after
        // RESULT_OK is handed back.
        shadowOf(settings).receiveResult(started, Activity.RESULT_OK, null);
        assertEquals("Subscribed", text(settings, R.id.tvSubscription));
        // The regex accepts 28 to 31 days, so a monthly plan passes whatever the month's length;
        // for example, a plan bought for a 30-day month reads 30 days left.
        assertTrue(text(settings, R.id.tvExpirationDays), text(settings, R.id.tvExpirationDays).matches("(2[89]|3[01]) days left"));
    }

    /** From the start (login, own profile, members banner): the store answers every purchase as not paid, nothing changes. */
    @Test
    public void unpaidPurchaseChangesNothing() throws Exception {
        ApiServer server = Shop.world();
        Activity profile = Shop.member(server, "jean");
        // The members item on the profile opens the subscription screen, and AppDriver.next waits
        // up to 5 seconds for it.
        profile.findViewById(R.id.lyt_profile_itemMembers).performClick();
        SubscriptionActivity screen = Shop.listed((SubscriptionActivity) AppDriver.next(profile, 5_000));
        // Prices are shown in French format, with a comma and a euro sign.
        assertEquals("4,99 €", text(screen, R.id.monthly_subscription_price));
        assertEquals("39,99 €", text(screen, R.id.yearly_subscription_price));
        // A member with nothing paid starts with the free option checked.
        assertTrue(checked(screen, R.id.rdFree));

        screen.findViewById(R.id.cvYearlySubscription).performClick();
        assertTrue(checked(screen, R.id.rdYearlySubscription));
        // payNextPurchase was not called after the reset in Shop.world(), so this purchase flow
        // comes back unpaid.
        screen.findViewById(R.id.tvValider).performClick();
        // The condition never holds, so this waits out the full second and gives any asynchronous
        // answer time to arrive before the checks.
        AppDriver.waitUntil(() -> false, 1_000);

        SWUser user = UserStore.getInstance().getUser();
        assertFalse(user.isPremiumUser());
        assertNull(user.getSubscription());
        // With no payment the screen sets no OK result and keeps the free option enabled.
        assertNotEquals(Activity.RESULT_OK, Shop.result(screen));
        assertTrue(screen.findViewById(R.id.rdFree).isEnabled());
        JsonObject me = AppDriver.api(server, "GET", "api/users/me", AuthTokenHelper.getToken(), null).getAsJsonObject("data");
        assertFalse(me.get("is_premium").getAsBoolean());
    }

    /**
     * Returns the text of the latest dialog's message, or null when no dialog was created or it is
     * no longer showing.
     */
    private static String dialog() {
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        return d == null || !d.isShowing() ? null : ((TextView) d.findViewById(android.R.id.message)).getText().toString();
    }

    /** A monthly subscriber: plan preselected and locked, the yearly card explains why, Valider buys nothing. */
    @Test
    public void monthlySubscriberKeepsTheirPlan() throws Exception {
        ApiServer server = Shop.world();
        Shop.member(server, "paul");
        // A first paid purchase makes the member a monthly subscriber before the screen is opened
        // again.
        Shop.buyMonthly(RuntimeEnvironment.getApplication());

        SubscriptionActivity screen = Shop.open(RuntimeEnvironment.getApplication());
        assertTrue(checked(screen, R.id.rdMonthlySubscription));
        assertFalse(screen.findViewById(R.id.rdYearlySubscription).isEnabled());
        // Tapping the disabled yearly card leaves its radio unchecked and shows the message asking
        // to wait for the monthly plan to end.
        screen.findViewById(R.id.cvYearlySubscription).performClick();
        assertFalse(checked(screen, R.id.rdYearlySubscription));
        assertEquals(screen.getString(R.string.wait_formonthly_subscription_expiration), dialog());

        // With the plan locked, Valider only closes the screen, and the server still holds the
        // monthly subscription.
        screen.findViewById(R.id.tvValider).performClick();
        assertTrue(screen.isFinishing());
        JsonObject me = AppDriver.api(server, "GET", "api/users/me", AuthTokenHelper.getToken(), null).getAsJsonObject("data");
        assertEquals("monthly_sub", me.getAsJsonObject("subscription").get("type").getAsString());
    }

    /** The yearly plan is bought as a product; buying it again while it runs needs a confirmation, and stays unpaid. */
    @Test
    public void yearlyPlanAsksBeforeAnotherYear() throws Exception {
        ApiServer server = Shop.world();
        Shop.member(server, "paul");
        SubscriptionActivity screen = Shop.open(RuntimeEnvironment.getApplication());
        // Payment is armed only for this first flow, so the later confirmation of another year
        // runs unpaid.
        BillingClient.StandIn.payNextPurchase();
        screen.findViewById(R.id.cvYearlySubscription).performClick();
        screen.findViewById(R.id.tvValider).performClick();
        assertTrue(AppDriver.waitUntil(() -> UserStore.getInstance().getUser().isPremiumUser(), 10_000));
        // The expiry is kept so the test can show that the unpaid second year does not move it.
        String expiry = UserStore.getInstance().getUser().getSubscription().getExpiration_date();
        assertEquals("one_year", UserStore.getInstance().getUser().getSubscription().getType());

        // On reopening, the yearly plan is preselected, and tapping monthly explains that the year
        // has to end first.
        screen = Shop.open(RuntimeEnvironment.getApplication());
        assertTrue(checked(screen, R.id.rdYearlySubscription));
        screen.findViewById(R.id.cvMonthlySubscription).performClick();
        assertEquals(screen.getString(R.string.wait_for_year_purchase_expiration), dialog());
        // Valider on the running yearly plan asks to confirm one more year, and the positive
        // button goes ahead.
        screen.findViewById(R.id.tvValider).performClick();
        assertEquals(screen.getString(R.string.alert_one_more_year), dialog());
        ((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // A one-second pause lets the unpaid flow come back before the screen and the server are
        // checked.
        AppDriver.waitUntil(() -> false, 1_000);
        // The unpaid second year keeps the screen open and leaves the server's expiry unchanged.
        assertFalse(screen.isFinishing());
        JsonObject me = AppDriver.api(server, "GET", "api/users/me", AuthTokenHelper.getToken(), null).getAsJsonObject("data");
        assertEquals(expiry, me.getAsJsonObject("subscription").get("expiration_date").getAsString());
    }
}
