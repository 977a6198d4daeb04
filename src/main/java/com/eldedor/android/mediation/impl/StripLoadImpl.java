/*
 * Loader base for banners that keeps the requested StripSize, such as STRIP_320x50, for the
 * subclass to use.
 */
package com.eldedor.android.mediation.impl;

import com.eldedor.android.mediation.api.StripSize;

public abstract class StripLoadImpl extends LoadImpl {
    protected StripSize mStripSize;

    public StripLoadImpl(int id, String placement, StripSize stripSize) {
        super(id, placement);
        this.mStripSize = stripSize;
    }
}
