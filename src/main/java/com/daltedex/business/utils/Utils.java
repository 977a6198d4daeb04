/*
 * Static helpers over Android system services and storage: app version, real display size, a
 * per-install identifier, network state, dp conversion, asset text, calendar-day differences, date
 * formatting and process names. Only the identifier is kept between runs, in its own preferences
 * file.
 */
package com.daltedex.business.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.WindowManager;

import com.daltedex.business.bbase;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

/**
 * Device, package and time helpers of the framework.
 */
public final class Utils {
    private static final String PREFS_IDENTIFIER = "bbase_identifier";

    private Utils() {
    }

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // 0 stands for a package that the package manager cannot find.
            return 0;
        }
    }

    public static int getTrueScreenWidth(Context context) {
        return getTrueScreenSize(context).x;
    }

    public static int getTrueScreenHeight(Context context) {
        return getTrueScreenSize(context).y;
    }

    private static Point getTrueScreenSize(Context context) {
        Point size = new Point();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Without a WindowManager the size stays (0, 0), so both width and height read 0.
        if (wm != null) {
            wm.getDefaultDisplay().getRealSize(size);
        }
        return size;
    }

    /**
     * A random identifier made once per install and kept.
     */
    public static String getIdentifier(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_IDENTIFIER, Context.MODE_PRIVATE);
        String identifier = sp.getString("identifier", null);
        // A new identifier is made on first use, or when the stored value is missing or empty. It
        // is a random UUID with its dashes removed (32 hex characters), saved with apply() and
        // returned at once.
        if (TextUtils.isEmpty(identifier)) {
            identifier = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("identifier", identifier).apply();
        }
        return identifier;
    }

    public static String getAndroidID(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static boolean isSystemApp(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_SYSTEM) != 0;
    }

    public static boolean isWifi() {
        return NetworkUtils.isWifi(bbase.app());
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
        // False when there is no ConnectivityManager, no active network, or the network is not
        // connected.
        return info != null && info.isConnected();
    }

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5
        // + 0.5 = 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * The text of an asset of the app, or null when it cannot be read.
     */
    public static String getFromAssets(String fileName) {
        return getFromAssets(bbase.app(), fileName);
    }

    /**
     * The text of an asset, read through the given context (also before bbase has started), or null.
     */
    public static String getFromAssets(Context context, String fileName) {
        // The stream is closed by try-with-resources; any failure, including a missing asset,
        // gives null rather than an exception.
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Calendar days from the day of {@code from} to the day of {@code to}; negative when to is earlier.
     */
    public static long diffDaysWithSymbol(long from, long to) {
        // Both times are moved to noon of their local day and the gap is rounded to whole days, so
        // a 23- or 25-hour daylight-saving day still counts as one. For example, 23:00 on the 1st
        // to 01:00 on the 3rd gives 48 h, which is 2 days.
        return Math.round((startOfDay(to) - startOfDay(from)) / (double) (24 * 60 * 60 * 1000L));
    }

    private static long startOfDay(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        c.set(Calendar.HOUR_OF_DAY, 12);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    public static String transferLongToDate(String format, long time) {
        // Locale.US keeps digits and month names the same on every device; the device's default
        // time zone applies.
        return new SimpleDateFormat(format, Locale.US).format(new Date(time));
    }

    public static String getProcessName(Context context, int pid) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null && am.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                // Returns the first running process with this pid. Gives null when the
                // ActivityManager or its process list is missing, or when nothing matches.
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return null;
    }
}
