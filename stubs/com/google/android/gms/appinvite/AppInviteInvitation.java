// Stand-in for Google App Invites (play-services-appinvite), which is not served here: the invite
// is a plain text share intent.
package com.google.android.gms.appinvite;

import android.content.Intent;

public class AppInviteInvitation {
    public static class IntentBuilder {
        private final String title;
        private String callToActionText;

        public IntentBuilder(String title) {
            this.title = title;
        }

        public IntentBuilder setCallToActionText(String callToActionText) {
            this.callToActionText = callToActionText;
            return this;
        }

        /** An ACTION_SEND intent with the title as subject and the call-to-action text as text. */
        public Intent build() {
            return new Intent(Intent.ACTION_SEND)
                    .setType("text/plain")
                    .putExtra(Intent.EXTRA_SUBJECT, title)
                    .putExtra(Intent.EXTRA_TEXT, callToActionText);
        }
    }
}
