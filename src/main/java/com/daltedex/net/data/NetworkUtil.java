/*
 * Reports whether the active network is connected over Wi-Fi or mobile data, using the
 * ConnectivityManager obtained through DataManager's data context. A failure to get the service or
 * the network info yields a state with both flags false.
 */
package com.daltedex.net.data;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {
    
    /**
     * Immutable result. Both flags are false when there is no connected network, or when the
     * connected network is of another type.
     */
    public static class NetworkState {
        public final boolean wifi;
        public final boolean mobile;
        
        public NetworkState(boolean wifi, boolean mobile) {
            this.wifi = wifi;
            this.mobile = mobile;
        }
    }
    
    public static NetworkState getNetworkState() {
        ConnectivityManager connectivityManager = null;
        try { 
            // Any exception here, for example from a missing context, leaves the manager null
            // instead of propagating.
            connectivityManager = (ConnectivityManager)DataManager.getInstance().getDataContext().getContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
        } catch (Exception e) {
        }
        
        NetworkInfo info = null;
        if (connectivityManager != null) {
            try {
                // A SecurityException, for example when the network state permission is missing,
                // is logged and treated as no network.
                info = connectivityManager.getActiveNetworkInfo();
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        }
        boolean wifi = false;
        boolean mobile = false;
        if (info != null && info.isConnected()) {
            if(info.getType() == ConnectivityManager.TYPE_WIFI) {
                wifi = true;
            }
            if(info != null && info.getType() == ConnectivityManager.TYPE_MOBILE) {
                mobile = true;
            }
        }
        
        return new NetworkState(wifi, mobile);
    }
}
