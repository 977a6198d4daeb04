// Stand-in for Facebook Audience Network (an ad service, so a plain stand-in here): loads a batch of native
// ads for one placement id.
package com.facebook.ads;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import standin.ads.Creatives;

public class NativeAdsManager {
    public interface Listener {
        void onAdsLoaded();

        void onAdError(AdError adError);
    }

    private final Context context;
    private final String placementId;
    private final int count;
    private final List<NativeAd> ads = new ArrayList<>();
    private int next;
    private Listener listener;

    public NativeAdsManager(Context context, String placementId, int count) {
        this.context = context;
        this.placementId = placementId;
        this.count = count;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void loadAds() {
        Creatives.post(new Runnable() {
            @Override
            public void run() {
                ads.clear();
                next = 0;
                // The ads are built here from the one placement id, with no request, unlike the
                // real manager, which fetches them from the network. So every ad has the same
                // content, and there is no fill only for an empty id or a count of zero or less.
                for (int i = 0; i < count; i++) {
                    NativeAd ad = new NativeAd(context, placementId);
                    if (ad.loadNow())
                        ads.add(ad);
                }
                if (listener == null)
                    return;
                if (ads.isEmpty())
                    listener.onAdError(new AdError(AdError.NO_FILL_ERROR_CODE, "no fill"));
                else
                    listener.onAdsLoaded();
            }
        });
    }

    public int getUniqueNativeAdCount() {
        return ads.size();
    }

    public NativeAd nextNativeAd() {
        if (next >= ads.size())
            throw new ArrayIndexOutOfBoundsException(next);
        return ads.get(next++);
    }
}
