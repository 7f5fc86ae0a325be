// Stand-in for Firebase Realtime Database's FirebaseDatabase (firebase-database is not served by Maven
// Central): the entry point to one in-process database tree shared by the whole process.
package com.google.firebase.database;

import com.google.firebase.FirebaseApp;

import java.util.Collections;

public class FirebaseDatabase {

    private static FirebaseDatabase instance;

    final LocalStore store = new LocalStore();

    private FirebaseDatabase() {
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) instance = new FirebaseDatabase();
        return instance;
    }

    /**
     * Stand-in only: the database a new process starts with, an empty tree with no listeners. References taken
     * before keep the old tree, so screens left over from an earlier test can't write into the new one.
     */
    public static synchronized void reset() {
        instance = null;
    }

    /** There is one app and one database per process. */
    public static FirebaseDatabase getInstance(FirebaseApp app) {
        // The app is ignored here, while Firebase keeps a separate database for each app.
        return getInstance();
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, Collections.<String>emptyList());
    }

    public DatabaseReference getReference(String path) {
        return getReference().child(path);
    }
}
