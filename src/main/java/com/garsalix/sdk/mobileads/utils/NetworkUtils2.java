package com.garsalix.sdk.mobileads.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;

import com.garsalix.sdk.mobileads.GarsaLixSDK;

/**
 * What the SDK may collect for a request: location and device id only with the user's consent.
 */
public class NetworkUtils2 {
    private final Context mContext;
    private String mReqId;

    public NetworkUtils2(Context context) {
        mContext = context;
    }

    public void setReqId(String reqId) {
        mReqId = reqId;
    }

    public boolean hasConsent() {
        // Consent is read on each call, so a change applies to the next request.
        return GarsaLixSDK.getGDPRConsent();
    }

    /**
     * The device id (IMEI) needs the phone-state permission.
     */
    public boolean canCollectDeviceId() {
        // Without a context this returns false. The check also passes when an IPC caller holds the
        // permission.
        return mContext != null && mContext.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED;
    }

    public String getLocationAccuracy() {
        Location location = mContext != null ? DeviceUtils.getLastLocation(mContext) : null;
        // This returns "" when there is no context, no fix, or no accuracy on the fix. Accuracy is
        // in metres.
        return location != null && location.hasAccuracy() ? String.valueOf(location.getAccuracy()) : "";
    }
}
