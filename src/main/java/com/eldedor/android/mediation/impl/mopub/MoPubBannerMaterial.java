/*
 * Wraps a loaded MoPubView and its WebView as a strip that can be attached, paused, resumed,
 * force-refreshed and destroyed. The constructor replaces the banner listener, so later automatic
 * loads, failures and clicks go to onStripLoaded, onStripFailed and onClick and also end any
 * pending forceRefresh. resume turns on auto-refresh, resumes the WebView and schedules blankCheck
 * one second later. blankCheck detaches the banner and reports a failure when every sampled pixel
 * is transparent or opaque black. pause and resume skip the WebView steps when hasChildOfClassName
 * matches, and destroy sets a flag that stops any blankCheck still pending.
 */
package com.eldedor.android.mediation.impl.mopub;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.eldedor.android.mediation.impl.IForceRefreshListener;
import com.eldedor.android.mediation.impl.MaterialTracker;
import com.eldedor.android.mediation.impl.StripHelper;
import com.eldedor.android.mediation.impl.StripMaterialImpl;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;
import daltedex.util.config.StringFogHelper;

import java.util.concurrent.TimeUnit;

class MoPubBannerMaterial extends StripMaterialImpl {

    /**
     * Pixel spacing, in both directions, of the grid that isBlank samples.
     */
    private static final int SAMPLE_STEP = 25;
    private MoPubView bannerView;
    private WebView webView;
    /**
     * Set by forceRefresh and called after every later load or failure, not only the one that was
     * forced, until destroy clears it.
     */
    private IForceRefreshListener refreshListener;
    private boolean destroyed = false;


    MoPubBannerMaterial(MoPubView view, WebView webView) {
        bannerView = view;
        this.webView = webView;
        bannerView.setBannerAdListener(new MoPubView.BannerAdListener() {
            @Override
            public void onBannerLoaded(MoPubView banner) {

                onStripLoaded();
                // The listener stays set after it is called, so automatic refreshes also call
                // onRefreshComplete.
                if (refreshListener != null) {
                    refreshListener.onRefreshComplete();
                }
            }

            @Override
            public void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode) {
                String msg = "";
                if (errorCode != null) {
                    msg = errorCode.toString();
                }
                onStripFailed(msg);
                if (refreshListener != null) {
                    refreshListener.onRefreshComplete();
                }
            }

            @Override
            public void onBannerClicked(MoPubView banner) {
                onClick();
            }

            @Override
            public void onBannerExpanded(MoPubView banner) {

            }

            @Override
            public void onBannerCollapsed(MoPubView banner) {

            }
        });
    }

    @Override
    public void addStrip(ViewGroup container) {
        // The banner is detached from any earlier parent first, because Android throws
        // IllegalStateException when a view that already has a parent is added to another.
        ViewGroup parent = (ViewGroup) bannerView.getParent();
        if (parent != null) {
            parent.removeView(bannerView);
        }

        // The container is emptied so the banner becomes its only child.
        container.removeAllViews();
        container.addView(bannerView);
        resume();
    }

    @Override
    public void resume() {
        if (bannerView != null) {
            bannerView.setAutorefreshEnabled(true);
        }
        // This early return also skips scheduling blankCheck.
        if (hasChildOfClassName(bannerView)) {
            return;
        }

        getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (webView != null) {
                        webView.onResume();
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
        // Each resume queues another blank check one second later; destroy removes any that are
        // still pending.
        getMainHandler().postDelayed(blankCheck, 1000);
    }

    @Override
    public void pause() {
        if (bannerView != null) {
            bannerView.setAutorefreshEnabled(false);
        }

        if (hasChildOfClassName(bannerView)) {
            return;
        }

        // If no WebView was given, it is looked up again from the banner's view tree.
        if (webView == null) {
            webView = StripHelper.getWebView(bannerView);
        }
        getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (webView != null) {
                        webView.onPause();
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void destroy() {
        // The listener is cleared right away so no callbacks arrive after destroy; recycling the
        // WebView and destroying the view are posted to the main handler.
        MaterialTracker.release(bannerView);
        bannerView.setBannerAdListener(null);
        getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                WebView wv = StripHelper.getWebView(bannerView);
                if (wv != null) {
                    StripHelper.recycle(wv);
                }
                bannerView.destroy();
            }
        });
        // The flag makes a blankCheck that still runs return at once, in addition to the
        // removeCallbacks below.
        destroyed = true;
        getMainHandler().removeCallbacks(blankCheck);
        refreshListener = null;
    }

    private Runnable blankCheck = new Runnable() {
        @Override
        public void run() {
            if (destroyed) return;
            // Banners matched by hasChildOfClassName are never treated as blank.
            if (hasChildOfClassName(bannerView)) return;
            WebView webView = StripHelper.getWebView(bannerView);
            // The WebView is looked up fresh, and a null result counts as blank.
            if (isBlank(webView)) {
                // remove blank strip
                ViewGroup parent = (ViewGroup) bannerView.getParent();
                if (parent != null) {
                    parent.removeView(bannerView);
                }
                // The banner is only detached and reported as failed here; it is not destroyed.
                onStripFailed(StringFogHelper.decode("PA8bBhQAE0UgTwNJDEwpBwxINA4IHANOEUk3GA=="));
            }
        }
    };

    /**
     * Samples pixels every 25 px and returns false as soon as one is neither 0 nor opaque black,
     * e.g. a 320x50 cache gives pw = 12 and ph = 2, so 24 samples at x = 0..275 and y = 0 or 25. A
     * null bitmap, or one narrower or shorter than 25 px, gives no samples and counts as blank.
     */
    private boolean isBlank(WebView view) {
        if (view == null) return true;
        Bitmap bitmap = view.getDrawingCache();
        boolean ok = false;
        if (bitmap != null) {
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            if (w > 0 && h > 0) {
                int pw = w / SAMPLE_STEP;
                int ph = h / SAMPLE_STEP;
                for (int i = 0; i < pw; ++i) {
                    int x = i * SAMPLE_STEP;
                    for (int j = 0; j < ph; ++j) {
                        int pixel = bitmap.getPixel(x, j * SAMPLE_STEP);
                        if (pixel != 0 && pixel != 0xFF000000) { // 0 or BLACK
                            ok = true;
                            break;
                        }
                    }
                    if (ok) break;
                }
            }
        }
        return !ok;
    }

    @Override
    public long getDefaultExpireTime() {
        // 4 hours, i.e. 14,400,000 ms.
        return TimeUnit.HOURS.toMillis(4);
    }

    @Override
    public void forceRefresh(IForceRefreshListener listener) {
        refreshListener = listener;
        // The result arrives through the constructor's listener, which then calls refreshListener.
        bannerView.forceRefresh();
    }

    // only the first child group is inspected
    private boolean hasChildOfClassName(ViewGroup group) {
        // The name match ignores case against a class name from StringFogHelper.decode; children
        // that are not ViewGroups are skipped, and the result is false when no child is a
        // ViewGroup.
        boolean result = false;
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof ViewGroup) {
                ViewGroup childGroup = (ViewGroup) child;
                View firstChild = childGroup.getChildAt(0);
                if (firstChild != null && firstChild.getClass().getName().equalsIgnoreCase(StringFogHelper.decode("Og4VRwwBCUUmQQAACkQtG0kpPTcRDBY="))) {
                    result = true;
                } else {
                    result = hasChildOfClassName(childGroup);
                }
                break;
            }
        }
        return result;
    }

    @Override
    public int getMaterialType() {
        return 25;
    }
}
