/*
 * Backs the Lamech library's key-value settings with the app-private SharedPreferences file
 * "bbase_lamech_sp". Each put writes one key with apply, which updates memory at once and writes
 * to disk in the background, so a get straight after a put sees the new value. Each get returns
 * the caller's default when the key is absent. Doubles have no native SharedPreferences type and
 * are stored as their raw long bits.
 */
package com.daltedex.business.func.lamech;

import android.content.Context;
import android.content.SharedPreferences;

import com.daltedex.lamech.common.config.IPreference;

class PreferenceImpl implements IPreference {
    private static final String SHARED_PREFERENCE_NAME = "bbase_lamech_sp";
    private final SharedPreferences mSharedPreferences;

    PreferenceImpl(Context context) {
        mSharedPreferences = context.getSharedPreferences(SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    @Override
    public void put(String key, boolean value) {
        if (mSharedPreferences != null) {
            mSharedPreferences.edit().putBoolean(key, value).apply();
        }
    }

    @Override
    public void put(String key, String value) {
        if (mSharedPreferences != null) {
            mSharedPreferences.edit().putString(key, value).apply();
        }
    }

    @Override
    public void put(String key, int value) {
        if (mSharedPreferences != null) {
            mSharedPreferences.edit().putInt(key, value).apply();
        }
    }

    @Override
    public void put(String key, long value) {
        if (mSharedPreferences != null) {
            mSharedPreferences.edit().putLong(key, value).apply();
        }
    }

    @Override
    public void put(String key, double value) {
        if (mSharedPreferences != null) {
            // Stores the IEEE bit pattern, so 1.5 is saved as 0x3FF8000000000000 and reads back
            // exactly; such a key must be read with get(String, double), because get(String, long)
            // would return the bit pattern.
            mSharedPreferences.edit().putLong(key, Double.doubleToRawLongBits(value)).apply();
        }
    }

    @Override
    public boolean get(String key, boolean defaultValue) {
        if (mSharedPreferences != null) {
            return mSharedPreferences.getBoolean(key, defaultValue);
        }
        return defaultValue;
    }

    @Override
    public String get(String key, String defaultValue) {
        if (mSharedPreferences != null) {
            return mSharedPreferences.getString(key, defaultValue);
        }
        return defaultValue;
    }

    @Override
    public int get(String key, int defaultValue) {
        // Reading a key stored under another type throws ClassCastException from SharedPreferences
        // and is not caught here.
        if (mSharedPreferences != null) {
            return mSharedPreferences.getInt(key, defaultValue);
        }
        return defaultValue;
    }

    @Override
    public long get(String key, long defaultValue) {
        if (mSharedPreferences != null) {
            return mSharedPreferences.getLong(key, defaultValue);
        }
        return defaultValue;
    }

    @Override
    public double get(String key, double defaultValue) {
        if (mSharedPreferences != null) {
            // The default is turned into bits first, so a missing key round-trips to exactly the
            // caller's default.
            return Double.longBitsToDouble(mSharedPreferences.getLong(key, Double.doubleToRawLongBits(defaultValue)));
        }
        return defaultValue;
    }
}
