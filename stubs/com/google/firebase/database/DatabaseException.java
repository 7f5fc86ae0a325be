// Stand-in for Firebase Realtime Database's DatabaseException (firebase-database is not served by Maven
// Central): thrown for bad paths and for values that cannot be stored or converted.
package com.google.firebase.database;

public class DatabaseException extends RuntimeException {

    public DatabaseException(String message) {
        super(message);
    }

    public DatabaseException(String message, Throwable cause) {
        super(message, cause);
    }
}
