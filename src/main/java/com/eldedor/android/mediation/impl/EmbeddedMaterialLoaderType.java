/*
 * Native loader types, one per platform. Each one needs a placement, supports multiple floors and
 * returns its constant name from getName.
 */
package com.eldedor.android.mediation.impl;

import com.eldedor.android.mediation.api.IMaterialLoaderType;

public enum EmbeddedMaterialLoaderType implements IMaterialLoaderType {
    /**
     * The constant names double as getName values, so renaming a constant changes the reported
     * name.
     */
    facebook(Platform.facebook), mopub(Platform.mopub), my_target(Platform.my_target), sniper(Platform.sniper);

    private final Platform platform;

    EmbeddedMaterialLoaderType(Platform platform) {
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
