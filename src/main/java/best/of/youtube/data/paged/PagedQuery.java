/*
 * Keeps a growing list of entities from a Firebase query live. The parent attaches the query
 * produced by buildQuery, capped at the current limit from the first or the last child. Each data
 * change starts a background task that maps the children to models and then posts the list as the
 * LiveData value. Raising the limit or changing the order schedules a reattach.
 */
package best.of.youtube.data.paged;

import android.os.AsyncTask;

import best.of.youtube.data.model.entity.KeyedEntity;
import best.of.youtube.data.paged.live.QueryLiveData;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import libs.common.util.ThreadUtils;

public class PagedQuery<M extends KeyedEntity> extends QueryLiveData<M, List<M>>
        implements ValueEventListener {

    public enum SortOrder {
        FIRST_TO_LAST,
        LAST_TO_FIRST
    }

    /**
     * Task building the list for the latest snapshot, or null when nothing is loading. Only one
     * task is kept, so a new load or a teardown cancels it.
     */
    private PagedQuery<M>.ListLoadTask loadTask;

    private SortOrder order = SortOrder.FIRST_TO_LAST;

    /**
     * limit starts at one page and grows by pageSize up to maxLimit, and it is never lowered, even
     * when the query changes.
     */
    private int limit = 25;
    private int pageSize = 25;
    private int maxLimit = 500;

    public PagedQuery(Class<M> type) {
        super(type);
    }

    private void startLoad(DataSnapshot snapshot) {
        // A cancelled AsyncTask skips onPostExecute, so a list built from an older snapshot cannot
        // overwrite a newer one.
        cancelLoad();
        loadTask = new ListLoadTask(order);
        ThreadUtils.AsyncUtils.executeAsyncTaskWithParams(loadTask, new DataSnapshot[]{snapshot});
    }

    private void cancelLoad() {
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }
    }

    public PagedQuery<M> setOrder(SortOrder order) {
        if (this.order != order) {
            this.order = order;
            scheduleDispatch();
        }
        return this;
    }

    @Override
    protected void setQuery(Query query) {
        super.setQuery(query);
        // Drops any list still being built for the previous query, so it is not delivered after
        // the switch.
        cancelLoad();
    }

    @Override
    protected Query buildQuery(Query query) {
        switch (order) {
            case FIRST_TO_LAST:
                return query.limitToFirst(limit);
            case LAST_TO_FIRST:
                // limitToLast still returns children in ascending order, and ListLoadTask reverses
                // them so the last entries come first.
                return query.limitToLast(limit);
            default:
                throw new IllegalArgumentException("Unhandled switch element: " + order);
        }
    }

    @Override
    protected void onInactive() {
        super.onInactive();
        cancelLoad();
    }

    public void loadNextPage() {
        int count = 0;
        // Before any list arrives, count stays 0 and never equals the limit, so no page is added.
        if (getValue() != null) {
            count = getValue().size();
        }
        // Only grow the limit when the current page came back full
        if (limit == count && limit < maxLimit) {
            // Example: with limit 25 and 25 items loaded, the limit becomes 50 and the query is
            // rebuilt, while only 20 items means the end was reached. min caps the step, so 475
            // goes to 500 and then growth stops.
            limit = Math.min(limit + pageSize, maxLimit);
            scheduleDispatch();
        }
    }

    @Override
    public void onCancelled(DatabaseError error) {
        super.onCancelled(error);
        cancelLoad();
    }

    @Override
    public void onDataChange(DataSnapshot snapshot) {
        startLoad(snapshot);
    }

    private class ListLoadTask extends AsyncTask {

        private SortOrder order;

        private ListLoadTask(SortOrder order) {
            this.order = order;
        }

        protected List<M> buildList(DataSnapshot... params) {
            List<M> values = new ArrayList<>();
            for (DataSnapshot snapshot : params[0].getChildren()) {
                values.add(toModelWithKey(snapshot));
            }

            // Uses the order captured when the task was created, so a later setOrder call does not
            // change a list already being built.
            if (order == PagedQuery.SortOrder.LAST_TO_FIRST) {
                Collections.reverse(values);
            }

            return values;
        }

        protected void deliver(List<M> list) {
            // onPostExecute runs on the main thread, where LiveData.setValue must be called.
            PagedQuery.this.setValue(list);
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return buildList((DataSnapshot[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            deliver((List<M>) result);
        }
    }

}
