// Stand-in for Firebase's FirebaseException (firebase-common is not served by Maven Central): the base of the
// exceptions the Firebase stand-ins fail their tasks with.
package com.google.firebase;

public class FirebaseException extends Exception {

    public FirebaseException(String message) {
        super(message);
    }

    public FirebaseException(String message, Throwable cause) {
        super(message, cause);
    }
}
