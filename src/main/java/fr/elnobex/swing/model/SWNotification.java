/*
 * A notification record mapped by Gson, each field tied to a JSON key through its SerializedName
 * annotation (date, event, user, friend_status, notification_type, id). The string constants name
 * notification kinds. Nothing in the class compares notificationType against them, so callers do
 * any matching. Apart from the constants, the class only has paired getters and setters.
 */
package fr.elnobex.swing.model;

import com.google.gson.annotations.SerializedName;

public class SWNotification {


    public static final String INVITATION = "invitation";
    public static final String INVITATION_ACCEPTED = "invitation_accepted";
    public static final String EVENT_INVITATION = "event_invitation";
    public static final String CERTIFICATION_ACCEPTED = "certification_accepted";
    public static final String CERTIFICATION_REJECTED = "certification_rejected";
    public static final String LIKE = "like";

    /**
     * Kept as the raw string from the "date" key; no parsing or time zone handling happens here.
     */
    @SerializedName(value = "date")
    private String notificationTimeStamp;

    /**
     * Package-private, unlike the other fields, so code in this package can read or replace it
     * without the accessors.
     */
    @SerializedName(value = "event")
    SWEvents event;

    @SerializedName(value = "user")
    private SWUser swUser;

    @SerializedName(value = "friend_status")
    private String friendStatus;

    /**
     * A free string; any value can be stored, including ones that match none of the constants
     * above.
     */
    @SerializedName(value = "notification_type")
    private String notificationType;

    /**
     * An int, so a notification whose JSON has no "id" key keeps Java's default of 0.
     */
    @SerializedName(value = "id")
    private int notificationID;

    public SWEvents getEvent() {
        return event;
    }

    public String getFriendStatus() {
        return friendStatus;
    }

    public int getNotificationID() {
        return notificationID;
    }

    public String getNotificationTimeStamp() {
        return notificationTimeStamp;
    }

    public String getNotificationType() {
        return notificationType;
    }

    public SWUser getSwUser() {
        return swUser;
    }

    public void setEvent(SWEvents event) {
        this.event = event;
    }

    public void setFriendStatus(String friendStatus) {
        this.friendStatus = friendStatus;
    }

    public void setNotificationID(int notificationID) {
        this.notificationID = notificationID;
    }

    public void setNotificationTimeStamp(String notificationTimeStamp) {
        this.notificationTimeStamp = notificationTimeStamp;
    }

    public void setNotificationType(String notificationType) {
        this.notificationType = notificationType;
    }

    public void setSwUser(SWUser swUser) {
        this.swUser = swUser;
    }
}
