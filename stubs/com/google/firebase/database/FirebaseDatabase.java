// Stand-in for the Firebase Realtime Database: one in-memory tree per process, shared by every
// reference; value listeners hear the data of their query on the Android main thread.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

public class FirebaseDatabase {

    /** Keys that are 32-bit integers come first in numeric order, then the rest as strings. */
    static final Comparator<String> KEY_ORDER = (a, b) -> {
        Integer indexA = asIndex(a);
        Integer indexB = asIndex(b);
        if (indexA != null && indexB != null) return indexA.compareTo(indexB);
        if (indexA != null) return -1;
        if (indexB != null) return 1;
        return a.compareTo(b);
    };

    private static final String PUSH_CHARS =
            "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";

    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    /** The tree; maps are TreeMaps in KEY_ORDER and hold no nulls and no empty maps. */
    private final Map<String, Object> root = new TreeMap<>(KEY_ORDER);
    private final List<Registration> registrations = new ArrayList<>();
    private long pushCount;

    private FirebaseDatabase() {
    }

    /**
     * Unlike Firebase, no FirebaseApp has to be set up first. The tree lives only in memory and
     * starts empty in every new process.
     */
    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(Collections.<String>emptyList());
    }

    // ---------------------------------------------------------------------------------------
    // Engine used by the references and queries
    // ---------------------------------------------------------------------------------------

    synchronized String nextPushKey() {
        // 20 characters of a counter in an alphabet whose characters are in ASCII order.
        long count = ++pushCount;
        // Firebase push keys begin with the write time and end in random characters. These come
        // from a counter alone, so each process repeats the same keys. Count 1 gives nineteen '-'
        // followed by '0', count 2 ends in '1', and count 64 ends in "0-".
        char[] key = new char[20];
        for (int i = key.length - 1; i >= 0; i--) {
            key[i] = PUSH_CHARS.charAt((int) (count % 64));
            count /= 64;
        }
        return new String(key);
    }

    /** The stored node at path, or null. */
    synchronized Object node(List<String> path) {
        Object node = root;
        for (String segment : path) {
            if (!(node instanceof Map)) return null;
            node = ((Map<?, ?>) node).get(segment);
        }
        return node;
    }

    /** Applies every write in one change, then tells the listeners whose data changed. */
    synchronized void write(Map<List<String>, Object> values) {
        // The TIMESTAMP placeholder becomes this device's clock, read once so every placeholder in
        // the write gets the same value. Firebase fills it in with the server's time.
        long now = System.currentTimeMillis();
        for (Map.Entry<List<String>, Object> entry : values.entrySet()) {
            set(entry.getKey(), ValueMapper.toPlain(entry.getValue(), now));
        }
        for (Registration registration : new ArrayList<>(registrations)) {
            if (touches(registration.query.path, values.keySet())) {
                registration.deliver(false);
            }
        }
    }

    private void set(List<String> path, Object value) {
        if (path.isEmpty()) {
            root.clear();
            if (value instanceof Map) root.putAll(children(value));
            return;
        }
        Map<String, Object> parent = root;
        for (String segment : path.subList(0, path.size() - 1)) {
            Object next = parent.get(segment);
            if (!(next instanceof Map)) {
                if (value == null) return;
                next = new TreeMap<String, Object>(KEY_ORDER);
                parent.put(segment, next);
            }
            parent = children(next);
        }
        String last = path.get(path.size() - 1);
        if (value == null) {
            parent.remove(last);
            prune(root, path, 0);
        } else {
            parent.put(last, value);
        }
    }

    /** Removes the maps along path that became empty; true when node itself is empty. */
    private static boolean prune(Map<String, Object> node, List<String> path, int depth) {
        if (depth < path.size()) {
            Object child = node.get(path.get(depth));
            if (child instanceof Map && prune(children(child), path, depth + 1)) {
                node.remove(path.get(depth));
            }
        }
        return node.isEmpty();
    }

    private static boolean touches(List<String> listened, Collection<List<String>> written) {
        for (List<String> path : written) {
            int common = Math.min(listened.size(), path.size());
            if (listened.subList(0, common).equals(path.subList(0, common))) return true;
        }
        return false;
    }

    synchronized void addListener(Query query, ValueEventListener listener) {
        Registration registration = new Registration(query, listener);
        registrations.add(registration);
        registration.deliver(true);
    }

    synchronized void removeListener(Query query, ValueEventListener listener) {
        for (Registration registration : new ArrayList<>(registrations)) {
            if (registration.listener == listener && registration.query.equals(query)) {
                registrations.remove(registration);
            }
        }
    }

    private synchronized boolean isRegistered(Registration registration) {
        return registrations.contains(registration);
    }

    void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private class Registration {
        final Query query;
        final ValueEventListener listener;
        /** The data last handed to the listener; a write that leaves it equal tells nothing. */
        Object delivered;

        Registration(Query query, ValueEventListener listener) {
            this.query = query;
            this.listener = listener;
        }

        /** Called with the database lock held. */
        void deliver(boolean first) {
            DataSnapshot snapshot = query.read(FirebaseDatabase.this);
            Object value = snapshot.getValue(Object.class);
            if (!first && Objects.equals(delivered, value)) return;
            delivered = value;
            post(() -> {
                if (isRegistered(this)) {
                    listener.onDataChange(snapshot);
                }
            });
        }
    }

    // ---------------------------------------------------------------------------------------
    // Values
    // ---------------------------------------------------------------------------------------

    @SuppressWarnings("unchecked")
    static Map<String, Object> children(Object map) {
        return (Map<String, Object>) map;
    }

    /** A deep copy that keeps the child order; stored leaves are immutable. */
    static Object copy(Object value) {
        if (!(value instanceof Map)) return value;
        Map<String, Object> copy = new LinkedHashMap<>();
        for (Map.Entry<String, Object> child : children(value).entrySet()) {
            copy.put(child.getKey(), copy(child.getValue()));
        }
        return copy;
    }

    /** Child-value order: null, false, true, numbers, strings, then objects. */
    static int compareValues(Object a, Object b) {
        int rankA = rank(a);
        int rankB = rank(b);
        if (rankA != rankB) return Integer.compare(rankA, rankB);
        if (a instanceof Long && b instanceof Long) return Long.compare((Long) a, (Long) b);
        if (a instanceof Number) return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        if (a instanceof String) return ((String) a).compareTo((String) b);
        return 0;
    }

    private static int rank(Object value) {
        if (value == null) return 0;
        if (value instanceof Boolean) return (Boolean) value ? 2 : 1;
        if (value instanceof Number) return 3;
        if (value instanceof String) return 4;
        return 5;
    }

    private static Integer asIndex(String key) {
        if (!key.matches("-?(0|[1-9][0-9]{0,9})")) return null;
        long index = Long.parseLong(key);
        return index >= Integer.MIN_VALUE && index <= Integer.MAX_VALUE ? (int) index : null;
    }
}
