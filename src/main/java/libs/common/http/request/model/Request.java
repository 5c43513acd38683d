/*
 * Base for requests run by the RequestService, either queued through enqueue or run directly
 * through runSync or call. runSync is the single execution path. It reports the start to the
 * lifecycle listener and moves the status through RUNNING, COMPLETED and FINISHED. It turns any
 * failure of execute into codes in the result Message, hands that Message to the RequestListener,
 * and always reports the finish. Subclasses supply execute and may override the tag, the log
 * category, dispatch logging and onNetworkError. Requests are ordered by priority for the
 * service's queue.
 */
package libs.common.http.request.model;

import android.os.Message;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.concurrent.Callable;

import libs.common.http.request.RequestService;
import libs.common.http.request.error.CancelledException;
import libs.common.http.request.error.HttpStatusException;
import libs.common.http.request.error.InvalidContentException;
import libs.common.http.request.listener.RequestLifecycleListener;
import libs.common.http.request.listener.RequestListener;
import libs.common.log.Logger;
import libs.common.log.Logger.LogCategory;
import libs.common.util.MessageUtils;
import libs.common.util.NetworkUtils;

/**
 * The base class for all requests.
 *
 */
public abstract class Request implements Callable, Comparable {
    /**
     * The pre-increment in the constructor makes ids start at 1.
     */
    private static volatile int counter = 0;
    /**
     * Negative, so it never collides with the lifecycle states 0 to 400.
     */
    public static final int CANCEL = -100;
    private int id = 0;
    /**
     * Copied into message.what of every result so that the listener can tell kinds of request
     * apart.
     */
    private int what = 0;
    private RequestListener listener;
    private RequestLifecycleListener lifecycleListener;
    /**
     * Starts at NEW (0), and only setStatus changes it.
     */
    private int status = 0;
    private int priority;
    private boolean cancelled = false;

    /**
     * States step by 100, leaving room for subclasses. HttpRequest uses 210 and 220.
     */
    public static final int NEW = 0;
    public static final int QUEUED = 100;
    private static final int RUNNING = 200;
    public static final int COMPLETED = 300;
    public static final int FINISHED = 400;

    /**
     * The service singleton becomes the lifecycle listener.
     */
    protected Request(int what) {
        this(RequestService.getInstance(), what);
    }

    /**
     * A null lifecycle listener is allowed, because runSync checks for it before each callback.
     */
    protected Request(RequestLifecycleListener lifecycleListener, int what) {
        super();
        this.lifecycleListener = lifecycleListener;
        this.what = what;
        this.id = ++counter;
        priority = 0;
    }

    /**
     * Example: priorities 0 and 5 give a negative result, so the request with 0 sorts first. Equal
     * priorities give 0.
     */
    public int comparePriority(Request other) {
        // Lower values sort first. In the service's priority queue the lowest number runs first.
        return Integer.valueOf(priority).compareTo(other.getPriority());
    }

    public LogCategory getLogCategory() {
        return LogCategory.GENERAL;
    }

    /**
     * Subclasses fill in result here. Any exception they throw is turned into codes by
     * handleException, and a normal return marks the request COMPLETED.
     */
    protected abstract void execute(Message result) throws IOException, HttpStatusException;

    /**
     * arg1: -7 file not found, -2 other I/O (with arg2 -10 when the network reports connected), -5
     * invalid content, -4 HTTP status (code in arg2), -9 cancelled, -1 anything else. obj holds
     * the exception. FileNotFoundException is tested before IOException because it is a subclass.
     */
    protected void handleException(Throwable ex, Message result) {
        // Example: an HttpStatusException with status code 404 gives arg1 -4 and arg2 404. A plain
        // IOException while the device reports a connection calls onNetworkError and gives arg1 -2
        // and arg2 -10.
        if (ex instanceof IOException) {
            if (ex instanceof FileNotFoundException) {
                result.arg1 = -7;
            }
            else {
                result.arg1 = -2;
                if (NetworkUtils.NetworkStatus.isConnected()) {
                    onNetworkError();
                    result.arg2 = -10;
                }
            }
        }
        else if (ex instanceof InvalidContentException) {
            result.arg1 = -5;
        }
        else if (ex instanceof HttpStatusException) {
            result.arg1 = -4;
            result.arg2 = ((HttpStatusException)ex).getStatusCode();
        } else if (ex instanceof CancelledException) {
            result.arg1 = -9;
        }
        else {
            result.arg1 = -1;
        }

        // Every handled exception is logged at error level, cancellations included.
        Logger.getInstance().errorWithThrowableInCategory(getLogCategory(), getTag(), "Unhandled exception: ", ex);
        result.obj = ex;
    }

    public void setListener(RequestListener listener) {
        this.listener = listener;
    }

    /**
     * Logging happens before the listener call, so the result is recorded even when the listener
     * throws.
     */
    protected void notifyListener(Message result) {

        if (shouldLogDispatch()) {
            MessageUtils.logResult(getLogCategory(), getTag(), result);
        }
        // Without a listener the result is only logged, and runSync still returns it.
        if (listener != null) {
            listener.onResponse(this, result);
        }
    }

    /**
     * A request in CANCEL state can never move to another state. Every change throws
     * CancelledException instead.
     */
    protected void setStatus(int status) {
        checkCancelled();
        this.status = status;
    }

    @Override
    public Object call() {
        return runSync();
    }

    @Override
    public int compareTo(Object o) {
          // The cast is unchecked, so comparing with anything other than a Request throws
          // ClassCastException.
          return comparePriority((Request)o);
    }

    public int getWhat() {
        return what;
    }

    public int getStatus() {
        return status;
    }

    public int getPriority() {
        return priority;
    }

    /**
     * If true, the dispatch of the result message is logged
     *
     * @return true if the event is to be logged, otherwise false.
     */
    public boolean shouldLogDispatch() {
        return true;
    }

    public boolean isCancelled() {
        return cancelled || status == CANCEL;
    }

    /**
     * Returns the tag for logging. Classes can override this method as necessary
     * if they want to provide a different tag.
     *
     * @return a string to be used for the logging tag
     */
    public String getTag() {
        return this.getClass().getSimpleName();
    }

    /**
     * Called to notify request that there is a network error.
     */
    protected void onNetworkError() {
        // DO NOTHING
    }

    /**
     * Runs and doesn't return until the request and its listener callbacks are complete.
     */
    public final Message runSync() {
        Message message = null;

        try {
            if (lifecycleListener != null) {
                lifecycleListener.onRequestStarted(this);
            }

            // This sits outside the inner try. If the request is already cancelled,
            // CancelledException escapes runSync after onRequestFinished, and no listener is
            // notified.
            setStatus(RUNNING);

            // Message.obtain takes a message from Android's pool. The same message is passed to
            // execute, then to the listener, and then back to the caller.
            message = Message.obtain();
            message.what = getWhat();

            try {
                execute(message);
                // Reached only if execute returns normally. If execute throws, the status stays
                // RUNNING until FINISHED is set below.
                setStatus(COMPLETED);
            } catch (final Throwable ex) {
                // Any Throwable from execute becomes result codes, so the listener always
                // receives a message.
                handleException(ex, message);
            }

            try {
                // Listener failures are logged so that FINISHED and the lifecycle callback still
                // happen.
                notifyListener(message);
            } catch (final Throwable t) {
                Logger.getInstance().errorWithThrowableInCategory(getLogCategory(), getTag(), "onRequestCompleted exception: ", t);
            }

            // A subclass that sets status back to NEW inside execute or the listener skips
            // FINISHED.
            if (getStatus() != NEW) {
                // This also throws if the request was cancelled while the listener ran.
                setStatus(FINISHED);
            }
        } finally {
            // Runs even when setStatus throws CancelledException, so every onRequestStarted is
            // followed by onRequestFinished.
            if (lifecycleListener != null) {
                lifecycleListener.onRequestFinished(this);
            }
        }

        // On success, arg1 holds whatever execute left in it, which is 0 from Message.obtain
        // unless execute sets it. Failure codes are negative.
        return message;
    }

    /**
     * Runs async and adds the current request to the queue (queued to the Request Service).
     */
    public void enqueue() {
        // This throws if the request is already cancelled, so a cancelled request never enters the
        // queue.
        setStatus(QUEUED);
        // Submitted to the same RequestService singleton that the one-argument constructor uses as
        // lifecycle listener.
        RequestService.getInstance().submit(this);
    }

    protected void checkCancelled() {
        // Reads the status through getStatus, so a subclass that overrides getStatus changes this
        // check too.
        if (getStatus() == Request.CANCEL) {
            throw new CancelledException();
        }
    }
}
