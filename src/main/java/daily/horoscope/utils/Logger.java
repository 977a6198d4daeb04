/*
 * Wraps android.util.Log calls for info, warning and error output; DEBUG_ENABLED is a false
 * constant, so every method returns without logging, and logException would log only the
 * throwable's message.
 */
package daily.horoscope.utils;

import android.util.Log;

public class Logger {
    private final static boolean DEBUG_ENABLED = false;

    public static void log(String msg) {
        if (DEBUG_ENABLED) {
            Log.i("---", msg);
        }
    }

    public static void logMessage(String tag, String msg) {
        if (!DEBUG_ENABLED) return;

        Log.i(tag, msg);
    }

    public static void logException(String tag, Throwable e) {
        if (DEBUG_ENABLED) {
            Log.e(tag, e.getMessage());
        }
    }

    public static void warn(String tag, String msg) {
        if (!DEBUG_ENABLED) return;
        Log.w(tag, msg);
    }

    public static void error(String tag, String msg) {
        if (!DEBUG_ENABLED) return;
        Log.e(tag, msg);
    }
}
