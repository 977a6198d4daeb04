/*
 * Marks the start and the end of the whole app session.
 */
package com.daltedex.matrix.tracer.core

interface ISessionCollect {
    fun onTotalSessionStart()
    fun onTotalSessionEnd()
}
