// Stand-in for Firebase Auth, which is not served here: one current user per process (in memory),
// set by the sign-in stand-in and cleared by signOut; auth state listeners hear every change.
package com.google.firebase.auth;

import java.util.ArrayList;
import java.util.List;

public class FirebaseAuth {

    public interface AuthStateListener {

        void onAuthStateChanged(FirebaseAuth auth);
    }

    private static FirebaseAuth instance;

    private final List<AuthStateListener> listeners = new ArrayList<>();
    private FirebaseUser currentUser;

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /**
     * The listener hears the current state at once, then every sign-in and sign-out.
     */
    public void addAuthStateListener(AuthStateListener listener) {
        listeners.add(listener);
        listener.onAuthStateChanged(this);
    }

    public void removeAuthStateListener(AuthStateListener listener) {
        listeners.remove(listener);
    }

    /**
     * Makes user the signed-in user.
     */
    public void updateCurrentUser(FirebaseUser user) {
        // Unlike Firebase's updateCurrentUser, which returns a Task, this stub replaces the user
        // and tells every listener before returning.
        currentUser = user;
        notifyListeners();
    }

    public void signOut() {
        currentUser = null;
        notifyListeners();
    }

    private void notifyListeners() {
        // A copy, so a listener may remove itself while being told.
        for (AuthStateListener listener : new ArrayList<>(listeners)) {
            listener.onAuthStateChanged(this);
        }
    }
}
