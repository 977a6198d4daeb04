package com.garsalix.sdk.mobileads;

import android.content.Context;

import com.garsalix.sdk.mobileads.model.a.AdRequest2;

/**
 * The in-house ad SDK's global state: the application context, the app id sent with every ad
 * request and the user's GDPR consent to personalized ads.
 */
public class GarsaLixSDK {
    private static Context sContext;
    private static String sAppId;
    /**
     * Volatile, so consent set on one thread is seen by ad requests on another.
     */
    private static volatile boolean sGdprConsent;

    public static void init(Context context, String appId) {
        // Keeps the application context when there is one, so the static field doesn't hold a
        // passed-in Activity.
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        sAppId = appId;
        // Runs after sContext is set, so device info comes from the stored context.
        AdRequest2.loadDeviceInfo(sContext);
    }

    public static Context getGlobalContext() {
        return sContext;
    }

    public static String getAppId() {
        return sAppId;
    }

    public static boolean getGDPRConsent() {
        return sGdprConsent;
    }

    public static void setGDPRConsent(boolean consent) {
        sGdprConsent = consent;
    }
}
