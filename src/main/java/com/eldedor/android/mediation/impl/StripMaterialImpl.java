/*
 * Base of banner materials. addStrip places the banner in a container, and pause and resume
 * default to no-ops.
 */
package com.eldedor.android.mediation.impl;

import android.view.ViewGroup;

import com.eldedor.android.mediation.utility.Logger;

public abstract class StripMaterialImpl extends MaterialImpl {
    public abstract void addStrip(ViewGroup container);

    public void pause() {
    }

    public void resume() {
    }

    /**
     * 横幅在容器中渲染完成，计为一次展示
     */
    public void onStripLoaded() {
        // A finished render counts as the impression, at most once through onSSPShown. A failure
        // is only logged.
        onSSPShown();
    }

    public void onStripFailed(String reason) {
        Logger.debug("StripMaterial", getMaterialType() + " strip failed: " + reason);
    }
}
