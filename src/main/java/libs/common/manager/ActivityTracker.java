/*
 * visibleCount rises in onActivityStarted and falls in onActivityStopped. The first start while
 * inBackground is true clears the flag and sends event -1001. A stop that brings the count to zero
 * or below sets the flag and sends -1002. inBackground starts true, so the process's first
 * activity start counts as entering. onActivityResumed records currentActivity, and most callbacks
 * write a debug line through Logger.
 */
package libs.common.manager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import libs.common.activities.base.ActivityWrapper;
import libs.common.check.Assertions;
import libs.common.http.request.RequestService;
import libs.common.log.Logger;

/**
 * Counts started activities to tell when the whole app moves between foreground and background.
 * Each change is announced through RequestService. CommonApplication registers it for the
 * lifecycle of every activity.
 */
public class ActivityTracker implements Application.ActivityLifecycleCallbacks {

    /**
     * The singleton lives for the process and its currentActivity field holds an Activity, which
     * the lint check flags.
     */
    @SuppressLint("StaticFieldLeak")
    private static ActivityTracker instance;

    /**
     * Receives each activity as it starts, in onActivityStarted.
     */
    private ActivityWrapper wrapper = new ActivityWrapper();

    public static ActivityTracker getInstance(){

        if (instance == null){
            instance = new ActivityTracker();
        }

        return instance;
    }

    /**
     * Counts activities between onStart and onStop; it can briefly be 2 while one activity starts
     * before the previous one stops.
     */
    private int visibleCount;
    protected boolean inBackground = true;
    private Activity currentActivity;

    private ActivityTracker(){}

    /**
     * -1001 and -1002 are the event codes registered in ErrorCodes.registerDefaults, so
     * getEventDescription(-1001) yields "Application entered".
     */
    private void notifyEntered(){
        Logger.getInstance().debug("ActivityManager", "notifyApplicationEntered()");

        // -1001: application entered event
        RequestService.getInstance().sendEmpty(-1001);
    }

    private void notifyExited(){
        Logger.getInstance().debug("ActivityManager", "notifyApplicationExited()");

        // -1002: application exited event
        RequestService.getInstance().sendEmpty(-1002);
    }

    /**
     * Bundle-free overload that the framework callback below delegates to; it can also be called
     * directly.
     */
    public void onActivityCreated(Activity activity){
        Logger.getInstance().debug("ActivityManager",
                activity.getClass().getSimpleName() + ".onCreate()");
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        onActivityCreated(activity);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    public Activity getCurrentActivity(){
        return currentActivity;
    }

    /**
     * Not an ActivityLifecycleCallbacks method, so the framework does not call it; it only logs
     * when called directly.
     */
    public void onActivityNewIntent(Activity activity) {
        Logger.getInstance().debug("ActivityManager",
                activity.getClass().getSimpleName() + ".onNewIntent()");
    }

    /**
     * Also outside ActivityLifecycleCallbacks; it only logs when called directly.
     */
    public void onActivityRestarted(Activity activity) {
        Logger.getInstance().debug("ActivityManager",
                activity.getClass().getSimpleName() + ".onRestart()");
    }

    public boolean isInBackground() {
        return inBackground;
    }

    public void onActivityStarted(Activity activity) {
        Logger.getInstance().debug("ActivityManager",
                activity.getClass().getSimpleName() + ".onStart()");

        // Moving from A to B: B's onStart raises the count from 1 to 2 before A's onStop lowers it
        // to 1, so no exit event fires in between.
        visibleCount++;

        wrapper.setActivity(activity);

        Logger.getInstance().debug("ActivityManager", "Incrementing visible activities to: " + visibleCount);

        // Only the background-to-foreground transition sends an event; starts while already in the
        // foreground just count.
        if (inBackground) {
            Logger.getInstance().debug("ActivityManager", "Application was in background. Change the flag to foreground.");

            inBackground = false;
            notifyEntered();
        }
    }

    public void onActivityResumed(Activity activity) {
        Logger.getInstance().debug("ActivityManager",
                activity.getClass().getSimpleName() + ".onResume()");

        // Not cleared in onActivityPaused, so after a pause it still points at the last resumed
        // activity.
        this.currentActivity = activity;
    }

    public void onActivityPaused(Activity activity) {
        Logger.getInstance().debug("ActivityManager",
                activity.getClass().getSimpleName() + ".onPause()");
    }

    public void onActivityStopped(Activity activity) {
        Logger.getInstance().debug("ActivityManager",
                activity.getClass().getSimpleName() + ".onStop()");

        visibleCount--;

        Assertions.check(visibleCount >= 0, "Activity count getting below 0. Count: " + visibleCount);
        Logger.getInstance().debug("ActivityManager", "Reducing number of visible activities to: " + visibleCount);

        // The !inBackground test sends -1002 once per foreground stay, and <= 0 also catches a
        // negative count; resetting it to 0 makes the next start bring it to 1.
        if (visibleCount <= 0 && !inBackground) {
            Logger.getInstance().debug("ActivityManager", "Visible activities reached 0 or sub-zero. Moving to background.");
            visibleCount = 0;
            inBackground = true;

            notifyExited();
        }
    }

    public void onActivityDestroyed(Activity activity) {
        Logger.getInstance().debug("ActivityManager",
                activity.getClass().getSimpleName() + ".onDestroy()");
    }

    public void onActivityFinished(Activity activity) {
        Logger.getInstance().debug("ActivityManager",
                activity.getClass().getSimpleName() + ".finish()");

        if (!activity.isFinishing()) {
            if (currentActivity == activity) {
                currentActivity = null;
            }
        }
    }

}
