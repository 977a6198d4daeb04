package com.daltedex.business.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.daltedex.business.bbase;
import com.eldedor.android.mediation.api.IPopupMaterial;
import android.view.MotionEvent;

import com.daltedex.business.anticheat.AntiCheatHelper;

/**
 * The framework's main activity: it shows the enter material (ad) loaded by the splash when
 * isEnterMaterialEnable(), and the exit material on back when isExitMaterialEnable().
 */
public class BBaseMainBaseActivity extends BBaseActivity {
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isEnterMaterialEnable() && showEnterMaterial()) {
            enterMaterialShowSuccess();
        }
        if (isExitMaterialEnable() && exitMaterial() != null) {
            final int exitId = exitMaterial().getDavinciId();
            mHandler.postDelayed(() -> bbase.hades().requestMaterialBySourceName(exitId), exitMaterialDelayLoadtime());
        }
    }

    @Override
    protected void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        AntiCheatHelper.get().collectMainPageInfo(event);
        return super.dispatchTouchEvent(event);
    }

    /**
     * Shows the enter material that the splash loaded; true when one showed.
     */
    protected boolean showEnterMaterial() {
        IPopupMaterial material = bbase.hades().fetchPopupMaterial(BBaseLaunchActivity.enterMaterialId());
        if (material == null) {
            return false;
        }
        material.showAsPopup();
        return true;
    }

    /**
     * Shows the cached exit material (exitMaterial(), loaded exitMaterialDelayLoadtime() ms after
     * the start) and leaves once it closes; true when it took over the back press.
     */
    protected boolean showExitMaterial() {
        AccountConfig.MaterialBean exit = exitMaterial();
        IPopupMaterial material = exit == null ? null : bbase.hades().fetchPopupMaterial(exit.getDavinciId());
        if (material == null) {
            return false;
        }
        material.setOnMaterialCloseListener(this::finish);
        material.showAsPopup();
        return true;
    }

    @Override
    public void onBackPressed() {
        if (isExitMaterialEnable() && showExitMaterial()) {
            return;
        }
        super.onBackPressed();
    }

    public boolean isEnterMaterialEnable() {
        return false;
    }

    public void enterMaterialShowSuccess() {
    }

    protected AccountConfig.MaterialBean exitMaterial() {
        return null;
    }

    protected int exitMaterialDelayLoadtime() {
        return 0;
    }

    protected boolean isExitMaterialEnable() {
        return false;
    }
}
