package com.daltedex.business.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.daltedex.business.bbase;
import com.daltedex.business.func.hades.HadesManager;
import com.eldedor.android.mediation.api.LoadMaterialCallBack;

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
        // elapsedRealtime ignores wall-clock changes. onFail measures the minimum display time
        // from this point.
        mStartTime = SystemClock.elapsedRealtime();
        if (!isEnterMaterialMaterialEnable()) {
            // Disabled: no request is made, only the minimum display time before the disabled
            // result.
            mHandler.postDelayed(() -> finishEnterMaterial(2), minLoadTime());
            return;
        }
        // Timeout guard: if no answer comes within maxLoadTime, the failure path runs anyway.
        mHandler.postDelayed(() -> finishEnterMaterial(1), maxLoadTime());
        requestEnterMaterial(new EnterMaterialCallback() {
            @Override
            public void onSuccess() {
                // Posted so it runs on the main thread in order with the timeout; success is not
                // held back to minLoadTime.
                mHandler.post(() -> finishEnterMaterial(0));
            }

            @Override
            public void onFail() {
                // Remaining part of minLoadTime: 1300 minus 400 elapsed gives 900 ms more. It is
                // clamped to 0 once the time has passed.
                long wait = minLoadTime() - (SystemClock.elapsedRealtime() - mStartTime);
                mHandler.postDelayed(() -> finishEnterMaterial(1), Math.max(0, wait));
            }
        });
    }

    /**
     * Loads the enter material (the first of the account's other materials) and answers once.
     */
    protected void requestEnterMaterial(final EnterMaterialCallback callback) {
        final int sourceId = enterMaterialId();
        bbase.hades().checkCanLoad(new HadesManager.OnCheckCanLoadCallBack() {
            @Override
            public void OnSuccess() {
                bbase.hades().requestMaterialBySourceName(sourceId, new LoadMaterialCallBack() {
                    @Override
                    public void onFinished() {
                        callback.onSuccess();
                    }

                    @Override
                    public void onFailed() {
                        callback.onFail();
                    }
                });
            }

            @Override
            public void OnTokenFail() {
                callback.onFail();
            }

            @Override
            public void OnError() {
                callback.onFail();
            }
        });
    }

    /**
     * The davinci id of the enter material, which the main activity shows.
     */
    static int enterMaterialId() {
        // Throws if the account has no material section or an empty others list.
        return bbase.account().getMaterial().getOthers().get(0).getDavinciId();
    }

    private void finishEnterMaterial(int result) {
        // The first result wins, since the timeout and the answer may both arrive. A finishing
        // page gets none.
        if (mEnterMaterialDone || isFinishing()) {
            return;
        }
        mEnterMaterialDone = true;
        // Drops the other pending result so it cannot fire later.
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
        // Stops any pending result from running on a destroyed page.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    public boolean isEnterMaterialMaterialEnable() {
        // Off by default; subclasses override to request the enter material.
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
