/*
 * Reply for the event list and lookup calls; the data array becomes SWEvents entries.
 */
package fr.elnobex.swing.api.event.response;

import com.google.gson.annotations.SerializedName;

import fr.elnobex.swing.api.APIResponse;
import fr.elnobex.swing.model.SWEvents;

import java.util.ArrayList;

public class EventResponse extends APIResponse {

    /**
     * Initialised empty, so a reply that lacks a data key yields an empty list.
     */
    @SerializedName("data")
    ArrayList<SWEvents> swEventsArrayList = new ArrayList<>();

    public ArrayList<SWEvents> getSwEventsArrayList() {
        return swEventsArrayList;
    }
}
