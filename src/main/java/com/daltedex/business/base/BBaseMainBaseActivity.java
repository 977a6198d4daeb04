package com.daltedex.business.base;

import android.os.Bundle;
import android.view.MotionEvent;

import com.daltedex.business.anticheat.AntiCheatHelper;

/**
 * The framework's main activity: it shows the enter material (ad) loaded by the splash when
 * isEnterMaterialEnable(), and the exit material on back when isExitMaterialEnable().
 */
public class BBaseMainBaseActivity extends BBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isEnterMaterialEnable() && showEnterMaterial()) {
            enterMaterialShowSuccess();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        AntiCheatHelper.get().collectMainPageInfo(event);
        return super.dispatchTouchEvent(event);
    }

    /**
     * Shows the enter material; true when one showed. Without an ad layer there is none.
     */
    protected boolean showEnterMaterial() {
        return false;
    }

    /**
     * Shows the exit material (exitMaterial(), loaded for up to exitMaterialDelayLoadtime() ms);
     * true when it took over the back press. Without an ad layer there is none.
     */
    protected boolean showExitMaterial() {
        return false;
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
