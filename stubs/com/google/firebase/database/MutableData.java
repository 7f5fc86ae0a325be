// Part of the stand-in for Firebase Realtime Database (firebase-database is not served by Maven Central):
// the data at a location as a transaction's handler reads and changes it, in the stored form.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MutableData {

    Object value;

    MutableData(Object value) {
        this.value = value;
    }

    /** The children, in key order. */
    public Iterable<MutableData> getChildren() {
        List<MutableData> children = new ArrayList<>();
        if (value instanceof Map) {
            for (Object child : ((Map<?, ?>) value).values()) {
                // Children are detached copies, so setValue on one leaves the parent unchanged,
                // unlike Firebase.
                children.add(new MutableData(child));
            }
        }
        return children;
    }

    public <T> T getValue(Class<T> valueType) {
        return ValueMapper.convert(value, valueType);
    }

    public void setValue(Object value) {
        this.value = ValueMapper.toStored(value, System.currentTimeMillis());
    }
}
