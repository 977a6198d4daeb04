/*
 * Converts density-independent pixels to whole pixels by rounding to nearest: 10 dip at density
 * 1.5 gives 15, and 3 dip at 1.5 gives 4.5, which rounds to 5.
 */
package com.garsalix.sdk.mobileads.utils;

import android.content.Context;

public class DensityUtils {
    public static int dipToPx(Context context, int dip) {
        return Math.round(dip * context.getResources().getDisplayMetrics().density);
    }
}
