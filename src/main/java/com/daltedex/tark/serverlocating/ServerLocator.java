/*
 * Resolves the device's backend region and, from it, the CDN host. initialize must run first with
 * an Assist that yields a Context, because every public call goes through context(), which throws
 * otherwise. getServerRegion reads the stored number from Settings. Only when that number is
 * UNKNOWN and detection is asked for does it map the country from country() through
 * regionOfCountry and store the result, so later calls skip detection. getCDNServerAddress always
 * asks with detection on.
 */
package com.daltedex.tark.serverlocating;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Chooses the backend region of this device: the one kept in Settings, else the one of the SIM's or
 * the locale's country, which is then kept.
 */
public final class ServerLocator {

    /**
     * The Context is requested again on every call and is never cached here.
     */
    public interface Assist {
        Context getContext();
    }

    /**
     * Codes are compared in upper case, which is the form country() returns.
     */
    private static final Set<String> EU_COUNTRIES = new HashSet<>(Arrays.asList("AT", "BE", "BG", "HR", "CY", "CZ",
            "DK", "EE", "FI", "FR", "DE", "GR", "HU", "IE", "IT", "LV", "LT", "LU", "MT", "NL", "PL", "PT", "RO", "SK",
            "SI", "ES", "SE", "GB", "IS", "LI", "NO", "CH"));
    private static final Set<String> AP_COUNTRIES = new HashSet<>(Arrays.asList("JP", "KR", "IN", "ID", "TH", "VN",
            "PH", "MY", "SG", "AU", "NZ", "TW", "HK", "MO", "PK", "BD", "LK", "MM", "KH"));

    private static Assist sAssist;

    private ServerLocator() {
    }

    public static void initialize(Assist assist) {
        sAssist = assist;
    }

    /**
     * @param detect when no region is kept yet, find it from the country and keep it
     */
    public static int getServerRegion(boolean detect) {
        Context context = context();
        int region = Settings.getServerRegion(context);
        // With detect false, an unset region comes back as UNKNOWN (0) and nothing is written.
        // Example: stored 0, SIM country "de", becomes "DE", maps to EU, and 3 is stored and
        // returned.
        if (region == ServerRegion.UNKNOWN.getRegion() && detect) {
            region = regionOfCountry(country(context)).getRegion();
            Settings.setServerRegion(context, region);
        }
        return region;
    }


    public static String getCDNServerAddress() {
        return ServerRegion.valueOf(getServerRegion(true)).getCDNServerAddress();
    }

    /**
     * CN is checked before either set. A code found in neither set, including the empty string,
     * falls back to GLOBAL.
     */
    static ServerRegion regionOfCountry(String country) {
        if ("CN".equals(country)) {
            return ServerRegion.CHINA;
        } else if (EU_COUNTRIES.contains(country)) {
            return ServerRegion.EU;
        } else if (AP_COUNTRIES.contains(country)) {
            return ServerRegion.AP;
        }
        return ServerRegion.GLOBAL;
    }

    private static Context context() {
        if (sAssist == null || sAssist.getContext() == null) {
            throw new IllegalStateException("ServerLocator is not initialized");
        }
        return sAssist.getContext();
    }

    private static String country(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String country = tm != null ? tm.getSimCountryIso() : null;
        if (TextUtils.isEmpty(country)) {
            country = Locale.getDefault().getCountry();
        }
        // Locale.US keeps the upper-casing free of the device locale's casing rules. A null
        // country becomes empty, which regionOfCountry maps to GLOBAL.
        return country == null ? "" : country.toUpperCase(Locale.US);
    }
}
