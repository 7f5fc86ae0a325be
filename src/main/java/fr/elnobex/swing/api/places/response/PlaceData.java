/*
 * Holds one page of places and the "next_page_token" string. The list starts empty, so it survives
 * a missing "places" key, while the token is null in that case.
 */
package fr.elnobex.swing.api.places.response;

import com.google.gson.annotations.SerializedName;

import fr.elnobex.swing.model.SWPlace;

import java.util.ArrayList;

public class PlaceData {

    @SerializedName("next_page_token")
    String nextPageToken;

    @SerializedName("places")
    ArrayList<SWPlace> swPlaces = new ArrayList<>();

    public String getNextPageToken() {
        return nextPageToken;
    }

    public ArrayList<SWPlace> getSwPlaces() {
        return swPlaces;
    }
}
