package com.daltedex.privacywrapper.bean

/**
 * Whether the consent dialog applies, and whether the decision came from a timed-out fetch.
 */
data class SupportGdprResult(val support: Boolean, val isTimeout: Boolean = false)
