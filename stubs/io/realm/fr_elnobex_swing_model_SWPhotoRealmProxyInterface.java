// Stand-in for the proxy interface Realm's annotation processor generates for
// fr.elnobex.swing.model.SWPhoto: the accessors a managed proxy overrides.
package io.realm;

public interface fr_elnobex_swing_model_SWPhotoRealmProxyInterface {
    public int realmGet$id();
    public void realmSet$id(int value);
    public String realmGet$url();
    public void realmSet$url(String value);
    public String realmGet$urlBlur();
    public void realmSet$urlBlur(String value);
    public int realmGet$isMain();
    public void realmSet$isMain(int value);
}
