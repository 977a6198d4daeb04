package com.daltedex.business.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.daltedex.business.bbase;
import com.daltedex.business.func.hades.HadesManager;
import com.daltedex.business.func.material.MaterialManager;
import com.eldedor.android.mediation.api.IPopupMaterial;
import android.view.MotionEvent;

import com.daltedex.business.anticheat.AntiCheatHelper;

/**
 * The framework's main activity: it shows the enter material (ad) loaded by the splash when
 * isEnterMaterialEnable(), and the exit material on back when isExitMaterialEnable().
 */
public class BBaseMainBaseActivity extends BBaseActivity {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean exiting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // enterMaterialShowSuccess runs only when a loaded material was found and shown.
        if (isEnterMaterialEnable() && showEnterMaterial()) {
            enterMaterialShowSuccess();
        }
        if (isExitMaterialEnable() && exitMaterial() != null) {
            final int exitId = exitMaterial().getDavinciId();
            // The id is captured now. The delayed request is dropped if the page is destroyed
            // first.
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
        // Every touch on the main page goes to the anti-cheat collector before normal dispatch.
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
     * Shows the exit material (exitMaterial(), preloaded exitMaterialDelayLoadtime() ms after the
     * start): a cached one at once, else the app's exit fragment covers the screen while it loads
     * through hades. The activity finishes once it closes or fails; true when it took over the back press.
     */
    protected boolean showExitMaterial() {
        AccountConfig.MaterialBean exit = exitMaterial();
        if (exit == null) {
            return false;
        }
        // A second back press while exiting finishes at once.
        if (exiting) {
            finish();
            return true;
        }
        exiting = true;
        MaterialManager.ExitFragmentProvider provider = bbase.material().exit().getExitFragmentProvider();
        // The exit fragment covers the screen only when nothing is cached, that is, while the
        // material still has to load.
        if (provider != null && !bbase.hades().hasCache(exit.getDavinciId())) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, provider.provide()).commitAllowingStateLoss();
        }
        // this::finish runs when the material closes. onFailed also finishes, so a failed load
        // does not leave the page waiting.
        bbase.hades().showMaterialByPopup(exit.getDavinciId(), null, this::finish, new HadesManager.OnPopupMaterialFetchCallback() {
            @Override
            public void onSuccess(IPopupMaterial material) {
            }

            @Override
            public void onFailed() {
                finish();
            }
        }, true);
        return true;
    }

    @Override
    public void onBackPressed() {
        // False means no exit material, and normal back handling runs.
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
