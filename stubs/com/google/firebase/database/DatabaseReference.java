// Stand-in for the Firebase Realtime Database reference: a path in the in-memory tree that can be
// written (set, multi-path update, remove, transaction) and queried.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DatabaseReference extends Query {

    DatabaseReference(List<String> path) {
        super(path, null, null, null, 0, false);
    }

    /** pathString may hold several segments separated by '/'. */
    public DatabaseReference child(String pathString) {
        // Segments are not checked here, whereas Firebase throws for a key holding '.', '#', '$',
        // '[' or ']'.
        return new DatabaseReference(append(path, pathString));
    }

    /** A child under a new key; keys sort in the order push was called. */
    public DatabaseReference push() {
        return child(FirebaseDatabase.getInstance().nextPushKey());
    }

    /** Writes value here (a model object is mapped by its properties); null removes the node. */
    public void setValue(Object value) {
        FirebaseDatabase.getInstance().write(Collections.singletonMap(path, value));
    }

    /**
     * Writes every value at its relative path ("a/b/c" reaches below direct children) in one
     * change; a null value removes that path.
     */
    public void updateChildren(Map<String, Object> update) {
        Map<List<String>, Object> values = new LinkedHashMap<>();
        for (Map.Entry<String, Object> entry : update.entrySet()) {
            values.put(append(path, entry.getKey()), entry.getValue());
        }
        FirebaseDatabase.getInstance().write(values);
    }

    public void removeValue() {
        setValue(null);
    }

    /**
     * Hands the current value (null when absent) to the handler and commits what it returns;
     * onComplete follows on the main thread.
     */
    public void runTransaction(Transaction.Handler handler) {
        FirebaseDatabase database = FirebaseDatabase.getInstance();
        DataSnapshot result;
        synchronized (database) {
            // doTransaction runs once, on the calling thread with the database locked, and
            // onComplete always reports committed. Firebase may run the handler again on another
            // thread before it commits.
            Transaction.Result outcome =
                    handler.doTransaction(new MutableData(FirebaseDatabase.copy(database.node(path))));
            database.write(Collections.singletonMap(path, outcome.data.value));
            result = read(database);
        }
        database.post(() -> handler.onComplete(null, true, result));
    }

    private static List<String> append(List<String> path, String pathString) {
        List<String> result = new ArrayList<>(path);
        for (String segment : pathString.split("/")) {
            if (!segment.isEmpty()) {
                result.add(segment);
            }
        }
        return Collections.unmodifiableList(result);
    }
}
