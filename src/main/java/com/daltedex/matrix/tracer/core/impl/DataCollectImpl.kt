/*
 * Routes trace data to three collectors. Total session start and end go to the shared
 * SessionCollector; session events and page show or hide go to this object's EventCollector; page
 * records go to its PageCollector. Pausing or stopping the session, and recording a page, also
 * have DataChainCreator create records, of subtype SESSION_PAUSE, SESSION_END and PAGE_HIDE
 * respectively.
 */
package com.daltedex.matrix.tracer.core.impl

import com.daltedex.matrix.tracer.core.DataChainCreator
import com.daltedex.matrix.tracer.data.DataNode
import com.daltedex.matrix.tracer.data.EventSubType
import java.util.UUID

/**
 * Gathers the session, page and event data of DataAnalyzeImpl2 into the chain, and flushes the
 * chain into records when a page ends or the session pauses or ends.
 */
internal class DataCollectImpl {
    private val mEventCollector = EventCollector()
    private val mPageCollector = PageCollector()
    /**
     * The page most recently recorded; show and hide events pass its id and name as their origin,
     * and both are null before the first record.
     */
    private var mLastPage: DataNode? = null

    fun onTotalSessionStart() = SessionCollector.instance.onTotalSessionStart()

    fun onTotalSessionEnd() = SessionCollector.instance.onTotalSessionEnd()

    fun onSessionStart(name: String) = mEventCollector.onSessionEventStart(name)

    fun onSessionRestart(name: String) = mEventCollector.onSessionEventRestart(name)

    fun onSessionPause(name: String) {
        DataChainCreator.createRecords(EventSubType.SESSION_PAUSE)
        mEventCollector.onSessionPause(name)
    }

    fun onSessionStop(name: String) {
        DataChainCreator.createRecords(EventSubType.SESSION_END)
        mEventCollector.onSessionStop(name)
    }

    fun onPageShow(name: String) = mEventCollector.onPageShow(name, mLastPage?.id, mLastPage?.name, null)

    fun onPageHide(name: String) = mEventCollector.onPageHide(name, mLastPage?.id, mLastPage?.name, null)

    fun reportPageRecord(name: String, startTime: Long, startElapsedTime: Long) {
        // Each page record gets a new random UUID as its id, and that node becomes mLastPage
        // before the records are created.
        mLastPage = mPageCollector.onPageRecord(name, startTime, startElapsedTime, UUID.randomUUID().toString())
        DataChainCreator.createRecords(EventSubType.PAGE_HIDE)
    }
}
