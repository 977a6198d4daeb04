/*
 * Wraps one private SharedPreferences file in a lazily made process-wide instance with typed
 * getters and setters; every getter returns the given default when the key is absent.
 */
package com.seltatix.common.ui;

import android.content.Context;
import android.content.SharedPreferences;

import com.daltedex.business.bbase;

/**
 * This package's own preferences file.
 */
public class PreferencesHelper {
    private static final String FILE_NAME = "common_prefs";
    private static PreferencesHelper instance;
    private final SharedPreferences prefs;

    private PreferencesHelper(Context context) {
        prefs = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so two first callers cannot build two instances; the Context comes from
     * bbase.app(), which must therefore be ready before the first call.
     */
    public static synchronized PreferencesHelper getInstance() {
        if (instance == null)
            instance = new PreferencesHelper(bbase.app());
        return instance;
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public void putString(String key, String value) {
        // apply() changes the in-memory values at once and writes the file in the background, so a
        // get right after sees the new value.
        prefs.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public long getLong(String key, long defValue) {
        return prefs.getLong(key, defValue);
    }

    public void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }
}
