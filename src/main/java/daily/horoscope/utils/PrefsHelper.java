/*
 * Holds one process-wide SharedPreferences wrapper: getInstance lazily creates it, init opens the
 * private preferences file named by key, and the typed getters and setters then read and write
 * that file. Before init runs, every getter returns its default, and every setter and clear do
 * nothing.
 */
package daily.horoscope.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsHelper {
    private static PrefsHelper instance;
    private SharedPreferences prefs;
    private Context context;

    public static PrefsHelper getInstance() {
        if (instance == null) {
            instance = new PrefsHelper();
        }
        return instance;
    }

    /**
     * Calling init again points all later reads and writes at the file named by the new key.
     */
    public void init(Context context, String key) {
        this.context = context;
        prefs = this.context.getSharedPreferences(key, Context.MODE_PRIVATE);
    }

    public int getInt(String key, int defValue) {
        if (prefs == null) {
            return defValue;
        }
        return prefs.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        if (prefs == null) {
            return;
        }
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // following get already sees the new value.
        prefs.edit().putInt(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        if (prefs == null) {
            return defValue;
        }
        return prefs.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        if (prefs == null) {
            return;
        }
        prefs.edit().putBoolean(key, value).apply();
    }

    public String getString(String key, String defValue) {
        if (prefs == null) {
            return defValue;
        }
        return prefs.getString(key, defValue);
    }

    public void putString(String key, String value) {
        if (prefs == null) {
            return;
        }
        prefs.edit().putString(key, value).apply();
    }

    public Long getLong(String key, Long defValue) {
        if (prefs == null) {
            return defValue;
        }
        return prefs.getLong(key, defValue);
    }

    public void putLong(String key, Long value) {
        if (prefs == null) {
            return;
        }
        prefs.edit().putLong(key, value).apply();
    }

    public void clear() {
        if (prefs == null) {
            return;
        }
        prefs.edit().clear().apply();
    }
}
