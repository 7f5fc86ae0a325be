// Stand-in for Google Play Billing Library 2.x (com.android.billingclient:billing, served only by Google Maven and
// needing the Play Store app): told the outcome of a purchase acknowledgement.
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
