// Stand-in for Firebase Realtime Database's ServerValue (firebase-database is not served by Maven Central):
// a placeholder the database replaces with the current time in milliseconds when it is written.
package com.google.firebase.database;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ServerValue {

    public static final Map<String, String> TIMESTAMP = createTimestamp();

    private static Map<String, String> createTimestamp() {
        Map<String, String> value = new HashMap<>();
        value.put(".sv", "timestamp");
        return Collections.unmodifiableMap(value);
    }
}
