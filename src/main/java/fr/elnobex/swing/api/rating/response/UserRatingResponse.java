/*
 * Maps a rating reply: "data" becomes one SWData holding the totals and the review list, and
 * "meta" becomes swMeta; each is null when its key is absent.
 */
package fr.elnobex.swing.api.rating.response;

import com.google.gson.annotations.SerializedName;

import fr.elnobex.swing.api.APIResponse;
import fr.elnobex.swing.model.SWMeta;

public class UserRatingResponse extends APIResponse{

	@SerializedName("data")
    private SWData swData ;

	@SerializedName("meta")
	private SWMeta swMeta;

    public SWData getSwData() {
        return swData;
    }

    public SWMeta getSwMeta() {
        return swMeta;
    }
}
