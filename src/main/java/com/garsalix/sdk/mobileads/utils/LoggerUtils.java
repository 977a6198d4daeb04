/*
 * Writes SDK log lines under one fixed tag, putting the caller's own tag at the start of each
 * message, and logs throwables at warning level with their stack trace.
 */
package com.garsalix.sdk.mobileads.utils;

import android.util.Log;

public class LoggerUtils {
    private static final String TAG = "GarsaLixSDK";

    public static void printstacktrace(Throwable throwable) {
        Log.w(TAG, throwable);
    }

    public static void i(String tag, String msg) {
        Log.i(TAG, tag + ": " + msg);
    }

    public static void d(String tag, String msg) {
        Log.d(TAG, tag + ": " + msg);
    }
}
