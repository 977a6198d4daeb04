/*
 * Writes to logcat only when Tracer was initialised with debug on; before init, nothing is logged.
 */
package com.daltedex.matrix.tracer.view

import android.util.Log
import com.daltedex.matrix.tracer.Tracer

object Logger {
    fun info(tag: String, msg: String) {
        if (Tracer.isDebug()) Log.i(tag, msg)
    }

    fun debug(tag: String, msg: String) {
        if (Tracer.isDebug()) Log.d(tag, msg)
    }
}
