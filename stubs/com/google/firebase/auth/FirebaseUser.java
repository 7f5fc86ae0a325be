// Stand-in for Firebase Auth's FirebaseUser (firebase-auth is not served by Maven Central): the signed-in
// user, known by the uid its custom token named.
package com.google.firebase.auth;

public class FirebaseUser {

    private final String uid;

    FirebaseUser(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }

    @Override
    public String toString() {
        return "FirebaseUser{uid=" + uid + "}";
    }
}
