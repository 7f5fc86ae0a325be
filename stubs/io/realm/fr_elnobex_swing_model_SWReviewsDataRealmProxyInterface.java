// Stand-in for the proxy interface Realm's annotation processor generates for
// fr.elnobex.swing.model.SWReviewsData: the accessors a managed proxy overrides.
package io.realm;

public interface fr_elnobex_swing_model_SWReviewsDataRealmProxyInterface {
    public float realmGet$rating();
    public void realmSet$rating(float value);
    public int realmGet$review_count();
    public void realmSet$review_count(int value);
}
