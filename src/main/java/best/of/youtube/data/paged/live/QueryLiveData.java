/*
 * Connects a Firebase query to LiveData. While observers are active it listens on the query
 * returned by buildQuery, and subclasses turn each snapshot into the value in onDataChange. Query
 * changes and refreshes are posted to the main handler, where Refresher reattaches only if
 * observers are still active, and going inactive removes the listener.
 */
package best.of.youtube.data.paged.live;

import android.arch.lifecycle.LiveData;

import best.of.youtube.data.model.entity.KeyedEntity;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;

import libs.common.check.Assertions;
import libs.common.util.ObjectUtils;
import libs.common.util.ThreadUtils;

public abstract class QueryLiveData<M extends KeyedEntity, D> extends LiveData<D>
        implements ValueEventListener {

    private Class<M> type;
    /**
     * A single shared Runnable lets scheduleDispatch remove a pending post before posting again,
     * so several changes collapse into one reattach.
     */
    private Runnable refresher;

    private Query query;
    private Query activeQuery;

    public QueryLiveData(Class<M> type) {
        super();
        this.type = type;
        this.refresher = new Refresher();

        setQuery(null);
    }

    private void attach() {
        // onActive and Refresher, the only callers, both meet this. Removing the old listener
        // first keeps at most one query listened to when attach runs repeatedly.
        Assertions.check(hasActiveObservers(), "No active observers");

        ThreadUtils.HandlerUtils.getMainHandler().removeCallbacks(refresher);
        detach();

        if (query != null) {
            activeQuery = buildQuery(query);
            activeQuery.addValueEventListener(this);
        }
    }

    private void detach() {
        if (activeQuery != null) {
            activeQuery.removeEventListener(this);
            activeQuery = null;
        }
    }

    protected M toModel(DataSnapshot snapshot) {
        return snapshot.getValue(type);
    }

    protected void setQuery(Query query) {
        if (query == null) {
            // Clears the current value
            setValue(null);
        }

        this.query = query;
        // The new query is attached on a later main-loop turn, and with a null query the reattach
        // only removes the old listener.
        scheduleDispatch();
    }

    protected boolean isQueryChanged(Query query1, Query query2) {
        return !ObjectUtils.equal(query1, query2);
    }

    protected final M toModelWithKey(DataSnapshot snapshot) {
        M model = toModel(snapshot);
        if (model != null) {
            model.setKey(snapshot.getKey());
        }
        return model;
    }

    protected Query buildQuery(Query query) {
        return query;
    }

    @Override
    protected void onActive() {
        attach();
    }

    @Override
    protected void onInactive() {
        detach();
    }

    public void updateQuery(Query query) {
        // An equal query is ignored, so the current value and listener stay in place.
        if (isQueryChanged(this.query, query)) {
            setQuery(query);
        }
    }

    public void refresh() {
        // When a query is set and observers are active, the reattach makes Firebase deliver the
        // current data to onDataChange again.
        scheduleDispatch();
    }

    public void clearQuery() {
        updateQuery(null);
    }

    protected void scheduleDispatch() {
        ThreadUtils.HandlerUtils.getMainHandler().removeCallbacks(refresher);
        ThreadUtils.HandlerUtils.getMainHandler().post(refresher);
    }

    @Override
    public void onCancelled(DatabaseError error) {
        // Clears the value and query, then removes the listener at once instead of waiting for the
        // posted reattach.
        setQuery(null);
        detach();
    }

    private class Refresher implements Runnable {
        @Override
        public void run() {
            if (hasActiveObservers()) {
                attach();
            }
        }
    }
}
