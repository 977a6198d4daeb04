// Stand-in for AppsFlyer's AppsFlyerLib (the AppsFlyer SDK is not served by Maven Central, and it
// reports to AppsFlyer's servers); the obfuscated names are the ones its callers use: c() getInstance,
// a(devKey, listener, context) init, g(id) setCustomerUserId, a/d/e(boolean) privacy and log toggles,
// e/a(Application) start tracking, b(Context) report a session, a(Context, event, values) track an
// event. There is no attribution server here, so no conversion data ever reaches the listener;
// sessions and events are counted in memory.
package com.appsflyer;

import android.app.Application;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class j {
    private static final j INSTANCE = new j();

    private String devKey;
    private h listener;
    private String customerUserId;
    private boolean tracking;
    private int sessions;
    private final List<String> events = new ArrayList<>();

    public static j c() {
        return INSTANCE;
    }

    /**
     * These toggles are ignored here, while the real library changes what it collects and logs by
     * them.
     */
    public void a(boolean collectImei) {
    }

    public void d(boolean collectAndroidId) {
    }

    public void e(boolean debugLog) {
    }

    public void g(String id) {
        customerUserId = id;
    }

    public void a(String devKey, h listener, Context context) {
        this.devKey = devKey;
        this.listener = listener;
    }

    public void e(Application application) {
        startTracking();
    }

    public void a(Application application) {
        startTracking();
    }

    private synchronized void startTracking() {
        if (tracking || devKey == null) {
            return;
        }
        tracking = true;
        sessions++;
    }

    public synchronized void b(Context context) {
        if (tracking) {
            sessions++;
        }
    }

    public synchronized void a(Context context, String event, Map<String, Object> values) {
        if (tracking) {
            events.add(event);
        }
    }
}
