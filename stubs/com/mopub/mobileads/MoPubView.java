// Stand-in for the MoPub SDK (an ad service, so a plain stand-in here): a banner view: it loads an HTML
// creative made from its ad unit id into a WebView (no ad unit id: MISSING_AD_UNIT_ID); a click on the
// creative is reported.
package com.mopub.mobileads;

import android.content.Context;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import standin.ads.Creatives;

public class MoPubView extends FrameLayout {
    public interface BannerAdListener {
        void onBannerLoaded(MoPubView banner);

        void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode);

        void onBannerClicked(MoPubView banner);

        void onBannerExpanded(MoPubView banner);

        void onBannerCollapsed(MoPubView banner);
    }

    private String adUnitId;
    private BannerAdListener listener;
    private boolean autorefresh = true;
    private boolean destroyed;

    public MoPubView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setBannerAdListener(BannerAdListener listener) {
        this.listener = listener;
    }

    /**
     * The flag is stored but nothing reads it, so no refresh ever runs here; in MoPub an enabled
     * banner reloads on a timer.
     */
    public void setAutorefreshEnabled(boolean enabled) {
        autorefresh = enabled;
    }


    /**
     * This stub always reports 320 by 50, while MoPub reports the size of the loaded ad.
     */
    public int getAdWidth() {
        return 320;
    }

    public int getAdHeight() {
        return 50;
    }

    public void loadAd() {
        Creatives.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed || listener == null)
                    return;
                if (TextUtils.isEmpty(adUnitId)) {
                    listener.onBannerFailed(MoPubView.this, MoPubErrorCode.MISSING_AD_UNIT_ID);
                    return;
                }
                removeAllViews();
                WebView creative = new WebView(getContext());
                creative.loadData("<html><body style=\"background:#2e7d32;color:#fff\">MoPub " + TextUtils.htmlEncode(adUnitId)
                        + "</body></html>", "text/html", "UTF-8");
                creative.setOnTouchListener(new OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_UP && listener != null)
                            listener.onBannerClicked(MoPubView.this);
                        return false;
                    }
                });
                addView(creative, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                listener.onBannerLoaded(MoPubView.this);
            }
        });
    }

    public void forceRefresh() {
        loadAd();
    }

    public void destroy() {
        destroyed = true;
        removeAllViews();
    }
}
