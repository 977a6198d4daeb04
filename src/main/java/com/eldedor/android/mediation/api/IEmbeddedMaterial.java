/*
 * Exposes a native material's texts and image URLs for the host to render, with click listening
 * and release through destroy.
 */
package com.eldedor.android.mediation.api;

/**
 * 原生（嵌入式）广告素材
 */
public interface IEmbeddedMaterial {
    String getTitle();

    String getDescription();

    String getActionTitle();

    String getIconUrl();

    String getBannerUrl();

    void setOnMaterialClickListener(OnMaterialClickListener listener);

    void destroy();
}
