/*
 * Base for native materials, supplying defaults a platform may override: a wide image ratio, no
 * rating, no media view and no extra logo. Impressions are counted through MaterialImpl's
 * once-only latch.
 */
package com.eldedor.android.mediation.impl;

import android.content.Context;
import android.view.View;

import com.eldedor.android.mediation.api.IEmbeddedMaterial;

import java.util.List;

public abstract class EmbeddedMaterialImpl extends MaterialImpl implements IEmbeddedMaterial {
    /**
     * Height over width for a 1.91:1 image, about 0.524.
     */
    private static final float DEFAULT_HEIGHT_WIDTH_RATIO = 1 / 1.91f;

    public float getHeightWidthRatio() {
        return DEFAULT_HEIGHT_WIDTH_RATIO;
    }

    public double getRating() {
        return 0;
    }

    /**
     * @return 素材的媒体视图，没有时为 null
     */
    public ISSPMedia getMedia(Context context) {
        return null;
    }

    public abstract boolean registerView(Context context, View view);

    /**
     * 只让 clickableViews 响应点击；平台不支持时整个视图可点击
     */
    public boolean registerView(Context context, View view, List<View> clickableViews) {
        // By default clickableViews is ignored and the whole view is registered through the
        // two-argument form.
        return registerView(context, view);
    }

    public abstract void unRegisterView();

    public void setUpExtraLogo(View logoContainer) {
    }

    public void onRecordImpression() {
        // Goes through onSSPShown, so repeated calls count only once.
        onSSPShown();
    }
}
