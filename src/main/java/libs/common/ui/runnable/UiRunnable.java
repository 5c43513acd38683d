/*
 * Base for Runnables that must run quickly on the UI thread. The constructor records the creating
 * thread's stack. run() asserts it is on the UI thread and times doWork(). If doWork() takes 300
 * ms or more, run() logs the recorded creation stack and calls Assertions.fail.
 */
package libs.common.ui.runnable;

import libs.common.check.Assertions;
import libs.common.log.Logger;
import libs.common.util.ThreadUtils;

public abstract class UiRunnable implements Runnable {
    private static final int MAX_RUN_TIME = 300;

    private StackTraceElement[] stackTrace;

    public UiRunnable() {
        super();

        stackTrace = Thread.currentThread().getStackTrace();
    }

    protected abstract void doWork();

    @Override
    public final void run() {
        Assertions.assertUiThread();

        final long t = System.currentTimeMillis();
        doWork();
        long deltaT = System.currentTimeMillis() - t;
        if (deltaT >= MAX_RUN_TIME) {
            Logger.getInstance().error("UIThreadRunnable", "Crashes because of: " + ThreadUtils.StackTraceUtils.stackTraceToString(stackTrace));
            Assertions.fail("Operation took too long: " + deltaT);
        }
    }

}
