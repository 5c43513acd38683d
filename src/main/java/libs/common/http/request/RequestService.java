/*
 * Runs requests on a fixed-size thread pool whose waiting tasks are ordered by request priority,
 * and passes each result Message to registered listeners. Requests are wrapped in a RequestTask by
 * RequestExecutor. Cancelled requests are dropped in onResponse. For the rest, findListeners
 * builds a dispatch list: listeners registered for the request's what value come first, then
 * global listeners. Listener maps and the active-request set are shared across pool threads and
 * guarded by one lock. Listener callbacks run outside that lock. Plain Messages can be posted too:
 * they are wrapped in MessageRequest and go through the same queue.
 */
package libs.common.http.request;

import android.os.Message;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import libs.common.http.request.listener.RequestLifecycleListener;
import libs.common.http.request.listener.RequestListener;
import libs.common.http.request.model.Request;
import libs.common.log.Logger;
import libs.common.log.Logger.LogCategory;

/**
 * The RequestService is responsible for queuing and managing the lifecycle of requests.
 * It is also responsible for dispatching messages to registered listeners.
 */
public class RequestService implements RequestListener, RequestLifecycleListener {
    /**
     * Built lazily by getInstance with the default parallelism of 4 and reused after that.
     */
    private static RequestService instance = null;

    /**
     * Guards listeners, listenersByType and activeRequests; notifyListeners runs without it.
     */
    private final Object lock = new Object();
    /**
     * Global listeners get every dispatched message whatever its what value; the set drops
     * duplicates by equals.
     */
    private final Set<RequestListener> listeners = new HashSet<RequestListener>();
    /**
     * Per-what lists of ListenerEntry wrappers, keyed by request.getWhat(); these listeners are
     * dispatched before the global ones.
     */
    private final SparseArray<List<ListenerEntry>> listenersByType = new SparseArray<List<ListenerEntry>>();
    private ThreadPoolExecutor executor = null;
    /**
     * Holds each request between its onRequestStarted and onRequestFinished callbacks.
     */
    private Set<Request> activeRequests = null;

    public static RequestService getInstance() {
        if (instance == null) {
            instance = new RequestService();
        }
        return instance;
    }

    public RequestService() {
        this(4);
    }

    public RequestService(int parallelism) {
        // Threads are created on demand up to parallelism; once all are busy, new tasks wait in
        // the priority queue and leave it in RequestTask.compareTo order, least first.
        executor = new RequestExecutor(parallelism, parallelism, 0, TimeUnit.MILLISECONDS, new PriorityBlockingQueue<Runnable>());
        activeRequests = new HashSet<Request>();
    }

    public Future<?> submit(Request request) {
        // Makes this service the request's listener, so results reported to it pass through
        // onResponse and fan out to registered listeners.
        return submit(request, this);
    }

    public Future<?> submit(Request request, RequestListener listener) {
        Logger.getInstance().debugInCategory(request.getLogCategory(), "RequestService", "Submitting request: " + request.toString());
        // The listener is attached before the task is queued, so it is in place before any pool
        // thread can run the request.
        request.setListener(listener);
        // Request is a Callable, so this goes through RequestExecutor.submit, which wraps it for
        // the priority queue.
        return executor.submit(request);
    }

    public void sendEmpty(int what) {
        Message message = new Message();
        message.what = what;
        postMessage(message);
    }

    public void postMessage(Message message) {
        // The message becomes a MessageRequest with the same what, so it is queued by priority and
        // handled on a pool thread rather than the caller's thread.
        submit(new MessageRequest(message));
    }

    /**
     * Calls each listener in list order. An exception from one is logged and the loop moves on to
     * the next, so one failing listener does not starve the others. A null list, which onResponse
     * passes for cancelled requests, dispatches nothing.
     */
    protected void notifyListeners(List<RequestListener> list, Request request, Message message) {
        if (list != null) {
            for (RequestListener listener : list) {
                try {
                    if (request.shouldLogDispatch()) {
                        Logger.getInstance().debugInCategory(request.getLogCategory(), "RequestService", "Dispatching " + message.what + " to " + listener);
                    }
                    listener.onResponse(request, message);
                }
                catch (Exception ex) {
                    Logger.getInstance().errorWithThrowable("RequestService", "notifyListeners: ", ex);
                }
            }
        }
    }

    public void removeListener(RequestListener listener) {
        removeListener(listener, true);
    }

    public void removeListener(RequestListener listener, boolean removeFilters) {
        // Probe entry with priority 0. ListenerEntry.equals compares only the wrapped listener, so
        // the probe matches stored entries of any priority.
        ListenerEntry temp = new ListenerEntry(listener);
        synchronized (lock) {
            if (removeFilters) {
                for (int x = 0; x < listenersByType.size(); x++) {

                    List<ListenerEntry> listenerList = listenersByType.get(listenersByType.keyAt(x));
                    // List.remove drops only the first matching entry, so a listener stored twice
                    // under one what still keeps one entry there.
                    listenerList.remove(temp);

                }
            }
            // The global set loses the listener in both modes; removeFilters only decides whether
            // the per-type lists are also cleaned.
            listeners.remove(listener);
        }
    }

    @Override
    public void onResponse(Request request, Message message) {
        // Stays null for a cancelled request, which notifyListeners treats as no listeners.
        List<RequestListener> findListeners = null;
        synchronized (lock) {
            // Dispatch is skipped when status is CANCEL or the cancelled flag is set.
            if (!(request.getStatus() == Request.CANCEL || request.isCancelled())) {
                findListeners = findListeners(request);
            }  else {
                if (request.shouldLogDispatch()) {
                    Logger.getInstance().debugInCategory(request.getLogCategory(), "RequestService", "Request ignored");
                }
            }
        }
        // Listeners are called after the lock is released, over the new list that findListeners
        // built. A slow listener does not block other threads' dispatch or removal, and later
        // removals do not change this dispatch.
        notifyListeners(findListeners, request, message);
    }

    /**
     * Reads the shared listener collections, so callers must hold lock as onResponse does.
     * Example: typed list [A] and global set {A, B} give [A, B], with A called once.
     */
    protected List<RequestListener> findListeners(Request request) {

        List<RequestListener> list;
        List<ListenerEntry> tempList = listenersByType.get(request.getWhat());
        if (tempList != null) {
            list = new ArrayList<RequestListener>(tempList.size() + listeners.size());
            for (ListenerEntry entry : tempList) {
                list.add(entry.getListener());
            }

        } else {
            list = new ArrayList<RequestListener>(listeners.size());
        }

        for (RequestListener entry : listeners) {
            // contains uses the listener's equals, so a global listener already added from the
            // typed list is not called twice.
            if (!list.contains(entry)) {
                list.add(entry);
            }
        }

        return list;
    }

    @Override
    public void onRequestStarted(Request request) {
        synchronized (lock) {
            // Synchronized because start and finish callbacks come from different pool threads.
            activeRequests.add(request);
            Logger.getInstance().debugInCategory(request.getLogCategory(), "RequestService", "Started " + request.toString());
        }
    }

    @Override
    public void onRequestFinished(Request request) {
        synchronized (lock) {
            activeRequests.remove(request);
            Logger.getInstance().debugInCategory(request.getLogCategory(), "RequestService", "Finished " + request.toString());
        }
    }

    /**
     * Queue element that orders tasks by their requests' comparePriority; PriorityBlockingQueue
     * hands out the least task first.
     */
    private static class RequestTask extends FutureTask<Message> implements Comparable {
        private Request request;

        public RequestTask(Request request) {
            super(request);
            this.request = request;
        }

        public int comparePriority(RequestTask other) {
            return request.comparePriority(other.request);
        }

        @Override
        public int compareTo(Object another) {
            // The queue only ever compares RequestTasks built by RequestExecutor.submit, so the
            // cast holds for them.
            return comparePriority((RequestTask) another);
        }
    }

    private static class RequestExecutor extends ThreadPoolExecutor {

        public RequestExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit timeUnit, BlockingQueue<Runnable> blockingQueue) {
            super(corePoolSize, maximumPoolSize, keepAliveTime, timeUnit, blockingQueue);
        }

        @Override
        public <T> Future<T> submit(Callable<T> callable) {
            // Only Request callables are accepted. Any other Callable fails this cast.
            RequestTask task = new RequestTask((Request) callable);
            // Runs the task on a free thread or queues it; returning the same task lets callers
            // wait on it or cancel it.
            execute(task);
            return (Future<T>) task;
        }
    }

    /**
         * Compares listeners, only using the listener object ignoring the priority
         */
        private static class ListenerEntry implements Comparable, RequestListener {
            private RequestListener listener;
            /**
             * Boxed so comparePriority can use Integer.compareTo.
             */
            private Integer priority;

            public ListenerEntry(RequestListener listener) {
                this(listener, 0);
            }

            public ListenerEntry(RequestListener listener, int priority) {
                super();

                this.listener = listener;
                this.priority = priority;
            }

            /**
             * Lower values sort first. findListeners keeps the stored list order and does not sort
             * by this.
             */
            public int comparePriority(ListenerEntry other) {
                return priority.compareTo(other.priority);
            }

            public RequestListener getListener() {
                return listener;
            }

            @Override
            public void onResponse(Request request, Message result) {
                listener.onResponse(request, result);
            }

            @Override
            public int compareTo(Object another) {
                return comparePriority((ListenerEntry) another);
            }

            @Override
            public boolean equals(Object o) {
                if (o instanceof ListenerEntry) {
                    ListenerEntry entry = (ListenerEntry) o;
                    return listener.equals(entry.listener);
                }
                // Any other object is compared by identity, so a bare RequestListener never equals
                // an entry.
                return super.equals(o);
            }

            @Override
            public String toString() {
                return listener.toString();
            }
        }

    private static class MessageRequest extends Request {
        private Message message = null;

        public MessageRequest(Message message) {
            super(message.what);
            this.message = message;
        }

        @Override
        public LogCategory getLogCategory() {
            return LogCategory.MESSAGE;
        }

        @Override
        protected void execute(Message result) {
            // Copies the posted message's fields into the result Message, so listeners see the
            // original what and payload.
            result.copyFrom(message);
        }
    }

}
