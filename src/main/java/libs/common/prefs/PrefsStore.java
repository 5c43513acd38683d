/*
 * Wraps one named, private SharedPreferences file with typed getters and setters. The constructor
 * opens the file once through the application instance. Every getter and setter first passes its
 * key to Assertions.assertNotEmpty and then delegates to the stored SharedPreferences. Each put
 * uses a fresh editor and apply(), which updates the in-memory values at once and writes to disk
 * asynchronously, so a get right after a put already sees the new value.
 */
package libs.common.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import libs.common.application.CommonApplication;
import libs.common.check.Assertions;

public class PrefsStore {
    private SharedPreferences prefs;

    public PrefsStore(final String storeName) {
        Assertions.assertNotEmpty(storeName);

        prefs = CommonApplication.getInstance().getSharedPreferences(storeName, Context.MODE_PRIVATE);
    }

    public int getInt(final String key, final int defValue) {
        Assertions.assertNotEmpty(key);

        return prefs.getInt(key, defValue);
    }

    public long getLong(final String key, final long defValue) {
        Assertions.assertNotEmpty(key);

        return prefs.getLong(key, defValue);
    }

    public String getString(final String key, final String defValue) {
        Assertions.assertNotEmpty(key);

        // When the key is absent, defValue is returned as given, which may be null.
        return prefs.getString(key, defValue);
    }

    public boolean getBoolean(final String key, final boolean defValue) {
        Assertions.assertNotEmpty(key);

        return prefs.getBoolean(key, defValue);
    }

    public void putInt(final String key, final int value) {
        Assertions.assertNotEmpty(key);

        prefs.edit().putInt(key, value).apply();
    }

    public void putLong(final String key, final long value) {
        Assertions.assertNotEmpty(key);

        prefs.edit().putLong(key, value).apply();
    }

    public void putString(final String key, final String value) {
        Assertions.assertNotEmpty(key);

        prefs.edit().putString(key, value).apply();
    }

    public void putBoolean(final String key, final boolean value) {
        Assertions.assertNotEmpty(key);

        prefs.edit().putBoolean(key, value).apply();
    }
}
