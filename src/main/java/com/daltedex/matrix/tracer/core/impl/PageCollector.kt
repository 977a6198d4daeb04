/*
 * Records full-screen page visits as PageNodes chained to the page recorded before them. Each call
 * stamps the node with its start times and the previous node's id and name, appends it through
 * DataChainCreator, and then keeps it as the origin for the next call.
 */
package com.daltedex.matrix.tracer.core.impl

import com.daltedex.matrix.tracer.core.DataChainCreator
import com.daltedex.matrix.tracer.core.IPageCollect
import com.daltedex.matrix.tracer.data.DataNode
import com.daltedex.matrix.tracer.data.PageNode
import com.daltedex.matrix.tracer.data.PageSubType

class PageCollector : IPageCollect {

    private var mOriginPageRecord: DataNode? = null

    override fun onPageRecord(name: String, startTime: Long, startElapsedTime: Long, id: String?): DataNode {
        PageNode().run {
            this.startTime = startTime
            this.elapsedTime = startElapsedTime
            subType = PageSubType.FULL_SCREEN_PAGE
            this.id = id
            this.name = name
            // On the first call no page has been recorded yet, so originId and originName stay
            // null.
            originId = mOriginPageRecord?.id
            originName = mOriginPageRecord?.name
            DataChainCreator.addNodeToChain(this)
            mOriginPageRecord = this
            return this
        }
    }
}
