// Stand-in for Realm Java's io.realm.RealmList: the list type of Realm model fields, here a plain
// ArrayList (Gson fills it through its no-argument constructor).
package io.realm;

import java.util.ArrayList;
import java.util.Arrays;

public class RealmList<E> extends ArrayList<E> {

    public RealmList() {
    }

    @SafeVarargs
    public RealmList(E... objects) {
        if (objects == null) {
            throw new IllegalArgumentException("The objects argument cannot be null");
        }
        addAll(Arrays.asList(objects));
    }

    /**
     * The first element; IndexOutOfBoundsException when the list is empty.
     */
    public E first() {
        if (isEmpty()) {
            throw new IndexOutOfBoundsException("The list is empty.");
        }
        return get(0);
    }
}
