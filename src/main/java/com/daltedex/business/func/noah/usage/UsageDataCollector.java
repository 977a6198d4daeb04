/*
 * Routes usage events to their sinks. record and recordByType write to UsageRecorder under a type,
 * then copy the event to Firebase. A non-map value is wrapped there as a single "value" entry.
 * recordNoFireBase and recordForRainbow write only to UsageRecorder, the latter under the rainbow
 * type.
 */
package com.daltedex.business.func.noah.usage;

import com.appsflyer.j;
import com.daltedex.business.bbase;
import com.daltedex.business.func.firebase.FBUsageCollector;
import com.daltedex.usage.UsageRecorder;

import java.util.HashMap;
import java.util.Map;

/**
 * Where usage events go: the usage recorder (kept and uploaded to the usage server), Firebase
 * Analytics unless asked not to, and AppsFlyer for its own events.
 */
public final class UsageDataCollector {
    private static final String TYPE_USAGE = "usage";
    private static final String TYPE_RAINBOW = "rainbow";
    private static final UsageDataCollector sInstance = new UsageDataCollector();

    private UsageDataCollector() {
    }

    public static UsageDataCollector getInstance() {
        return sInstance;
    }

    public void record(String eventName, Object eventValue) {
        recordByType(TYPE_USAGE, eventName, eventValue);
    }

    public void recordByType(String type, String eventName, Object eventValue) {
        UsageRecorder.record(type, eventName, eventValue);
        // A map is forwarded as it is; any other value, null included, becomes its String.valueOf
        // text, e.g. 3 becomes "3".
        if (eventValue instanceof Map) {
            firebaseRecord(eventName, (Map) eventValue);
        } else {
            firebaseRecord(eventName, String.valueOf(eventValue));
        }
    }

    public void recordNoFireBase(String eventName, Object eventValue) {
        UsageRecorder.record(TYPE_USAGE, eventName, eventValue);
    }

    public void recordForRainbow(String eventName, Map eventParams) {
        UsageRecorder.record(TYPE_RAINBOW, eventName, eventParams);
    }

    public void send() {
        UsageRecorder.send();
    }

    public void appsFlyerRecord(String eventName, Map values) {
        j.c().a(bbase.app(), eventName, values);
    }

    public void firebaseRecord(String eventName, String eventValue) {
        Map<String, Object> detail = new HashMap<>();
        detail.put("value", eventValue);
        firebaseRecord(eventName, detail);
    }

    public void firebaseRecord(String eventName, Map eventValue) {
        // Copied into a new HashMap<String,Object> so that the raw map callers pass fits the
        // collector's typed parameter and the caller's own map is not handed on.
        FBUsageCollector.getInstance(bbase.app()).record(eventName, new HashMap<String, Object>(eventValue));
    }
}
