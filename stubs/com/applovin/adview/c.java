// Stand-in for the AppLovin SDK (an ad service, so a plain stand-in here), under the short names the
// adapters call: a rewarded ad (AppLovinIncentivizedInterstitial) of a zone: preloads, and when shown to
// the end verifies the reward when closed, then hides.
package com.applovin.adview;

import android.content.Context;

import com.applovin.b.a;
import com.applovin.b.b;
import com.applovin.b.d;
import com.applovin.b.e;
import com.applovin.b.u;

import java.util.HashMap;
import java.util.Map;

import standin.ads.CreativeActivity;

public class c {
    /** Video playback callbacks (none are made by this stand-in). */
    public interface VideoPlaybackListener {
    }

    private final String zoneId;
    private final u sdk;
    private a ad;

    private c(String zoneId, u sdk) {
        this.zoneId = zoneId;
        this.sdk = sdk;
    }

    public static c a(String zoneId, u sdk) {
        return new c(zoneId, sdk);
    }

    public void a(final d listener) {
        sdk.Q().a(zoneId, new d() {
            @Override
            public void adReceived(a received) {
                ad = received;
                listener.adReceived(received);
            }

            @Override
            public void failedToReceiveAd(int errorCode) {
                listener.failedToReceiveAd(errorCode);
            }
        });
    }

    public boolean b() {
        return ad != null;
    }

    public void a(Context context, final e rewardListener, VideoPlaybackListener videoListener,
                  final com.applovin.b.c displayListener, final b clickListener) {
        final a shown = ad;
        ad = null;
        CreativeActivity.show(context, AppLovinInterstitialActivity.class, "AppLovin rewarded ad " + zoneId, new CreativeActivity.Listener() {
            @Override
            public void onShown() {
                if (displayListener != null)
                    displayListener.adDisplayed(shown);
            }

            @Override
            public void onClick() {
                if (clickListener != null)
                    clickListener.adClicked(shown);
            }

            @Override
            public void onClosed() {
                if (rewardListener != null) {
                    // The reward here is always one coin; the real SDK passes on its reward
                    // validation's response.
                    Map<String, String> reward = new HashMap<>();
                    reward.put("currency", "coins");
                    reward.put("amount", "1");
                    rewardListener.userRewardVerified(shown, reward);
                }
                if (displayListener != null)
                    displayListener.adHidden(shown);
            }
        });
    }
}
