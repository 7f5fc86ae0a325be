/*
 * Reply to push-token registration; Gson maps the JSON data array onto a list of SWPushToken.
 */
package fr.elnobex.swing.api.connection.response;

import com.google.gson.annotations.SerializedName;

import fr.elnobex.swing.api.APIResponse;
import fr.elnobex.swing.model.SWPushToken;

import java.util.List;

public class PushTokenResponse extends APIResponse {
	
	@SerializedName("data")
	private List<SWPushToken> swPushTokens;
	
	public PushTokenResponse() {
		
	}

	/**
	 * Returns the first entry, or null when the list is missing or empty; with two tokens it
	 * returns index 0.
	 */
	public SWPushToken getSwPushToken() {
		if (swPushTokens != null && swPushTokens.size() > 0) {
			return swPushTokens.get(0);
		} else {
			return null;
		}
	}

	public List<SWPushToken> getSwPushTokens() {
		return swPushTokens;
	}

	public void setSwPushTokens(List<SWPushToken> swPushTokens) {
		this.swPushTokens = swPushTokens;
	}

}
