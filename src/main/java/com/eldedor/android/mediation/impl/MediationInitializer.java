/*
 * Stores the host Context and the IMediation in static fields, initializes the bundled SDK with
 * the app's package name, then marks every Platform as initialized.
 */
package com.eldedor.android.mediation.impl;

import android.content.Context;

import com.eldedor.android.mediation.api.IMediation;
import com.garsalix.sdk.mobileads.GarsaLixSDK;

/**
 * 聚合的宿主环境：宿主 Context、调试设备 id、AppMonet id 与个性化设置的来源
 */
public class MediationInitializer {
    public static Context hostContext;
    public static String admobDeviceId;
    public static String appMonetId;
    public static IMediation sMediation;

    public static void init(Context context, IMediation mediation) {
        // Prefers the application Context, so the static field does not hold a shorter-lived
        // Context.
        hostContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        sMediation = mediation;
        // the in-house SDK (sniper) knows the app by its package
        GarsaLixSDK.init(hostContext, hostContext.getPackageName());
        for (Platform platform : Platform.values())
            platform.setInitialized(true);
    }
}
