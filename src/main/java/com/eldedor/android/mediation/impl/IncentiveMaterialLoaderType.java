/*
 * Rewarded loader types, one per platform. Each one needs a placement, supports multiple floors
 * and returns its constant name from getName.
 */
package com.eldedor.android.mediation.impl;

import com.eldedor.android.mediation.api.IMaterialLoaderType;

public enum IncentiveMaterialLoaderType implements IMaterialLoaderType {
    applovin(Platform.applovin), vungle(Platform.vungle);

    private final Platform platform;

    IncentiveMaterialLoaderType(Platform platform) {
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
