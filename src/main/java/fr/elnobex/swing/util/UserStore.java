/*
 * A lazily created singleton. Its getters return detached copies, so callers can keep and read
 * them after the Realm closes, and its setters replace the stored object inside one transaction.
 * Each call opens and closes its own default Realm instance, so no Realm stays open between calls.
 */
package fr.elnobex.swing.util;

import fr.elnobex.swing.model.SWFirstLaunch;
import fr.elnobex.swing.model.SWUser;

import io.realm.Realm;

/**
 * The logged-in user and the first-launch flags, kept in Realm so they survive a restart. One
 * object of each kind is stored; setting null deletes it.
 */
public class UserStore {

    private static UserStore instance;

    private UserStore() {
    }

    /**
     * The method is synchronized so that two threads cannot both see null and each create an
     * instance.
     */
    public static synchronized UserStore getInstance() {
        if (instance == null) {
            instance = new UserStore();
        }
        return instance;
    }

    public SWUser getUser() {
        Realm realm = Realm.getDefaultInstance();
        try {
            SWUser user = realm.where(SWUser.class).findFirst();
            // Copying out with copyFromRealm before the finally block closes the Realm is what
            // makes the returned user readable afterwards.
            return user == null ? null : realm.copyFromRealm(user);
        } finally {
            realm.close();
        }
    }

    public void setUser(SWUser user) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        // Deleting every SWUser first keeps at most one stored. setUser(null) leaves none, which
        // getUser then reports as null.
        realm.delete(SWUser.class);
        if (user != null) {
            realm.copyToRealm(user);
        }
        realm.commitTransaction();
        realm.close();
    }

    public SWFirstLaunch getFirstLaunch() {
        Realm realm = Realm.getDefaultInstance();
        try {
            SWFirstLaunch firstLaunch = realm.where(SWFirstLaunch.class).findFirst();
            return firstLaunch == null ? null : realm.copyFromRealm(firstLaunch);
        } finally {
            realm.close();
        }
    }

    public void setFirstLaunch(SWFirstLaunch firstLaunch) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        // Uses the same replace-all pattern as setUser, applied to the first-launch flags.
        realm.delete(SWFirstLaunch.class);
        if (firstLaunch != null) {
            realm.copyToRealm(firstLaunch);
        }
        realm.commitTransaction();
        realm.close();
    }
}
