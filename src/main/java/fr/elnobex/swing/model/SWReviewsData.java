package fr.elnobex.swing.model;

import d.f.b.x.c_2;

import io.realm.b0;
import io.realm.internal.n;
import io.realm.p0;

/**
 * Getters and setters route through the realmGet$ and realmSet$ methods, so a subclass overriding
 * those controls every read and write. rating is a float and reads 0 when never set.
 */
public class SWReviewsData extends b0 implements p0{

    @c_2("rating")
    private float rating;

    @c_2("review_count")
    private int review_count;

    public SWReviewsData() {
        // Realm proxy initialisation
        if (this instanceof n) {
            ((n) this).a();
        }
    }

    public float getRating() {
        return realmGet$rating();
    }

    public int getReview_count() {
        return realmGet$review_count();
    }

    public void setRating(float rating) {
        realmSet$rating(rating);
    }

    public void setReview_count(int review_count) {
        realmSet$review_count(review_count);
    }

    @Override
    public float realmGet$rating() {
        return rating;
    }

    @Override
    public int realmGet$review_count() {
        return review_count;
    }

    @Override
    public void realmSet$rating(float rating) {
        this.rating = rating;
    }

    @Override
    public void realmSet$review_count(int review_count) {
        this.review_count = review_count;
    }
}
