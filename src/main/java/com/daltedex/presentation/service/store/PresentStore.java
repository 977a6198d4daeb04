/*
 * Wraps one SharedPreferences file. Per-id values live under id + "_" + name, so getBoolean("42",
 * KEY_ENABLED) reads "42_enabled". The fids are one string set plus a counter per fid under
 * "checks_" + fid, and the quiet days and last-shown times are single global keys. Writes use
 * apply, so later reads see them at once while the disk write happens in the background.
 */
package com.daltedex.presentation.service.store;

import android.content.Context;
import android.content.SharedPreferences;

import com.daltedex.business.bbase;

import java.util.HashSet;
import java.util.Set;

/**
 * What the presentation keeps between runs (preferences "present_store"): flags and counters per
 * presentation id, the fids announced by push with their check counts, and the quiet days and last
 * shown times of toolbar, status bar and startup toasts.
 */
public class PresentStore {
    public static final String FLAG_PARSED = "parsed";
    public static final String KEY_ENABLED = "enabled";
    public static final String KEY_CLICK_COUNT = "click_count";
    public static final String KEY_LAST_CLICK_TIME = "last_click_time";

    private static final String FIDS = "fids";
    private static final String CHECKS = "checks_";
    private static final String POPUP_TIME = "popup_time";
    private static final String TOOLBAR_DAYS = "toolbar_quiet_days";
    private static final String STATUSBAR_DAYS = "statusbar_quiet_days";
    private static final String STARTUP_DAYS = "startup_quiet_days";
    private static final String TOOLBAR_SHOWN = "toolbar_last_shown";
    private static final String STATUSBAR_SHOWN = "statusbar_last_shown";
    private static final String STARTUP_SHOWN = "startup_last_shown";

    private final SharedPreferences prefs;

    public PresentStore(Context context) {
        prefs = context.getSharedPreferences("present_store", Context.MODE_PRIVATE);
    }

    private static String key(String id, String key) {
        return id + "_" + key;
    }

    /**
     * Same lookup as getBoolean: a flag counts as present only when stored true, so an unset flag
     * and a false one both read false.
     */
    public boolean contains(String id, String flag) {
        return getBoolean(id, flag);
    }

    public boolean getBoolean(String id, String key) {
        return prefs.getBoolean(key(id, key), false);
    }

    /**
     * A counter that was never stored reads 0.
     */
    public int getInt(String id, String key) {
        return prefs.getInt(key(id, key), 0);
    }

    public void put(String id, String key, boolean value) {
        prefs.edit().putBoolean(key(id, key), value).apply();
    }

    public void put(String id, String key, int value) {
        prefs.edit().putInt(key(id, key), value).apply();
    }

    public void put(String id, String key, long value) {
        prefs.edit().putLong(key(id, key), value).apply();
    }

    public void setPopupTime(long time) {
        prefs.edit().putLong(POPUP_TIME, time).apply();
    }

    /**
     * The device token that the presentation's requests carry.
     */
    public String getToken() {
        return bbase.getToken();
    }

    public synchronized Set<String> getFids() {
        // Returns a new copy, because the set SharedPreferences hands out must not be changed;
        // addFid and removeFid edit the copy and write it back.
        return new HashSet<>(prefs.getStringSet(FIDS, new HashSet<String>()));
    }

    /**
     * Adds a fid announced by push, not checked yet.
     */
    public synchronized void addFid(String fid) {
        // Reading, changing and writing under the store's lock keeps two concurrent adds from
        // losing each other's fid. Adding a fid that is already there resets its check count to 0.
        Set<String> fids = getFids();
        fids.add(fid);
        prefs.edit().putStringSet(FIDS, fids).putInt(CHECKS + fid, 0).apply();
    }

    public synchronized void removeFid(String fid) {
        Set<String> fids = getFids();
        fids.remove(fid);
        // The fid and its check counter go in one edit, so no stale counter remains.
        prefs.edit().putStringSet(FIDS, fids).remove(CHECKS + fid).apply();
    }

    /**
     * A fid that an update did not bring stays for the next check, one check more.
     */
    public synchronized void resetFid(String fid) {
        // A missing counter reads 0, so a first resetFid on an unknown fid stores 1 without
        // putting the fid into the set.
        prefs.edit().putInt(CHECKS + fid, getCheckTimes(fid) + 1).apply();
    }

    public int getCheckTimes(String fid) {
        return prefs.getInt(CHECKS + fid, 0);
    }

    // The quiet days that a strategy toast sets are the interval days between two shows.
    public void setToolbarQuietDays(int days) {
        prefs.edit().putInt(TOOLBAR_DAYS, days).apply();
    }

    public void setStatusbarQuietDays(int days) {
        prefs.edit().putInt(STATUSBAR_DAYS, days).apply();
    }

    public void setStartupQuietDays(int days) {
        prefs.edit().putInt(STARTUP_DAYS, days).apply();
    }

    public int getToolbarIntervalDays() {
        // -1 means quiet days were never set, which is distinct from a stored 0.
        return prefs.getInt(TOOLBAR_DAYS, -1);
    }

    public int getStatusbarIntervalDays() {
        return prefs.getInt(STATUSBAR_DAYS, -1);
    }

    public int getStartupIntervalDays() {
        return prefs.getInt(STARTUP_DAYS, -1);
    }

    public void setToolbarLastShown(long time) {
        prefs.edit().putLong(TOOLBAR_SHOWN, time).apply();
    }

    public void setStatusbarLastShown(long time) {
        prefs.edit().putLong(STATUSBAR_SHOWN, time).apply();
    }

    public void setLastStartupTime(long time) {
        prefs.edit().putLong(STARTUP_SHOWN, time).apply();
    }

    public long getToolbarLastShown() {
        // 0 means no show time was ever recorded for the toolbar toast.
        return prefs.getLong(TOOLBAR_SHOWN, 0);
    }

    public long getStatusbarLastShown() {
        return prefs.getLong(STATUSBAR_SHOWN, 0);
    }

    public long getStartupLastShown() {
        return prefs.getLong(STARTUP_SHOWN, 0);
    }
}
