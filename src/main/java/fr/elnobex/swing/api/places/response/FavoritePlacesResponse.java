/*
 * Gson fills favoritePlaces from the reply's "data" array. The field has no initializer, so it is
 * null when "data" is missing, and callers must allow for that.
 */
package fr.elnobex.swing.api.places.response;

import com.google.gson.annotations.SerializedName;

import fr.elnobex.swing.api.APIResponse;
import fr.elnobex.swing.model.SWPlace;

import java.util.List;

public class FavoritePlacesResponse extends APIResponse {
    @SerializedName("data")
    List<SWPlace> favoritePlaces;

    public List<SWPlace> getFavoritePlaces() {
        return favoritePlaces;
    }
}
