/*
 * Lets the host supply its own native-ad layout: a root view plus the sub-views each part of a
 * material is placed into, including two image views.
 */
package com.eldedor.android.mediation.api;

import android.view.View;
import android.widget.ImageView;

/**
 * 由使用方提供的原生广告模板：素材的各部分填入这些视图
 */
public interface ICustomMaterialView {
    View getRootView();

    View getTitleView();

    View getIconView();

    View getBannerView();

    View getDescriptionView();

    View getCTAView();

    View getAdChoiceView();

    View getAdTagView();

    ImageView getOptOutView();

    ImageView getFlurryBrandLogo();
}
