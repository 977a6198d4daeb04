// Stand-in for Crashlytics (Fabric; not served by Maven Central): keeps the crash log, the keys and the
// logged exceptions of this process in memory, where a debug build can print them; nothing is sent.
package com.crashlytics.android;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Crashlytics {
    private static final String TAG = "Crashlytics";
    static final List<String> LOG = new ArrayList<>();
    static final Map<String, String> KEYS = new HashMap<>();
    static final List<Throwable> EXCEPTIONS = new ArrayList<>();

    public static synchronized void log(String msg) {
        LOG.add(msg);
        // Unlike Crashlytics, whose log(String) keeps messages out of logcat, this also prints
        // them.
        Log.d(TAG, msg);
    }

    public static synchronized void setString(String key, String value) {
        KEYS.put(key, value);
    }

    public static synchronized void logException(Throwable throwable) {
        EXCEPTIONS.add(throwable);
        Log.w(TAG, "non-fatal", throwable);
    }
}
