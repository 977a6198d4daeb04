/*
 * Popup loader types. Each one needs a placement, supports multiple floors and returns its
 * constant name from getName.
 */
package com.eldedor.android.mediation.impl;

import com.eldedor.android.mediation.api.IMaterialLoaderType;

public enum PopupMaterialLoaderType implements IMaterialLoaderType {
    /**
     * Each constant name here matches its Platform name, so getName and getPlatform().name()
     * agree.
     */
    admob(Platform.admob), amazon(Platform.amazon), applovin(Platform.applovin), facebook(Platform.facebook), mopub(Platform.mopub),
    my_target(Platform.my_target), sniper(Platform.sniper);

    private final Platform platform;

    PopupMaterialLoaderType(Platform platform) {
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
