/*
 * Describes one event participant read from JSON, where id maps to participantID, primary_photo to
 * participantPhoto and username to username. When a key is absent, the id stays 0 and the strings
 * stay null.
 */
package fr.elnobex.swing.model;

import com.google.gson.annotations.SerializedName;

public class SWEventParticipant {
    @SerializedName("id")
    private int participantID;
    @SerializedName("primary_photo")
    private String participantPhoto;
    @SerializedName("username")
    private String username;

    public SWEventParticipant(){}

    public int getParticipantID() {
        return participantID;
    }

    public String getParticipantPhoto() {
        return participantPhoto;
    }

    public String getUsername() {
        return username;
    }

    public void setParticipantID(int participantID) {
        this.participantID = participantID;
    }

    public void setParticipantPhoto(String participantPhoto) {
        this.participantPhoto = participantPhoto;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
