/*
 * Callback contract for notification ads, covering load success, load failure, exposure and click.
 */
package com.garsalix.sdk.mobileads.loader;

import com.garsalix.sdk.mobileads.exception.AdError;

public interface NotificationAdLoader {
    interface NotificationListener {
        void onLoadSuccess();

        void onNotificationClicked();

        void onNotificationExposure();

        void onLoadError(AdError error);
    }
}
