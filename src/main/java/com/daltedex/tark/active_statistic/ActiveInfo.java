package com.daltedex.tark.active_statistic;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.UUID;

/**
 * What an active-use report carries; the host app fills it in.
 */
public abstract class ActiveInfo {
    public abstract String getServerAddress();

    public abstract String getChannelCode();

    public abstract String getRecommendChannelCode();

    public abstract Context getApplicationContext();

    public abstract String getToken();

    public abstract String getAndroidId();

    public abstract String getGAID();

    public abstract String getIdentifier();

    public abstract String getReferrer();

    /**
     * "https://" or "http://", for the server address.
     */
    public String getScheme() {
        // Put directly in front of getServerAddress(), so the address must be a host, with an
        // optional port, and no scheme of its own.
        return "https://";
    }

    /**
     * A random id made once and kept in the app's preferences.
     */
    public String getUuid() {
        // Made on the first call and kept under "uuid" in "active_statistic", so the same id
        // returns after restarts until the app's data is cleared.
        SharedPreferences sp = getApplicationContext().getSharedPreferences("active_statistic", Context.MODE_PRIVATE);
        String uuid = sp.getString("uuid", null);
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            sp.edit().putString("uuid", uuid).apply();
        }
        return uuid;
    }
}
