/*
 * A rating and review count that can be stored by Realm and are mapped from JSON keys rating and
 * review_count. It follows the same accessor pattern as SWPhoto: the public getters and setters
 * call the realmGet$ and realmSet$ methods, so a subclass overriding those controls where values
 * live. On a plain instance they simply use the fields.
 */
package fr.elnobex.swing.model;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.fr_elnobex_swing_model_SWReviewsDataRealmProxyInterface;

public class SWReviewsData extends RealmObject implements fr_elnobex_swing_model_SWReviewsDataRealmProxyInterface{

    /**
     * A float, 0.0f when the key is absent.
     */
    @SerializedName("rating")
    private float rating;

    /**
     * An int, 0 when the key is absent.
     */
    @SerializedName("review_count")
    private int review_count;

    /**
     * Injects context only when the instance is a RealmObjectProxy subclass; a plain new
     * SWReviewsData() does nothing here.
     */
    public SWReviewsData() {
        // Realm proxy initialisation
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Reads through realmGet$rating so an overriding subclass supplies the value.
     */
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
