// Stand-in for the Firebase Realtime Database error type. The in-memory database never fails, so
// listeners and transaction handlers never receive one.
package com.google.firebase.database;

public class DatabaseError {
    /**
     * Unlike the Firebase class, no instance can be made here, so there is no error code, message
     * or exception to read.
     */
    private DatabaseError() {
    }
}
