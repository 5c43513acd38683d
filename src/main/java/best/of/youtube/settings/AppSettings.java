/*
 * Typed wrappers around one shared preferences store, grouped by feature.
 * NotificationTopicSettings builds its keys by adding the topic name to a fixed prefix, so each
 * topic keeps its own send time, enabled flag, last title and last body. FeedbackSettings holds
 * the feedback on/off flag and the session counter that ExploreFeedbackHelper reads and writes.
 */
package best.of.youtube.settings;

import libs.common.prefs.PrefsStore;

public class AppSettings {

    /**
     * The store is named once and shared by both nested classes, so their key strings must not
     * collide.
     */
    private static PrefsStore prefs = new PrefsStore("best.of.youtube.components.settings");

    public static class NotificationTopicSettings {

        /**
         * Each prefix ends in an underscore. Example: topic "news" gives
         * "notification_topic_enabled_news".
         */
        private static final String PREF_SENT_TIMESTAMP = "notification_topic_sent_timestamp_";
        private static final String PREF_ENABLED = "notification_topic_enabled_";
        private static final String PREF_LAST_TITLE = "notification_topic_last_title_";
        private static final String PREF_LAST_BODY = "notification_topic_last_body_";

        public static long getSentTimestamp(String topic) {
            // 0 means no successful send has been recorded for this topic.
            return prefs.getLong(PREF_SENT_TIMESTAMP + topic, 0L);
        }

        public static void setSentTimestamp(String topic, long newVal) {
            prefs.putLong(PREF_SENT_TIMESTAMP + topic, newVal);
        }

        public static boolean isEnabled(String topic) {
            // Topics are enabled until they are explicitly turned off.
            return prefs.getBoolean(PREF_ENABLED + topic, true);
        }

        public static void setEnabled(String topic, boolean newVal) {
            prefs.putBoolean(PREF_ENABLED + topic, newVal);
        }

        public static String getLastTitle(String topic) {
            // Returns null when nothing has been stored for this topic; the same holds for
            // getLastBody.
            return prefs.getString(PREF_LAST_TITLE + topic, null);
        }

        public static void setLastTitle(String topic, String newVal) {
            prefs.putString(PREF_LAST_TITLE + topic, newVal);
        }

        public static String getLastBody(String topic) {
            return prefs.getString(PREF_LAST_BODY + topic, null);
        }

        public static void setLastBody(String topic, String newVal) {
            prefs.putString(PREF_LAST_BODY + topic, newVal);
        }
    }

    public static class FeedbackSettings {
        private static final String PREF_ENABLED = "feedback_enabled";
        private static final String PREF_SESSION = "feedback_session";

        public static boolean isFeedbackEnabled() {
            // The prompt is on by default and only disableFeedback switches it off.
            return prefs.getBoolean(PREF_ENABLED, true);
        }

        public static void setFeedbackEnabled(boolean enabled) {
            prefs.putBoolean(PREF_ENABLED, enabled);
        }

        public static int getSession() {
            // Starts at 0, so the tenth counted session is the first one that shows the dialog.
            return prefs.getInt(PREF_SESSION, 0);
        }

        public static void setSession(int newVal) {
            prefs.putInt(PREF_SESSION, newVal);
        }
    }
}
