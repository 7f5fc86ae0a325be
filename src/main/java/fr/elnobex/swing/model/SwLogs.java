/*
 * Read-only Gson holder for one feed entry, filled only by parsing. Its ids are ints, while SWUser
 * keeps its id as a String, so matching the two needs a conversion.
 */
package fr.elnobex.swing.model;

import com.google.gson.annotations.SerializedName;

/**
 * One entry of the recent activity feed (GET api/logs). type is spoken_languages,
 * user_description or a photo type; date is "yyyy-MM-dd HH:mm:ss".
 */
public class SwLogs {

    @SerializedName("id")
    private int id;
    @SerializedName("user_id")
    private int userId;
    @SerializedName("username")
    private String username;
    @SerializedName("user_photo")
    private String userPhoto;
    @SerializedName("type")
    private String type;
    @SerializedName("new_value")
    private String newValue;
    @SerializedName("photo")
    private String photo;
    @SerializedName("date")
    private String date;

    public SwLogs() {
    }

    public int getId() {
        return id;
    }

    public int getUserId() {
        return userId;
    }

    public String getUsername() {
        return username;
    }

    public String getUserPhoto() {
        return userPhoto;
    }

    public String getType() {
        return type;
    }

    public String getNewValue() {
        return newValue;
    }

    public String getPhoto() {
        return photo;
    }

    public String getDate() {
        return date;
    }
}
