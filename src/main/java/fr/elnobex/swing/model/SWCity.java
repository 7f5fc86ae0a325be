/*
 * Stores one city name in Realm, read from the JSON key name. getName and setName go through the
 * realmGet$ and realmSet$ accessors, which here read and write the field directly.
 */
package fr.elnobex.swing.model;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.fr_elnobex_swing_model_SWCityRealmProxyInterface;

public class SWCity extends RealmObject implements fr_elnobex_swing_model_SWCityRealmProxyInterface {
    @SerializedName("name")
    private String name;

    /**
     * Realm needs this public no-argument constructor.
     */
    public SWCity() {
    }

    public String getName() {
        return realmGet$name();
    }

    public void setName(String name) {
        realmSet$name(name);
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }
}
