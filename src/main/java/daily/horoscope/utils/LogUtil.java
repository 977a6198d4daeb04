package daily.horoscope.utils;

import android.util.Log;

/**
 * Debug and verbose logging, written only while the framework runs in debug mode.
 */
public class LogUtil {

    /**
     * While debug mode is off, messages are dropped, not kept for later.
     */
    public static void debug(String tag, String msg) {
        if (isEnabled()) {
            Log.d(tag, msg);
        }
    }

    public static void verbose(String tag, String msg) {
        if (isEnabled()) {
            Log.v(tag, msg);
        }
    }

    /**
     * Read on every call, not cached.
     */
    private static boolean isEnabled() {
        return com.daltedex.business.bbase.isDebug();
    }
}
