/*
 * Turns each ad funnel event into a usage record of type "rainbow", with one path per stage and
 * the ad id added to the caller's values, and hands it to UsageRecorder. UsageRecorder.initialize
 * and deinitialize set and clear sRainbowUsageAssist.
 */
package com.daltedex.tark.rainbow_usage;

import com.daltedex.usage.UsageRecorder;
import com.daltedex.usage.BaseUsageAssist;

import java.util.HashMap;
import java.util.Map;

/**
 * Ad funnel records (feature pv, should show, shown, load fail, click, close) per ad place, kept
 * by the usage recorder whose assist is installed in sRainbowUsageAssist.
 */
public class RainbowUasgeHelper {
    /**
     * volatile, so an assist written on one thread is seen by readers on other threads.
     */
    public static volatile BaseUsageAssist sRainbowUsageAssist;
    private static final RainbowUasgeHelper sInstance = new RainbowUasgeHelper();

    private RainbowUasgeHelper() {
    }

    public static RainbowUasgeHelper getInstance() {
        return sInstance;
    }

    public void recordAdFeaturePV(int adId, Map params) {
        record("/AD/FEATURE_PV", adId, params);
    }

    public void recordAdShouldShow(int adId, Map params) {
        record("/AD/SHOULD_SHOW", adId, params);
    }

    public void recordAdShouldShowUnique(int adId, Map params) {
        record("/AD/SHOULD_SHOW_UNIQUE", adId, params);
    }

    public void recordAdShown(int adId, Map params) {
        record("/AD/SHOWN", adId, params);
    }

    public void recordAdShownUnique(int adId, Map params) {
        record("/AD/SHOWN_UNIQUE", adId, params);
    }

    public void recordAdLoadFail(int adId, Map params) {
        record("/AD/LOAD_FAIL", adId, params);
    }

    public void recordAdClick(int adId, Map params) {
        record("/AD/CLICK", adId, params);
    }

    public void recordAdClose(int adId, Map params) {
        record("/AD/CLOSE", adId, params);
    }

    private void record(String path, int adId, Map params) {
        // The caller's map is copied and never changed. A null map gives just the ad id, and an
        // "ad_id" already in params is overwritten with adId.
        Map<Object, Object> values = params == null ? new HashMap<>() : new HashMap<Object, Object>(params);
        values.put("ad_id", adId);
        UsageRecorder.record("rainbow", path, values);
    }
}
