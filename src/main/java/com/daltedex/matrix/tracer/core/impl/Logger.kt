package com.daltedex.matrix.tracer.core.impl

import com.daltedex.matrix.tracer.Tracer

/**
 * Hands trace records to the host app's usage records, as path /TRACER/<kind>[/<sub>].
 */
object Logger {
    const val TYPE = "matrix_tracer"

    fun log(kind: String, params: Map<String, String>?, sub: String? = null) {
        // Null params produce no record and no log.
        if (params == null) return
        // For example, kind "PAGE" with sub "hide" gives "/TRACER/PAGE/HIDE"; a null or empty sub
        // gives "/TRACER/PAGE".
        val path = "/TRACER/" + kind + (if (sub.isNullOrEmpty()) "" else "/" + sub.uppercase())
        com.daltedex.matrix.tracer.view.Logger.debug("Tracer", "$path $params")
        // Throws IllegalStateException if Tracer.init has not run.
        Tracer.getTraceConfig().onUsageRecord(TYPE, path, params)
    }
}
