/*
 * Holds the fields of a reward event for a user, item and amount, and flattens them into the
 * parameter map sent for it. create fills the bundle, MCC and MNC from the device and takes the
 * timestamp from the caller. The public constructor leaves those fields null and the timestamp 0,
 * so code that calls it directly must set them.
 */
package com.garsalix.sdk.mobileads.model.a;

import android.content.Context;

import com.garsalix.sdk.ads.AdsConfig;
import com.garsalix.sdk.mobileads.utils.DeviceUtils;
import com.garsalix.sdk.mobileads.utils.ParamUtils;

import java.util.HashMap;
import java.util.Map;

public class AdRewardRequest {
    public String mUid;
    public String mReqId;
    public String mItem;
    public int mAmount;
    /**
     * Event time supplied by the caller and sent as "timestamp", separate from "prt", which is the
     * time toParams runs.
     */
    public long timestamp;
    public String mAppId;
    public String mPlacementId;
    public String mSdkVer = "2.2.3";
    public String mMcc;
    public String mMnc;
    /**
     * Set by neither create nor the constructor, so "ifa" is null unless a caller assigns it.
     */
    public String mIfa;
    public String mBundle;

    public static AdRewardRequest create(Context ctx, String uid, String reqId, String placementId, String appId, String item, int amount, long timestamp) {
        AdRewardRequest adRewardRequest = new AdRewardRequest(uid, appId, placementId, reqId, item, amount);
        adRewardRequest.mBundle = DeviceUtils.getBundle(ctx);
        adRewardRequest.mMcc = DeviceUtils.getMcc(ctx);
        adRewardRequest.mMnc = DeviceUtils.getMnc(ctx);
        adRewardRequest.timestamp = timestamp;
        return adRewardRequest;
    }

    public AdRewardRequest(String uid, String appId, String placementId, String reqId, String item, int amount) {
        mUid = uid;
        mAppId = appId;
        mPlacementId = placementId;
        mReqId = reqId;
        mItem = item;
        mAmount = amount;
    }

    public Map<String, String> toParams() {
        Map<String, String> rewardParams = new HashMap<>();
        rewardParams.put("item", mItem);
        rewardParams.put("amount", "" + mAmount);
        rewardParams.put("uid", mUid);
        rewardParams.put("prt", "" + System.currentTimeMillis());
        rewardParams.put("reqid", mReqId);
        rewardParams.put("timestamp", "" + timestamp);
        rewardParams.put("aid", mAppId);
        rewardParams.put("pid", mPlacementId);
        rewardParams.put("bundle", mBundle);
        rewardParams.put("mcc", mMcc);
        rewardParams.put("mnc", mMnc);
        rewardParams.put("sdkver", mSdkVer);
        rewardParams.put("ifa", mIfa);
        // OS is always sent as "1" here, with no field behind it.
        rewardParams.put("os", "1");
        // Encoded through ParamUtils only when AdsConfig.encodeParams is on, as in the other
        // request classes.
        return AdsConfig.encodeParams ? ParamUtils.encode(rewardParams) : rewardParams;

    }
}
