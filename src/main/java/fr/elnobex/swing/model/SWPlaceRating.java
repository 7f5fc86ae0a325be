/*
 * Request body that callers fill through the setters and Gson serializes as rate and comment. The
 * same shape is sent whether a place or a user is rated.
 */
package fr.elnobex.swing.model;

import com.google.gson.annotations.SerializedName;

/**
 * Body of a rating (POST api/places/{id}/rating and api/users/{id}/rating).
 */
public class SWPlaceRating {

    @SerializedName("rate")
    private int rate;
    @SerializedName("comment")
    private String comment;

    public SWPlaceRating() {
    }

    public int getRate() {
        return rate;
    }

    public void setRate(int rate) {
        this.rate = rate;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }
}
