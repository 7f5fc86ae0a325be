/*
 * Maps the reply's "data" array to swPlaces. The list starts empty, so it stays empty when the key
 * is absent, but an explicit JSON null replaces it with null.
 */
package fr.elnobex.swing.api.places.response;

import com.google.gson.annotations.SerializedName;

import fr.elnobex.swing.api.APIResponse;
import fr.elnobex.swing.model.SWPlace;

import java.util.ArrayList;

public class GetAllUserPlaceResponse extends APIResponse {
    @SerializedName("data")
    ArrayList<SWPlace> swPlaces = new ArrayList<>();

    public ArrayList<SWPlace> getSwPlaces() {
        return swPlaces;
    }
}
