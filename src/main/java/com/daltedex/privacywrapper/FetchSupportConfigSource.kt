package com.daltedex.privacywrapper

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

/**
 * Reads the GDPR support config from Remote Config for GdprWrapper; emits whether a value for it is
 * there (the wrapper then reads and parses it, falling back to its built-in default).
 */
class FetchSupportConfigSource(private val config: FirebaseRemoteConfig,
                               wrapper: GdprWrapper) : SingleOnSubscribe<Boolean> {

    /**
     * getString gives an empty string when the key has no value, so false means no config. The
     * result is not emitted once the subscriber has disposed.
     */
    override fun subscribe(emitter: SingleEmitter<Boolean>) {
        val value = config.getString(KEY_GDPR_SUPPORT_CONFIG)
        if (!emitter.isDisposed) {
            emitter.onSuccess(!value.isNullOrEmpty())
        }
    }

    companion object {
        private const val KEY_GDPR_SUPPORT_CONFIG = "gdpr_support_config"
    }
}
