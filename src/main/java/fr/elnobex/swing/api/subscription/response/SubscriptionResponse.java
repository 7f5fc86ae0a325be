/*
 * Gson target for a subscription reply. getSubscription returns the parsed plan, or null when the
 * reply carries no "data" key.
 */
package fr.elnobex.swing.api.subscription.response;

import com.google.gson.annotations.SerializedName;

import fr.elnobex.swing.api.APIResponse;
import fr.elnobex.swing.model.SWSubscription;

/**
 * Reply of POST api/subscription: the plan now in force, under "data".
 */
public class SubscriptionResponse extends APIResponse {

	@SerializedName("data")
	private SWSubscription subscription;

	public SWSubscription getSubscription() {
		return subscription;
	}

}
