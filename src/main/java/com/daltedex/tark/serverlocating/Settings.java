/*
 * Persists the region number in a private SharedPreferences file under one key. Reads return
 * UNKNOWN's number (0) when nothing has been stored.
 */
package com.daltedex.tark.serverlocating;

import android.content.Context;

/**
 * Keeps the chosen server region.
 */
public final class Settings {
    private static final String PREFS = "server_locating";
    private static final String KEY_REGION = "server_region";

    private Settings() {
    }

    /**
     * apply() writes to disk asynchronously, but the new value is visible at once to the next
     * getServerRegion.
     */
    public static void setServerRegion(Context context, int region) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putInt(KEY_REGION, region).apply();
    }

    public static int getServerRegion(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .getInt(KEY_REGION, ServerRegion.UNKNOWN.getRegion());
    }
}
