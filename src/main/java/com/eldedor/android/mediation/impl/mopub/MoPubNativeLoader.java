/*
 * Requests one MoPub native ad and wraps it in a MoPubNativeMaterial. requestMediation initializes
 * the SDK when needed, then calls loadNative. loadNative syncs consent, replaces any earlier
 * MoPubNative, registers a renderer that accepts static ads and requests five assets. The network
 * listener turns a non-null ad into a material whose impression and click events are forwarded by
 * toMaterial. Nulls, SDK errors and thrown exceptions become onLoadFailed.
 */
package com.eldedor.android.mediation.impl.mopub;

import android.content.Context;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.eldedor.android.mediation.api.IMaterialLoaderType;
import com.eldedor.android.mediation.impl.EmbeddedMaterialLoaderType;
import com.eldedor.android.mediation.impl.LoadImpl;
import com.mopub.common.MoPub;
import com.mopub.common.SdkConfiguration;
import com.mopub.common.SdkInitializationListener;
import com.mopub.nativeads.BaseNativeAd;
import com.mopub.nativeads.MoPubAdRenderer;
import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.NativeAd;
import com.mopub.nativeads.NativeErrorCode;
import com.mopub.nativeads.RequestParameters;
import com.mopub.nativeads.StaticNativeAd;

import java.util.EnumSet;

public class MoPubNativeLoader extends LoadImpl {
    /**
     * getMaxTimeOutTime returns this value, and supportTimeOut returns true, so this 10-second
     * limit applies to native loads.
     */
    private static final long TIMEOUT_MS = 10000;
    /**
     * One MoPubNative per loader; loadNative destroys the earlier one before creating the next.
     */
    private MoPubNative mopubNative;

    public MoPubNativeLoader(int sspId, String sssPlacement) {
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
                    loadNative(context, displayLength);
                }
            });
        } else {
            loadNative(context, displayLength);
        }
    }

    private void loadNative(final Context context, final int displayLength) {
        MoPubConsent.syncConsent();
        if (mopubNative != null) {
            mopubNative.destroy();
        }
        try {
            // A NoSuchMethodError, which the JVM throws when the constructor linked against is
            // missing at run time, becomes a load failure and stops the request.
            mopubNative = new MoPubNative(context, mPlacement, new MoPubNative.MoPubNativeNetworkListener() {
                @Override
                public void onNativeLoad(NativeAd nativeAd) {
                    // A null ad goes through onNativeFail(null), so it is reported as a failure
                    // with an empty message.
                    if (nativeAd == null) {
                        onNativeFail(null);
                    } else {
                        onLoadSucceed(toMaterial(nativeAd));
                    }
                }

                @Override
                public void onNativeFail(NativeErrorCode errorCode) {
                    String msg = "";
                    if (errorCode != null) {
                        msg = errorCode.toString();
                    }
                    onLoadFailed(msg);
                }
            });
        } catch (NoSuchMethodError e) {
            e.printStackTrace();
            onLoadFailed(e);
            return;
        }

        // minimal renderer so that static native ads are accepted
        mopubNative.registerAdRenderer(new MoPubAdRenderer() {
            @Override
            @NonNull
            public View createAdView(@NonNull Context context, @Nullable ViewGroup parent) {
                // The ad view is an empty LinearLayout and renderAdView draws nothing; the host
                // builds its own layout from the MoPubNativeMaterial getters and registerView.
                return new LinearLayout(context);
            }

            @Override
            public boolean supports(@NonNull BaseNativeAd nativeAd) {
                // Only StaticNativeAd is accepted, which matches MoPubNativeMaterial: it reads
                // assets only from a StaticNativeAd.
                return nativeAd instanceof StaticNativeAd;
            }

            @Override
            public void renderAdView(@NonNull View view, @NonNull BaseNativeAd nativeAd) {
            }
        });
        // These five assets are the ones MoPubNativeMaterial exposes: title, text, icon URL, main
        // image URL and call-to-action text.
        final EnumSet<RequestParameters.NativeAdAsset> desiredAssets = EnumSet.of(
                RequestParameters.NativeAdAsset.TITLE,
                RequestParameters.NativeAdAsset.TEXT,
                RequestParameters.NativeAdAsset.ICON_IMAGE,
                RequestParameters.NativeAdAsset.MAIN_IMAGE,
                RequestParameters.NativeAdAsset.CALL_TO_ACTION_TEXT);
        RequestParameters requestParameters = new RequestParameters.Builder()
                .desiredAssets(desiredAssets)
                .build();
        try {
            // Only exceptions thrown at once are caught here; results arrive later through the
            // network listener.
            mopubNative.makeRequest(requestParameters);
        } catch (Exception e) {
            e.printStackTrace();
            onLoadFailed(e);
        }
    }

    @Override
    public boolean supportTimeOut() {
        return true;
    }

    @Override
    public void onTimeOut() {

    }

    @Override
    public IMaterialLoaderType getLoaderType() {
        return EmbeddedMaterialLoaderType.mopub;
    }

    /**
     * Impressions and clicks from the SDK are forwarded to the material; a null ad gives null,
     * though onNativeLoad already handles nulls before calling this.
     */
    private MoPubNativeMaterial toMaterial(NativeAd ad) {
        if (ad != null) {
            final MoPubNativeMaterial material = new MoPubNativeMaterial(ad);
            ad.setMoPubNativeEventListener(new NativeAd.MoPubNativeEventListener() {
                @Override
                public void onImpression(View view) {
                    material.onSSPShown();
                }

                @Override
                public void onClick(View view) {
                    material.onClick();
                }
            });
            return material;
        }

        return null;
    }

    @Override
    public Looper getLooper() {
        return Looper.getMainLooper();
    }

    @Override
    public long getMaxTimeOutTime() {
        return TIMEOUT_MS;
    }
}
