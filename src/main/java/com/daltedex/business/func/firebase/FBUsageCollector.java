/*
 * Sends analytics events to Firebase Analytics through a lazily created singleton bound to the
 * application context, turning a detail map into string-valued event parameters and a path into an
 * event name.
 */
package com.daltedex.business.func.firebase;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.daltedex.business.bbase;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Map;
import java.util.Set;

public class FBUsageCollector {
    private FirebaseAnalytics mFirebaseAnalytics;
    private Context mContext;
    private static FBUsageCollector instance;

    private FBUsageCollector(Context context) {
        mContext = context.getApplicationContext();
        init();
    }

    public static synchronized FBUsageCollector getInstance(Context context) {
        if (instance == null) {
            instance = new FBUsageCollector(context);
        }
        return instance;
    }

    private void init() {
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(mContext);
    }

    public void record(String path, Map<String, Object> detail) {
        Set<Map.Entry<String, Object>> entries = detail.entrySet();
        Bundle bundle = new Bundle();
        for (Map.Entry<String, Object> entry : entries) {
            // Entries with an empty key or a null value are dropped; the rest are stored as their
            // toString text.
            if (!TextUtils.isEmpty(entry.getKey()) && entry.getValue() != null) {
                bundle.putString(entry.getKey(), entry.getValue().toString());
            }
        }
        mFirebaseAnalytics.logEvent(processFirebaseKey(path), bundle);
        if (bbase.isDebug()) {
            Log.i("FBUsageCollector", "record: " + path + " " + detail);
        }
    }

    /**
     * Normalizes a path into an event name: "/usage/open" loses the leading slash, is capped at 40
     * characters, then becomes "usage_open". Truncating before replacing works because replacing
     * keeps the length.
     */
    private String processFirebaseKey(String key) {
        if (TextUtils.isEmpty(key)) {
            return "";
        }
        if (key.startsWith("/")) {
            key = key.substring(1);
        }
        if (key.length() > 40) {
            key = key.substring(0, 40);
        }
        return key.replace("/","_");
    }
}
