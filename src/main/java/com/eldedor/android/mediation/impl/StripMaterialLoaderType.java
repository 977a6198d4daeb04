/*
 * Banner loader types. Each one needs a placement and supports multiple floors.
 */
package com.eldedor.android.mediation.impl;

import com.eldedor.android.mediation.api.IMaterialLoaderType;

public enum StripMaterialLoaderType implements IMaterialLoaderType {
    /**
     * amazon_banner maps to Platform.amazon, and two constants share Platform.sniper. So getName
     * differs from the platform name for three of the five.
     */
    admob(Platform.admob), amazon_banner(Platform.amazon), mopub(Platform.mopub), sniper_banner(Platform.sniper), sniper_video(Platform.sniper);

    private final Platform platform;

    StripMaterialLoaderType(Platform platform) {
        this.platform = platform;
    }

    @Override
    public String getName() {
        return name();
    }

    @Override
    public Platform getPlatform() {
        return platform;
    }

    @Override
    public boolean needPlacement() {
        return true;
    }

    @Override
    public boolean supportMultiFloor() {
        return true;
    }
}
