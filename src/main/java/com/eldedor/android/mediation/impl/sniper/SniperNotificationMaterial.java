/*
 * Wraps a loaded NotificationAdLoaderImpl as notification material. The constructor takes over the
 * loader's listener, forwarding clicks to onClick and exposures to onSSPShown, and
 * showAsNotification displays the notification through the loader.
 */
package com.eldedor.android.mediation.impl.sniper;

import com.eldedor.android.mediation.impl.NotificationMaterialImpl;
import com.garsalix.sdk.mobileads.exception.AdError;
import com.garsalix.sdk.mobileads.loader.NotificationAdLoader;
import com.garsalix.sdk.mobileads.loader.impl.NotificationAdLoaderImpl;

public class SniperNotificationMaterial extends NotificationMaterialImpl {

    private NotificationAdLoaderImpl loader;

    SniperNotificationMaterial(NotificationAdLoaderImpl loader) {
        this.loader = loader;
        // Load callbacks are ignored here because the loader has already finished loading.
        this.loader.setNotificationListener(new NotificationAdLoader.NotificationListener() {
            @Override
            public void onLoadSuccess() {

            }

            @Override
            public void onNotificationClicked() {
                onClick();
            }

            @Override
            public void onNotificationExposure() {
                onSSPShown();
            }

            @Override
            public void onLoadError(AdError adError) {

            }
        });
    }

    @Override
    public void showAsNotification() {
        loader.show();
    }

    /**
     * The loader is not released and its listener stays attached.
     */
    @Override
    public void destroy() {
        // do nothing
    }

    @Override
    public int getMaterialType() {
        return 38;
    }
}
