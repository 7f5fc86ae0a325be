/*
 * Gson target for a single-user reply. getSwUser returns null when the reply has no "data" key.
 */
package fr.elnobex.swing.api.user.response;

import com.google.gson.annotations.SerializedName;

import fr.elnobex.swing.api.APIResponse;
import fr.elnobex.swing.model.SWUser;

/**
 * The user is read from the "data" key.
 */
public class UserResponse extends APIResponse {

	@SerializedName("data")
	private SWUser swUser;

	public SWUser getSwUser() {
		return swUser;
	}

}
