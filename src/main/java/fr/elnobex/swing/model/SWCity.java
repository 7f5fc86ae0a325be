package fr.elnobex.swing.model;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.j0;

/**
 * Realm-stored city. getName and setName go through realmGet$name and realmSet$name, so a
 * Realm-managed subclass can supply the value.
 */
public class SWCity extends RealmObject implements j0 {
    @SerializedName("name")
    private String name;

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
