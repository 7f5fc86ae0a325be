// Stand-in for Firebase Realtime Database's DatabaseError (firebase-database is not served by Maven Central):
// the reason a listener was cancelled or a write failed.
package com.google.firebase.database;

public class DatabaseError {

    private final int code;
    private final String message;

    /**
     * Nothing can create one, so listeners here never get onCancelled, unlike Firebase.
     */
    private DatabaseError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public DatabaseException toException() {
        return new DatabaseException("Firebase Database error: " + message);
    }

    @Override
    public String toString() {
        return "DatabaseError: " + message;
    }
}
