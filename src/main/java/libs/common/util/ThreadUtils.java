/*
 * Threading helpers: posting work through the application's Handler, detecting the main thread,
 * running AsyncTasks on the shared thread pool, and turning stack traces into text. UiRunnable
 * uses stackTraceToString to log where a slow runnable was created.
 */
package libs.common.util;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import libs.common.base.ContextHelper;

public class ThreadUtils extends ContextHelper {

    // -------------------------------------------------------------
    // UI Thread
    // -------------------------------------------------------------
    public static class HandlerUtils {
        public static void postDelayed(final Runnable runnable, final long time) {
            // The delay is in milliseconds, as Handler.postDelayed expects.
            getMainHandler().postDelayed(runnable, time);
        }

        public static boolean isMainThread() {
            // Works from any thread, because myLooper() returns null on a thread without a looper,
            // and null never matches the main looper.
            return Looper.getMainLooper() == Looper.myLooper();
        }

        public static Handler getMainHandler() {
            return getApplication().getHandler();
        }
    }

    // -------------------------------------------------------------
    // asynctasks
    // -------------------------------------------------------------
    // <Params, Progress, Result>
    public static class AsyncUtils {

        public static <Params> void executeAsyncTask(final AsyncTask<Params, ?, ?> asyncTask) {
            // The null params array is passed on as is, so doInBackground receives null rather
            // than an empty array.
            executeAsyncTaskWithParams(asyncTask, (Params[]) null);
        }

        /**
         * Executes the task on {@link AsyncTask#THREAD_POOL_EXECUTOR}, so that several tasks can
         * run in parallel.
         */
        @SafeVarargs
        public static <Params> void executeAsyncTaskWithParams(final AsyncTask<Params, ?, ?> asyncTask,
                                                                          final Params... params) {
            // Tasks on THREAD_POOL_EXECUTOR are not serialised, so two tasks started here may run
            // at the same time.
            asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
        }
    }

    public static class StackTraceUtils {
        public static String stackTraceToString(StackTraceElement[] stackTraces) {
            StringBuilder sb = new StringBuilder();
            for (StackTraceElement stackTrace : stackTraces) {
                // Each frame ends with a newline, so an empty array yields an empty string.
                sb.append(stackTrace.toString()).append("\n");
            }
            return sb.toString();
        }
    }
}
