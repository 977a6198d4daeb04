/*
 * Hooks a tracer into the app's lifecycle and forwards what happens to an ITraceAnalyze. init
 * stores the debug flag and the TraceConfig, builds a tracer around a new DataAnalyzeImpl2 and
 * registers its activity callbacks. Those callbacks forward activity resume and pause, and they
 * attach fragment callbacks that forward fragment resume and pause. Foreground and background come
 * only from the host calling the listener that getAppChangeListener returns. getInstance and
 * getTraceConfig throw until init has run.
 */
package com.daltedex.matrix.tracer

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.support.v4.app.FragmentManager
import com.daltedex.matrix.tracer.core.ITraceAnalyze
import com.daltedex.matrix.tracer.core.impl.DataAnalyzeImpl2
import com.daltedex.matrix.tracer.listener.AppChangeListener
import java.lang.ref.WeakReference

/**
 * Page and session tracing: follows the app's activities and their fragments, and the app's coming
 * to the front and going to the background as the host app reports it, and records pages, page
 * events and sessions through the TraceConfig.
 */
class Tracer private constructor(private val analyze: ITraceAnalyze) {
    /**
     * Volatile, so a value set on one thread is seen by the others.
     */
    @Volatile
    private var active = false
    private var debugViewEnable = false

    /**
     * Holds activities weakly; if the activity has already been collected when the host reports,
     * the event is dropped.
     */
    private val appChangeListener = object : AppChangeListener {
        override fun enterForeground(activity: WeakReference<Activity>) {
            activity.get()?.let { analyze.onAppFront(it) }
        }

        override fun enterBackground(activity: WeakReference<Activity>) {
            activity.get()?.let { analyze.onAppBackground(it) }
        }
    }

    private val fragmentCallbacks = object : FragmentManager.FragmentLifecycleCallbacks() {
        override fun onFragmentResumed(fm: FragmentManager, f: Fragment) = analyze.onFragmentResume(f)

        override fun onFragmentPaused(fm: FragmentManager, f: Fragment) = analyze.onFragmentPause(f)
    }

    private val activityCallbacks = object : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            // Only support FragmentActivity instances get fragment tracking, and only those
            // created after init, because the callbacks see only later onActivityCreated calls.
            // Passing true also reports fragments nested inside other fragments.
            if (activity is FragmentActivity) {
                activity.supportFragmentManager.registerFragmentLifecycleCallbacks(fragmentCallbacks, true)
            }
        }

        override fun onActivityResumed(activity: Activity) = analyze.onActivityResume(activity)

        override fun onActivityPaused(activity: Activity) = analyze.onActivityPause(activity)

        override fun onActivityStarted(activity: Activity) {}

        override fun onActivityStopped(activity: Activity) {}

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

        override fun onActivityDestroyed(activity: Activity) {}
    }

    fun setActive(active: Boolean) {
        this.active = active
    }

    fun getAppChangeListener(): AppChangeListener = appChangeListener

    fun setDebugViewEnable(enable: Boolean) {
        debugViewEnable = enable
    }

    companion object {
        private var sInstance: Tracer? = null
        private var sConfig: TraceConfig? = null
        private var sDebug = false

        @JvmStatic
        fun init(application: Application, debug: Boolean, config: TraceConfig) {
            sDebug = debug
            sConfig = config
            // On a second init the earlier tracer's activity callbacks are removed first, so
            // activity events are not forwarded twice, and a fresh analyzer replaces the old one.
            sInstance?.let { application.unregisterActivityLifecycleCallbacks(it.activityCallbacks) }
            val tracer = Tracer(DataAnalyzeImpl2())
            application.registerActivityLifecycleCallbacks(tracer.activityCallbacks)
            sInstance = tracer
        }

        /**
         * Throws IllegalStateException until init has run.
         */
        @JvmStatic
        fun getInstance(): Tracer = sInstance ?: throw IllegalStateException("Tracer.init first")

        @JvmStatic
        fun getTraceConfig(): TraceConfig = sConfig ?: throw IllegalStateException("Tracer.init first")

        @JvmStatic
        fun isDebug(): Boolean = sDebug
    }
}
