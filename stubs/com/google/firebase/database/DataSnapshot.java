// Stand-in for Firebase Realtime Database's DataSnapshot (firebase-database is not served by Maven Central):
// an immutable copy of the data at a location at the time of an event.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {

    private final DatabaseReference ref;
    private final Object value;

    DataSnapshot(DatabaseReference ref, Object value) {
        this.ref = ref;
        this.value = value;
    }

    public String getKey() {
        return ref.getKey();
    }

    public DatabaseReference getRef() {
        return ref;
    }

    public boolean exists() {
        return value != null;
    }

    /** The data as HashMap / ArrayList / String / Long / Double / Boolean, or null when there is none. */
    public Object getValue() {
        return ValueMapper.toJava(value);
    }

    /** The data converted to the class (a bean is filled through its setters or fields); null when there is none. */
    public <T> T getValue(Class<T> valueType) {
        return ValueMapper.convert(value, valueType);
    }

    public DataSnapshot child(String path) {
        Object node = value;
        for (String segment : DatabaseReference.split(path)) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(segment) : null;
        }
        return new DataSnapshot(ref.child(path), node);
    }

    public boolean hasChild(String path) {
        return child(path).exists();
    }

    public long getChildrenCount() {
        return value instanceof Map ? ((Map<?, ?>) value).size() : 0;
    }

    /** The children, in key order (or in the query's order for a query's snapshot). */
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                children.add(new DataSnapshot(ref.child((String) e.getKey()), e.getValue()));
            }
        }
        return children;
    }

    public Object getPriority() {
        // Always null, because this stub stores no priorities; Firebase returns the priority that
        // was set on the location.
        return null;
    }

    @Override
    public String toString() {
        return "DataSnapshot { key = " + getKey() + ", value = " + getValue() + " }";
    }
}
