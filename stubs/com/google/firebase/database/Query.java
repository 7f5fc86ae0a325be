// Stand-in for Firebase Realtime Database's Query (firebase-database is not served by Maven Central): a
// location of the in-process tree with an optional limit, to which listeners attach.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Query {

    final FirebaseDatabase database;
    final List<String> path;
    int limit;

    Query(FirebaseDatabase database, List<String> path) {
        this.database = database;
        this.path = path;
    }

    boolean hasParams() {
        return limit > 0;
    }

    boolean samePath(Query other) {
        return path.equals(other.path);
    }

    public DatabaseReference getRef() {
        return new DatabaseReference(database, path);
    }

    // ---------------------------------------------------------------- listeners

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.store.addValueListener(this, listener);
        return listener;
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        database.store.addSingleValueListener(this, listener);
    }

    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        database.store.addChildListener(this, listener);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        database.store.removeValueListener(this, listener);
    }

    public void removeEventListener(ChildEventListener listener) {
        database.store.removeChildListener(this, listener);
    }

    /** Everything is local already, so there is nothing to keep synced. */
    public void keepSynced(boolean keepSynced) {
    }

    // ---------------------------------------------------------------- limit

    public Query limitToLast(int limit) {
        if (limit <= 0) throw new IllegalArgumentException("Limit must be a positive integer!");
        // Any earlier limit is replaced here, while Firebase throws when a limit was already set.
        Query q = new Query(database, path);
        q.limit = limit;
        return q;
    }

    // ---------------------------------------------------------------- evaluation

    /** The last limit children of node, in key order. */
    LinkedHashMap<String, Object> apply(Map<?, ?> node) {
        List<String> keys = new ArrayList<>();
        for (Object key : node.keySet()) keys.add((String) key);
        Collections.sort(keys, ValueMapper.KEY_ORDER);
        LinkedHashMap<String, Object> result = new LinkedHashMap<>();
        for (String key : keys.subList(Math.max(0, keys.size() - limit), keys.size())) result.put(key, node.get(key));
        return result;
    }
}
