/*
 * Gson maps the reply's "data" object onto a single SWPlaceEvents, which getSwPlaceEvents returns;
 * it is null when "data" is absent.
 */
package fr.elnobex.swing.api.places.response;

import com.google.gson.annotations.SerializedName;

import fr.elnobex.swing.api.APIResponse;
import fr.elnobex.swing.model.SWPlaceEvents;

public class PlaceDetailResponse extends APIResponse {

    @SerializedName("data")
    SWPlaceEvents swPlaceEvents;

    public SWPlaceEvents getSwPlaceEvents() {
        return swPlaceEvents;
    }

}
