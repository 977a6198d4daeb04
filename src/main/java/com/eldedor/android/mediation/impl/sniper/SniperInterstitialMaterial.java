/*
 * Wraps a loaded InterstitialAdLoaderImpl as popup material. The constructor replaces the loader's
 * listener so clicks and closes are forwarded, showAsPopup shows through the loader, and destroy
 * tears the loader down on the main thread, first telling MaterialTracker if an HTML ad was
 * loaded.
 */
package com.eldedor.android.mediation.impl.sniper;

import android.os.Handler;
import android.os.Looper;

import com.eldedor.android.mediation.impl.MaterialTracker;
import com.eldedor.android.mediation.impl.PopupMaterialImpl;
import com.garsalix.sdk.mobileads.exception.AdError;
import com.garsalix.sdk.mobileads.loader.InterstitialAdLoader;
import com.garsalix.sdk.mobileads.loader.impl.InterstitialAdLoaderImpl;

import java.util.Map;
import java.util.concurrent.TimeUnit;

public class SniperInterstitialMaterial extends PopupMaterialImpl {

    private InterstitialAdLoaderImpl loader;

    SniperInterstitialMaterial(InterstitialAdLoaderImpl loader) {
        this.loader = loader;
        // Load callbacks are ignored because the loader has already finished loading by the time
        // this object exists.
        this.loader.setInterstitialListener(new InterstitialAdLoader.InterstitialAdListener() {
            @Override
            public void onInterstitialLoaded(Map<String, String> map) {

            }

            @Override
            public void onInterstitialLoadError(AdError adError) {

            }

            @Override
            public void onInterstitialClicked() {
                onClick();
            }

            @Override
            public void onInterstitialClosed() {
                onClose();
            }
        });
    }

    @Override
    public void showAsPopup() {
        loader.show();
    }

    @Override
    public long getDefaultExpireTime() {
        // The default expiry is 15 minutes, which is 900000 ms.
        return TimeUnit.MINUTES.toMillis(15);
    }

    @Override
    public void destroy() {
        // The listener is detached first, so no click or close reaches this material during
        // teardown.
        loader.setInterstitialListener(null);
        // The work is posted to the main looper, so the checks and loader.destroy() run later on
        // the main thread, whatever thread destroy was called from.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Only a loaded HTML ad is reported, together with loader.getMaterial(), before
                // the loader is destroyed.
                if (loader.isLoaded() && loader.isHTML()) {
                    MaterialTracker.onHtmlMaterialDestroyed(SniperInterstitialMaterial.this, loader.getMaterial());
                }
                loader.destroy();
            }
        });
    }

    @Override
    public int getMaterialType() {
        return 36;
    }
}
