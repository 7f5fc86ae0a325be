/*
 * Chat-room member record exchanged with the realtime database. The database fills instances from
 * a member node, and uid is set separately from the node's key. toMap produces the value written
 * back, with every stored field except uid.
 */
package fr.elnobex.swing.model;

import java.util.HashMap;
import java.util.Map;

/**
 * A member of a chat room in the realtime database (room-metadata/{room}/users/{uid}): display
 * name and photo, unread count, last message text and time, blocked/disabled flags. uid is the
 * key of the node, not stored in it.
 */
public class SWUserMetadata {

    private String uid;
    private String name;
    private String photo;
    private int unread;
    private String text;
    /**
     * Has a setter but no getter, so this class only carries it outward through toMap.
     */
    private Object timestamp;
    private boolean blocked;
    private boolean disabled;

    public SWUserMetadata() {
    }

    /**
     * Leaves photo, text and timestamp null and both flags false, so toMap on such an instance
     * writes nulls and false for them.
     */
    public SWUserMetadata(String name, int unread) {
        this.name = name;
        this.unread = unread;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public int getUnread() {
        return unread;
    }

    public void setUnread(int unread) {
        this.unread = unread;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * A time in epoch milliseconds, or the database's server-time placeholder.
     */
    public void setTimestamp(Object timestamp) {
        this.timestamp = timestamp;
    }

    public boolean isBlocked() {
        return blocked;
    }

    public boolean isDisabled() {
        return disabled;
    }

    /**
     * Every stored field (uid is the node's key), so writing the map back keeps the flags.
     */
    public Map<String, Object> toMap() {
        // Builds a new map on each call, so callers can add or change keys without touching this
        // object.
        HashMap<String, Object> result = new HashMap<>();
        result.put("name", name);
        result.put("photo", photo);
        // The map boxes unread to Integer and the two flags to Boolean.
        result.put("unread", unread);
        result.put("text", text);
        result.put("timestamp", timestamp);
        result.put("blocked", blocked);
        result.put("disabled", disabled);
        return result;
    }
}
