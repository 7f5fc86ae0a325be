// Stand-in for the proxy interface Realm's annotation processor generates for
// fr.elnobex.swing.model.SWSubscription: the accessors a managed proxy overrides.
package io.realm;

public interface fr_elnobex_swing_model_SWSubscriptionRealmProxyInterface {
    public String realmGet$type();
    public void realmSet$type(String value);
    public String realmGet$expiration_date();
    public void realmSet$expiration_date(String value);
}
