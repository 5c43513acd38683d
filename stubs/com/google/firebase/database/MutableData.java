// Stand-in for the Firebase Realtime Database transaction data: the value at the transaction's
// path (null when there is none) that the handler may replace.
package com.google.firebase.database;

/**
 * Unlike Firebase's class, children can't be reached here; only the whole value is read or
 * replaced.
 */
public class MutableData {
    Object value;

    MutableData(Object value) {
        this.value = value;
    }

    public Object getValue() {
        return value;
    }

    public <T> T getValue(Class<T> type) {
        return ValueMapper.fromPlain(value, type);
    }

    public void setValue(Object value) {
        this.value = ValueMapper.toPlain(value, System.currentTimeMillis());
    }
}
