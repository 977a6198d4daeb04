package com.daltedex.matrix.tracer.data

/**
 * One link of the chain of trace data that DataChainCreator turns into records.
 */
open class DataNode {
    /**
     * Links in both directions; DataChainCreator walks them to build records.
     */
    var next: DataNode? = null
    var previous: DataNode? = null
    var id: String? = null
    var name: String? = null
}

enum class PageSubType { FULL_SCREEN_PAGE }

enum class EventSubType { SESSION_START, SESSION_RESTART, SESSION_PAUSE, SESSION_END, PAGE_SHOW, PAGE_HIDE }

/** How a page ended: the app closed, went to the background, or another page came. */
enum class Target { CLOSE, PAUSE, PAGE_TRANSFOR }

open class PageNode : DataNode() {
    var startTime: Long = 0
    /**
     * A SystemClock.elapsedRealtime reading at page start. RecordFactory subtracts it from the
     * current reading to get the duration.
     */
    var elapsedTime: Long = 0
    var subType: PageSubType? = null
    var originId: String? = null
    var originName: String? = null
}

open class PageEventNode : DataNode() {
    var subType: EventSubType? = null
    var time: Long = 0
    var originId: String? = null
    var originName: String? = null
    var targetId: String? = null
}

class PageEvent : PageEventNode()

open class ClickNode : DataNode() {
    var clickViewName: String? = null
    var time: Long = 0
    var pageId: String? = null
    var pathId: String? = null
}

class ClickEvent : ClickNode()

open class SessionEventNode : DataNode() {
    var time: Long = 0
    var subType: EventSubType? = null
}

class SessionEvent : SessionEventNode()
