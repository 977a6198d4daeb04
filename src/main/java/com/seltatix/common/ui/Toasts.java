/*
 * Shows a long toast for a text or for a string resource, and does nothing when the context is
 * null, the text is empty or the resource id is 0.
 */
package com.seltatix.common.ui;

import android.content.Context;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.widget.Toast;

public class Toasts {
    public static void showToast(final Context context, final String msg) {
        if (TextUtils.isEmpty(msg) || context == null) { return; }
        Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_LONG).show();
    }

    public static void showToastRes(final Context context, @StringRes int textRes) {
        if (textRes == 0 || context == null) { return; }
        showToast(context, context.getString(textRes));
    }
}
