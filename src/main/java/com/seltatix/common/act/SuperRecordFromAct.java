/*
 * Activity base that captures the launch intent's "from" extra and data URI, exposes checks on
 * them, and adds the origin to the page info map. The extra is read on create and again on each
 * new intent, while the URI is taken only at creation.
 */
package com.seltatix.common.act;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

// Records where the page was opened from
@SuppressLint("Registered")
public class SuperRecordFromAct extends SuperAct {

    public static final String FROM_KEY = "from";
    private String from = "";
    private String sourceTag = "";

    private static final String SECRET_FLAG = "secret";
    private Uri intentUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // getStringExtra yields null when the extra is absent, so from can be null despite its
        // empty initial value; it is read before super.onCreate runs.
        from = getIntent().getStringExtra(FROM_KEY);
        intentUri = getIntent().getData();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Only from is refreshed here; intentUri keeps the data of the intent that created the
        // activity.
        from = intent.getStringExtra(FROM_KEY);
        super.onNewIntent(intent);
    }

    public String getFrom() {
        return from;
    }

    public boolean isFromPush() {
        return "from_push".equals(from);
    }

    public boolean isActivityUri() {
        // Matches the substring anywhere in the full URI string, not just in one part of it.
        return intentUri != null && intentUri.toString().contains("action.activity");
    }

    public boolean isSecret() {
        return SECRET_FLAG.equals(sourceTag);
    }

    @Override
    public Map<String, Object> getAdditionalPageInfo() {
        // A null map from the base becomes a fresh HashMap, and a null from is left out rather
        // than stored as a null value.
        Map<String, Object> customProperties = super.getAdditionalPageInfo();
        if (customProperties == null) {
            customProperties = new HashMap<>();
        }
        if (from != null) {
            customProperties.put(FROM_KEY, from);
        }
        return customProperties;
    }
}
