/*
 * Wraps the reply's "data" object as a PlaceData, which holds one page of places and the token for
 * the next page.
 */
package fr.elnobex.swing.api.places.response;

import com.google.gson.annotations.SerializedName;

import fr.elnobex.swing.api.APIResponse;

public class PlaceArrayResponse extends APIResponse {

    @SerializedName("data")
    PlaceData placeData;

    public PlaceData getPlaceData() {
        return placeData;
    }
}
