// Stand-in for Realm Java's io.realm.Realm (realm-android-library): the real library needs its
// native core, which only loads on Android devices. This one keeps every stored object in a
// process-wide in-memory map (one list per model class), with the calls the app makes: init,
// default configuration and instance, where(...).findFirst/count, write transactions (begin,
// commit, cancel), delete(Class), copyToRealm, copyToRealmOrUpdate, copyFromRealm, close.
// Objects are stored as given (no managed copies): findFirst returns the stored instance.
package io.realm;

import android.content.Context;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Realm {

    private static final Object LOCK = new Object();
    /** The store: model class -> stored objects, in insertion order. */
    private static final Map<Class<?>, List<Object>> STORE = new HashMap<>();

    private static Context applicationContext;
    private static RealmConfiguration defaultConfiguration;

    private final RealmConfiguration configuration;
    private boolean closed;
    /** Copy of the store taken at beginTransaction, put back by cancelTransaction. */
    private Map<Class<?>, List<Object>> snapshot;

    private Realm(RealmConfiguration configuration) {
        this.configuration = configuration;
    }

    public static synchronized void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Non-null context required.");
        }
        applicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        defaultConfiguration = configuration;
    }

    /**
     * Like the real library, needs init(Context) first; without a configuration set, a default one
     * is used.
     */
    public static Realm getDefaultInstance() {
        if (applicationContext == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        RealmConfiguration configuration = defaultConfiguration;
        if (configuration == null) {
            configuration = new RealmConfiguration.Builder().build();
        }
        // Each call gives a new, separate instance, while the library returns one
        // reference-counted instance per thread.
        return new Realm(configuration);
    }

    public RealmConfiguration getConfiguration() {
        return configuration;
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        checkIfValid();
        return new RealmQuery<>(clazz);
    }

    public void beginTransaction() {
        checkIfValid();
        // Only this instance is checked, so two instances can each hold a transaction; the library
        // runs one write transaction at a time and blocks the others.
        if (snapshot != null) {
            throw new IllegalStateException("The Realm is already in a write transaction.");
        }
        synchronized (LOCK) {
            snapshot = new HashMap<>();
            for (Map.Entry<Class<?>, List<Object>> entry : STORE.entrySet()) {
                snapshot.put(entry.getKey(), new ArrayList<>(entry.getValue()));
            }
        }
    }

    public void commitTransaction() {
        checkIfValid();
        if (snapshot == null) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
        snapshot = null;
    }

    public void cancelTransaction() {
        checkIfValid();
        if (snapshot == null) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
        synchronized (LOCK) {
            // This puts back the lists as they were at begin, which drops anything other instances
            // stored meanwhile; fields changed in place on stored objects stay changed, which the
            // library would roll back.
            STORE.clear();
            STORE.putAll(snapshot);
        }
        snapshot = null;
    }

    /**
     * Removes every stored object of the class.
     */
    public void delete(Class<? extends RealmModel> clazz) {
        checkInTransaction();
        synchronized (LOCK) {
            STORE.remove(clazz);
        }
    }

    /**
     * Removes everything.
     */
    public void deleteAll() {
        checkInTransaction();
        synchronized (LOCK) {
            STORE.clear();
        }
    }

    /**
     * Stores the object (under its class) and returns it.
     */
    public <E extends RealmModel> E copyToRealm(E object) {
        checkInTransaction();
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        }
        synchronized (LOCK) {
            List<Object> objects = STORE.get(object.getClass());
            if (objects == null) {
                objects = new ArrayList<>();
                STORE.put(object.getClass(), objects);
            }
            objects.add(object);
        }
        return object;
    }

    /**
     * Keeps an object already stored as it is (its fields were changed in place); stores it
     * otherwise.
     */
    public <E extends RealmModel> E copyToRealmOrUpdate(E object) {
        checkInTransaction();
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        }
        synchronized (LOCK) {
            List<Object> objects = STORE.get(object.getClass());
            if (objects != null) {
                for (Object stored : objects) {
                    // Objects are matched by identity, not by primary key as in the library, so a
                    // different object with the same key is appended instead of updating the
                    // stored one.
                    if (stored == object) {
                        return object;
                    }
                }
            }
        }
        return copyToRealm(object);
    }

    /**
     * A new object of the same class with the same field values, not stored: changing it leaves the
     * stored object as it is.
     */
    @SuppressWarnings("unchecked")
    public <E extends RealmModel> E copyFromRealm(E realmObject) {
        checkIfValid();
        try {
            E copy = (E) realmObject.getClass().getDeclaredConstructor().newInstance();
            for (Class<?> c = realmObject.getClass(); c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    if (!Modifier.isStatic(field.getModifiers())) {
                        field.setAccessible(true);
                        // This is a shallow copy: list and object fields stay shared with the
                        // original, where the library copies deeply. It also accepts unmanaged
                        // objects, which the library rejects.
                        field.set(copy, field.get(realmObject));
                    }
                }
            }
            return copy;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * Ends this instance; a write transaction left open is cancelled. Closing twice does nothing.
     */
    public void close() {
        if (closed) {
            return;
        }
        if (snapshot != null) {
            cancelTransaction();
        }
        closed = true;
    }

    static List<Object> objectsOf(Class<?> clazz) {
        synchronized (LOCK) {
            List<Object> objects = STORE.get(clazz);
            return objects == null ? new ArrayList<>() : new ArrayList<>(objects);
        }
    }

    private void checkIfValid() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }

    private void checkInTransaction() {
        checkIfValid();
        if (snapshot == null) {
            throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
        }
    }
}
