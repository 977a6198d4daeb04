/*
 * Turns session, page and click callbacks into timestamped event records. Start, restart, page
 * show/hide and click callbacks each fill a new SessionEvent, PageEvent or ClickEvent with the
 * current TraceUtils time and append it through DataChainCreator.addNodeToChain. Pause and stop
 * instead build an EventNode tagged with SessionCollector.mSessionId and write it straight to
 * Logger under "EVENT". Those two logs therefore carry a real session id only after
 * SessionCollector.onTotalSessionStart has stored one.
 */
package com.daltedex.matrix.tracer.core.impl

import com.daltedex.matrix.tracer.core.DataChainCreator
import com.daltedex.matrix.tracer.core.IEventCollect
import com.daltedex.matrix.tracer.data.ClickEvent
import com.daltedex.matrix.tracer.data.EventNode
import com.daltedex.matrix.tracer.data.EventSubType
import com.daltedex.matrix.tracer.data.PageEvent
import com.daltedex.matrix.tracer.data.SessionEvent
import com.daltedex.matrix.tracer.view.TraceUtils

class EventCollector : IEventCollect {

    override fun onSessionEventStart(name: String) {
        SessionEvent().run {
            time = TraceUtils.currentTime()
            subType = EventSubType.SESSION_START
            // The node is appended only after its time and subtype are set, so the chain never
            // receives a half-filled event.
            DataChainCreator.addNodeToChain(this)
        }
    }

    override fun onSessionEventRestart(name: String) {
        SessionEvent().run {
            time = TraceUtils.currentTime()
            subType = EventSubType.SESSION_RESTART
            DataChainCreator.addNodeToChain(this)
        }
    }

    override fun onSessionPause(name: String?) {
        // Goes to the logger rather than the data chain, using whatever session id
        // SessionCollector last stored.
        Logger.log("EVENT", EventNode.create(EventSubType.SESSION_PAUSE, name, SessionCollector.mSessionId).build())
    }

    override fun onSessionStop(name: String?) {
        Logger.log("EVENT", EventNode.create(EventSubType.SESSION_END, name, SessionCollector.mSessionId).build())
    }

    override fun onPageShow(name: String, originId: String?, originName: String?, targetId: String?) {
        PageEvent().run {
            subType = EventSubType.PAGE_SHOW
            time = TraceUtils.currentTime()
            // Qualified with this@run because the parameter of the same name shadows the property
            // inside the block.
            this@run.name = name
            this@run.originId = originId
            this@run.originName = originName
            this@run.targetId = targetId
            DataChainCreator.addNodeToChain(this)
        }
    }

    override fun onPageHide(name: String, originId: String?, originName: String?, targetId: String?) {
        PageEvent().run {
            subType = EventSubType.PAGE_HIDE
            time = TraceUtils.currentTime()
            this@run.name = name
            this@run.originName = originName
            this@run.originId = originId
            this@run.targetId = targetId
            DataChainCreator.addNodeToChain(this)
        }
    }

    override fun onClick(clickViewName: String, pathId: String, pageId: String?) {
        ClickEvent().run {
            // The explicit this selects the event's property, since each parameter here shadows a
            // property of the same name.
            this.clickViewName = clickViewName
            time = TraceUtils.currentTime()
            this.pageId = pageId
            this.pathId = pathId
            DataChainCreator.addNodeToChain(this)
        }
    }
}
