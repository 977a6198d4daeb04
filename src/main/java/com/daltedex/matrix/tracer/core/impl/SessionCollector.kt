/*
 * Tracks the overall session. Starting reads the session id from the Tracer config and records the
 * start time, and ending logs a SessionNode for that id under "SESSION".
 */
package com.daltedex.matrix.tracer.core.impl

import com.daltedex.matrix.tracer.Tracer
import com.daltedex.matrix.tracer.core.ISessionCollect
import com.daltedex.matrix.tracer.data.SessionNode

class SessionCollector : ISessionCollect{

    override fun onTotalSessionEnd() {
        Logger.log("SESSION", SessionNode.create(mSessionId).build())
    }

    override fun onTotalSessionStart() {
        val config = Tracer.getTraceConfig()
        mSessionId = config.sessionID
        SessionNode.recordStart(System.currentTimeMillis())
    }

    companion object {
        val instance: SessionCollector by lazy { SessionCollector() }

        /**
         * Shared with EventCollector, whose pause and stop logs read it.
         */
        var mSessionId: String = ""
    }
}
