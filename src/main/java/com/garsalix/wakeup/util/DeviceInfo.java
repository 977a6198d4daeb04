/*
 * Reads details about the device, its network operator, its locale and its installed apps from
 * platform services, for other code to report. Most lookups go to the platform on every call. The
 * advertising ID and the coordinates are read back from Preferences instead. When the advertising
 * ID is missing it is fetched in the background and stored, so it only shows up on a later call.
 */
package com.garsalix.wakeup.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.util.Locale;

public class DeviceInfo {
  public static boolean isSmallScreen(Context context) {
    // The size bits rise from undefined (0) through small and normal to large and xlarge. This is
    // true for undefined, small and normal screens.
    return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) < Configuration.SCREENLAYOUT_SIZE_LARGE;
  }

  public static String getAdvertisingId(final Context context) {
    final Preferences prefs = new Preferences(context);
    String gaidKey = "KEY_STRING_GAID";
    String gaid = prefs.getString(gaidKey, null);
    // Returns whatever is cached now. When nothing is cached, this call returns null or empty and
    // starts a background lookup that only saves its result for later calls.
    if (TextUtils.isEmpty(gaid)) {
      AsyncTask.execute(new Runnable() {
        @Override public void run() {
          try {
            Context ctx = context.getApplicationContext();
            // getAdvertisingIdInfo blocks and must not run on the main thread, hence the
            // AsyncTask. Failures are dropped silently, and the lookup is tried again on the next
            // call that finds nothing cached.
            AdvertisingIdClient.Info idInfo = AdvertisingIdClient.getAdvertisingIdInfo(ctx);
            String newGaid = idInfo != null ? idInfo.getId() : null;
            if (!TextUtils.isEmpty(newGaid)) {
              prefs.setString("KEY_STRING_GAID", newGaid);
            }
          } catch (Exception e) {
            return;
          }
        }
      });
    }
    return gaid;
  }

  public static String getAppVersionName(Context context) {
    try {
      PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
      return pi.versionName;
    } catch (Exception e) {
      Logger.logException(e);
    }
    // Returns an empty string, not null, when the package info lookup fails.
    return "";
  }

  public static String getPackageName(Context context) {
    return context.getPackageName();
  }

  public static String getAndroidId(Context context) {
    return Settings.Secure.getString(context.getContentResolver(), "android_id");
  }

  public static int getNetworkTypeCode(Context context) {
    return NetworkUtils.getNetworkType(context);
  }

  public static String getMccCode(Context context) {
    String networkOperator = getNetworkOperator(context);
    String mccCode = null;
    // The operator string is the 3-digit MCC followed by the MNC, so "310260" gives MCC "310" and
    // MNC "260". A string of three characters or fewer gives null.
    if (networkOperator.length() > 3) {
      mccCode = networkOperator.substring(0, 3);
    }
    return mccCode;
  }

  public static String getMncCode(Context context) {
    String networkOperator = getNetworkOperator(context);
    String mncCode = null;
    if (networkOperator.length() > 3) {
      mncCode = networkOperator.substring(3);
    }
    return mncCode;
  }

  private static String getNetworkOperator(Context context) {
    // Defaults to empty so the failure paths return "" rather than null.
    String networkOperator = "";
    try {
      TelephonyManager telephonyManager =
              (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
      if (telephonyManager != null) {
        networkOperator = telephonyManager.getNetworkOperator();
      }
    } catch (Exception e) {
      Logger.logException(e);
    }
    return networkOperator;
  }

  public static String getLatitude(Context context) {
    Preferences prefs = new Preferences(context);
    return prefs.getString("KEY_STRING_LAT", null);
  }

  public static String getLongitude(Context context) {
    Preferences prefs = new Preferences(context);
    return prefs.getString("KEY_STRING_LON", null);
  }

  public static String getLocaleTag() {
    // Builds language-country, such as "en-US". A default locale with no country gives a trailing
    // dash, e.g. "en-".
    return Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry();
  }

  public static boolean isPackageInstalled(Context ctx, String packageName) {
    PackageManager pm = ctx.getPackageManager();
    ApplicationInfo info;
    try {
      // A missing package makes getApplicationInfo throw. That is logged here, and the method
      // returns false.
      info = pm.getApplicationInfo(packageName, 0);
    } catch (Exception e) {
      info = null;
      Logger.logException(e);
    }
    if (info != null) {
      return true;
    } else {
      return false;
    }
  }

}
