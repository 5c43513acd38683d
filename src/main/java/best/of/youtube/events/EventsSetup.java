package best.of.youtube.events;

import best.of.youtube.application.BoYTApplication;
import best.of.youtube.data.model.entity.Video;
import best.of.youtube.data.model.entity.VideoSubmission;

import libs.common.log.Logger;
import libs.common.util.AppUtils;

/**
 * App events are written to the app's log in the "Events" category. No analytics service is
 * served, so the log is where they go.
 */
public class EventsSetup {

    private static final Logger.LogCategory EVENTS = new Logger.LogCategory("Events");

    public static void initEvents(BoYTApplication application) {
        EventsLogger.log("EventsStarted", application.getPackageName() + " "
                + AppUtils.PackageUtils.getVersionName());
    }

    public static class EventsLogger {

        private static void log(String event, String details) {
            Logger.getInstance().infoInCategory(EVENTS, event, details);
        }

        public static void logInvite() {
            log("Invite", null);
        }

        public static void logAppView() {
            log("AppView", null);
        }

        public static void logGoogleSignIn(boolean success) {
            log("GoogleSignIn", "success=" + success);
        }

        public static void logPostViewed(Video post) {
            log("PostViewed", post.getId() + " " + post.getVideoId());
        }

        public static void logPostShared(Video post) {
            log("PostShared", post.getId() + " " + post.getVideoId());
        }

        public static void logPostVoted(Video post, boolean liked) {
            log("PostVoted", post.getId() + " liked=" + liked);
        }

        public static void logSubmissionViewed(VideoSubmission submission) {
            log("SubmissionViewed", submission.getId() + " " + submission.getVideoId());
        }

        public static void logSubmissionShared(VideoSubmission submission) {
            log("SubmissionShared", submission.getId() + " " + submission.getVideoId());
        }

        /**
         * vote is +1 (up), -1 (down) or 0 (vote taken back).
         */
        public static void logSubmissionVoted(VideoSubmission submission, int vote) {
            log("SubmissionVoted", submission.getId() + " vote=" + vote);
        }
    }
}
