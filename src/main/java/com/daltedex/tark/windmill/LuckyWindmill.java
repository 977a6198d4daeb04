/*
 * Shows a popup ad for a given id through the IMediation that the provider set by init returns,
 * and reports each stage to a Listener. start first tries a cached popup. If there is none, it
 * asks the mediation to load one under the fixed scene and tries again when loading finishes. Any
 * path that ends without an ad calls onTryAgain. A shown ad forwards clicks, and on close reports
 * onAdsClose followed by onExit.
 */
package com.daltedex.tark.windmill;

import android.content.Context;

import com.eldedor.android.mediation.api.IMediation;
import com.eldedor.android.mediation.api.IPopupMaterial;
import com.eldedor.android.mediation.api.LoadMaterialCallBack;
import com.eldedor.android.mediation.api.OnMaterialClickListener;
import com.eldedor.android.mediation.api.OnMaterialCloseListener;

/**
 * The lucky windmill: shows a popup ad of its davinci id through the mediation, loading one when
 * none is cached.
 */
public final class LuckyWindmill {
    private static final String SCENE = "luckwind";
    private static IMediationProvider sProvider;

    public interface Listener {
        void onAdsShow();

        void onAdsClick();

        void onAdsClose();

        /** No ad could be had this time. */
        void onTryAgain();

        /** The windmill ended. */
        void onExit();

        void onShow();
    }

    private LuckyWindmill() {
    }

    public static void init(IMediationProvider provider) {
        sProvider = provider;
    }

    /**
     * @param animStyle the windmill's entry animation, 0 for the default
     */
    public static void start(Context context, final int id, final Listener listener, int animStyle) {
        // A missing provider and a provider that returns null both end the attempt here, before
        // onShow is reported.
        final IMediation mediation = sProvider == null ? null : sProvider.getMediation();
        if (mediation == null) {
            listener.onTryAgain();
            return;
        }
        // onShow fires before any ad is known to exist, so a listener may see onShow followed by
        // onTryAgain.
        listener.onShow();
        if (show(mediation, id, listener))
            return;
        // Reached only when no popup was cached. After a successful load the fetch is retried
        // once, and if it still gives null the attempt ends with onTryAgain.
        mediation.loadMaterial(id, SCENE, new LoadMaterialCallBack() {
            @Override
            public void onFinished() {
                if (!show(mediation, id, listener))
                    listener.onTryAgain();
            }

            @Override
            public void onFailed() {
                listener.onTryAgain();
            }
        });
    }

    /**
     * Returns false without calling the listener when no popup is cached. Otherwise it sets both
     * listeners before showAsPopup, then reports onAdsShow.
     */
    private static boolean show(IMediation mediation, int id, final Listener listener) {
        IPopupMaterial material = mediation.fetchPopupMaterial(id);
        if (material == null)
            return false;
        material.setOnMaterialClickListener(new OnMaterialClickListener() {
            @Override
            public void onMaterialClick() {
                listener.onAdsClick();
            }
        });
        material.setOnMaterialCloseListener(new OnMaterialCloseListener() {
            @Override
            public void onMaterialClose() {
                // A close is reported as two events, in this order.
                listener.onAdsClose();
                listener.onExit();
            }
        });
        material.showAsPopup();
        listener.onAdsShow();
        return true;
    }
}
