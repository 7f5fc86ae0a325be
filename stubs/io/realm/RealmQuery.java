// Stand-in for Realm Java's io.realm.RealmQuery: a query over the in-memory store of the Realm
// stand-in, returning the objects of one class in insertion order.
package io.realm;

import java.util.List;

public class RealmQuery<E extends RealmModel> {

    private final Class<E> clazz;

    RealmQuery(Class<E> clazz) {
        this.clazz = clazz;
    }

    /**
     * The first stored object of the class, or null when there is none.
     */
    public E findFirst() {
        List<Object> objects = Realm.objectsOf(clazz);
        return objects.isEmpty() ? null : clazz.cast(objects.get(0));
    }

    public long count() {
        return Realm.objectsOf(clazz).size();
    }
}
