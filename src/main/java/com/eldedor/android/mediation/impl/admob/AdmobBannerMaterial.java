/*
 * Holds a loaded AdMob AdView and places it inside a host container. addStrip sizes and attaches
 * the view, then resumes it. pause and resume forward to the view, and destroy tears it down on
 * the main thread.
 */
package com.eldedor.android.mediation.impl.admob;

import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;

import com.google.android.gms.ads.AdView;
import com.eldedor.android.mediation.impl.MediationInitializer;
import com.eldedor.android.mediation.impl.StripMaterialImpl;
import com.eldedor.android.mediation.impl.WebViewUtils;
import daltedex.sdk.util.config.common.R;

/**
 * Admob 的横幅物料
 */
public class AdmobBannerMaterial extends StripMaterialImpl {
    private AdView adView;

    public AdmobBannerMaterial(AdView adView) {
        this.adView = adView;
    }

    @Override
    public void addStrip(ViewGroup viewGroupes) {
        // The height is converted from dp to px with the one_dp dimension. For example, a BANNER
        // height of 50 dp with one_dp at 2.0 px gives 100 px. A height of zero or less, as
        // SMART_BANNER reports, falls back to WRAP_CONTENT.
        int admobHeightInDp = adView.getAdSize().getHeight();
        float oneDpPx = MediationInitializer.hostContext.getResources().getDimension(R.dimen.one_dp);
        int admobHeightInPx = admobHeightInDp > 0 ? (int) (admobHeightInDp * oneDpPx) : ViewGroup.LayoutParams.WRAP_CONTENT;
        adView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, admobHeightInPx));
        viewGroupes.addView(adView);
        // The loader paused the view when it built this material, so it has to be resumed once it
        // is attached.
        adView.resume();
    }

    @Override
    public void resume() {
        adView.resume();
    }

    @Override
    public void pause() {
        adView.pause();
    }

    @Override
    public void destroy() {
        // The work is posted to the main handler so that view removal and destruction run on the
        // UI thread whatever thread calls destroy.
        getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                ViewParent viewParent = adView.getParent();
                if (viewParent != null) {
                    ViewGroup parent = (ViewGroup) viewParent;
                    parent.removeView(adView);
                }
                // Any WebView inside the ad is released before the AdView itself is destroyed.
                WebView webview = WebViewUtils.findWebView(adView);
                if (webview != null) {
                    WebViewUtils.releaseWebView(webview);
                }
                // Exceptions from pause or destroy are only printed, so removeAllViews still runs.
                try {
                    adView.pause();
                    adView.destroy();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                adView.removeAllViews();
            }
        });
    }

    @Override
    public int getMaterialType() {
        return 13;
    }
}
