// Stand-in for Firebase Auth's UserInfo (a signed-in user's profile from one provider), which is
// not served here.
package com.google.firebase.auth;

import android.net.Uri;

public interface UserInfo {

    String getDisplayName();

    String getEmail();

    Uri getPhotoUrl();
}
