/*
 * Loads one MoPub banner for the strip mediation layer and returns it as a MoPubBannerMaterial.
 * requestMediation may start AppMonet once per process and makes sure the MoPub SDK is initialized
 * before it calls loadBanner. loadBanner builds a MoPubView with auto-refresh turned off and waits
 * for the first load. After a load it waits 600 ms and looks for a WebView inside the banner
 * before it reports success. A missing WebView, an SDK error or a thrown exception each end in
 * onLoadFailed.
 */
package com.eldedor.android.mediation.impl.mopub;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.eldedor.android.mediation.api.IMaterialLoaderType;
import com.eldedor.android.mediation.api.StripSize;
import com.eldedor.android.mediation.impl.MediationInitializer;
import com.eldedor.android.mediation.impl.StripHelper;
import com.eldedor.android.mediation.impl.StripLoadImpl;
import com.eldedor.android.mediation.impl.StripMaterialLoaderType;
import com.monet.bidder.AppMonet;
import com.monet.bidder.AppMonetConfiguration;
import com.mopub.common.MoPub;
import com.mopub.common.SdkConfiguration;
import com.mopub.common.SdkInitializationListener;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;
import daltedex.lib.base.util.common.R;
import daltedex.util.config.StringFogHelper;

public class MoPubBannerLoader extends StripLoadImpl {

    /**
     * getMaxTimeOutTime returns this value, and supportTimeOut returns true, so this 10-second
     * limit applies to banner loads.
     */
    private static final long TIMEOUT_MS = 10000;
    /**
     * Static, so every banner loader in the process shares it; once it is true, AppMonet.init is
     * not attempted again.
     */
    private static boolean appMonetInited = false;

    public MoPubBannerLoader(int sspId, String sssPlacement, StripSize size) {
        super(sspId, sssPlacement, size);
    }

    @Override
    public int getSSPId() {
        // Returns the fixed value 5, whatever sspId was passed to the constructor.
        return 5;
    }

    @Override
    public void requestMediation(final Context context, final int displayLength) {
        // init appmonet when necessary
        if (!appMonetInited && StripHelper.isAppMonetAllowed()
                && (mStripSize == null || StripSize.STRIP_300x250.equals(mStripSize))) {
            // This point is reached only when StripHelper allows AppMonet and the strip size is
            // null or 300x250; an empty app id skips init and leaves the flag false, so later
            // requests check again.
            String appMonetId = MediationInitializer.appMonetId;
            if (!TextUtils.isEmpty(appMonetId)) {
                AppMonetConfiguration config = new AppMonetConfiguration.Builder()
                        .applicationId(appMonetId)
                        .disableBannerListener(true)
                        .build();
                try {
                    AppMonet.init(context.getApplicationContext(), config);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The flag is set after the try block, so an init that threw still counts as done
                // and is not retried.
                appMonetInited = true;
            }
        }
        // When the SDK is not yet initialized, loading waits for the init callback; the same ad
        // unit id in mPlacement configures the SDK.
        if (!MoPub.isSdkInitialized()) {
            final SdkConfiguration sdkConfiguration = new SdkConfiguration.Builder(mPlacement).build();
            MoPub.initializeSdk(context, sdkConfiguration, new SdkInitializationListener() {
                @Override
                public void onInitializationFinished() {
                    loadBanner(context, displayLength);
                }
            });
        } else {
            loadBanner(context, displayLength);
        }
    }

    private void loadBanner(Context context, final int displayLength) {
        // Consent is synced before the view is created, so each request uses the host's current
        // personalization setting.
        MoPubConsent.syncConsent();
        final MoPubView bannerView;
        try {
            bannerView = new MoPubView(context);
        } catch (Exception e) {
            // If MoPubView cannot be built, the load fails at once and no listener is attached.
            onLoadFailed(e);
            return;
        }
        // Auto-refresh stays off while loading; MoPubBannerMaterial.resume turns it on once the
        // strip is shown.
        bannerView.setAutorefreshEnabled(false);
        // One dp in pixels from the host resources, used to scale the ad size, e.g. a 320x50 ad
        // with one_dp = 3 gives 960x150 px.
        final float density = MediationInitializer.hostContext.getResources().getDimension(R.dimen.one_dp);
        bannerView.setBannerAdListener(new MoPubView.BannerAdListener() {
            @Override
            public void onBannerLoaded(MoPubView banner) {
                // The 600 ms delay gives the banner time to attach its WebView before findWebView
                // searches; Handler() binds to the looper of the callback's thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        WebView webView = findWebView(bannerView);
                        if (webView == null) {
                            // The listener is cleared before destroy so no further callbacks reach
                            // this loader for a discarded view.
                            onLoadFailed(StringFogHelper.decode("PAwIHRhOCk8iGgBJGEktHg=="));
                            bannerView.setBannerAdListener(null);
                            bannerView.destroy();
                        } else {
                            // Turns on the drawing cache so that MoPubBannerMaterial.isBlank can
                            // sample getDrawingCache later.
                            webView.setDrawingCacheEnabled(true);
                            float adWidth = bannerView.getAdWidth() * density;
                            float adHeight = bannerView.getAdHeight() * density;
                            bannerView.setMinimumHeight((int) adHeight);
                            bannerView.setMinimumWidth((int) adWidth);
                            // The banner fills the parent's width, and its height is fixed to the
                            // scaled ad height.
                            bannerView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) adHeight));
                            // Building the material replaces this listener with the material's
                            // own, so later refreshes no longer come here.
                            MoPubBannerMaterial strip = createStrip(bannerView, webView);
                            onLoadSucceed(strip);
                        }
                    }
                }, 600L);
            }

            @Override
            public void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode) {
                // A null error code is reported as an empty message.
                String msg = "";
                if (errorCode != null) {
                    msg = errorCode.toString();
                }
                onLoadFailed(msg);
                banner.setBannerAdListener(null);
                banner.destroy();
            }

            @Override
            public void onBannerClicked(MoPubView banner) {

            }

            @Override
            public void onBannerExpanded(MoPubView banner) {

            }

            @Override
            public void onBannerCollapsed(MoPubView banner) {

            }
        });
        // The ad unit is set after the listener, so every callback from loadAd reaches it.
        bannerView.setAdUnitId(mPlacement);
        try {
            bannerView.loadAd();
        } catch (Exception e) {
            e.printStackTrace();
            onLoadFailed(e);
        }
    }

    /**
     * Depth-first search that returns the first WebView in child order, or null when the tree has
     * none.
     */
    private WebView findWebView(ViewGroup parent) {
        for (int i = 0; i < parent.getChildCount(); ++i) {
            View child = parent.getChildAt(i);
            if (child instanceof WebView) {
                return (WebView) child;
            } else if (child instanceof ViewGroup) {
                WebView webView = findWebView((ViewGroup) child);
                if (webView != null) {
                    return webView;
                }
            }
        }
        return null;
    }

    @Override
    public boolean supportTimeOut() {
        return true;
    }

    @Override
    public void onTimeOut() {

    }

    @Override
    public boolean refreshSupported() {
        return true;
    }

    @Override
    public IMaterialLoaderType getLoaderType() {
        return StripMaterialLoaderType.mopub;
    }

    /**
     * The material is returned paused, with auto-refresh off and WebView.onPause posted, until
     * addStrip resumes it.
     */
    private MoPubBannerMaterial createStrip(MoPubView bannerView, WebView webView) {
        MoPubBannerMaterial mat = new MoPubBannerMaterial(bannerView, webView);
        mat.pause();
        return mat;
    }

    @Override
    public long getMaxTimeOutTime() {
        return TIMEOUT_MS;
    }
}
