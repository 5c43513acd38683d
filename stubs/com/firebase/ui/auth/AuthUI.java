// Stand-in for FirebaseUI Auth's AuthUI, which is not served here: the sign-in intent opens
// KickoffActivity (sign-in with the device's Google account); signOut signs FirebaseAuth out.
package com.firebase.ui.auth;

import android.content.Context;
import android.content.Intent;

import com.google.firebase.auth.FirebaseAuth;

import java.util.ArrayList;
import java.util.List;

public class AuthUI {

    /**
     * The action of the sign-in intent; KickoffActivity answers it.
     */
    public static final String ACTION_SIGN_IN = "com.firebase.ui.auth.SIGN_IN";
    static final String EXTRA_PROVIDERS = "extra_providers";

    private static AuthUI instance;

    public static synchronized AuthUI getInstance() {
        if (instance == null) {
            instance = new AuthUI();
        }
        return instance;
    }

    public SignInIntentBuilder createSignInIntentBuilder() {
        return new SignInIntentBuilder();
    }

    /**
     * Unlike FirebaseUI, whose signOut returns a Task and also ends the identity providers'
     * sessions, this stub returns nothing, ignores the context and only clears FirebaseAuth's
     * user.
     */
    public void signOut(Context context) {
        FirebaseAuth.getInstance().signOut();
    }

    public static class IdpConfig {

        private final String providerId;

        private IdpConfig(String providerId) {
            this.providerId = providerId;
        }

        public static class Builder {

            private final String providerId;

            public Builder(String providerId) {
                this.providerId = providerId;
            }

            public IdpConfig build() {
                return new IdpConfig(providerId);
            }
        }
    }

    public class SignInIntentBuilder {

        private final ArrayList<String> providers = new ArrayList<>();

        public SignInIntentBuilder setAvailableProviders(List<IdpConfig> configs) {
            providers.clear();
            for (IdpConfig config : configs) {
                providers.add(config.providerId);
            }
            return this;
        }

        /**
         * To be started for result; the result is RESULT_OK with an IdpResponse once the user is
         * signed in, or RESULT_CANCELED with no data.
         */
        public Intent build() {
            return new Intent(ACTION_SIGN_IN).putStringArrayListExtra(EXTRA_PROVIDERS, providers);
        }
    }
}
