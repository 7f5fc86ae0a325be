// Stand-in for Firebase Storage's FirebaseStorage (firebase-storage is not served by Maven Central): one
// bucket kept as files under the app's files dir (files/firebasestorage/<path>).
package com.google.firebase.storage;

import com.google.firebase.FirebaseApp;

import java.io.File;

public class FirebaseStorage {

    static final String BUCKET = "swing-local.appspot.com";

    private static FirebaseStorage instance;

    private final FirebaseApp app;

    private FirebaseStorage(FirebaseApp app) {
        this.app = app;
    }

    public static synchronized FirebaseStorage getInstance() {
        if (instance == null) instance = new FirebaseStorage(FirebaseApp.getInstance());
        return instance;
    }

    public static FirebaseStorage getInstance(FirebaseApp app) {
        // The app argument is ignored here and the single default-app instance always comes back,
        // unlike the library, which keeps one instance per app.
        return getInstance();
    }

    public StorageReference getReference() {
        return new StorageReference(this, "");
    }

    public StorageReference getReference(String location) {
        return getReference().child(location);
    }

    public FirebaseApp getApp() {
        return app;
    }

    File rootDir() {
        return new File(app.getApplicationContext().getFilesDir(), "firebasestorage");
    }
}
