/*
 * Base of every loaded material. It holds the click and close listeners the host sets and forwards
 * platform events to them, and records the first impression once. It also provides a shared
 * main-thread Handler, a one-hour default lifetime, a zero price and a refresh that completes at
 * once.
 */
package com.eldedor.android.mediation.impl;

import android.os.Handler;
import android.os.Looper;

import com.eldedor.android.mediation.api.OnMaterialClickListener;
import com.eldedor.android.mediation.api.OnMaterialCloseListener;

/**
 * 一个已加载的广告素材
 */
public abstract class MaterialImpl {
    /**
     * 60 * 60 * 1000 = 3,600,000 ms, one hour. CachedMaterial.isExpired compares against this
     * value.
     */
    private static final long DEFAULT_EXPIRE_TIME = 60 * 60 * 1000L;
    private static Handler sMainHandler;

    private OnMaterialClickListener clickListener;
    private OnMaterialCloseListener closeListener;
    /**
     * Set by the first onSSPShown and cleared nowhere in this class, so the recorder runs at most
     * once per material.
     */
    private boolean shown;
    private Runnable impressionRecorder;

    public abstract int getMaterialType();

    public void destroy() {
    }

    public void setOnMaterialClickListener(OnMaterialClickListener listener) {
        this.clickListener = listener;
    }

    public void setOnMaterialCloseListener(OnMaterialCloseListener listener) {
        this.closeListener = listener;
    }

    public void onClick() {
        if (clickListener != null)
            clickListener.onMaterialClick();
    }

    public void onClose() {
        if (closeListener != null)
            closeListener.onMaterialClose();
    }

    public void onSSPShown() {
        // If no recorder is set when the first show arrives, the impression is still latched, so a
        // recorder set afterwards never runs.
        if (shown)
            return;
        shown = true;
        if (impressionRecorder != null)
            impressionRecorder.run();
    }

    /**
     * 素材第一次展示时执行，用于展示频次统计
     */
    public void setImpressionRecorder(Runnable recorder) {
        this.impressionRecorder = recorder;
    }

    public Handler getMainHandler() {
        // Created on first use and shared by all materials. It is bound to the main Looper
        // whichever thread asks for it.
        if (sMainHandler == null)
            sMainHandler = new Handler(Looper.getMainLooper());
        return sMainHandler;
    }

    /**
     * @return 素材有效期，毫秒
     */
    public long getDefaultExpireTime() {
        return DEFAULT_EXPIRE_TIME;
    }

    public long getPrice() {
        return 0;
    }

    public void forceRefresh(IForceRefreshListener listener) {
        // Does nothing but report completion immediately. A null listener is accepted.
        if (listener != null)
            listener.onRefreshComplete();
    }
}
