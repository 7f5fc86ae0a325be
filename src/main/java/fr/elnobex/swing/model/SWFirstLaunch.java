/*
 * Stores a single boolean in Realm, read from the JSON key isLaunched and false until set.
 * isLaunched and setLaunched go through realmGet$ and realmSet$, which here read and write the
 * field directly.
 */
package fr.elnobex.swing.model;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.fr_elnobex_swing_model_SWFirstLaunchRealmProxyInterface;

public class SWFirstLaunch extends RealmObject implements fr_elnobex_swing_model_SWFirstLaunchRealmProxyInterface {
    @SerializedName("isLaunched")
    private boolean isLaunched;

    /**
     * Realm needs a public no-argument constructor.
     */
    public SWFirstLaunch() {
    }

    public boolean isLaunched() {
        return realmGet$isLaunched();
    }

    public void setLaunched(boolean launched) {
        realmSet$isLaunched(launched);
    }

    @Override
    public boolean realmGet$isLaunched() {
        return isLaunched;
    }

    @Override
    public void realmSet$isLaunched(boolean isLaunched) {
        this.isLaunched = isLaunched;
    }
}
