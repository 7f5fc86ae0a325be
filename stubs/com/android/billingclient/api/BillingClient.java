// Stand-in for Google Play Billing Library 2.x's BillingClient (com.android.billingclient:billing, served only by
// Google Maven and needing the Play Store app). It connects at once, knows a fixed catalogue (the app's two plans:
// "swingapp_monthly_sub", a "subs" subscription, and "swingapp_one_year_sub", an "inapp" product, with prices) and
// answers every purchase flow as NOT paid: onPurchasesUpdated(USER_CANCELED, null), and queryPurchases finds nothing.
//
// Test hook, and the only way to get a purchase: a test's own code calls BillingClient.StandIn.payNextPurchase();
// the next launchBillingFlow then reports that product as PURCHASED (and queryPurchases lists it afterwards).
// BillingClient.StandIn.reset() forgets both. No start path, setting or seeded data calls these.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class BillingClient {

    public @interface SkuType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    public @interface BillingResponseCode {
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int DEVELOPER_ERROR = 5;
        int ERROR = 6;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
    }

    /** The catalogue the stand-in store knows (as set up in the Play Console). */
    private static final SkuDetails[] CATALOGUE = {
            new SkuDetails("swingapp_monthly_sub", SkuType.SUBS, "4,99 €", 4_990_000L, "EUR"),
            new SkuDetails("swingapp_one_year_sub", SkuType.INAPP, "39,99 €", 39_990_000L, "EUR"),
    };

    /** Test-only control of the stand-in store. Only a test's own call may make it report a purchase. */
    public static final class StandIn {
        private static boolean payNext = false;
        private static final List<Purchase> owned = new ArrayList<>();

        private StandIn() {
        }

        /** The next launchBillingFlow reports its product as bought. */
        public static synchronized void payNextPurchase() {
            payNext = true;
        }

        /** Back to "nothing paid, nothing owned". */
        public static synchronized void reset() {
            payNext = false;
            owned.clear();
        }

        static synchronized boolean takePayNext() {
            boolean value = payNext;
            payNext = false;
            return value;
        }

        static synchronized void addOwned(Purchase purchase) {
            owned.add(purchase);
        }

        static synchronized Purchase findByToken(String token) {
            for (Purchase p : owned) {
                if (p.getPurchaseToken().equals(token)) {
                    return p;
                }
            }
            return null;
        }
    }

    private final Context context;
    private final PurchasesUpdatedListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean ready = false;

    private BillingClient(Context context, PurchasesUpdatedListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            if (listener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            return new BillingClient(context.getApplicationContext() != null ? context.getApplicationContext() : context, listener);
        }
    }

    public boolean isReady() {
        return ready;
    }

    public void startConnection(final BillingClientStateListener stateListener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                ready = true;
                stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, ""));
            }
        });
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener responseListener) {
        if (!ready) {
            post(responseListener, new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED, "Not connected"), null);
            return;
        }
        List<SkuDetails> found = new ArrayList<>();
        for (SkuDetails d : CATALOGUE) {
            if (params.getSkusList().contains(d.getSku()) && d.getType().equals(params.getSkuType())) {
                found.add(d);
            }
        }
        post(responseListener, new BillingResult(BillingResponseCode.OK, ""), found);
    }

    private void post(final SkuDetailsResponseListener l, final BillingResult result, final List<SkuDetails> list) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                l.onSkuDetailsResponse(result, list);
            }
        });
    }

    /** Opens the purchase flow; its outcome goes to the PurchasesUpdatedListener: not paid unless a test asked. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) {
            return new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED, "Not connected");
        }
        if (params.getSkuDetails() == null) {
            return new BillingResult(BillingResponseCode.DEVELOPER_ERROR, "No product");
        }
        final String sku = params.getSku();
        final boolean paid = StandIn.takePayNext();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (paid) {
                    Purchase purchase = new Purchase(context.getPackageName(), sku, "GPA.standin-" + UUID.randomUUID(),
                            UUID.randomUUID().toString(), System.currentTimeMillis());
                    StandIn.addOwned(purchase);
                    listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK, ""), Collections.singletonList(purchase));
                } else {
                    listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED, "Purchase not paid"), null);
                }
            }
        });
        return new BillingResult(BillingResponseCode.OK, "");
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, final AcknowledgePurchaseResponseListener responseListener) {
        Purchase purchase = StandIn.findByToken(params.getPurchaseToken());
        final BillingResult result;
        if (purchase == null) {
            result = new BillingResult(BillingResponseCode.ITEM_NOT_OWNED, "Unknown purchase token");
        } else {
            purchase.acknowledged = true;
            result = new BillingResult(BillingResponseCode.OK, "");
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                responseListener.onAcknowledgePurchaseResponse(result);
            }
        });
    }
}
