// Stand-in for the Firebase Realtime Database snapshot: an immutable copy of the data at a path
// (or of a query's children, in the query's order) with its key.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    private final String key;
    /** Null, a String, Long, Double, Boolean, or a Map whose iteration order is the child order. */
    private final Object value;

    DataSnapshot(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    /** The last segment of the path; null for the root. */
    public String getKey() {
        return key;
    }

    /** The value mapped onto type (see ValueMapper); null when nothing is stored here. */
    public <T> T getValue(Class<T> type) {
        return ValueMapper.fromPlain(value, type);
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                children.add(new DataSnapshot((String) entry.getKey(), entry.getValue()));
            }
        }
        return children;
    }
}
