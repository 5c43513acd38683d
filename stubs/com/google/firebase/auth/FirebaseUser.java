// Stand-in for Firebase Auth's FirebaseUser, which is not served here: a signed-in user made from
// a device account by the sign-in stand-in (com.firebase.ui.auth.KickoffActivity).
package com.google.firebase.auth;

import android.net.Uri;

import java.util.Collections;
import java.util.List;

public class FirebaseUser implements UserInfo {

    private final String uid;
    private final String displayName;
    private final String email;
    private final Uri photoUrl;

    public FirebaseUser(String uid, String displayName, String email, Uri photoUrl) {
        this.uid = uid;
        this.displayName = displayName;
        this.email = email;
        this.photoUrl = photoUrl;
    }

    public String getUid() {
        return uid;
    }

    @Override
    public String getDisplayName() {
        return displayName;
    }

    @Override
    public String getEmail() {
        return email;
    }

    @Override
    public Uri getPhotoUrl() {
        return photoUrl;
    }

    /**
     * The profiles of the providers the user signed in with: here only the one Google account,
     * which is this user's own profile.
     */
    public List<? extends UserInfo> getProviderData() {
        return Collections.singletonList(this);
    }
}
