/*
 * Lists the ad platforms, each with an initialized flag that only code in this package can set.
 */
package com.eldedor.android.mediation.impl;

/**
 * 广告平台；平台初始化完成后才允许加载（MediationInitializer 负责初始化）
 */
public enum Platform {
    admob, amazon, applovin, facebook, mopub, my_target, vungle, sniper;

    /**
     * volatile, so a flag set on one thread is seen by loaders running on others.
     */
    private volatile boolean initialized;

    public boolean isInitialized() {
        return initialized;
    }

    void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }
}
