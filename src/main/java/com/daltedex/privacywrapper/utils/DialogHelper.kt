/*
 * Null-tolerant dialog helpers: a dialog counts as showing only when it is non-null and isShowing
 * is true. Only such a dialog is dismissed.
 */
package com.daltedex.privacywrapper.utils

import android.app.Dialog

object DialogHelper {
    fun isShowingDialog(dialog: Dialog?): Boolean = dialog?.isShowing == true

    fun releaseShowingDialog(dialog: Dialog?) {
        if (isShowingDialog(dialog)) {
            dialog?.dismiss()
        }
    }
}
