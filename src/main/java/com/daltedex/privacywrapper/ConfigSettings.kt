package com.daltedex.privacywrapper

/**
 * Settings of GdprWrapper.init: how long the support-config fetch may take, and debug logging.
 */
class ConfigSettings private constructor(val timeout: Long, val debug: Boolean) {

    /**
     * Starts with the fetch timeout GdprWrapper.FETCH_TIMEOUT and debug logging off.
     */
    class Builder {
        private var timeout: Long = GdprWrapper.FETCH_TIMEOUT
        private var debug: Boolean = false

        fun build(): ConfigSettings = ConfigSettings(timeout, debug)
    }
}
