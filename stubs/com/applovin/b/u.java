// Stand-in for the AppLovin SDK (an ad service, so a plain stand-in here), under the short names the
// adapters call: the SDK instance (AppLovinSdk) with its settings and ad service; a zone without id gets no
// fill.
package com.applovin.b;

import android.content.Context;
import android.text.TextUtils;

import standin.ads.Creatives;

public class u {
    public static final int NO_FILL = 204;
    private static u sInstance;

    private final Context context;
    private final Settings settings = new Settings();
    private final AdService adService = new AdService();

    private u(Context context) {
        this.context = context;
    }

    public static synchronized u c(Context context) {
        if (sInstance == null)
            sInstance = new u(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        return sInstance;
    }

    public Settings c() {
        return settings;
    }

    public AdService Q() {
        return adService;
    }

    public static class Settings {
        private boolean muted;

        /**
         * Stored but never read here, while the real SDK starts its video ads muted by it.
         */
        public void c(boolean muted) {
            this.muted = muted;
        }
    }

    public static class AdService {
        public void a(final String zoneId, final d listener) {
            Creatives.post(new Runnable() {
                @Override
                public void run() {
                    if (TextUtils.isEmpty(zoneId))
                        listener.failedToReceiveAd(NO_FILL);
                    else
                        listener.adReceived(new a(zoneId));
                }
            });
        }
    }
}
