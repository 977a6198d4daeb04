package com.daltedex.matrix.tracer.view

import android.view.View

/**
 * Whether a fragment shows: added, not hidden, its view visible and, for isVisible, meant to be
 * seen by the user.
 */
object FragmentStateUtils {
    /**
     * False for a null fragment, and also when its view is null, since null never equals VISIBLE.
     */
    fun isFragmentStateVisible(fragment: android.support.v4.app.Fragment?): Boolean =
            fragment != null && fragment.isAdded && !fragment.isHidden && fragment.view?.visibility == View.VISIBLE

    fun isVisible(fragment: android.support.v4.app.Fragment): Boolean =
            isFragmentStateVisible(fragment) && fragment.userVisibleHint

    /**
     * The framework Fragment gets the same checks as the support version.
     */
    fun isVisible(fragment: android.app.Fragment): Boolean =
            fragment.isAdded && !fragment.isHidden && fragment.view?.visibility == View.VISIBLE && fragment.userVisibleHint
}
