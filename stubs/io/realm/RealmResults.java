// Stand-in for Realm Java's io.realm.RealmResults: the list a RealmQuery of the Realm stand-in
// returns (a snapshot, not a live view).
package io.realm;

import java.util.ArrayList;

public class RealmResults<E> extends ArrayList<E> {

    RealmResults() {
    }
}
