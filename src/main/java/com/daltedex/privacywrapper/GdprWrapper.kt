/*
 * Decides on each launch whether the GDPR consent flow is needed, and passes that decision to
 * screens through a LiveData. fetchSupportConfig answers at once when consent was already accepted
 * or the region is EEA. Otherwise it fetches a remote config on a single IO thread under a
 * timeout, and processSupportResult picks the entry for the current region from the JSON.
 * Observers registered by tryShowingGdpr or tryShowingCustomGdpr skip values while isFetching is
 * set, may force local acceptance through updateSupportResult, then show the dialog or report
 * completion. ON_STOP of the process clears the result, and onLaunchStart must be called to fetch
 * again.
 */
package com.daltedex.privacywrapper

import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleObserver
import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.Observer
import android.arch.lifecycle.OnLifecycleEvent
import android.arch.lifecycle.ProcessLifecycleOwner
import android.content.Context
import android.support.v7.app.AlertDialog
import android.text.TextUtils
import com.daltedex.business.R
import com.daltedex.business.bbase
import com.daltedex.privacywrapper.bean.SupportConfig
import com.daltedex.privacywrapper.bean.SupportGdprResult
import com.daltedex.privacywrapper.utils.DialogHelper
import com.daltedex.privacywrapper.utils.JsonUtils
import com.daltedex.privacywrapper.utils.LogHelper
import com.daltedex.privacywrapper.utils.SharePfsHelper
import com.daltedex.privacywrapper.utils.UsageRecordHelper
import com.daltedex.tark.privacy.PrivacyPolicyHelper
import com.daltedex.tark.privacy.PrivacyPolicyInterface
import com.daltedex.tark.privacy.ui.PrivacyDialogUtils
import com.daltedex.tark.privacy.ui.PrivacyPolicyBuilder
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.google.gson.Gson
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.lang.ref.WeakReference
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/**
 * Singleton built only through getInstance; it holds the application context and observes the
 * process lifecycle from its init block.
 */
class GdprWrapper private constructor(internal val context: Context) : LifecycleObserver {

    /**
     * Null means there is no decision for the current foreground session, and observers skip it.
     * Values from the IO thread go through postValue, while the ON_STOP reset uses setValue.
     */
    private val _supportLiveData = MutableLiveData<SupportGdprResult?>()

    val supportLiveData: LiveData<SupportGdprResult?> get() = _supportLiveData

    /**
     * One thread runs the fetch subscription, its callbacks and every processSupportResult task,
     * so these steps run one after another.
     */
    private val ioExecutor = Executors.newSingleThreadExecutor()

    private val ioScheduler = Schedulers.from(ioExecutor)

    /**
     * Milliseconds passed to the Rx timeout. init(config) replaces it, and each fetch reads it.
     */
    private var fetchTimeout: Long = FETCH_TIMEOUT

    /**
     * While true, observers ignore every value. It is set when a fetch starts or the app goes to
     * the background, and cleared just before a decision is posted. It is volatile because the IO
     * thread writes it and the main thread reads it.
     */
    @Volatile
    internal var isFetching = false

    /**
     * Handle of the running fetch, disposed before a new fetch starts and when the launch is
     * destroyed.
     */
    private var disposable: Disposable? = null

    /**
     * Created lazily by initFirebaseConfig. It stays null if that call throws, and later lookups
     * retry it.
     */
    private var firebaseConfig: FirebaseRemoteConfig? = null

    /**
     * Set on ON_STOP and cleared by onLaunchStart. While it is set no result is posted, so a fetch
     * that finishes late cannot reach observers.
     */
    internal var isOnBackground = false

    /**
     * Weak, so the wrapper does not keep a finished dialog or its activity alive.
     */
    internal var gdprDialog: WeakReference<AlertDialog?>? = null

    /**
     * Fallback string for the remote lookup, filled with the built-in JSON the first time a result
     * is processed.
     */
    private var defaultConfigStr: String? = null

    /**
     * Starts the first fetch with whatever settings a fresh ConfigSettings builder produces.
     */
    fun init() {
        init(ConfigSettings.Builder().build())
    }

    /**
     * Applies the timeout and debug logging before fetching, so this first fetch already uses
     * them.
     */
    fun init(config: ConfigSettings) {
        fetchTimeout = config.timeout
        LogHelper.enable(config.debug)
        fetchSupportConfig()
    }

    /**
     * Returns false instead of throwing when remote config cannot be set up, and callers treat
     * that as remote config not supported. The built-in JSON is registered as the default for the
     * key, so a lookup before any fetch still yields it.
     */
    private fun initFirebaseConfig(): Boolean {
        return try {
            val config = FirebaseRemoteConfig.getInstance()
            config.setConfigSettings(FirebaseRemoteConfigSettings.Builder().build())
            val defaults = HashMap<String, Any?>()
            defaults[KEY_GDPR_SUPPORT_CONFIG] = VALUE_GDPR_SUPPORT_CONFIG_DEFAULT
            config.setDefaults(defaults)
            firebaseConfig = config
            true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    /**
     * Returns the remote value when an instance exists or can be created and getString gives
     * non-null, and returns default otherwise. A missing instance triggers one init attempt here.
     */
    private fun getFbConfigString(key: String, default: String): String {
        if (firebaseConfig == null && !initFirebaseConfig()) {
            LogHelper.d(TAG, "getFbConfigString($key), failed, using default=$default")
        } else {
            LogHelper.d(TAG, "getFbConfigString($key), maybe success, get=${firebaseConfig?.getString(key)}")
            firebaseConfig?.getString(key)?.let {
                return it
            }
        }
        return default
    }

    /**
     * Runs when the whole process goes to the background. Clearing the value and raising
     * isFetching means observers that resume later see nothing stale until onLaunchStart fetches
     * again.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onAppBackground() {
        _supportLiveData.value = null
        isOnBackground = true
        isFetching = true
    }

    /**
     * Checks run in order. Stored acceptance or an earlier main-activity visit answers false, and
     * an EEA region answers true. Missing remote config goes straight to parsing, and only after
     * that does a remote fetch run. The first two branches post directly and skip region parsing.
     */
    private fun fetchSupportConfig() {
        if (isEnterMainActivity() || PrivacyPolicyHelper.getInst(context).isAccepted) {
            isFetching = false
            if (!isOnBackground) {
                _supportLiveData.postValue(SupportGdprResult(false))
            }
            LogHelper.i(TAG, "fetchSupportConfig, [accepted], isOnBackground=$isOnBackground")
            return
        }
        if ("EEA" == PrivacyPolicyHelper.getInst(context).currentCountryRegions) {
            isFetching = false
            if (!isOnBackground) {
                _supportLiveData.postValue(SupportGdprResult(true))
            }
            LogHelper.i(TAG, "fetchSupportConfig, [eeu], isOnBackground=$isOnBackground")
            return
        }
        // isFetching stays true until the queued processSupportResult task posts its result.
        if (firebaseConfig == null && !initFirebaseConfig()) {
            isFetching = true
            processSupportResult(isSupportFirebaseConfig = false)
            LogHelper.w(TAG, "fetchSupportConfig, [not support firebase config], isOnBackground=$isOnBackground")
            UsageRecordHelper.record("FIREBASE_CONFIG_NOT_SUPPORT")
            return
        }
        firebaseConfig?.let {
            isFetching = true
            // Cancels an earlier fetch so its callbacks cannot post a second result.
            disposable?.dispose()
            // If the fetch takes longer than fetchTimeout ms (5000 by default), the error branch
            // reports true, which processSupportResult receives as isTimeout; a finished fetch is
            // no timeout.
            disposable = Single.create(FetchSupportConfigSource(it, this))
                    .timeout(fetchTimeout, TimeUnit.MILLISECONDS)
                    .subscribeOn(ioScheduler).observeOn(ioScheduler)
                    .subscribe(
                            object : Consumer<Boolean> {
                                // The Boolean from the source is not used; every successful fetch
                                // goes through the same parsing with isTimeout false.
                                override fun accept(t: Boolean) {
                                    processSupportResult(false)
                                    disposable?.dispose()
                                    LogHelper.d(TAG, "fetchSupportConfig.onGdprProcessed, $t, isOnBackground=${isOnBackground}")
                                }
                            }, object : Consumer<Throwable> {
                        // Any error, not only the timeout, is passed on as isTimeout true and
                        // still produces a decision.
                        override fun accept(t: Throwable) {
                            processSupportResult(true)
                            disposable?.dispose()
                            LogHelper.e(TAG, "fetchSupportConfig.onError, ${t.message}, isOnBackground=${isOnBackground}")
                        }
                    })
        }
    }

    /**
     * Refetches only after a background stop. The first launch relies on init, so calling this
     * without a prior ON_STOP does nothing.
     */
    fun onLaunchStart() {
        LogHelper.d(TAG, "onLaunchStart, isOnBackground=${isOnBackground}")
        if (isOnBackground) {
            isOnBackground = false
            fetchSupportConfig()
        }
    }

    /**
     * Runs on ioExecutor, the single thread the fetch also observes on, so result handling never
     * overlaps and defaultConfigStr is only touched from that thread. The first parameter tells
     * whether the fetch timed out.
     */
    private fun processSupportResult(isTimeout: Boolean = false,
                                     isSupportFirebaseConfig: Boolean = true) {
        ioExecutor.execute {
            if (TextUtils.isEmpty(defaultConfigStr)) {
                defaultConfigStr = VALUE_GDPR_SUPPORT_CONFIG_DEFAULT
            }
            val str = getFbConfigString(KEY_GDPR_SUPPORT_CONFIG, defaultConfigStr.orEmpty())
            LogHelper.i(TAG, "processSupportResult, jsonStr=[${str}], defaultConfigStr=[${defaultConfigStr}], validateJsonStr=${JsonUtils.validateJsonStr(str)}")
            // Example: an empty remote value, or a string that fails validateJsonStr, makes
            // jsonStr the built-in JSON.
            val jsonStr = if (TextUtils.isEmpty(str) || (!JsonUtils.validateJsonStr(str))) VALUE_GDPR_SUPPORT_CONFIG_DEFAULT else str
            // True only when Gson returns null or throws. An exception in the inner try, while
            // posting or recording, is only logged and the result still counts as processed.
            val isProcessFailed = try {
                val bean = Gson().fromJson(jsonStr, SupportConfig::class.java)
                if (bean == null) {
                    true
                } else {
                    val league = PrivacyPolicyHelper.getInst(context).currentCountryRegions
                    // Example: region "US" reads bean.US, and any region without its own case,
                    // including null, reads bean.OTHER. A missing region entry makes supportGdpr
                    // false.
                    val regionConfig = when (league) {
                        "CHINA" -> bean.CHINA
                        "US" -> bean.US
                        "EEA" -> bean.EEA
                        else -> bean.OTHER
                    }
                    try {
                        isFetching = false
                        // Posting is skipped in the background, but isFetching is still cleared
                        // here.
                        if (!isOnBackground) {
                            _supportLiveData.postValue(SupportGdprResult(regionConfig?.supportGdpr
                                    ?: false, isTimeout))
                        }
                        LogHelper.d(TAG, "processSupportResult.success, league=${league}, regionConfig=${regionConfig}, isOnBackground=${isOnBackground}")
                        recordSupportResult(true, isTimeout, isSupportFirebaseConfig, regionConfig?.supportGdpr
                                ?: false)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        LogHelper.e(TAG, "processSupportResult.error, ${e.message}")
                    }
                    false
                }
            } catch (e: Exception) {
                e.printStackTrace()
                LogHelper.e(TAG, "processSupportResult.error, ${e.message}")
                true
            }
            // A failed parse still posts false, so observers waiting on a result still get a
            // decision.
            if (isProcessFailed) {
                isFetching = false
                if (!isOnBackground) {
                    _supportLiveData.postValue(SupportGdprResult(false, isTimeout))
                }
                LogHelper.w(TAG, "processSupportResult.failed, isOnBackground=${isOnBackground}")
                recordSupportResult(false, isTimeout, isSupportFirebaseConfig, false)
            }
        }
    }

    /**
     * Logs the decision together with the privacy helper's own state at this moment, so the two
     * can be compared.
     */
    private fun recordSupportResult(processSuccess: Boolean, isTimeout: Boolean, isSupportFirebaseConfig: Boolean, currentSupport: Boolean) {
        val inst = PrivacyPolicyHelper.getInst(context)
        val params = mapOf<String, Any?>(
                "process_parser_success" to processSuccess,
                "is_support_firebase_config" to isSupportFirebaseConfig,
                "is_timeout" to isTimeout,
                "current_support" to currentSupport,
                "original_support" to inst.support(),
                "original_accept" to inst.isAccepted,
                "original_need_show" to inst.needShow(),
                "original_country_regions" to inst.currentCountryRegions)
        UsageRecordHelper.record("GPDR_SUPPORT_CONFIG_RECEIVED", params)
    }

    /**
     * Each call adds a new observer bound to owner. The passed context, not the wrapper's
     * application context, supplies the strings and hosts the dialog. LiveData replays its latest
     * value, so a decision made before this call still arrives.
     */
    fun tryShowingGdpr(context: Context, owner: LifecycleOwner, callback: OnDefaultGdprListener) {
        supportLiveData.observe(owner, Observer<SupportGdprResult?> { result ->
            LogHelper.i(TAG, "tryShowingGdpr, result=${result}, isFetching=$isFetching")
            // Values that arrive during a fetch, including the null set on ON_STOP, are dropped.
            // The real decision still gets through, because processSupportResult clears isFetching
            // before it calls postValue.
            if (isFetching) {
                return@Observer
            }
            result?.let {
                updateSupportResult(it)
                if (bbase.gdprV2().canShowPolicyGuideDialog()) {
                    // A dialog that is still showing is kept. Otherwise the old reference is
                    // dismissed and replaced, so repeated values do not stack dialogs.
                    if (DialogHelper.isShowingDialog(gdprDialog?.get())) return@Observer
                    gdprDialog?.get()?.dismiss()
                    LogHelper.d(TAG, "tryShowingGdpr.onShow")
                    val titleTemplate = context.resources.getString(R.string.usage_guide_title)
                    val title = String.format(titleTemplate, bbase.ibc().appName);
                    val builder = PrivacyPolicyBuilder(context, "PRIVACY_POLICY_DIALOG")
                            .also {
                                it.setPrivacyGuideListener(object : PrivacyPolicyInterface.OnPrivacyGuideListener {
                                    override fun onAccept() {
                                        callback.onGdprProcessed()
                                        LogHelper.i(TAG, "tryShowingGdpr.onAccept.onGdprProcessed")
                                    }

                                    override fun onCancel() {
                                        callback.onCancel()
                                        LogHelper.d(TAG, "tryShowingGdpr.onCancel")
                                    }

                                    override fun onClickLink() {
                                        callback.onClickLink()
                                        LogHelper.d(TAG, "tryShowingGdpr.onClickLink")
                                    }
                                })
                                it.setPrivacyPolicyLinkText(title)
                            }
                    val dialog = PrivacyDialogUtils.showDialog(context, builder)
                    gdprDialog = WeakReference(dialog)
                } else {
                    LogHelper.i(TAG, "tryShowingGdpr.onGdprProcessed")
                    callback.onGdprProcessed()
                }
            }
        })
    }

    /**
     * Same gating as tryShowingGdpr, but the caller draws its own UI when onShowGdpr fires.
     */
    fun tryShowingCustomGdpr(owner: LifecycleOwner, listener: OnCustomGdprListener) {
        supportLiveData.observe(owner, Observer<SupportGdprResult?> { result ->
            LogHelper.i(TAG, "tryShowingCustomGdpr, result=${result}, isFetching=$isFetching")
            if (isFetching) {
                return@Observer
            }
            result?.let {
                updateSupportResult(it)
                if (bbase.gdprV2().canShowPolicyGuideDialog()) {
                    LogHelper.d(TAG, "tryShowingCustomGdpr.onShow")
                    listener.onShowGdpr()
                } else {
                    LogHelper.d(TAG, "tryShowingCustomGdpr.onGdprProcessed")
                    listener.onGdprProcessed()
                }
            }
        })
    }

    /**
     * Releases the dialog and cancels a running fetch. isFetching and the posted value are left as
     * they are.
     */
    fun onLaunchDestory() {
        DialogHelper.releaseShowingDialog(gdprDialog?.get())
        disposable?.dispose()
    }

    /**
     * Persistent flag. While it stays stored, every later fetchSupportConfig answers false at its
     * first check, with no region or remote lookup.
     */
    fun onEnterMainActivity() {
        SharePfsHelper.getInstance(context).putBoolean("IS_ENTER_MAIN_ACTIVITY", true)
    }

    private fun isEnterMainActivity(): Boolean {
        return SharePfsHelper.getInstance(context).getBoolean("IS_ENTER_MAIN_ACTIVITY", false)
    }

    /**
     * Forces local acceptance when the remote decision says no consent is needed but the helper
     * still expects one. Example: it.support false, inst.support() true and isAccepted false lead
     * to isAccepted true, usage collection and ad subscription enabled, and a
     * GPDR_FORCE_MODIFY_ACCEPT record. Any other combination changes nothing.
     */
    internal fun updateSupportResult(it: SupportGdprResult) {
        val inst = PrivacyPolicyHelper.getInst(context)
        if (it.support.not() && inst.support() && inst.isAccepted.not()) {
            // Snapshot taken before the writes below, so the record shows both the before and the
            // after state.
            val originalSupport = inst.support()
            val originalAccept = inst.isAccepted
            val originalNeedShow = inst.needShow()
            inst.isAccepted = true
            inst.setUsageCollectEnabled(true)
            inst.setSubscribeAdvertisementEnabled(true)
            val params = mapOf<String, Any?>(
                    "is_timeout" to it.isTimeout,
                    "current_support" to false,
                    "current_accept" to true,
                    "current_need_show" to inst.needShow(),
                    "original_support" to originalSupport,
                    "original_accept" to originalAccept,
                    "original_need_show" to originalNeedShow,
                    "original_country_regions" to inst.currentCountryRegions)
            LogHelper.i(TAG, "updateSupportResult, recordModify=$params")
            UsageRecordHelper.record("GPDR_FORCE_MODIFY_ACCEPT", params)
        }
    }

    companion object {

        private const val TAG = "GdprWrapper"

        const val FETCH_TIMEOUT: Long = 5000

        /**
         * Volatile, so the unsynchronized first read in getInstance sees a fully published
         * instance.
         */
        @Volatile
        private var instance: GdprWrapper? = null

        private const val KEY_GDPR_SUPPORT_CONFIG = "gdpr_support_config"

        /**
         * Serves as the remote-config default, as the fallback for empty or invalid remote values,
         * and as the value of defaultConfigStr. It has no EEA entry.
         */
        private const val VALUE_GDPR_SUPPORT_CONFIG_DEFAULT = "{\"CHINA\":{\"support_gdpr\":\"false\",\"country_list\":[{\"locale\":\"zh-CN\",\"name\":\"China\",\"country_code\":\"cn\",\"country_mcc\":[\"460\",\"461\"]}]},\"US\":{\"support_gdpr\":\"false\",\"country_list\":[{\"locale\":\"en-US\",\"name\":\"United States\",\"country_code\":\"us\",\"country_mcc\":[\"310\",\"311\",\"312\",\"313\",\"314\",\"315\",\"316\"]}]},\"OTHER\":{\"support_gdpr\":\"false\",\"country_list\":[]}}"

        /**
         * Double-checked locking: only the first caller creates the instance, and contexts passed
         * later are ignored. The application context is stored so that no activity is retained.
         */
        fun getInstance(context: Context): GdprWrapper {
            return instance ?: synchronized(this) {
                instance ?: GdprWrapper(context.applicationContext).apply { instance = this }
            }
        }
    }

    interface OnDefaultGdprListener {
        fun onGdprProcessed()
        fun onCancel()
        fun onClickLink()
    }

    interface OnCustomGdprListener {
        fun onGdprProcessed()
        fun onShowGdpr()
    }

    /**
     * Declared after all properties, so every field is initialized before any ON_STOP callback can
     * arrive.
     */
    init {
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }
}
