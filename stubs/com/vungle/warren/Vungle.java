// Stand-in for the Vungle SDK (an ad service, so a plain stand-in here): ads load per placement id (an
// empty one fails) and a loaded ad plays to its end at once, as no video can run here; the consent status
// is kept for the session.
package com.vungle.warren;

import android.text.TextUtils;

import java.util.HashSet;
import java.util.Set;

import standin.ads.Creatives;

public class Vungle {
    public enum Consent {
        OPTED_IN, OPTED_OUT
    }

    private static final Set<String> sLoaded = new HashSet<>();
    private static Consent sConsent;

    public static synchronized Consent getConsentStatus() {
        return sConsent;
    }

    /**
     * The version is dropped here; the SDK keeps it.
     */
    public static synchronized void updateConsentStatus(Consent consent, String consentMessageVersion) {
        sConsent = consent;
    }

    public static synchronized boolean canPlayAd(String placementId) {
        return sLoaded.contains(placementId);
    }

    public static void loadAd(final String placementId, final LoadAdCallback callback) {
        Creatives.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(placementId)) {
                    callback.onError(placementId, new IllegalArgumentException("empty placement id"));
                    return;
                }
                synchronized (Vungle.class) {
                    sLoaded.add(placementId);
                }
                callback.onAdLoad(placementId);
            }
        });
    }

    /**
     * config is ignored, unlike the SDK, which applies it.
     */
    public static void playAd(final String placementId, AdConfig config, final PlayAdCallback callback) {
        final boolean loaded;
        synchronized (Vungle.class) {
            loaded = sLoaded.remove(placementId);
        }
        Creatives.post(new Runnable() {
            @Override
            public void run() {
                if (!loaded) {
                    callback.onError(placementId, new IllegalStateException("no ad loaded"));
                    return;
                }
                callback.onAdStart(placementId);
                callback.onAdEnd(placementId, true, false);
            }
        });
    }
}
