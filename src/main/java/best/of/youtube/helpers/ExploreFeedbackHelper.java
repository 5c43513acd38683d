/*
 * Decides when to ask the user for feedback, by counting explore sessions in settings and showing
 * a question dialog once every ten sessions. Users can also switch the prompt off through a path
 * that sends them to the app's store page.
 */
package best.of.youtube.helpers;

import best.of.youtube.settings.AppSettings;
import best.of.youtube.ui.activities.page.ExploreActivity;
import best.of.youtube.ui.fragments.feedback.FeedbackQuestionDialog;

import libs.common.util.MarketUtils;
import libs.common.util.ThreadUtils;

public class ExploreFeedbackHelper {

    public static void disableFeedback() {
        // Opens the store listing first and then turns the prompt off for good; nothing here turns
        // it back on.
        MarketUtils.openAppInMarket();
        AppSettings.FeedbackSettings.setFeedbackEnabled(false);
    }

    public static void maybeShowFeedback(final ExploreActivity activity) {
        if (AppSettings.FeedbackSettings.isFeedbackEnabled()) {
            // Example: a stored 9 becomes 10, so the dialog is scheduled; a stored 10 becomes 11,
            // so it is not.
            int session = AppSettings.FeedbackSettings.getSession() + 1;
            // Ask for feedback every tenth session
            if (session % 10 == 0) {
                ThreadUtils.HandlerUtils.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The 250 ms delay gives the activity time to finish or pause. Checking
                        // isActive skips the dialog instead of showing it on an inactive activity.
                        if (activity.isActive()) {
                            new FeedbackQuestionDialog().show(activity.getSupportFragmentManager(), null);
                        }
                    }
                }, 250L);
            }
            // Saved on every call while feedback is enabled, whether or not the dialog appears.
            // While feedback is disabled, the counter stays frozen.
            AppSettings.FeedbackSettings.setSession(session);
        }
    }
}
