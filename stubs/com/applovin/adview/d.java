// Stand-in for the AppLovin SDK (an ad service, so a plain stand-in here), under the short names the
// adapters call: the interstitial dialog (AppLovinInterstitialAdDialog): shows an ad on a page of its own.
package com.applovin.adview;

import android.content.Context;

import com.applovin.b.a;
import com.applovin.b.b;
import com.applovin.b.c;

import standin.ads.CreativeActivity;

public class d {
    private final Context context;
    private c displayListener;
    private b clickListener;

    d(Context context) {
        this.context = context;
    }

    public void a(c listener) {
        displayListener = listener;
    }

    public void a(b listener) {
        clickListener = listener;
    }

    public void a(final a ad) {
        CreativeActivity.show(context, AppLovinInterstitialActivity.class, "AppLovin ad " + ad.getZoneId(), new CreativeActivity.Listener() {
            @Override
            public void onShown() {
                if (displayListener != null)
                    displayListener.adDisplayed(ad);
            }

            @Override
            public void onClick() {
                if (clickListener != null)
                    clickListener.adClicked(ad);
            }

            @Override
            public void onClosed() {
                if (displayListener != null)
                    displayListener.adHidden(ad);
            }
        });
    }
}
