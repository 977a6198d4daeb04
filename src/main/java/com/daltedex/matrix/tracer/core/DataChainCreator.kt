package com.daltedex.matrix.tracer.core

import com.daltedex.matrix.tracer.core.impl.Logger
import com.daltedex.matrix.tracer.core.impl.SessionCollector
import com.daltedex.matrix.tracer.data.ClickNode
import com.daltedex.matrix.tracer.data.DataNode
import com.daltedex.matrix.tracer.data.EventSubType
import com.daltedex.matrix.tracer.data.PageEventNode
import com.daltedex.matrix.tracer.data.PageNode
import com.daltedex.matrix.tracer.data.RecordFactory
import com.daltedex.matrix.tracer.data.SessionEventNode
import com.daltedex.matrix.tracer.data.Target

class DataChainCreator {

    companion object {
        var mTail: DataNode? = null
        private var mHead: DataNode? = null

        fun addNodeToChain(data: DataNode?) {
            // A chain is empty only when both ends are null; a null data here leaves both null, so
            // the chain stays empty.
            if (mHead === null && mTail === null) {
                mHead = data
                mTail = mHead
            } else {
                // A non-empty chain grows only at the tail, linking both directions before moving
                // the tail.
                mTail?.next = data
                data?.previous = mTail
                mTail = data
            }
        }

        /**
         * Logs a record for every node in the chain, closes the last page node with a target
         * derived from [eventType] and clears the chain. Returns the last page id seen.
         */
        fun createRecords(eventType: EventSubType): String? {
            var result: String? = null
            val target = when (eventType) {
                EventSubType.SESSION_END -> Target.CLOSE
                EventSubType.SESSION_PAUSE -> Target.PAUSE
                else -> Target.PAGE_TRANSFOR
            }
            // The loop stops at the tail without logging it, so the last node is handled
            // separately below. Only the last page node in the chain gets the end-of-chain
            // target. On an empty chain both are null and the loop is skipped.
            while (mHead != mTail) {
                when (mHead) {
                    is PageNode -> {
                        val record = if (hasLaterPage(mHead)) RecordFactory.createPageRecord(mHead as PageNode, SessionCollector.instance)
                        else RecordFactory.createPageRecord(mHead as PageNode, SessionCollector.instance, target)
                        if (record != null) result = record.pageId
                        Logger.log("PAGE", record?.params, "page")
                    }
                    else -> logEvent(mHead)
                }
                mHead = mHead?.next
            }

            // The tail is logged like any other node; a page tail gets the end-of-chain target.
            when (mHead) {
                is PageNode -> {
                    val record = RecordFactory.createPageRecord(mHead as PageNode, SessionCollector.instance, target)
                    if (record != null) result = record.pageId
                    Logger.log("PAGE", record?.params)
                }
                else -> logEvent(mHead)
            }

            // The chain is cleared even when no record was created, so the next addNodeToChain
            // starts a new head.
            mHead = null
            mTail = null
            return result
        }

        private fun logEvent(node: DataNode?) {
            when (node) {
                is PageEventNode -> {
                    val record = RecordFactory.createPageEventRecord(node, SessionCollector.instance)
                    Logger.log("EVENT", record.params, "event")
                }
                is ClickNode -> {
                    val record = RecordFactory.createClickRecord(node, SessionCollector.instance)
                    Logger.log("EVENT", record.params, "click")
                }
                is SessionEventNode -> Logger.log("EVENT", (RecordFactory.createSessionRecord(node, SessionCollector.instance)).params)
            }
        }

        private fun hasLaterPage(node: DataNode?): Boolean {
            var n = node?.next
            while (n != null) {
                if (n is PageNode) return true
                n = n.next
            }
            return false
        }
    }


}
