/*
 * Builds the parameters for a report event about an ad request, such as an error, a close or a
 * video type, and serializes them to a JSON string. create fills the identity fields from the
 * SDK's global context and app id. Callers then set the public fields they need and call toJson,
 * which goes through toParams and optional encoding. Optional fields are sent only when set, with
 * -1, 0, null or empty serving as unset markers.
 */
package com.garsalix.sdk.mobileads.model.a;

import android.content.Context;
import android.text.TextUtils;

import com.garsalix.sdk.ads.AdsConfig;
import com.garsalix.sdk.mobileads.GarsaLixSDK;
import com.garsalix.sdk.mobileads.utils.DeviceUtils;
import com.garsalix.sdk.mobileads.utils.LoggerUtils;
import com.garsalix.sdk.mobileads.utils.ParamUtils;
import com.garsalix.sdk.mobileads.utils.StringCodec;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AdReportRequest {

    public String mAppId;
    public String mPlacementId;
    public String mBundle;
    public String mReqId;
    public String mSdkVer;
    public String mMcc;
    public String mMnc;
    public int mOs;
    public String mCid;
    public String mReport;
    public String mVideoType;
    public int type;
    public String mErrorReport;
    public String mSingleSource;
    public List<String> mErrorVasts;
    public String mLandingPageUrl;
    public long mDuration;

    /**
     * -1 means unset; toParams omits subtype and error_type while they hold -1.
     */
    public int mSubtype = -1;
    public int mErrorType = -1;

    public static AdReportRequest create(String placementId, String reqId) {
        return new AdReportRequest(GarsaLixSDK.getGlobalContext(), GarsaLixSDK.getAppId(), placementId, reqId);
    }

    private AdReportRequest(Context ctx, String appId, String placementId, String reqId) {
        mAppId = appId;
        mPlacementId = placementId;
        mReqId = reqId;
        mBundle = DeviceUtils.getBundle(ctx);
        // Fixed OS code 1, the same value AdRequest2 and AdRewardRequest send.
        mOs = 1;
        mSdkVer = "2.2.3";
        mMcc = DeviceUtils.getMcc(ctx);
        mMnc = DeviceUtils.getMnc(ctx);
    }

    /**
     * Builds a fresh map on each call; "prt" is the time of serialization, not of creation.
     */
    private Map<String, String> toParams() {
        Map<String, String> map = new HashMap<>();

        if (mErrorType != -1) {
            map.put("error_type", "" + mErrorType);
        }
        if (mSubtype != -1) {
            map.put("subtype", "" + mSubtype);
        }

        map.put("reqid", mReqId);
        map.put("aid", mAppId);
        map.put("pid", mPlacementId);
        map.put("sdkver", mSdkVer);
        map.put("bundle", mBundle);
        map.put("os", "" + mOs);
        map.put("mcc", mMcc);
        map.put("mnc", mMnc);
        map.put("prt", "" + System.currentTimeMillis());

        // A duration of 0 counts as unset, so a real zero duration is not sent.
        if (mDuration != 0) {
            map.put("duration", "" + mDuration);
        }
        if (!TextUtils.isEmpty(mCid)) {
            map.put("cid", mCid);
        }
        if (!TextUtils.isEmpty(mReport)) {
            map.put("report", mReport);
        }
        if (!TextUtils.isEmpty(mVideoType)) {
            map.put("video_type", mVideoType);
        }
        // Each entry adds a '.' followed by its encoded bytes, so two URLs give ".<a>.<b>". A null
        // entry still adds its '.', which keeps the positions, and an empty list gives "".
        if (mErrorVasts != null) {
            StringBuilder sb = new StringBuilder();
            for (String url : mErrorVasts) {
                sb.append('.');
                if (url != null) {
                    // getBytes with no argument uses the platform default charset.
                    sb.append(StringCodec.encode(url.getBytes()));
                }
            }
            map.put("error_vasts", sb.toString());
        }
        if (mLandingPageUrl != null) {
            map.put("landingpage_url", StringCodec.encode(mLandingPageUrl.getBytes()));
        }
        // Error report and single source are left out when subtype is 1, even if they are set.
        if (!TextUtils.isEmpty(mErrorReport) && mSubtype != 1) {
            map.put("error_report",StringCodec.encode(mErrorReport.getBytes()));
        }

        if (!TextUtils.isEmpty(mSingleSource) && mSubtype != 1) {
            map.put("single_source", StringCodec.encode(mSingleSource.getBytes()));
        }
        // When AdsConfig.encodeParams is on, the whole map passes through ParamUtils.encode before
        // it is returned.
        return AdsConfig.encodeParams ? ParamUtils.encode(map) : map;
    }

    public String toJson() {
        Map<String, String> params = toParams();
        JSONObject json = new JSONObject();
        for (String key : params.keySet()) {
            try {
                // JSONObject.put with a null value removes the key, so parameters whose value is
                // null are missing from the JSON.
                json.put(key, params.get(key));
            } catch (JSONException e) {
                LoggerUtils.printstacktrace(e);
            }
        }
        return json.toString();
    }


    /**
     * Report kinds; getType returns the code each constant was declared with, for example 13 for
     * SSPTYPE_AD_CLOSE.
     */
    public enum SspType {
        SSPTYPE_ERROR(11), SSPTYPE_AD_CLOSE(13), SSPTYPE_REPORT_VIDEO_TYPE(14);

        private int type = -1;

        SspType(int t) {
            this.type = t;
        }

        public int getType() {
            return type;
        }
    }

}
