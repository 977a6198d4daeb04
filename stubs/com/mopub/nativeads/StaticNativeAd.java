// Stand-in for the MoPub SDK (an ad service, so a plain stand-in here): a static native ad with title,
// text, call to action and image urls made from its ad unit id; a prepared view reports the impression and
// its clicks.
package com.mopub.nativeads;

import android.view.View;

public class StaticNativeAd extends BaseNativeAd {
    private final String adUnitId;
    private View prepared;

    StaticNativeAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getTitle() {
        return "MoPub ad " + adUnitId;
    }

    public String getText() {
        return "Sponsored content for ad unit " + adUnitId;
    }

    public String getCallToAction() {
        return "Install";
    }

    public String getIconImageUrl() {
        return "standin://mopub/" + adUnitId + "/icon";
    }

    public String getMainImageUrl() {
        return "standin://mopub/" + adUnitId + "/main";
    }

    public String getPrivacyInformationIconImageUrl() {
        return "standin://mopub/privacy-icon";
    }

    public String getPrivacyInformationIconClickThroughUrl() {
        return "standin://mopub/privacy";
    }

    @Override
    public void prepare(final View view) {
        prepared = view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (eventListener != null)
                    eventListener.onAdClicked(v);
            }
        });
        // The impression is reported at once here; MoPub waits until the view has been visible for
        // a while.
        if (eventListener != null)
            eventListener.onAdImpressed(view);
    }

    @Override
    public void destroy() {
        if (prepared != null)
            prepared.setOnClickListener(null);
        prepared = null;
    }
}
