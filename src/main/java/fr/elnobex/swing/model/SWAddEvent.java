package fr.elnobex.swing.model;

import com.google.gson.annotations.SerializedName;

/**
 * The "data" of POST api/events: the id of the created event (a string, parsed by callers).
 */
public class SWAddEvent {

    @SerializedName("id")
    private String id;

    public SWAddEvent() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
