/*
 * One process-wide wrapper over the "privacy_wrapper" preferences file for boolean values. Writes
 * use apply, so a read right after a write already sees the new value while the disk write is
 * queued.
 */
package com.daltedex.privacywrapper.utils

import android.content.Context
import android.content.SharedPreferences

class SharePfsHelper private constructor(context: Context) {
    private val prefs: SharedPreferences = context.getSharedPreferences("privacy_wrapper", Context.MODE_PRIVATE)

    fun putBoolean(key: String, value: Boolean) {
        prefs.edit().putBoolean(key, value).apply()
    }

    fun getBoolean(key: String, default: Boolean): Boolean = prefs.getBoolean(key, default)

    companion object {
        @Volatile
        private var instance: SharePfsHelper? = null

        fun getInstance(context: Context): SharePfsHelper {
            // Double-checked locking. The first caller's application context builds the single
            // instance, and contexts passed later are ignored.
            return instance ?: synchronized(this) {
                instance ?: SharePfsHelper(context.applicationContext).apply { instance = this }
            }
        }
    }
}
