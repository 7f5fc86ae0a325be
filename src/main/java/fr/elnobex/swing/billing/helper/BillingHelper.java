/*
 * Drives Play Billing through one BillingClient built in the constructor, whose asynchronous
 * listeners all report to the BillingCallback. Plan details loaded after connecting fill two maps:
 * launchPurchase reads one and onDetailsLoaded receives the other. pendingQueries counts the
 * queries still outstanding, and pendingSku links a purchase flow to its later result. A purchase
 * asked for while disconnected reconnects and then retries itself.
 */
package fr.elnobex.swing.billing.helper;

import android.app.Activity;
import android.util.Log;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import fr.elnobex.swing.profile.callbacks.BillingCallback;

/**
 * Wraps Play Billing for SubscriptionActivity. On creation it connects and loads the two plans (the monthly
 * "subs" subscription and the yearly "inapp" product); once both are known the callback gets their formatted
 * prices keyed by SKU. launchPurchase opens the purchase flow of a loaded plan. A bought plan is acknowledged
 * and handed to onPurchased. When the plan is already owned, onBillingError gets that plan's type
 * ("monthly_sub" / "one_year"), which the screen uses to lock its selection; other failures pass the store's
 * message. A cancelled (unpaid) flow reports nothing.
 */
public class BillingHelper implements PurchasesUpdatedListener {

    private static final String TAG = "BillingHelper";

    /**
     * Product ids as the store knows them. planType maps each one to the server's plan type, and
     * loadSkuDetails queries them under different SKU types.
     */
    public static final String MONTHLY_SKU = "swingapp_monthly_sub";
    public static final String YEARLY_SKU = "swingapp_one_year_sub";

    private final Activity activity;
    private final BillingCallback callback;
    private final BillingClient billingClient;
    /** Loaded plans by SKU; launchPurchase needs the plan's details. */
    private final HashMap<String, SkuDetails> skuDetailsMap = new HashMap<>();
    /** Formatted prices by SKU, handed to onDetailsLoaded once both queries answered. */
    private final HashMap<String, String> prices = new HashMap<>();
    /**
     * Number of outstanding SKU queries. It is set to 2 before both queries are sent and
     * decremented by each answer, so onDetailsLoaded fires when it reaches 0.
     */
    private int pendingQueries = 0;
    /** The SKU of the purchase flow in progress, for an "already owned" answer. */
    private String pendingSku = null;

    public BillingHelper(Activity activity, BillingCallback callback) {
        this.activity = activity;
        this.callback = callback;
        billingClient = BillingClient.newBuilder(activity)
                .setListener(this)
                .enablePendingPurchases()
                .build();
        // Connecting at once starts loading the plans, so prices can reach the screen before any
        // purchase is asked for.
        startConnection(null);
    }

    private void startConnection(final Runnable onConnected) {
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // Only a connection made while no plan is loaded queries the plans; a later
                    // reconnection goes straight to onConnected.
                    if (skuDetailsMap.isEmpty()) {
                        loadSkuDetails();
                    }
                    if (onConnected != null) {
                        onConnected.run();
                    }
                } else {
                    Log.w(TAG, "Billing setup failed: " + billingResult.getDebugMessage());
                    // On failure onConnected never runs, so a purchase waiting on this connection
                    // ends with the store's message instead.
                    callback.onBillingError(billingResult.getDebugMessage());
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // Nothing reconnects here; launchPurchase checks isReady and reconnects on its own
                // when needed.
                Log.w(TAG, "Billing service disconnected");
            }
        });
    }

    private void loadSkuDetails() {
        pendingQueries = 2;
        querySku(MONTHLY_SKU, BillingClient.SkuType.SUBS);
        querySku(YEARLY_SKU, BillingClient.SkuType.INAPP);
    }

    /**
     * Each SKU gets its own query because the monthly plan is a subscription and the yearly one an
     * in-app product, and a query takes a single type.
     */
    private void querySku(String sku, String skuType) {
        SkuDetailsParams params = SkuDetailsParams.newBuilder()
                .setSkusList(Collections.singletonList(sku))
                .setType(skuType)
                .build();
        billingClient.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                // A failed or empty query is only logged, yet it still counts as answered below.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && skuDetailsList != null) {
                    for (SkuDetails details : skuDetailsList) {
                        skuDetailsMap.put(details.getSku(), details);
                        prices.put(details.getSku(), details.getPrice());
                    }
                } else {
                    Log.w(TAG, "Sku query failed: " + billingResult.getDebugMessage());
                }
                // Because every answer counts, success or not, the callback still fires exactly
                // once. For example, if monthly succeeds and yearly fails, the counter goes 2 to 1
                // to 0 and the map holds only the monthly price.
                pendingQueries--;
                if (pendingQueries == 0 && !activity.isFinishing()) {
                    // A copy is handed out so the callback cannot change the helper's own price
                    // map, and nothing is reported to an activity that is finishing.
                    callback.onDetailsLoaded(new HashMap<>(prices));
                }
            }
        });
    }

    /**
     * Opens the purchase flow of the given plan. Empty arguments (the free plan) buy nothing.
     */
    public void launchPurchase(final String sku, final String skuType) {
        if (sku == null || sku.isEmpty() || skuType == null || skuType.isEmpty()) {
            return;
        }
        // When disconnected, it reconnects and calls this method again with the same arguments
        // once setup succeeds.
        if (!billingClient.isReady()) {
            startConnection(new Runnable() {
                @Override
                public void run() {
                    launchPurchase(sku, skuType);
                }
            });
            return;
        }
        SkuDetails details = skuDetailsMap.get(sku);
        // A plan is known only after its query has answered; an unloaded SKU is reported as an
        // error instead of opening a flow.
        if (details == null) {
            callback.onBillingError("Unknown product " + sku);
            return;
        }
        // Remembered before launching so that onPurchasesUpdated can name the plan if the store
        // answers that it is already owned.
        pendingSku = sku;
        BillingFlowParams flowParams = BillingFlowParams.newBuilder().setSkuDetails(details).build();
        BillingResult result = billingClient.launchBillingFlow(activity, flowParams);
        // The store can refuse at once. An already owned plan sends its plan type, for example
        // "monthly_sub" for MONTHLY_SKU; any other refusal sends the debug message.
        if (result.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            callback.onBillingError(planType(sku));
        } else if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            callback.onBillingError(result.getDebugMessage());
        }
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        int code = billingResult.getResponseCode();
        if (code == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                // Pending purchases are skipped here, so they are never acknowledged or reported.
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    acknowledge(purchase);
                    // onPurchased runs right after the acknowledgement is sent, not after it
                    // completes.
                    callback.onPurchased(purchase);
                }
            }
        } else if (code == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            // A null or unknown pendingSku makes planType return an empty string.
            callback.onBillingError(planType(pendingSku));
        } else if (code != BillingClient.BillingResponseCode.USER_CANCELED) {
            callback.onBillingError(billingResult.getDebugMessage());
        }
        // Cleared after every result so that a later answer is not tied to this flow.
        pendingSku = null;
    }

    /** Play refunds purchases left unacknowledged for three days. */
    private void acknowledge(Purchase purchase) {
        if (purchase.isAcknowledged()) {
            return;
        }
        AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder()
                .setPurchaseToken(purchase.getPurchaseToken())
                .build();
        billingClient.acknowledgePurchase(params, new AcknowledgePurchaseResponseListener() {
            @Override
            public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                // A failed acknowledgement is only logged; it is not retried and the callback is
                // not told.
                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    Log.w(TAG, "Acknowledge failed: " + billingResult.getDebugMessage());
                }
            }
        });
    }

    /** The server's plan type for a SKU, as SubscriptionActivity names them. */
    private static String planType(String sku) {
        // Calling equals on the constant tolerates a null sku, which falls through to the empty
        // string.
        if (MONTHLY_SKU.equals(sku)) {
            return "monthly_sub";
        } else if (YEARLY_SKU.equals(sku)) {
            return "one_year";
        }
        return "";
    }
}
