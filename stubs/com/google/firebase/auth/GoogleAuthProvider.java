// Stand-in for Firebase Auth's GoogleAuthProvider, which is not served here: only the provider id.
package com.google.firebase.auth;

public class GoogleAuthProvider {

    public static final String PROVIDER_ID = "google.com";
}
