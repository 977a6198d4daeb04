package com.daltedex.privacywrapper.utils

import com.daltedex.business.bbase

/**
 * Consent events go to the app's usage records under /PRIVACY_WRAPPER/. GdprWrapper.init runs before
 * the framework starts (BaseMainApp), so events from before bbase.usage() exists are dropped.
 */
object UsageRecordHelper {
    private const val PATH = "/PRIVACY_WRAPPER/"

    fun record(event: String) {
        bbase.usage()?.record(PATH + event)
    }

    fun record(event: String, params: Map<String, Any?>) {
        // The params are copied into a new HashMap, so the caller's map is not handed on.
        bbase.usage()?.record(PATH + event, HashMap(params))
    }
}
