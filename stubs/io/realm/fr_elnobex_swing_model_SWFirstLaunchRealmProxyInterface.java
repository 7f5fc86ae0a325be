// Stand-in for the proxy interface Realm's annotation processor generates for
// fr.elnobex.swing.model.SWFirstLaunch: the accessors a managed proxy overrides.
package io.realm;

public interface fr_elnobex_swing_model_SWFirstLaunchRealmProxyInterface {
    public boolean realmGet$isLaunched();
    public void realmSet$isLaunched(boolean value);
}
