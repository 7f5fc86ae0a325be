// Stand-in for Google Play Billing Library 2.x (com.android.billingclient:billing, served only by Google Maven and
// needing the Play Store app): the outcome of a billing call (response code + debug message).
package com.android.billingclient.api;

public final class BillingResult {
    private final int responseCode;
    private final String debugMessage;

    BillingResult(int responseCode, String debugMessage) {
        this.responseCode = responseCode;
        this.debugMessage = debugMessage;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getDebugMessage() {
        return debugMessage;
    }
}
