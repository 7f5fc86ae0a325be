// Stand-in for Google Play Billing Library 2.x (com.android.billingclient:billing, served only by Google Maven and
// needing the Play Store app): told when the connection to the (stand-in) billing service is ready or lost.
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
