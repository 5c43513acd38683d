/*
 * Starts common outgoing intents from the activity that ActivityTracker reports as current:
 * viewing a URL, sharing plain text and composing an email. Each method does nothing when no
 * current activity is known. openUrl catches and logs any exception thrown by startActivity.
 * shareText and sendEmail wrap their intents in a system chooser titled by the caller.
 */
package libs.common.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import libs.common.log.Logger;
import libs.common.manager.ActivityTracker;

/**
 * {@link Intent} utility methods that handle the app's current activity
 * internally.
 */
public class IntentUtils {

    // -------------------------------------------------------------
    // basic intents
    // -------------------------------------------------------------
    public static void openUrl(final String url) {
        // The activity is looked up on each call, so the intent starts from whichever activity is
        // current at that moment.
        final Activity activity = ActivityTracker.getInstance().getCurrentActivity();
        if (activity != null) {
            try {
                // ACTION_VIEW lets the system route the URI by its scheme, so web links and
                // app-specific links such as market: or fb: both go through here.
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (final Exception e) {
                // Failures such as no app handling the URI are logged and swallowed, so callers
                // receive no failure signal.
                Logger.getInstance().logThrowable(e);
            }
        }
    }

    public static class ShareUtils {

        // -------------------------------------------------------------
        // share intents
        // -------------------------------------------------------------
        public static void shareText(final String title, final String subject, final String text) {
            final Activity activity = ActivityTracker.getInstance().getCurrentActivity();
            if (activity != null) {
                // The text/plain type limits the chooser to apps that accept plain-text shares;
                // the subject and text travel as standard extras.
                final Intent intent = new Intent()
                        .setAction(Intent.ACTION_SEND)
                        .putExtra(Intent.EXTRA_SUBJECT, subject)
                        .putExtra(Intent.EXTRA_TEXT, text)
                        .setType("text/plain");
                activity.startActivity(Intent.createChooser(intent, title));
            }
        }
    }

    // -------------------------------------------------------------
    // mail app
    // -------------------------------------------------------------
    public static void sendEmail(final String appChooserTitle, final String recipient,
                                  final String subject, final String text) {
        final Activity activity = ActivityTracker.getInstance().getCurrentActivity();
        if (activity != null) {
            // ACTION_SENDTO with a mailto URI built by Uri.fromParts restricts the handlers to
            // email apps, and fromParts encodes the recipient.
            Intent mailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", recipient, null))
                    .putExtra(Intent.EXTRA_SUBJECT, subject)
                    .putExtra(Intent.EXTRA_TEXT, text);

            activity.startActivity(Intent.createChooser(mailIntent, appChooserTitle));
        }
    }
}
