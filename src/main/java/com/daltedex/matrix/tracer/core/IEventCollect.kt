/*
 * Takes session events, page show and hide events with the origin page's id and name and a target
 * id, and clicks with their path and page.
 */
package com.daltedex.matrix.tracer.core

interface IEventCollect {
    fun onSessionEventStart(name: String)
    fun onSessionEventRestart(name: String)
    fun onSessionPause(name: String?)
    fun onSessionStop(name: String?)
    fun onPageShow(name: String, originId: String?, originName: String?, targetId: String?)
    fun onPageHide(name: String, originId: String?, originName: String?, targetId: String?)
    fun onClick(clickViewName: String, pathId: String, pageId: String?)
}
