/*
 * A popup material that the host gives click and close listeners, shows, and then destroys.
 */
package com.eldedor.android.mediation.api;

/**
 * 插屏（弹出式）广告素材
 */
public interface IPopupMaterial {
    void setOnMaterialClickListener(OnMaterialClickListener listener);

    void setOnMaterialCloseListener(OnMaterialCloseListener listener);

    void showAsPopup();

    void destroy();
}
