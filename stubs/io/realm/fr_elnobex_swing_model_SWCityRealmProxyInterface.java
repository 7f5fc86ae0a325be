// Stand-in for the proxy interface Realm's annotation processor generates for
// fr.elnobex.swing.model.SWCity: the accessors a managed proxy overrides.
package io.realm;

public interface fr_elnobex_swing_model_SWCityRealmProxyInterface {
    public String realmGet$name();
    public void realmSet$name(String value);
}
