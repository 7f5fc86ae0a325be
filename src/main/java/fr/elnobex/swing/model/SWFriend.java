/*
 * Holds one other user as read from JSON, keeping every value except the id as a raw string;
 * nothing here parses the dates or checks the values of type or status. Several field names differ
 * from their JSON keys, so the SerializedName annotations decide the mapping, not the field names.
 */
package fr.elnobex.swing.model;

import com.google.gson.annotations.SerializedName;

public class SWFriend {

    /**
     * Mapped from the JSON key id, and it stays 0 when that key is absent.
     */
    @SerializedName("id")
    private int friendID;
    /**
     * primary_photo lands here, so getFriendPhoto returns whatever string the JSON held, or null.
     */
    @SerializedName("primary_photo")
    private String friendPhoto;
    /**
     * Filled from the JSON key username, not from a key named after the field.
     */
    @SerializedName("username")
    private String friendName;
    @SerializedName("account_type")
    private String friendAccountType;
    @SerializedName("gender")
    private String gender;
    /**
     * Both birthdate strings are stored unparsed, in whatever form the JSON sends them.
     */
    @SerializedName("birthdate")
    private String birthdate;
    @SerializedName("birthdate_second")
    private String birthdateSecond;
    @SerializedName("invitation_from")
    private String invitationFrom;
    @SerializedName("type")
    private String type;
    @SerializedName("status")
    private String status;

    public SWFriend() {
    }

    public String getBirthdate() {
        return birthdate;
    }

    public String getBirthdateSecond() {
        return birthdateSecond;
    }

    public String getFriendAccountType() {
        return friendAccountType;
    }

    public int getFriendID() {
        return friendID;
    }

    public String getFriendName() {
        return friendName;
    }

    public String getFriendPhoto() {
        return friendPhoto;
    }

    public String getGender() {
        return gender;
    }

    public String getInvitationFrom() {
        return invitationFrom;
    }

    public String getStatus() {
        return status;
    }

    public String getType() {
        return type;
    }

    public void setBirthdate(String birthdate) {
        this.birthdate = birthdate;
    }

    public void setBirthdateSecond(String birthdateSecond) {
        this.birthdateSecond = birthdateSecond;
    }

    public void setFriendAccountType(String friendAccountType) {
        this.friendAccountType = friendAccountType;
    }

    public void setFriendID(int friendID) {
        this.friendID = friendID;
    }

    public void setFriendName(String friendName) {
        this.friendName = friendName;
    }

    public void setFriendPhoto(String friendPhoto) {
        this.friendPhoto = friendPhoto;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setInvitationFrom(String invitationFrom) {
        this.invitationFrom = invitationFrom;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setType(String type) {
        this.type = type;
    }
}
