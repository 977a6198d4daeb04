/*
 * Tells whether a string parses as a JSON object by trying to parse it. Null or empty input gives
 * false, as does text JSONObject rejects, such as an array.
 */
package com.daltedex.privacywrapper.utils

import org.json.JSONException
import org.json.JSONObject

object JsonUtils {
    fun validateJsonStr(str: String?): Boolean {
        if (str.isNullOrEmpty()) return false
        return try {
            JSONObject(str)
            true
        } catch (e: JSONException) {
            false
        }
    }
}
