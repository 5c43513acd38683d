// Stand-in for FirebaseUI Auth's IdpResponse, which is not served here: the response the sign-in
// stand-in (KickoffActivity) puts in its result intent.
package com.firebase.ui.auth;

import android.content.Intent;

import java.io.Serializable;

public class IdpResponse implements Serializable {

    static final String EXTRA_RESPONSE = "extra_idp_response";

    private final int errorCode;

    IdpResponse(int errorCode) {
        this.errorCode = errorCode;
    }

    /**
     * Null when there is no response, i.e. the user cancelled the sign-in.
     */
    public static IdpResponse fromResultIntent(Intent resultIntent) {
        return resultIntent != null
                ? (IdpResponse) resultIntent.getSerializableExtra(EXTRA_RESPONSE) : null;
    }

    /**
     * 0 on success.
     */
    public int getErrorCode() {
        return errorCode;
    }
}
