package fr.elnobex.swing.model;

import com.google.gson.annotations.SerializedName;

/**
 * An account I blocked (GET api/users/blocked). blockedID is the blocked user's id, used in the
 * unblock path.
 */
public class SWBlocked {

    @SerializedName("id")
    private String blockedID;
    @SerializedName("username")
    private String username;
    @SerializedName("primary_photo")
    private String photo;

    public SWBlocked() {
    }

    public String getBlockedID() {
        return blockedID;
    }

    public String getUsername() {
        return username;
    }

    public String getPhoto() {
        return photo;
    }
}
