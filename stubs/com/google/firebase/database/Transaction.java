// Part of the stand-in for Firebase Realtime Database (firebase-database is not served by Maven Central):
// a transaction's handler and its result. DatabaseReference.runTransaction runs it.
package com.google.firebase.database;

public class Transaction {

    /** Changes the data given; onComplete is told once the result is written (or not). */
    public interface Handler {
        Result doTransaction(MutableData currentData);

        void onComplete(DatabaseError error, boolean committed, DataSnapshot currentData);
    }

    /** Whether the handler's data is to be written. */
    public static class Result {
        final boolean success;

        private Result(boolean success) {
            this.success = success;
        }
    }

    public static Result success(MutableData resultData) {
        // resultData is ignored, so doTransaction's own data is written; Firebase writes
        // resultData.
        return new Result(true);
    }
}
