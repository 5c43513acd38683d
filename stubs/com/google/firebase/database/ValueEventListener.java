// Stand-in for the Firebase Realtime Database value listener: told the data of its query when it
// is added and after every change to it, on the main thread.
package com.google.firebase.database;

public interface ValueEventListener {
    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
