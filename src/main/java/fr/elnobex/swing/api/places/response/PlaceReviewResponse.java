/*
 * Maps a review list reply, putting the "meta" object into swMeta and the "data" array into
 * swPlaceReviews; both are null when their keys are absent.
 */
package fr.elnobex.swing.api.places.response;

import com.google.gson.annotations.SerializedName;

import fr.elnobex.swing.api.APIResponse;
import fr.elnobex.swing.model.SWMeta;
import fr.elnobex.swing.model.SWPlaceReviews;

import java.util.ArrayList;

public class PlaceReviewResponse extends APIResponse {

    @SerializedName("meta")
    private SWMeta swMeta;

    @SerializedName("data")
    private ArrayList<SWPlaceReviews> swPlaceReviews;

    public SWMeta getSwMeta() {
        return swMeta;
    }

    public ArrayList<SWPlaceReviews> getSwPlaceReviews() {
        return swPlaceReviews;
    }
}
