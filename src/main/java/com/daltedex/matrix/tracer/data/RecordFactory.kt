/*
 * Turns trace data into record params, with every value as a string. EventNode and SessionNode
 * build params for a session event and for the whole session, the latter from a start time shared
 * through recordStart. RecordFactory turns each kind of chain node into a Record, takes the
 * session id from SessionCollector.mSessionId and writes "" for absent values.
 */
package com.daltedex.matrix.tracer.data

import android.os.SystemClock
import com.daltedex.matrix.tracer.core.impl.SessionCollector

/** Params of one record, and the id of the page it tells of. */
class Record(val params: Map<String, String>, val pageId: String? = null)

/**
 * An event (session pause or end) of a session, as record params.
 */
class EventNode private constructor(private val type: EventSubType, private val name: String?, private val sessionId: String) {
    /**
     * The time is read when build runs, not when the node was created.
     */
    fun build(): Map<String, String> = hashMapOf(
            "type" to type.name, "name" to name.orEmpty(), "session_id" to sessionId,
            "time" to System.currentTimeMillis().toString())

    companion object {
        fun create(type: EventSubType, name: String?, sessionId: String) = EventNode(type, name, sessionId)
    }
}

/**
 * A whole session (from the app's first front to its end), as record params.
 */
class SessionNode private constructor(private val sessionId: String) {
    /**
     * Duration is the current time minus the shared start: after recordStart(1000), a build at
     * 61000 gives "60000". Before any recordStart, start_time is "0" and duration is the current
     * epoch time.
     */
    fun build(): Map<String, String> = hashMapOf(
            "session_id" to sessionId, "start_time" to sStart.toString(),
            "duration" to (System.currentTimeMillis() - sStart).toString())

    companion object {
        // Shared by every SessionNode, so the latest recordStart call wins.
        private var sStart = 0L

        fun create(sessionId: String) = SessionNode(sessionId)

        fun recordStart(time: Long) {
            sStart = time
        }
    }
}

object RecordFactory {
    fun createPageRecord(node: PageNode, session: SessionCollector, target: Target? = null): Record? {
        // A page without a name gives no record.
        val name = node.name ?: return null
        // start_time is a wall-clock value, but duration subtracts elapsedTime from
        // SystemClock.elapsedRealtime(), so elapsedTime must be an elapsedRealtime reading. A
        // start reading of 5000 and 12000 now give "7000", unaffected by changes to the clock.
        val params = hashMapOf(
                "page_id" to node.id.orEmpty(), "page_name" to name,
                "sub_type" to (node.subType?.name ?: ""), "session_id" to SessionCollector.mSessionId,
                "start_time" to node.startTime.toString(),
                "duration" to (SystemClock.elapsedRealtime() - node.elapsedTime).toString(),
                "origin_id" to node.originId.orEmpty(), "origin_name" to node.originName.orEmpty())
        // target is added only when given, so page records made without one lack the key.
        if (target != null) params["target"] = target.name
        return Record(params, node.id)
    }

    fun createPageEventRecord(node: PageEventNode, session: SessionCollector) = Record(hashMapOf(
            "type" to (node.subType?.name ?: ""), "name" to node.name.orEmpty(), "time" to node.time.toString(),
            "origin_id" to node.originId.orEmpty(), "origin_name" to node.originName.orEmpty(),
            "target_id" to node.targetId.orEmpty(), "session_id" to SessionCollector.mSessionId))

    fun createClickRecord(node: ClickNode, session: SessionCollector) = Record(hashMapOf(
            "click_view" to node.clickViewName.orEmpty(), "time" to node.time.toString(),
            "page_id" to node.pageId.orEmpty(), "path_id" to node.pathId.orEmpty(), "session_id" to SessionCollector.mSessionId))

    fun createSessionRecord(node: SessionEventNode, session: SessionCollector) = Record(hashMapOf(
            "type" to (node.subType?.name ?: ""), "time" to node.time.toString(), "session_id" to SessionCollector.mSessionId))
}
