/*
 * Base of each platform's loader for one placement. The owner registers an ILoadImplListener and
 * calls requestMediation. The subclass reports results through the protected success, failure,
 * error-code and eCPM methods, each of which forwards to the listener or silently drops the report
 * if no listener is set. Optional capabilities default to off: forced requests, eCPM updates,
 * refresh and a dedicated Looper.
 */
package com.eldedor.android.mediation.impl;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.eldedor.android.mediation.api.IMaterialLoaderType;

import java.util.List;

/**
 * 一个广告平台在一个 placement 上的加载实现（帧实现类）
 */
public abstract class LoadImpl {
    protected final int mId;
    protected String mPlacement;
    /**
     * Set after construction. Reports made before it is set are lost, not queued.
     */
    private ILoadImplListener listener;

    public LoadImpl(int id, String placement) {
        this.mId = id;
        this.mPlacement = placement;
    }

    public void setLoadImplListener(ILoadImplListener listener) {
        this.listener = listener;
    }

    /**
     * @return 加载所用线程的 Looper，null 时使用 LoaderThreads 的线程
     */
    public Looper getLooper() {
        return null;
    }

    public abstract IMaterialLoaderType getLoaderType();

    public abstract int getSSPId();

    public abstract void requestMediation(Context context, int count);

    public void requestMediation(Context context, int count, boolean isForce) {
        // By default isForce is ignored, so a forced request behaves like a normal one unless a
        // subclass overrides this.
        requestMediation(context, count);
    }

    public boolean supportEcpmUpdate() {
        return false;
    }

    public abstract void onTimeOut();

    public abstract long getMaxTimeOutTime();

    public abstract boolean supportTimeOut();

    public boolean refreshSupported() {
        return false;
    }

    /**
     * @return 无法加载的原因，调试日志用
     */
    public String notMetCondition() {
        // An empty string means no reason is given.
        return "";
    }

    public void destroy() {
    }

    public void startCTAActivity(Context context, Intent intent) {
        // A plain startActivity call. With a non-Activity Context, Android requires
        // FLAG_ACTIVITY_NEW_TASK on the intent.
        context.startActivity(intent);
    }

    protected void onLoadSucceed(MaterialImpl material) {
        if (listener != null)
            listener.onLoadSucceed(material);
    }

    /**
     * Takes a raw List so platform code can pass its own list types. Because the cast is
     * unchecked, an element that is not a MaterialImpl fails only where the listener reads it.
     */
    @SuppressWarnings("unchecked")
    protected void onLoadSucceed(List materials) {
        if (listener != null)
            listener.onLoadSucceed((List<MaterialImpl>) materials);
    }

    protected void onLoadFailed(int errorCode) {
        if (listener != null)
            listener.onLoadFailed(errorCode);
    }

    protected void onLoadFailed(String msg) {
        if (listener != null)
            listener.onLoadFailed(msg);
    }

    protected void onLoadFailed(Throwable e) {
        if (listener != null)
            listener.onLoadFailed(e);
    }

    protected void onLoadFailed(int errorCode, String msg) {
        if (listener != null)
            listener.onLoadFailed(errorCode, msg);
    }

    protected void recordErrorCode(String eventName, int errorCode) {
        if (listener != null)
            listener.recordErrorCode(eventName, errorCode);
    }

    protected void onEcpmUpdated(double ecpm) {
        if (listener != null)
            listener.onEcpmUpdated(ecpm);
    }

    protected void onEcpmUpdateFailed() {
        if (listener != null)
            listener.onEcpmUpdateFailed();
    }
}
