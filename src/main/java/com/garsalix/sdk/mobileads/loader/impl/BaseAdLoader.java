package com.garsalix.sdk.mobileads.loader.impl;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.garsalix.sdk.mobileads.GarsaLixSDK;
import com.garsalix.sdk.mobileads.d.AdLoader;
import com.garsalix.sdk.mobileads.d.FileAdLoader;
import com.garsalix.sdk.mobileads.exception.AdError;
import com.garsalix.sdk.mobileads.exception.AdException;
import com.garsalix.sdk.mobileads.model.AdFormatter;
import com.garsalix.sdk.mobileads.model.bean.AdItem;
import com.garsalix.sdk.mobileads.model.bean.AdResponse;
import com.garsalix.sdk.mobileads.tracker.TrackerManager;
import com.garsalix.sdk.mobileads.utils.LoggerUtils;
import com.garsalix.sdk.mobileads.widget.ad.AdViewStateListener;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Base of the ad loaders: requests an ad for its placement (ad unit) from the ad server, and hits
 * the current ad's trackers when its view is added, seen and clicked.
 */
public abstract class BaseAdLoader {
    /**
     * Subclasses pass GarsaLixSDK's global context, so init must run before any loader is built.
     */
    protected Context mContext;
    protected AdResponse mAdResponse;
    protected AdItem mCurrentAd;
    private String mAdUnit;
    private String mExtra;
    private AdLoader mRequest;

    public BaseAdLoader(Context context) {
        mContext = context;
    }

    public void setAdUnit(String adUnit) {
        mAdUnit = adUnit;
    }

    /**
     * @param extra the host's Base64 JSON extra, sent as app_extra
     */
    public void setExtra(String extra) {
        mExtra = extra;
    }

    /**
     * Answers in onRequestAdResponse or onRequestAdError, on the main thread; a newer request
     * replaces the answer of an older one.
     */
    protected void requestAd(AdFormatter formatter) {
        // Only the newest request keeps a listener; an older request's answer goes nowhere.
        if (mRequest != null)
            mRequest.setListener(null);
        // reads a response file for a file:// ad unit, else asks the ad server
        mRequest = new FileAdLoader(mContext);
        mRequest.setAdFormatter(formatter);
        mRequest.setListener(new AdLoader.Listener() {
            @Override
            public void onAdRequestResponse(AdResponse response) {
                onRequestAdResponse(response);
            }

            @Override
            public void onAdRequestError(AdException e) {
                onRequestAdError(e.getAdError());
            }
        });
        // Each request gets a fresh random UUID as reqId; the app id comes from GarsaLixSDK.
        mRequest.load(GarsaLixSDK.getAppId(), mAdUnit, UUID.randomUUID().toString(), mExtra);
    }

    protected void onRequestAdResponse(AdResponse response) {
        // Kept even when it holds no ads; subclasses call this before checking.
        mAdResponse = response;
    }

    /**
     * Ignores errors by default; each format overrides this to reach its own listener.
     */
    protected void onRequestAdError(AdError error) {
    }

    public void destroy() {
        // Only detaches the listener; subclasses clear their own listener and view.
        if (mRequest != null)
            mRequest.setListener(null);
    }

    protected void sendViewAddedTrack() {
        if (mCurrentAd != null)
            TrackerManager.getInstance().track(mCurrentAd.viewTrackers);
    }

    protected void sendViewExposedTrack() {
        if (mCurrentAd != null)
            TrackerManager.getInstance().track(mCurrentAd.impressionTrackers);
    }

    /**
     * Hits the click trackers and opens the landing page (or deep link).
     */
    protected void processClicked(String clickUrl) {
        // Click trackers are hit even when there is no URL to open.
        if (mCurrentAd != null)
            TrackerManager.getInstance().track(mCurrentAd.clickTrackers);
        if (TextUtils.isEmpty(clickUrl))
            return;
        try {
            // NEW_TASK is needed because mContext is the application context, not an Activity.
            mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(clickUrl)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException e) {
            // A URL no app can open is only logged; the click has already been tracked.
            LoggerUtils.printstacktrace(e);
        }
    }

    /**
     * The ad server's extras for the host (such as the ad's price).
     */
    protected Map<String, String> extras(AdItem item) {
        // A copy, so the host can change it without touching the ad.
        return new HashMap<>(item.extras);
    }

    /**
     * Hits the current ad's trackers for what its view reports; onClicked runs before the landing
     * page opens.
     */
    protected AdViewStateListener trackingListener(final Runnable onClicked) {
        return new AdViewStateListener() {
            @Override
            public void onViewAdded() {
                sendViewAddedTrack();
            }

            @Override
            public void onViewExposed() {
                sendViewExposedTrack();
            }

            @Override
            public void onViewClicked(String clickUrl) {
                // The host hears the click first, then the trackers are hit and the page opens.
                onClicked.run();
                processClicked(clickUrl);
            }

            @Override
            public void onViewLoadError(AdError error) {
                // Render failures reach the tracker as the error code only.
                TrackerManager.getInstance().trackViewError(mCurrentAd, error.getErrorCode());
            }

            @Override
            public void onViewClosed() {
            }
        };
    }
}
