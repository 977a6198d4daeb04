/*
 * Keeps per-push status values in one private SharedPreferences file, each stored under a key made
 * from a push id and a field key. A single lazily created instance needs init to be called with a
 * Context before any read or write, because every access goes through the prefs field that init
 * sets. Reads may run on any thread and return 0, false or null when nothing is stored. writeValue
 * and writeValues return false without writing unless the current thread's name starts with
 * THREAD_NAME, so callers submit them to the shared executor.
 */
package com.daltedex.lamech.push.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.daltedex.lamech.common.log.TLog;
import com.daltedex.lamech.common.provider.NamedThreadFactory;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

class EventStatusStore {

    private static final String PREFS_NAME = "lamech_event_status";

    private static final String THREAD_NAME = "lamech-history";

    private static EventStatusStore instance;

    /**
     * Field keys that buildKey prefixes with a push id. removeEventStatus clears six of them and
     * leaves the others, such as the file, image and parse keys, untouched.
     */
    static String KEY_ALREADY_PROM_TIMES = "apt";                   // Already prom times
    static String KEY_LAST_PRESENT_TS = "lpt";                      // Last present timestamp
    static String KEY_FOT = "fot";
    static String KEY_LAST_CLICK_TIME = "lct";
    static String KEY_IS_SHOWN = "is_shown";
    static String KEY_IS_CLICKED = "is_clicked";
    static String KEY_IS_CLEAR = "is_clear";
    static String KEY_CLEAR_TYPE = "clear_type";
    static String KEY_FILE_PATH = "file_path";
    static String KEY_IMAGE_PATH = "image_path";
    static String KEY_IMAGE_URL = "image_url";
    static String KEY_BIGPICTURE_PATH = "bigpicture_path";
    static String KEY_BIGPICTURE_URL = "bigpicture_url";
    static String KEY_ALREADY_PARSE = "already_parse";
    static String KEY_ALREADY_DOWNLOAD = "already_download";
    static String KEY_MESSAGE_DST_USER = "message_dst_user";

    /**
     * One worker thread, created with a factory given THREAD_NAME, the same prefix the write
     * methods require of the current thread name. Queuing every write here runs them one after
     * another in submission order.
     */
    static final ExecutorService executor = Executors.newSingleThreadExecutor(new NamedThreadFactory(
            THREAD_NAME));

    /**
     * Creates the instance on the first call under a class lock. The second null check inside the
     * lock stops two racing threads from each creating one.
     */
    static EventStatusStore getInstance() {
        if (instance == null) {
            synchronized (EventStatusStore.class) {
                if (instance == null) {
                    instance = new EventStatusStore();
                }
            }
        }
        return instance;
    }

    private SharedPreferences prefs;

    private EventStatusStore() {
    }

    /**
     * Only the first call opens the preferences. Later calls keep the existing handle, so the
     * store stays bound to the file opened first.
     */
    void init(Context context) {
        if (prefs == null) {
            prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        }
    }

    /**
     * 使用"pushId_key"做key
     */
    private String buildKey(String pushId, String key) {
        // For push id "p1" and key KEY_IS_SHOWN this yields "p1_is_shown".
        return pushId + '_' + key;
    }

    long readLong(String pushId, String key) {
        String k = buildKey(pushId, key);
        return prefs.getLong(k, 0);
    }

    boolean readBoolean(String pushId, String key) {
        String k = buildKey(pushId, key);
        // An exception from getBoolean, such as a ClassCastException when the key holds another
        // type, is turned into false.
        try {
            return prefs.getBoolean(k, false);
        } catch (Exception e) {
            return false;
        }
    }

    int readInt(String pushId, String key) {
        String k = buildKey(pushId, key);
        return prefs.getInt(k, 0);
    }

    String readString(String pushId, String key) {
        String k = buildKey(pushId, key);
        return prefs.getString(k, null);
    }

    boolean writeValue(String pushId, String key, Object val) {

        String curThreadPoolName = Thread.currentThread().getName();
        // A thread whose name is null or lacks the THREAD_NAME prefix is logged and rejected
        // before any key is built.
        if (curThreadPoolName == null || !curThreadPoolName.startsWith(THREAD_NAME)) {
            TLog.e("Lamech", "Illegal pool name: " + curThreadPoolName);
            return false;
        }

        String k = buildKey(pushId, key);

        // Each supported type is saved in its own synchronous commit, whose boolean result is
        // returned. Any other type, including null, saves nothing and returns false.
        if (val instanceof Integer) {
            return prefs.edit().putInt(k, (Integer) val).commit();
        } else if (val instanceof Boolean) {
            return prefs.edit().putBoolean(k, (Boolean) val).commit();
        } else if (val instanceof Float) {
            return prefs.edit().putFloat(k, (Float) val).commit();
        } else if (val instanceof Long) {
            return prefs.edit().putLong(k, (Long) val).commit();
        } else if (val instanceof String) {
            return prefs.edit().putString(k, (String) val).commit();
        }
        return false;
    }

    /**
     * Null arrays or arrays of unequal length return false before anything is staged. Values pair
     * with keys by index in one editor, so a single commit stores them together. An element that
     * is null or of an unsupported type is skipped and does not make the result false.
     */
    boolean writeValues(String pushId, String[] keys, Object[] vals) {

        String curThreadPoolName = Thread.currentThread().getName();
        if (curThreadPoolName == null || !curThreadPoolName.startsWith(THREAD_NAME)) {
            TLog.e("Lamech", "Illegal pool name: " + curThreadPoolName);
            return false;
        }

        if (keys == null || vals == null) {
            return false;
        }

        if (keys.length != vals.length) {
            return false;
        }

        int len = keys.length;
        String k;
        Object val;
        SharedPreferences.Editor editor = prefs.edit();

        for (int i = 0; i < len; i++) {
            k = buildKey(pushId, keys[i]);
            val = vals[i];

            if (val instanceof Integer) {
                editor.putInt(k, (Integer) val);
            } else if (val instanceof Boolean) {
                editor.putBoolean(k, (Boolean) val);
            } else if (val instanceof Float) {
                editor.putFloat(k, (Float) val);
            } else if (val instanceof Long) {
                editor.putLong(k, (Long) val);
            } else if (val instanceof String) {
                editor.putString(k, (String) val);
            }
        }

        return editor.commit();
    }

    /**
     * Runs on the executor, so the removal comes after writes already queued for the same push. It
     * edits prefs directly and does not pass through the thread-name check.
     */
    void removeEventStatus(final String pushId) {

        executor.execute(new Runnable() {
            @Override
            public void run() {
                SharedPreferences.Editor editor = prefs.edit();
                editor.remove(buildKey(pushId, KEY_ALREADY_PROM_TIMES));
                editor.remove(buildKey(pushId, KEY_LAST_PRESENT_TS));
                editor.remove(buildKey(pushId, KEY_LAST_CLICK_TIME));
                editor.remove(buildKey(pushId, KEY_IS_SHOWN));
                editor.remove(buildKey(pushId, KEY_IS_CLICKED));
                editor.remove(buildKey(pushId, KEY_MESSAGE_DST_USER));

                editor.commit();
            }
        });
    }
}
