/*
 * Receives fragment visibility and lifecycle, activity changes and lifecycle, and the app coming
 * to the front, going to the background or being killed; Tracer forwards some of these.
 */
package com.daltedex.matrix.tracer.core

import android.app.Activity
import android.support.v4.app.Fragment

interface ITraceAnalyze {
    fun onFragmentVisible(fragment: Fragment)
    fun onFragmentInVisible(fragment: Fragment)
    fun onFragmentResume(fragment: Fragment)
    fun onFragmentPause(fragment: Fragment)
    fun onActivityChange(activity: Activity)
    fun onActivityResume(activity: Activity)
    fun onActivityPause(activity: Activity)
    fun onAppFront(activity: Activity)
    fun onAppBackground(activity: Activity)
    fun onAppKilled()
}
