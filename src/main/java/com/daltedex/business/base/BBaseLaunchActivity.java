package com.daltedex.business.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * The splash: it requests the enter material (ad) when enabled and ends in exactly one of
 * enterMaterialRequestSuccess, enterMaterialRequestFail (an answer of failure, or none within
 * maxLoadTime) or enterMaterialDisableMinTimeOut (disabled, after minLoadTime). A failure is held
 * back until minLoadTime has passed, so the splash always shows that long.
 */
public class BBaseLaunchActivity extends BBaseActivity {

    /**
     * Answer of {@link #requestEnterMaterial}.
     */
    protected interface EnterMaterialCallback {
        void onSuccess();

        void onFail();
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mEnterMaterialDone;
    private long mStartTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mStartTime = SystemClock.elapsedRealtime();
        if (!isEnterMaterialMaterialEnable()) {
            mHandler.postDelayed(() -> finishEnterMaterial(2), minLoadTime());
            return;
        }
        mHandler.postDelayed(() -> finishEnterMaterial(1), maxLoadTime());
        requestEnterMaterial(new EnterMaterialCallback() {
            @Override
            public void onSuccess() {
                mHandler.post(() -> finishEnterMaterial(0));
            }

            @Override
            public void onFail() {
                long wait = minLoadTime() - (SystemClock.elapsedRealtime() - mStartTime);
                mHandler.postDelayed(() -> finishEnterMaterial(1), Math.max(0, wait));
            }
        });
    }

    /**
     * Loads the enter material and answers once. Without an ad layer there is none to load.
     */
    protected void requestEnterMaterial(EnterMaterialCallback callback) {
        callback.onFail();
    }

    private void finishEnterMaterial(int result) {
        if (mEnterMaterialDone || isFinishing()) {
            return;
        }
        mEnterMaterialDone = true;
        mHandler.removeCallbacksAndMessages(null);
        if (result == 0) {
            enterMaterialRequestSuccess();
        } else if (result == 1) {
            enterMaterialRequestFail();
        } else {
            enterMaterialDisableMinTimeOut();
        }
    }

    @Override
    protected void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    public boolean isEnterMaterialMaterialEnable() {
        return false;
    }

    public void enterMaterialRequestSuccess() {
    }

    public void enterMaterialRequestFail() {
    }

    public void enterMaterialDisableMinTimeOut() {
    }

    public long maxLoadTime() {
        return 5000;
    }

    public long minLoadTime() {
        return 1300;
    }
}
