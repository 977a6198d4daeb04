/*
 * Records a shown page and returns the chain node made for it.
 */
package com.daltedex.matrix.tracer.core

import com.daltedex.matrix.tracer.data.DataNode

interface IPageCollect {
    fun onPageRecord(name: String, startTime: Long, startElapsedTime: Long, id: String?): DataNode
}
