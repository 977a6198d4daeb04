package com.daltedex.business.func.noah.eden;

import com.daltedex.business.utils.SharePreUtils;

/**
 * The advertising id sent with activation; "" until one is known (there is no ads-identifier service
 * in this build).
 */
public final class GaidUpload {
    private GaidUpload() {
    }

    /**
     * Read on every call, so an id stored later reaches the next activation.
     */
    public static String getGAID() {
        return SharePreUtils.getInstance().getString(SharePreUtils.ADVERTISING_ID, "");
    }
}
