/*
 * Gson target for the user's saved search filters. getSwSearchPreference returns null when the
 * reply carries no "data" key.
 */
package fr.elnobex.swing.api.user.response;

import com.google.gson.annotations.SerializedName;

import fr.elnobex.swing.api.APIResponse;
import fr.elnobex.swing.model.SWSearchPreference;

/**
 * The search preference is read from the "data" key.
 */
public class UserSearchPreferenceResponse extends APIResponse {

	@SerializedName("data")
	private SWSearchPreference swSearchPreference;

	public SWSearchPreference getSwSearchPreference() {
		return swSearchPreference;
	}

}
