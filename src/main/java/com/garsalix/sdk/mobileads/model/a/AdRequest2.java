/*
 * Takes a snapshot of the device, app and placement parameters for one ad request. loadDeviceInfo
 * caches the user agent, bundle and app version in static fields on the main thread. Each instance
 * copies those fields when it is constructed, so a request built before that runnable has run
 * carries null for them. Location and device id are read only when the consent checks pass, and
 * toParams flattens the snapshot into the map that HttpAdLoader posts.
 */
package com.garsalix.sdk.mobileads.model.a;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.garsalix.sdk.ads.AdsConfig;
import com.garsalix.sdk.mobileads.GarsaLixSDK;
import com.garsalix.sdk.mobileads.utils.DeviceUtils;
import com.garsalix.sdk.mobileads.utils.NetworkUtils2;
import com.garsalix.sdk.mobileads.utils.ParamUtils;

import java.util.HashMap;
import java.util.Map;

public class AdRequest2 {

    private String mAppId;
    private String mPlacementId;
    private String mReqId;
    private String mAppVersion;
    private String mSdkVer = "2.2.3";
    private String mMraidVer = "2";
    private String mVastVer = "3";
    private String mVpaidVer = "2";
    /**
     * An empty string means not collected; toParams skips empty lat, lon and accu but always sends
     * dpid, even when it is empty.
     */
    private String mDpid = "";
    private String mGaid;
    private String mLat = "";
    private String mLon = "" ;
    private String mAccuracy = "";
    /**
     * Build values are read once per instance, at construction.
     */
    private String mModel = Build.MODEL;
    private String mMake = Build.MANUFACTURER;
    private int mOs = 1;
    private String mOsVersion = Build.VERSION.RELEASE;
    private String mBundle;
    private int mDeviceType;
    private int mNetworkType;
    private String mMcc;
    private String mMnc;
    private String mLanguage;
    private String mUserAgent;
    private String mAppExtra;
    private boolean mGdprConsent;
    private long mTimestamp;

    /**
     * Static caches shared by all instances and written only by loadDeviceInfo.
     */
    private static String sAppVersion;
    private static String sUserAgent;
    private static String sBundle;

    public static AdRequest2 create(Context ctx, String appId, String placementId, String reqId, String appExtra) {
        return new AdRequest2(ctx, appId, placementId, reqId, appExtra);
    }

    /**
     * Runs inline when already on the main thread; otherwise it posts to the main thread and
     * returns before the values are set. The result of getGaid is not kept here.
     */
    public static void loadDeviceInfo(Context context) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                DeviceUtils.getGaid(context);
                sUserAgent = DeviceUtils.getUserAgent(context);
                sBundle = DeviceUtils.getBundle(context);
                sAppVersion = DeviceUtils.getAppVersion(context);
            }
        };

        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }

    }

    private AdRequest2(Context ctx, String appId, String placementId, String reqId, String appExtra) {

        NetworkUtils2 utils = new NetworkUtils2(GarsaLixSDK.getGlobalContext());

        // With a null global context, location stays off and device-id collection stays allowed,
        // but the device id also needs location consent, so it is still not read.
        boolean adjustCollectLocation = false;
        boolean adjustCollectIMEI = true;
        if (GarsaLixSDK.getGlobalContext() != null) {
            // hasConsent controls location collection and is also sent as the gdprconsent flag.
            adjustCollectLocation = utils.hasConsent();
            adjustCollectIMEI = utils.canCollectDeviceId();
        }
        mAppId = appId;
        mPlacementId = placementId;
        mGaid = DeviceUtils.getGaid(ctx);
        mReqId = reqId;
        // Device type code 1 when DeviceUtils reports a phone, otherwise 2.
        mDeviceType = DeviceUtils.isPhone(ctx) ? 1 : 2;
        mNetworkType = DeviceUtils.getNetworkType(ctx);
        mMcc = DeviceUtils.getMcc(ctx);
        mMnc = DeviceUtils.getMnc(ctx);

        if (adjustCollectLocation) {
            mLat = DeviceUtils.getLatitude(ctx);
            mLon = DeviceUtils.getLongitude(ctx);
            mAccuracy  = utils.getLocationAccuracy();
        }

        mLanguage = DeviceUtils.getLanguage();

        // The device id needs both consent and permission to collect it; otherwise dpid stays "".
        if (adjustCollectLocation && adjustCollectIMEI) {
            mDpid = DeviceUtils.getDeviceId(ctx);
        }

        // Copied from the static cache, so these stay null until loadDeviceInfo has run.
        mUserAgent = sUserAgent;
        mBundle = sBundle;
        mAppVersion = sAppVersion;
        mGdprConsent = adjustCollectLocation;
        // Taken at construction and sent as "prt", unlike AdReportRequest, which stamps at
        // serialization.
        mTimestamp = System.currentTimeMillis();
        mAppExtra = appExtra;
    }

    /**
     * Builds a new map on each call; null values, such as a user agent that is not yet cached, are
     * put as they are.
     */
    public Map<String, String> toParams() {

        Map<String, String> map = new HashMap<>();
        map.put("sdkver", mSdkVer);
        map.put("aid", mAppId);
        map.put("pid", mPlacementId);
        map.put("mraidver", mMraidVer);
        map.put("vastver", mVastVer);
        map.put("vpaidver", mVpaidVer);
        map.put("bundle", mBundle);
        map.put("dt", String.valueOf(mDeviceType));
        map.put("gaid", mGaid);
        map.put("dpid", mDpid);
        map.put("ua", mUserAgent);
        map.put("nt", String.valueOf(mNetworkType));

        if (!TextUtils.isEmpty(mLat)) {
            map.put("lat", mLat);
        }
        if (!TextUtils.isEmpty(mLon)) {
            map.put("lon", mLon);
        }
        if (!TextUtils.isEmpty(mAccuracy)) {
            map.put("accu", mAccuracy);
        }
        // app_extra is sent only when non-null and non-empty.
        if (!TextUtils.isEmpty(mAppExtra)) {
            map.put("app_extra", mAppExtra);
        }

        map.put("model", mModel);
        map.put("make", mMake);

        map.put("os", String.valueOf(mOs));
        map.put("osv", mOsVersion);

        map.put("language", mLanguage);
        map.put("reqid", mReqId);
        map.put("mcc", mMcc);
        map.put("mnc", mMnc);
        map.put("appv", mAppVersion);
        // The boolean is sent as "true" or "false".
        map.put("gdprconsent", "" + mGdprConsent);
        map.put("prt", String.valueOf(mTimestamp));

        return AdsConfig.encodeParams ? ParamUtils.encode(map) : map;
    }

}
