package com.daltedex.privacywrapper.utils

import com.daltedex.business.bbase

/**
 * Consent events go to the app's usage records under /PRIVACY_WRAPPER/.
 */
object UsageRecordHelper {
    private const val PATH = "/PRIVACY_WRAPPER/"

    fun record(event: String) {
        bbase.usage().record(PATH + event)
    }

    fun record(event: String, params: Map<String, Any?>) {
        bbase.usage().record(PATH + event, HashMap(params))
    }
}
