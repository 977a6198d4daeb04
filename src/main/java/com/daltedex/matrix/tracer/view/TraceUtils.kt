/*
 * Gives wall-clock time in milliseconds since the epoch.
 */
package com.daltedex.matrix.tracer.view

object TraceUtils {
    fun currentTime(): Long = System.currentTimeMillis()
}
