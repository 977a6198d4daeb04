/*
 * Callbacks an AdView sends over its life: added, seen, clicked with the URL to open, failed to
 * load, and closed.
 */
package com.garsalix.sdk.mobileads.widget.ad;

import com.garsalix.sdk.mobileads.exception.AdError;

public interface AdViewStateListener {
    void onViewAdded();

    void onViewExposed();

    void onViewClicked(String clickUrl);

    void onViewLoadError(AdError error);

    void onViewClosed();
}
