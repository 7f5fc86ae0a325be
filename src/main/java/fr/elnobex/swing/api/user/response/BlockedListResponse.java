/*
 * Gson target for the blocked accounts reply, on top of the common APIResponse fields.
 * getSwBlocked returns null, not an empty list, when "data" is missing.
 */
package fr.elnobex.swing.api.user.response;

import com.google.gson.annotations.SerializedName;

import fr.elnobex.swing.api.APIResponse;
import fr.elnobex.swing.model.SWBlocked;

import java.util.ArrayList;

/**
 * The blocked accounts are read from the "data" key.
 */
public class BlockedListResponse extends APIResponse {

	@SerializedName("data")
	private ArrayList<SWBlocked> swBlocked;

	public ArrayList<SWBlocked> getSwBlocked() {
		return swBlocked;
	}

}
