package fr.elnobex.swing.api.subscription.response;

import fr.elnobex.swing.api.APIResponse;

/**
 * Reply of POST api/check-purchase.
 */
public class PurchaseCheckResponse extends APIResponse {
}
