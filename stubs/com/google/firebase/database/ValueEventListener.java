// Stand-in for Firebase Realtime Database's ValueEventListener (firebase-database is not served by Maven
// Central): receives the whole data at a location, once at attach and again after each change.
package com.google.firebase.database;

public interface ValueEventListener {

    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
