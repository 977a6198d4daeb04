/*
 * Sends messages to the Android log; info lines are printed only in debug builds, errors in every
 * build.
 */
package com.seltatix.common.ui;

import android.util.Log;

import com.seltatix.common.GlobalConfig;

public class LogUtils {
    public static void logInfo(String tag, String msg) {
        if (GlobalConfig.isDebug())
            Log.i(tag, msg);
    }

    public static void logError(String tag, String msg) {
        Log.e(tag, msg);
    }
}
