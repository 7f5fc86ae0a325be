// Stand-in for the proxy interface Realm's annotation processor generates for
// fr.elnobex.swing.model.SWToken: the accessors a managed proxy overrides.
package io.realm;

public interface fr_elnobex_swing_model_SWTokenRealmProxyInterface {
    public String realmGet$jwt();
    public void realmSet$jwt(String value);
    public long realmGet$expiresIn();
    public void realmSet$expiresIn(long value);
    public String realmGet$userID();
    public void realmSet$userID(String value);
    public long realmGet$timeStamp();
    public void realmSet$timeStamp(long value);
}
