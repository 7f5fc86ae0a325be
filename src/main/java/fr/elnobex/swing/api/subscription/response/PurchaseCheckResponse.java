package fr.elnobex.swing.api.subscription.response;

import com.google.gson.annotations.SerializedName;

import fr.elnobex.swing.api.APIResponse;
import fr.elnobex.swing.model.SWPurchaseCheck;

/**
 * Reply of POST api/check-purchase: the store's view of the purchase, under "data".
 */
public class PurchaseCheckResponse extends APIResponse {

	@SerializedName("data")
	private SWPurchaseCheck purchaseCheck;

	public SWPurchaseCheck getPurchaseCheck() {
		return purchaseCheck;
	}

}
