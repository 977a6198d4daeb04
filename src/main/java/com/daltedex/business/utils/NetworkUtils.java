/*
 * Answers questions about the device's network from the active connection the ConnectivityManager
 * reports, and finds a local IP address by walking the network interfaces. Both connection checks
 * share activeInfo, which gives null when there is no connectivity service or no active network;
 * each caller treats that null as not connected.
 */
package com.daltedex.business.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Network state helpers.
 */
public final class NetworkUtils {
    private NetworkUtils() {
    }

    private static NetworkInfo activeInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm != null ? cm.getActiveNetworkInfo() : null;
    }

    public static boolean isWifi(Context context) {
        NetworkInfo info = activeInfo(context);
        // All three checks must hold, so a Wi-Fi network that is still connecting returns false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * The first non-loopback address of this device, or "" when there is none.
     */
    public static String getIpAddressString() {
        try {
            // Interfaces and addresses are taken in the order the system lists them, so the first
            // non-loopback address may be IPv4 or IPv6 and may come from any interface.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress()) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // Errors while listing interfaces fall through to the empty-string result.
            e.printStackTrace();
        }
        return "";
    }

    /**
     * "WIFI", the mobile subtype name such as "LTE", or "NONE".
     */
    public static String getNetworkStateDisplayName(Context context) {
        NetworkInfo info = activeInfo(context);
        if (info == null || !info.isConnected()) {
            return "NONE";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "WIFI";
        }
        // A mobile network with no subtype name falls back to the general type name of the
        // network.
        return info.getSubtypeName() != null && !info.getSubtypeName().isEmpty() ? info.getSubtypeName() : info.getTypeName();
    }
}
