/*
 * Holds a rating summary parsed by Gson: the average from "global_rating", the count from
 * "global_rating_counts" and the individual reviews from "reviews". The two totals fall back to 0
 * when their keys are missing, and setters let callers overwrite them after parsing. The review
 * list has no setter, and getUserRating returns the live list, so changes made to it show here.
 */
package fr.elnobex.swing.api.rating.response;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SWData {

    @SerializedName("global_rating")
    private float GlobalRating;

    @SerializedName("global_rating_counts")
    private int GlobalRatingCounts;

    @SerializedName("reviews")
    ArrayList<SWUserRatingReview> swUserRatingReviewArrayList = new ArrayList<>();

    public float getGlobalRating() {
        return GlobalRating;
    }

    public int getGlobalRatingCounts() {
        return GlobalRatingCounts;
    }

    public ArrayList<SWUserRatingReview> getUserRating() {
        return swUserRatingReviewArrayList;
    }

    public void setGlobalRating(float rating) {
        GlobalRating = rating;
    }

    public void setGlobalRatingCounts(int global) {
        GlobalRatingCounts = global;
    }
}
