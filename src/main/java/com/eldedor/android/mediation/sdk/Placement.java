/*
 * Immutable id and internal flag, created for each config placement by MediationManager.init.
 */
package com.eldedor.android.mediation.sdk;

/**
 * 广告位（davinci id）；internal 的广告位数据走内部上报
 */
public class Placement {
    public final int id;
    public final boolean internal;

    public Placement(int id, boolean internal) {
        this.id = id;
        this.internal = internal;
    }
}
