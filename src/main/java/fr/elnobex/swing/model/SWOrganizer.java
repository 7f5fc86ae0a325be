/*
 * Read-only holder that Gson fills from an event's organizer object; it has no setters, so id,
 * username and primary_photo come only from parsing.
 */
package fr.elnobex.swing.model;

import com.google.gson.annotations.SerializedName;

/**
 * The user who created an event.
 */
public class SWOrganizer {

    @SerializedName("id")
    private int id;
    @SerializedName("username")
    private String username;
    @SerializedName("primary_photo")
    private String photo;

    public SWOrganizer() {
    }

    public int getId() {
        return id;
    }

    public String getUsername() {
        return username;
    }

    public String getPhoto() {
        return photo;
    }
}
