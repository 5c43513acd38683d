/*
 * Keeps one mutable activity reference. Each setActivity call replaces the previous one.
 */
package libs.common.activities.base;

import android.app.Activity;

/**
 * Holds the activity that ActivityTracker saw start last.
 */
public class ActivityWrapper {

    private Activity activity;

    public void setActivity(Activity activity) {
        this.activity = activity;
    }
}
