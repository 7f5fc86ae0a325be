/*
 * Read-only Gson holder for one entry of a place's review list; every value comes from parsing,
 * since there are no setters.
 */
package fr.elnobex.swing.model;

import com.google.gson.annotations.SerializedName;

/**
 * A review of a place. date is "dd-MM-yyyy"; rate is 1 to 5 stars.
 */
public class SWPlaceReviews {

    @SerializedName("id")
    private int id;
    @SerializedName("username")
    private String username;
    @SerializedName("photo")
    private String photo;
    @SerializedName("comment")
    private String comment;
    @SerializedName("rate")
    private int rate;
    @SerializedName("date")
    private String date;

    public SWPlaceReviews() {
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

    public String getComment() {
        return comment;
    }

    public int getRate() {
        return rate;
    }

    public String getDate() {
        return date;
    }
}
