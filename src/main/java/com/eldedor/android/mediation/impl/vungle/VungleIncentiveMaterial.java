/*
 * Shows a loaded Vungle rewarded placement and maps the SDK's play callbacks onto the material's
 * reward, dismiss, click and close events. It never expires on its own, and destroying it lets its
 * loader hand out a new material.
 */
package com.eldedor.android.mediation.impl.vungle;

import android.content.Context;

import com.eldedor.android.mediation.impl.IncentiveMaterialImpl;
import com.vungle.warren.AdConfig;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.Vungle;

class VungleIncentiveMaterial extends IncentiveMaterialImpl {
    private boolean neverExpire = true;
    private PlayAdCallback playCallback = new PlayAdCallback() {
        @Override
        public void onAdStart(String s) {
            // Callbacks for other placements are ignored.
            if (placement.equals(s)) onSSPShown();
        }

        @Override
        public void onAdEnd(String s, boolean completed, boolean isClicked) {
            if (placement.equals(s)) {
                // Either a completed view or a click grants the reward; otherwise the ad counts as
                // dismissed. Click and close then follow, in that order.
                if (completed || isClicked) {
                    onRewarded(0, "");
                } else {
                    onDismiss();
                }
                if (isClicked)
                    onClick();
                onClose();
            }
        }

        @Override
        public void onError(String s, Throwable throwable) {

        }
    };
    private VungleIncentiveLoader loader;
    private String placement;

    public VungleIncentiveMaterial(VungleIncentiveLoader loader, String placement) {
        this.loader = loader;
        this.placement = placement;
    }

    @Override
    public boolean show(Context context) {
        // Returns false without playing if the SDK has no playable ad for this placement.
        if (Vungle.canPlayAd(placement)) {
            Vungle.playAd(placement, new AdConfig(), playCallback);
            return true;
        }
        return false;
    }

    @Override
    public long getDefaultExpireTime() {
        // neverExpire is always true, so this returns Long.MAX_VALUE.
        return neverExpire ? Long.MAX_VALUE : 0;
    }

    @Override
    public int getMaterialType() {
        return 30;
    }

    @Override
    public void destroy() {
        loader.resetLoaded();
    }
}
