/*
 * Application class that registers request codes at construction, builds a config whose debug and
 * logging flags follow isDevelopment, and in onCreate runs the events, drawer, services and
 * analytics setups after the base setup. It also offers a typed singleton accessor and a way to
 * restart the UI at the explore screen.
 */
package best.of.youtube.application;

import android.content.Intent;

import best.of.youtube.R;
import best.of.youtube.analytics.AnalyticsSetup;
import best.of.youtube.data.model.ServicesSetup;
import best.of.youtube.drawer.DrawerSetup;
import best.of.youtube.events.EventsSetup;
import best.of.youtube.request.setup.RequestRegistry;
import best.of.youtube.ui.activities.page.ExploreActivity;

import libs.common.application.CommonApplication;
import libs.common.config.AppConfig;
import libs.common.manager.ActivityTracker;

public class BoYTApplication extends CommonApplication {


    public BoYTApplication() {
        // Done in the constructor, so codes 1001 and 1002 are registered before onCreate and
        // before any request is built.
        RequestRegistry.registerRequests();
    }

    @Override
    public AppConfig createConfig() {
        return new AppConfig.Builder()
                .setDebug(isDevelopment())
                .setLogEnabled(isDevelopment())
                .setAppName(getString(R.string.app_name))
                .build();
    }

    static public BoYTApplication getInstance() {
        // The cast throws ClassCastException if the running application is a different
        // CommonApplication subclass.
        return (BoYTApplication) CommonApplication.getInstance();
    }

    public void redirectToExplore() {
        if (!ActivityTracker.getInstance().isInBackground()) {
            Intent intent = new Intent(getApplicationContext(), ExploreActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
    }

    public boolean isDevelopment() {
        return false;
    }



    @Override
    public void onCreate() {
        super.onCreate();

        EventsSetup.initEvents(this);
        DrawerSetup.initDrawer(this);
        ServicesSetup.initServices(this);
        AnalyticsSetup.initAnalytics(this);
    }

}
