package com.eldedor.android.mediation.impl;

import android.view.ViewGroup;

public abstract class StripMaterialImpl extends MaterialImpl {
    private boolean stripLoaded;
    private String failReason;

    public abstract void addStrip(ViewGroup container);

    public void pause() {
    }

    public void resume() {
    }

    public void onStripLoaded() {
        stripLoaded = true;
        onSSPShown();
    }

    public void onStripFailed(String reason) {
        failReason = reason;
    }

    public boolean isStripLoaded() {
        return stripLoaded;
    }

    public String getFailReason() {
        return failReason;
    }
}
