/*
 * Thin wrapper over android.util.Log. The placement overloads log under the fixed "Mediation" tag
 * and prefix the placement id in brackets, as in "[12] msg". The string overload logs at debug
 * level under the caller's tag.
 */
package com.eldedor.android.mediation.utility;

import android.util.Log;

import com.eldedor.android.mediation.sdk.Placement;

public final class Logger {
    private static final String TAG = "Mediation";

    public static void info(Placement placement, String msg) {
        Log.i(TAG, "[" + placement.id + "] " + msg);
    }

    public static void debug(Placement placement, String msg) {
        Log.d(TAG, "[" + placement.id + "] " + msg);
    }

    public static void warn(Placement placement, String msg) {
        Log.w(TAG, "[" + placement.id + "] " + msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }
}
