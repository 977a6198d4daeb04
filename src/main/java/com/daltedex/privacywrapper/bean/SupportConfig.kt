package com.daltedex.privacywrapper.bean

import com.google.gson.annotations.SerializedName

/**
 * Gson bean of the Remote Config value gdpr_support_config: whether consent is asked for, per region.
 */
class SupportConfig {
    /**
     * Property names match the JSON keys as they stand. A region absent from the JSON stays null,
     * and support_gdpr defaults to false.
     */
    var CHINA: RegionConfig? = null
    var US: RegionConfig? = null
    var EEA: RegionConfig? = null
    var OTHER: RegionConfig? = null

    data class RegionConfig(@SerializedName("support_gdpr") val supportGdpr: Boolean = false)
}
