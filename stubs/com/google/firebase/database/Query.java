// Stand-in for the Firebase Realtime Database query: the children of a path in key or child-value
// order, bounded by startAt/endAt/equalTo and cut by limitToFirst/limitToLast.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class Query {
    final List<String> path;
    /** The child whose value orders the children; null orders them by key. */
    private final String orderChild;
    /** Inclusive bounds (String or Double); null means unbounded. */
    private final Object start;
    private final Object end;
    /** 0 means no limit. */
    private final int limit;
    private final boolean limitToLast;

    Query(List<String> path, String orderChild, Object start, Object end, int limit,
            boolean limitToLast) {
        this.path = path;
        this.orderChild = orderChild;
        this.start = start;
        this.end = end;
        this.limit = limit;
        this.limitToLast = limitToLast;
    }

    public Query orderByKey() {
        return new Query(path, null, start, end, limit, limitToLast);
    }

    public Query orderByChild(String child) {
        return new Query(path, child, start, end, limit, limitToLast);
    }

    public Query startAt(String value) {
        return new Query(path, orderChild, value, end, limit, limitToLast);
    }

    public Query startAt(double value) {
        return new Query(path, orderChild, value, end, limit, limitToLast);
    }

    public Query endAt(String value) {
        return new Query(path, orderChild, start, value, limit, limitToLast);
    }

    public Query equalTo(String value) {
        return new Query(path, orderChild, value, value, limit, limitToLast);
    }

    public Query equalTo(double value) {
        return new Query(path, orderChild, value, value, limit, limitToLast);
    }

    /**
     * Firebase throws for a limit below one or for a second limit. Here a later call replaces the
     * earlier limit, and 0 drops the limit.
     */
    public Query limitToFirst(int limit) {
        return new Query(path, orderChild, start, end, limit, false);
    }

    public Query limitToLast(int limit) {
        return new Query(path, orderChild, start, end, limit, true);
    }

    /** The listener hears the current data now and again after every change, on the main thread. */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        FirebaseDatabase.getInstance().addListener(this, listener);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        FirebaseDatabase.getInstance().removeListener(this, listener);
    }

    /** Reads the query's data; the caller holds the database lock. */
    DataSnapshot read(FirebaseDatabase database) {
        String key = path.isEmpty() ? null : path.get(path.size() - 1);
        Object node = database.node(path);
        if (orderChild == null && start == null && end == null && limit == 0) {
            return new DataSnapshot(key, FirebaseDatabase.copy(node));
        }
        List<Map.Entry<String, Object>> children = new ArrayList<>();
        if (node instanceof Map) {
            for (Map.Entry<String, Object> child : FirebaseDatabase.children(node).entrySet()) {
                if ((start == null || compare(child, start) >= 0)
                        && (end == null || compare(child, end) <= 0)) {
                    children.add(child);
                }
            }
        }
        if (orderChild != null) {
            children.sort(Comparator.comparing((Map.Entry<String, Object> child) -> orderValue(child),
                    FirebaseDatabase::compareValues)
                    .thenComparing(Map.Entry::getKey, FirebaseDatabase.KEY_ORDER));
        }
        if (limit > 0 && children.size() > limit) {
            children = limitToLast
                    ? children.subList(children.size() - limit, children.size())
                    : children.subList(0, limit);
        }
        Map<String, Object> value = new LinkedHashMap<>();
        for (Map.Entry<String, Object> child : children) {
            value.put(child.getKey(), FirebaseDatabase.copy(child.getValue()));
        }
        return new DataSnapshot(key, value.isEmpty() ? null : value);
    }

    private int compare(Map.Entry<String, Object> child, Object bound) {
        return orderChild == null
                ? FirebaseDatabase.KEY_ORDER.compare(child.getKey(), (String) bound)
                : FirebaseDatabase.compareValues(orderValue(child), bound);
    }

    private Object orderValue(Map.Entry<String, Object> child) {
        Object value = child.getValue();
        // The key is looked up in the direct child only. A nested path such as "a/b", which
        // Firebase follows down into the child's children, is not followed here.
        return value instanceof Map ? ((Map<?, ?>) value).get(orderChild) : null;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Query)) return false;
        Query q = (Query) o;
        return path.equals(q.path) && Objects.equals(orderChild, q.orderChild)
                && Objects.equals(start, q.start) && Objects.equals(end, q.end)
                && limit == q.limit && limitToLast == q.limitToLast;
    }

    @Override
    public int hashCode() {
        return Objects.hash(path, orderChild, start, end, limit, limitToLast);
    }
}
