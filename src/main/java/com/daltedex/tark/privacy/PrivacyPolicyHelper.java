/*
 * Keeps the consent flags in the "privacy_policy" preferences of one process-wide instance and
 * maps the device's country code to one of four regions. needShow combines the two: consent is
 * asked for only in the EEA region, and only until accepted is stored. Setters use apply, so later
 * reads already see the new values.
 */
package com.daltedex.tark.privacy;

import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * The user's privacy consent and the consent region of the device (EEA, US, CHINA or OTHER, by the
 * SIM's country, else the locale's). Consent is asked for in the EEA.
 */
public class PrivacyPolicyHelper {
    public static final String REGION_EEA = "EEA";
    public static final String REGION_US = "US";
    public static final String REGION_CHINA = "CHINA";
    public static final String REGION_OTHER = "OTHER";

    private static final String PREFS = "privacy_policy";
    private static final String KEY_ACCEPTED = "accepted";
    private static final String KEY_USAGE_COLLECT = "usage_collect_enabled";
    private static final String KEY_SUBSCRIBE_AD = "subscribe_advertisement_enabled";

    /**
     * Two-letter codes compared with the upper-cased country. They are the EU members plus IS, LI,
     * NO and GB, so a GB device also counts as EEA.
     */
    private static final Set<String> EEA = new HashSet<>(Arrays.asList(
            "AT", "BE", "BG", "HR", "CY", "CZ", "DK", "EE", "FI", "FR", "DE", "GR", "HU", "IE", "IT", "LV",
            "LT", "LU", "MT", "NL", "PL", "PT", "RO", "SK", "SI", "ES", "SE", "IS", "LI", "NO", "GB"));

    /**
     * Volatile so that double-checked locking in getInst never hands out a partly built instance.
     */
    private static volatile PrivacyPolicyHelper sInst;
    private final Context mContext;
    private final SharedPreferences mPrefs;

    private PrivacyPolicyHelper(Context context) {
        mContext = context.getApplicationContext();
        mPrefs = mContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Only the first caller's context is used, and it is reduced to the application context so no
     * activity is held.
     */
    public static PrivacyPolicyHelper getInst(Context context) {
        if (sInst == null) {
            synchronized (PrivacyPolicyHelper.class) {
                if (sInst == null) {
                    sInst = new PrivacyPolicyHelper(context);
                }
            }
        }
        return sInst;
    }

    public boolean isAccepted() {
        return mPrefs.getBoolean(KEY_ACCEPTED, false);
    }

    public void setAccepted(boolean accepted) {
        mPrefs.edit().putBoolean(KEY_ACCEPTED, accepted).apply();
    }

    public void setUsageCollectEnabled(boolean enabled) {
        mPrefs.edit().putBoolean(KEY_USAGE_COLLECT, enabled).apply();
    }

    public void setSubscribeAdvertisementEnabled(boolean enabled) {
        mPrefs.edit().putBoolean(KEY_SUBSCRIBE_AD, enabled).apply();
    }

    /**
     * The user's choice on personalized ads: 1 given, 0 refused, -1 not made yet.
     */
    public int getSubscribeAdvertisementChoice() {
        // contains tells a choice never made apart from a stored false. After the dialog's Accept,
        // which stores true, this returns 1.
        return !mPrefs.contains(KEY_SUBSCRIBE_AD) ? -1 : mPrefs.getBoolean(KEY_SUBSCRIBE_AD, false) ? 1 : 0;
    }

    /**
     * Country of the SIM, else of the network, else of the locale, in upper case.
     */
    private String getCountryCode() {
        // The telephony service may be missing, so tm is null-checked before each use.
        TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        String country = tm != null ? tm.getSimCountryIso() : null;
        if (TextUtils.isEmpty(country) && tm != null) {
            country = tm.getNetworkCountryIso();
        }
        // With no SIM or network country, the locale decides; for example a de_DE locale gives
        // "DE".
        if (TextUtils.isEmpty(country)) {
            country = Locale.getDefault().getCountry();
        }
        // The ISO values from telephony come in lower case, such as "fr". Upper-casing with
        // Locale.US keeps the mapping independent of the device language.
        return country == null ? "" : country.toUpperCase(Locale.US);
    }

    public String getCurrentCountryRegions() {
        String country = getCountryCode();
        // Checked in the order EEA, US, CN; an empty code falls through to OTHER.
        if (EEA.contains(country)) {
            return REGION_EEA;
        } else if ("US".equals(country)) {
            return REGION_US;
        } else if ("CN".equals(country)) {
            return REGION_CHINA;
        }
        return REGION_OTHER;
    }

    /**
     * Whether the consent policy applies in this region.
     */
    public boolean support() {
        // Only EEA counts here, so for US, CHINA and OTHER devices needShow is always false.
        return REGION_EEA.equals(getCurrentCountryRegions());
    }

    public boolean needShow() {
        return support() && !isAccepted();
    }
}
