// Stand-in for Firebase Auth's AuthResult (firebase-auth is not served by Maven Central): what a successful
// sign-in gives: the user now signed in.
package com.google.firebase.auth;

/**
 * A class here, whereas Firebase's AuthResult is an interface.
 */
public class AuthResult {

    private final FirebaseUser user;

    AuthResult(FirebaseUser user) {
        this.user = user;
    }

    public FirebaseUser getUser() {
        return user;
    }
}
