package com.eldedor.android.mediation.impl;

import android.content.Context;
import android.view.View;

import com.eldedor.android.mediation.api.IEmbeddedMaterial;

import java.util.List;

public abstract class EmbeddedMaterialImpl extends MaterialImpl implements IEmbeddedMaterial {
    private static final float DEFAULT_HEIGHT_WIDTH_RATIO = 1 / 1.91f;

    public float getHeightWidthRatio() {
        return DEFAULT_HEIGHT_WIDTH_RATIO;
    }

    public double getRating() {
        return 0;
    }

    public abstract ISSPMedia getMedia(Context context);

    public abstract boolean registerView(Context context, View view);

    public abstract boolean registerView(Context context, View view, List<View> clickableViews);

    public abstract void unRegisterView();

    public void setUpExtraLogo(View logoContainer) {
    }

    public void onRecordImpression() {
        onSSPShown();
    }
}
