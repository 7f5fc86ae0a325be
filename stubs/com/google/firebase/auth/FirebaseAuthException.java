// Stand-in for Firebase Auth's FirebaseAuthException (firebase-auth is not served by Maven Central): why a
// sign-in failed, with Firebase's error code (e.g. ERROR_INVALID_CUSTOM_TOKEN).
package com.google.firebase.auth;

import com.google.firebase.FirebaseException;

public class FirebaseAuthException extends FirebaseException {

    private final String errorCode;

    public FirebaseAuthException(String errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public String getErrorCode() {
        return errorCode;
    }
}
