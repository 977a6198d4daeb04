/*
 * Static helpers that read device and host state through system services and the package manager.
 * Each returns a fallback instead of failing: screen status 0 when PowerManager is missing, only
 * the package name when the package lookup fails, and false when there is no ConnectivityManager
 * or active network.
 */
package com.eldedor.android.mediation.utility;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.PowerManager;

public final class DeviceUtils {
    /**
     * @return 宿主状态：屏幕是否点亮（1 亮，0 灭）
     */
    public static int getHostStatus(Context context) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return pm != null && pm.isInteractive() ? 1 : 0;
    }

    /**
     * @return 宿主包名与版本
     */
    public static String getHostInfo(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // For example, "com.example.app/1.2".
            return context.getPackageName() + "/" + info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return context.getPackageName();
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
        return info != null && info.isConnected();
    }
}
