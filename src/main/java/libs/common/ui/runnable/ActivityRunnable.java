/*
 * Binds ComponentRunnable to an Activity, so onComponentRun is called only while
 * UiUtils.ActivityUtils.isActivityActive accepts the activity.
 */
package libs.common.ui.runnable;

import android.app.Activity;

import libs.common.util.UiUtils;

public abstract class ActivityRunnable extends ComponentRunnable<Activity> {

    public ActivityRunnable(final Activity activity) {
        super(activity);
    }

    @Override
    protected boolean isComponentValid(final Activity activity) {
        return UiUtils.ActivityUtils.isActivityActive(activity);
    }
}
