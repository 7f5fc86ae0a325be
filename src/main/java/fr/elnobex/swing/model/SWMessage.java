/*
 * Holds one chat message (sender id, name, photo and thumb, text, send time) and builds
 * String-keyed maps of it for writing out. The two map builders differ only in the "sent" entry:
 * toMap writes the numeric sent field, and toMapWithServerTimeStamp writes the timestampNew
 * object. compareTo orders messages by sent alone. messageId, firebaseReference, the unread and
 * event flags, unReadedCount and start_date go into neither map.
 */
package fr.elnobex.swing.model;

import java.util.HashMap;
import java.util.Map;

public class SWMessage implements Comparable<SWMessage>{

    private String userId;
    private String text;
    private long sent;
    private String photo;
    private String name;
    private String thumb;
    private String firebaseReference;
    private Map<String,String> timestamp;
    private String messageId;
    private boolean isUnread;
    private int unReadedCount = 0;
    private boolean isEvent;
    private String start_date;
    /**
     * Declared as Object so the caller can pass any value through to the map; only the
     * four-argument Object constructor sets it, and only toMapWithServerTimeStamp reads it.
     */
    private Object timestampNew;

    public SWMessage() {
    }

    public SWMessage(String text) {
        this.text = text;
    }

    /**
     * Sets sent directly and leaves timestampNew null, so toMapWithServerTimeStamp on such a
     * message puts null under "sent".
     */
    public SWMessage(String userId, String text, long sent, String thumb) {
        this.userId = userId;
        this.text = text;
        this.sent = sent;
        this.thumb = thumb;
    }

    /**
     * Leaves sent at 0, so messages built this way all compare equal to each other in compareTo,
     * whatever timestampNew holds.
     */
    public SWMessage(String userId, String text,Object timestampNew, String thumb) {
        this.userId = userId;
        this.text = text;
        this.timestampNew = timestampNew;
        this.thumb = thumb;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public long getSent() {
        return sent;
    }

    public void setSent(long sent) {
        this.sent = sent;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    /**
     * Fields that were never set go in as null values, which HashMap accepts; sent is boxed to a
     * Long, so a message sent at 1700 maps "sent" to 1700L.
     */
    public Map<String, Object> toMap() {
        HashMap<String, Object> result = new HashMap<>();
        result.put("userId", userId);
        result.put("text", text);
        result.put("sent", sent);
        result.put("thumb", thumb);
        result.put("photo", photo);
        result.put("name", name);
        return result;
    }

    /**
     * Same six keys as toMap, so readers of either map see one shape; only the value under "sent"
     * differs.
     */
    public Map<String, Object> toMapWithServerTimeStamp() {
        HashMap<String, Object> result = new HashMap<>();
        result.put("userId", userId);
        result.put("text", text);
        result.put("sent", timestampNew);
        result.put("thumb", thumb);
        result.put("photo", photo);
        result.put("name", name);
        return result;
    }

    /**
     * Ascending by sent with no other tie-breaker: 5 against 9 gives -1, 9 against 5 gives 1, and
     * equal values give 0 even when the texts differ.
     */
    @Override
    public int compareTo(SWMessage message) {
        if (this.sent > message.getSent()) {
            return 1;
        } else if (this.sent < message.getSent()) {
            return -1;
        } else {
            return 0;
        }
    }

    public String getFirebaseReference() {
        return firebaseReference;
    }

    public void setFirebaseReference(String firebaseReference) {
        this.firebaseReference = firebaseReference;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public boolean isUnread() {
        return isUnread;
    }

    public void setUnread(boolean unread) {
        isUnread = unread;
    }

    public int getUnReadedCount() {
        return unReadedCount;
    }

    public void setUnReadedCount(int unReadedCount) {
        this.unReadedCount = unReadedCount;
    }

    public boolean isEvent() {
        return isEvent;
    }

    public void setEvent(boolean event) {
        isEvent = event;
    }

    public String getStart_date() {
        return start_date;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }
}
