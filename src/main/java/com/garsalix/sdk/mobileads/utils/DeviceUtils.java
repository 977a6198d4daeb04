/*
 * Gathers device and app facts for an ad request, mostly as strings. Most getters catch failures
 * and return "" or a fallback, so a missing permission or service does not reach the caller.
 * Operator codes, location and the advertising id come from system services. The advertising id is
 * cached in a static field once a fetch succeeds, while location and operator are read again on
 * every call.
 */
package com.garsalix.sdk.mobileads.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.webkit.WebSettings;

import com.garsalix.wakeup.util.NetworkUtils;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.util.Locale;

/**
 * What an ad request says about the device and the app.
 */
public class DeviceUtils {
    /**
     * Null until a fetch succeeds; volatile so an id written by a pool thread is seen by later
     * calls on the main thread.
     */
    private static volatile String sGaid;

    public static String getBundle(Context context) {
        return context.getPackageName();
    }

    public static String getMcc(Context context) {
        String operator = getNetworkOperator(context);
        // The operator string is the MCC followed by the MNC, the MCC being its first three
        // digits: "310260" gives MCC "310" and MNC "260". A string of three characters or fewer
        // gives "" for both.
        return operator.length() > 3 ? operator.substring(0, 3) : "";
    }

    public static String getMnc(Context context) {
        String operator = getNetworkOperator(context);
        return operator.length() > 3 ? operator.substring(3) : "";
    }

    /**
     * Returns "" rather than null when there is no telephony service or operator, or when the
     * lookup throws, so getMcc and getMnc can call length() without a null check.
     */
    private static String getNetworkOperator(Context context) {
        try {
            TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String operator = telephony != null ? telephony.getNetworkOperator() : null;
            return operator != null ? operator : "";
        } catch (Exception e) {
            LoggerUtils.printstacktrace(e);
            return "";
        }
    }

    /**
     * The advertising id, which may not be asked on the main thread: there the first call starts
     * fetching it and answers "" until it is known.
     */
    public static String getGaid(final Context context) {
        // There is no lock, so concurrent first calls can each start a fetch; the one that
        // finishes last sets the id.
        if (sGaid == null) {
            Runnable fetch = new Runnable() {
                @Override
                public void run() {
                    try {
                        AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(context.getApplicationContext());
                        if (info != null)
                            sGaid = info.getId();
                    } catch (Exception e) {
                        LoggerUtils.printstacktrace(e);
                    }
                }
            };
            // The advertising-id client blocks and may not be called on the main thread. There the
            // fetch goes to AsyncTask's shared pool and this call returns "" unless an earlier
            // fetch already finished. On any other thread the fetch runs inline, so the call
            // returns the id at once.
            if (Looper.myLooper() == Looper.getMainLooper())
                AsyncTask.THREAD_POOL_EXECUTOR.execute(fetch);
            else
                fetch.run();
        }
        // After a failed fetch sGaid stays null, so the next call tries again.
        return sGaid != null ? sGaid : "";
    }

    public static boolean isPhone(Context context) {
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        // Screen-size values run SMALL 1, NORMAL 2, LARGE 3, XLARGE 4. Small and normal count as
        // phones, and so does UNDEFINED (0).
        return size < Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static int getNetworkType(Context context) {
        return NetworkUtils.getNetworkType(context);
    }

    /**
     * Package-private so NetworkUtils2 can read the fix's accuracy. It reads only the network
     * provider's last known fix and requests no new one, so the result may be old or null. Without
     * location permission the call throws, and null is returned.
     */
    static Location getLastLocation(Context context) {
        try {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            return manager != null ? manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER) : null;
        } catch (Exception e) {
            // no location permission
            return null;
        }
    }

    public static String getLatitude(Context context) {
        Location location = getLastLocation(context);
        // Latitude and longitude each look up the fix again, so the two values can come from
        // different fixes if the location changes between calls.
        return location != null ? String.valueOf(location.getLatitude()) : "";
    }

    public static String getLongitude(Context context) {
        Location location = getLastLocation(context);
        return location != null ? String.valueOf(location.getLongitude()) : "";
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static String getDeviceId(Context context) {
        // Unlike its neighbours this call is not wrapped in a try, and Settings.Secure.getString
        // can return null.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getUserAgent(Context context) {
        try {
            return WebSettings.getDefaultUserAgent(context);
        } catch (Exception e) {
            // The fallback is the JVM's http.agent property, which can itself be null.
            return System.getProperty("http.agent");
        }
    }

    public static String getAppVersion(Context context) {
        try {
            // Any lookup failure gives ""; a package without a versionName gives null.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }
}
