/*
 * Reports billing outcomes to a caller: loaded subscription details, an error message, or a
 * completed purchase.
 */
package fr.elnobex.swing.profile.callbacks;

import com.android.billingclient.api.Purchase;

import java.util.HashMap;

public interface BillingCallback {

    void onDetailsLoaded(HashMap<String, String> subscriptionList);

    void onBillingError(String message);

    void onPurchased(Purchase purchase);
}
