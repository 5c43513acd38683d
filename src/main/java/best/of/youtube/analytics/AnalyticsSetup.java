package best.of.youtube.analytics;

import best.of.youtube.application.BoYTApplication;

import libs.common.log.Logger;

/**
 * No analytics service is served: events are logged by EventsSetup.EventsLogger, and this only
 * notes in the log that analytics is off.
 */
public class AnalyticsSetup {

    public static void initAnalytics(BoYTApplication application) {
        Logger.getInstance().info("AnalyticsSetup", "No analytics service; events go to the log");
    }
}
