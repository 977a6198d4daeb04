/*
 * Sorts the active network connection into a small int code for ad requests; a failure to read
 * connectivity gives 0, the same as no network.
 */
package com.garsalix.wakeup.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {
    /**
     * @return 0 no network, 1 Wi-Fi, 2 mobile, 3 another kind
     */
    public static int getNetworkType(Context context) {
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
            // A network that exists but is not connected, such as one still connecting, counts as
            // none.
            if (info == null || !info.isConnected())
                return 0;
            if (info.getType() == ConnectivityManager.TYPE_WIFI)
                return 1;
            // Any other type, such as Ethernet, gives 3.
            return info.getType() == ConnectivityManager.TYPE_MOBILE ? 2 : 3;
        } catch (Exception e) {
            // Without network-state permission getActiveNetworkInfo throws, and the exception
            // lands here.
            Logger.logException(e);
            return 0;
        }
    }
}
