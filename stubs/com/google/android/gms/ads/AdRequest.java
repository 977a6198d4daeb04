// Stand-in for Google Mobile Ads (AdMob; an ad service, so a plain stand-in here): an ad request.
package com.google.android.gms.ads;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AdRequest {
    public static final int ERROR_CODE_INVALID_REQUEST = 1;

    private final List<String> testDevices;
    private final Bundle networkExtras;

    private AdRequest(Builder builder) {
        // Unlike AdMob, which serves test ads to the devices listed here, nothing in this stub
        // reads these ids.
        testDevices = Collections.unmodifiableList(new ArrayList<>(builder.testDevices));
        networkExtras = builder.networkExtras;
    }

    public static class Builder {
        private final List<String> testDevices = new ArrayList<>();
        private Bundle networkExtras = new Bundle();

        public Builder addTestDevice(String deviceId) {
            testDevices.add(deviceId);
            return this;
        }

        public Builder addNetworkExtras(Bundle extras) {
            networkExtras = extras;
            return this;
        }

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
