/*
 * Loads a Vungle rewarded placement and reports a VungleIncentiveMaterial through the LoadImpl
 * callbacks. loadRequested marks a pending request; load callbacks are ignored unless a request is
 * outstanding. loaded marks that a material has been handed out, until that material's destroy
 * calls resetLoaded. A request succeeds at once if an ad is playable and no material is
 * outstanding. Otherwise it loads through Vungle.loadAd, or fails if a playable ad is already held
 * by an outstanding material.
 */
package com.eldedor.android.mediation.impl.vungle;

import android.content.Context;

import com.eldedor.android.mediation.api.IMaterialLoaderType;
import com.eldedor.android.mediation.impl.IncentiveMaterialLoaderType;
import com.eldedor.android.mediation.impl.LoadImpl;
import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.Vungle;

import daltedex.util.config.StringFogHelper;

public class VungleIncentiveLoader extends LoadImpl {
    private boolean loaded = false;
    private boolean loadRequested = false;
    private LoadAdCallback loadCallback = new LoadAdCallback() {
        @Override
        public void onAdLoad(String s) {
            // Callbacks for other placements are ignored, as are callbacks that arrive after the
            // request has been resolved.
            if (mPlacement.equals(s) && loadRequested) {
                loaded = true;
                VungleIncentiveMaterial material = new VungleIncentiveMaterial(VungleIncentiveLoader.this, mPlacement);
                loadRequested = false;
                onLoadSucceed(material);
            }
        }

        @Override
        public void onError(String s, Throwable throwable) {
            if (mPlacement.equals(s) && loadRequested) {
                loadRequested = false;
                onLoadFailed(StringFogHelper.decode("LxQWDg0LR0E2TwsaTk4nHUcJLwARBQAMC0U="));
            }
        }
    };

    public VungleIncentiveLoader(int sspId, String placement) {
        super(sspId, placement);
    }

    @Override
    public void requestMediation(Context context, int sspId) {
        // Set before any branch so that an asynchronous loadAd callback is accepted. Each branch
        // that resolves synchronously clears it again.
        loadRequested = true;

        VungleConsent.updateConsent();

        if (!loaded && Vungle.canPlayAd(mPlacement)) {
            loaded = true;
            VungleIncentiveMaterial material = new VungleIncentiveMaterial(VungleIncentiveLoader.this, mPlacement);
            loadRequested = false;
            onLoadSucceed(material);
        } else if (!Vungle.canPlayAd(mPlacement)) {
            Vungle.loadAd(mPlacement, loadCallback);
        } else {
            // Here an ad is playable but an earlier material is still outstanding, so no second
            // material is created.
            loadRequested = false;
            onLoadFailed(StringFogHelper.decode("OEEOHA8JC0VyDgZJB1NoCAsaPAAcEEEPEUE7AwMLAkU="));
        }
    }

    /**
     * Called by VungleIncentiveMaterial.destroy so that the next request can hand out a new
     * material.
     */
    void resetLoaded() {
        this.loaded = false;
    }

    @Override
    public IMaterialLoaderType getLoaderType() {
        return IncentiveMaterialLoaderType.vungle;
    }

    @Override
    public void destroy() {

    }

    @Override
    public long getMaxTimeOutTime() {
        return 0;
    }

    @Override
    public int getSSPId() {
        return 21;
    }

    @Override
    public void onTimeOut() {

    }

    @Override
    public boolean supportTimeOut() {
        return false;
    }
}
