/*
 * Requests one MoPub interstitial and wraps it in a MoPubInterstitialMaterial. requestMediation
 * initializes the SDK with the ad unit id when needed, then calls loadInterstitial.
 * loadInterstitial syncs consent, creates the interstitial, attaches a listener that reports
 * success or failure and starts the load. After success the material installs its own listener for
 * shown, clicked and dismissed events. No timeout is claimed: supportTimeOut returns false and the
 * maximum timeout is 0.
 */
package com.eldedor.android.mediation.impl.mopub;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.eldedor.android.mediation.api.IMaterialLoaderType;
import com.eldedor.android.mediation.impl.LoadImpl;
import com.eldedor.android.mediation.impl.PopupMaterialLoaderType;
import com.mopub.common.MoPub;
import com.mopub.common.SdkConfiguration;
import com.mopub.common.SdkInitializationListener;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;

public class MoPubInterstitialLoader extends LoadImpl {

    /**
     * Holds the most recent interstitial; each loadInterstitial call replaces it, and destroy
     * tears it down.
     */
    private MoPubInterstitial interstitial;

    public MoPubInterstitialLoader(int sspId, String sssPlacement) {
        super(sspId, sssPlacement);
    }

    @Override
    public int getSSPId() {
        // Returns the fixed value 5, whatever sspId was passed to the constructor.
        return 5;
    }

    @Override
    public void requestMediation(final Context context, final int displayLength) {
        if (!MoPub.isSdkInitialized()) {
            final SdkConfiguration sdkConfiguration = new SdkConfiguration.Builder(mPlacement).build();
            MoPub.initializeSdk(context, sdkConfiguration, new SdkInitializationListener() {
                @Override
                public void onInitializationFinished() {
                    loadInterstitial(context, displayLength);
                }
            });
        } else {
            loadInterstitial(context, displayLength);
        }
    }

    private void loadInterstitial(Context context, int max) {
        MoPubConsent.syncConsent();
        interstitial = new MoPubInterstitial(context, mPlacement);
        final MoPubInterstitial.InterstitialAdListener listener = new MoPubInterstitial.InterstitialAdListener() {
            @Override
            public void onInterstitialLoaded(MoPubInterstitial interstitial) {
                // Wraps the interstitial held in the field, not the callback argument; the
                // material's constructor then replaces this listener.
                if (MoPubInterstitialLoader.this.interstitial != null) {
                    MoPubInterstitialMaterial material = new MoPubInterstitialMaterial(MoPubInterstitialLoader.this.interstitial);
                    onLoadSucceed(material);
                }
            }

            @Override
            public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
                // A null error code is reported as an empty message.
                if (errorCode != null) {
                    MoPubInterstitialLoader.this.onLoadFailed(errorCode.toString());
                } else {
                    MoPubInterstitialLoader.this.onLoadFailed("");
                }
            }

            @Override
            public void onInterstitialShown(MoPubInterstitial interstitial) {

            }

            @Override
            public void onInterstitialClicked(MoPubInterstitial interstitial) {

            }

            @Override
            public void onInterstitialDismissed(MoPubInterstitial interstitial) {

            }
        };
        interstitial.setInterstitialAdListener(listener);
        interstitial.load();
    }

    @Override
    public boolean supportTimeOut() {
        return false;
    }

    @Override
    public void onTimeOut() {

    }

    @Override
    public IMaterialLoaderType getLoaderType() {
        return PopupMaterialLoaderType.mopub;
    }

    @Override
    public void destroy() {
        // Teardown is posted to the main looper; the listener is cleared before destroy so no
        // callbacks reach this loader, and exceptions are only printed. super.destroy runs at
        // once, before the posted work.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (interstitial != null) {
                    interstitial.setInterstitialAdListener(null);
                    try {
                        interstitial.destroy();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        super.destroy();
    }

    @Override
    public long getMaxTimeOutTime() {
        return  0;
    }
}
