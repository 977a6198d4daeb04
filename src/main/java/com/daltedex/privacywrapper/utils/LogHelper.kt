/*
 * Logging that is off until enable(true) is called; each call forwards to android.util.Log only
 * while the switch is on.
 */
package com.daltedex.privacywrapper.utils

import android.util.Log

object LogHelper {
    /**
     * Volatile so that a switch made on one thread is seen by logging calls on other threads.
     */
    @Volatile
    private var enabled = false

    fun enable(enable: Boolean) {
        enabled = enable
    }

    fun d(tag: String, msg: String) {
        if (enabled) Log.d(tag, msg)
    }

    fun i(tag: String, msg: String) {
        if (enabled) Log.i(tag, msg)
    }

    fun w(tag: String, msg: String) {
        if (enabled) Log.w(tag, msg)
    }

    fun e(tag: String, msg: String) {
        if (enabled) Log.e(tag, msg)
    }
}
