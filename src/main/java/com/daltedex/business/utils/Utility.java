/*
 * Reads device locale and mobile operator codes. The SIM operator string holds the three-digit MCC
 * followed by the MNC, and getMcc and getMnc split it. Each helper returns "" or null instead of
 * throwing when the data is unavailable.
 */
package com.daltedex.business.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.support.annotation.Nullable;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Locale;

/**
 * find a collection of common utility functions
 */

public class Utility {

    @Nullable
    public static String getMncNetwork(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (manager != null) {
            // The network operator string is MCC followed by MNC for the network the device is
            // registered on.
            return manager.getNetworkOperator();
        }
        return "";
    }

    public static String getLocale(Context context) {
        if (context == null) {
            return "";
        }
        Resources resources = context.getResources();
        if (resources == null) {
            return "";
        }
        Configuration config = resources.getConfiguration();
        Locale locale = config.locale;
        // Language and country are joined and lowercased, for example English in the US gives
        // "en-us".
        return (locale.getLanguage() + "-" + locale.getCountry()).toLowerCase();
    }

    public static String getCountryCode(Context context) {
        if (context == null) {
            return "";
        }
        Resources resources = context.getResources();
        if (resources == null) {
            return "";
        }
        Configuration config = resources.getConfiguration();
        Locale locale = config.locale;
        return locale.getCountry();
    }

    public static String getMncSim(Context context) {
        String mnc = "";
        // Stays "" unless the SIM reports ready; any exception from the telephony calls is
        // swallowed and also leaves "".
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            try {
                if (tm.getSimState() == TelephonyManager.SIM_STATE_READY) {
                    mnc = tm.getSimOperator();
                }
            } catch (Exception ignored) {
            }
        }
        return mnc;
    }

    public static String getMnc(Context context) {
        String mnc = getMncSim(context);
        // Needs at least three MCC digits plus two MNC digits. For example "12345" gives MNC "45";
        // shorter or empty strings give null.
        if (!TextUtils.isEmpty(mnc) && mnc.length() >= 5) {
            return mnc.substring(3, mnc.length());
        }
        return null;
    }

    public static String getMcc(Context context) {
        String mnc = getMncSim(context);
        if (!TextUtils.isEmpty(mnc) && mnc.length() >= 5) {
            // For "12345" this returns "123".
            return mnc.substring(0, 3);
        }
        return null;
    }

}
