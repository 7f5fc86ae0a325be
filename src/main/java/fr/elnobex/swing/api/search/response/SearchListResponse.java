/*
 * Gson target for one page of a profile search. The common reply fields come from APIResponse, and
 * either getter returns null when its key is missing from the reply.
 */
package fr.elnobex.swing.api.search.response;

import com.google.gson.annotations.SerializedName;

import fr.elnobex.swing.api.APIResponse;
import fr.elnobex.swing.model.SWMeta;
import fr.elnobex.swing.model.SWUser;

import java.util.ArrayList;

/**
 * A page of matching profiles: users under "data", paging under "meta".
 */
public class SearchListResponse extends APIResponse {

	@SerializedName("data")
	private ArrayList<SWUser> swUsers;

	@SerializedName("meta")
	private SWMeta meta;

	public ArrayList<SWUser> getSwUsers() {
		return swUsers;
	}

	public SWMeta getMeta() {
		return meta;
	}

}
