package com.common.app.util;

import android.app.Activity;

public class ActivityUtils {

    /**
     * True when the activity is null, finishing or destroyed, so no UI work may be done on it.
     */
    public static boolean isInvalid(Activity activity) {
        // isDestroyed() needs API level 17 or higher.
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }
}
