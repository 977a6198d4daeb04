/*
 * Converts dp to pixels, rounded to the nearest: 3 dp at density 1.5 gives 5.
 */
package com.seltatix.common.ui;

import android.content.res.Resources;

public class DensityUtil {
    public static int dpToPx(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
