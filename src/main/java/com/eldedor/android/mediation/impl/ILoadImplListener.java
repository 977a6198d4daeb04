/*
 * Receives what LoadImpl reports: one or many loaded materials, failures in four forms, error
 * codes to record, and eCPM updates.
 */
package com.eldedor.android.mediation.impl;

import java.util.List;

/**
 * 帧实现类的加载结果回调（由缓存加载器实现）
 */
public interface ILoadImplListener {
    void onLoadSucceed(MaterialImpl materialImpl);

    void onLoadSucceed(List<MaterialImpl> materialList);

    void onLoadFailed(int errorCode);

    void onLoadFailed(String msg);

    void onLoadFailed(Throwable e);

    void onLoadFailed(int errorCode, String msg);

    void recordErrorCode(String eventName, int errorCode);

    void onEcpmUpdated(double ecpm);

    void onEcpmUpdateFailed();
}
