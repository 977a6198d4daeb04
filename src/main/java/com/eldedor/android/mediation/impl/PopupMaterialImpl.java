/*
 * Base of popup materials; showAsPopup is redeclared abstract, so each platform subclass must
 * implement it.
 */
package com.eldedor.android.mediation.impl;

import com.eldedor.android.mediation.api.IPopupMaterial;

public abstract class PopupMaterialImpl extends MaterialImpl implements IPopupMaterial {
    @Override
    public abstract void showAsPopup();
}
