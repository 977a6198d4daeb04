package com.garsalix.sdk.mobileads.model;

import com.garsalix.sdk.mobileads.model.bean.AdContent;

/**
 * A native ad's assets for the host to lay out; the host reports when it is seen and clicked.
 */
public abstract class NativeAd {
    public String title;
    public String desc;
    public String cta;
    public AdContent.Image icon;
    public AdContent.Image main;

    /**
     * Called by the host when the user taps its own layout of these assets.
     */
    public abstract void onClick();

    public abstract void onExposure();
}
