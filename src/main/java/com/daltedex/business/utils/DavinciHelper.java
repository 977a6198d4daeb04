package com.daltedex.business.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.daltedex.business.base.AccountConfig;
import com.daltedex.business.bbase;
import com.daltedex.tark.serverlocating.ServerLocator;
import com.daltedex.tark.serverlocating.ServerRegion;

/**
 * Address of the davinci backend: the custom server that the debug console keeps
 * (BBASE_DEBUG_CUSTOM_SERVER, "host[:port]" with an optional "http://" or "https://"), else the
 * davinci domain of the account config, else the server of this device's region.
 */
public final class DavinciHelper {
    public static final String CUSTOM_SERVER = "BBASE_DEBUG_CUSTOM_SERVER";

    private DavinciHelper() {
    }

    private static Uri customServer() {
        // Read on every call, so a server set in the debug console applies from the next call.
        String custom = SharePreUtils.getInstance().getString(CUSTOM_SERVER, "");
        if (TextUtils.isEmpty(custom)) {
            return null;
        }
        return Uri.parse(custom.contains("://") ? custom : "https://" + custom);
    }

    private static AccountConfig.DavinciBean davinci() {
        return bbase.account() != null ? bbase.account().getDavinci() : null;
    }

    /**
     * The host, with ":port" when the custom server names one; no scheme.
     */
    public static String getDomain() {
        Uri custom = customServer();
        if (custom != null) {
            return custom.getEncodedAuthority();
        }
        AccountConfig.DavinciBean davinci = davinci();
        if (davinci != null && !TextUtils.isEmpty(davinci.getDomain())) {
            return davinci.getDomain();
        }
        // ServerRegion.valueOf throws for a region name it does not know.
        return ServerRegion.valueOf(ServerLocator.getServerRegion(true)).getServerAddress();
    }

    public static String getScheme() {
        Uri custom = customServer();
        if (custom != null) {
            return custom.getScheme() + "://";
        }
        AccountConfig.DavinciBean davinci = davinci();
        // With no account config, https is used.
        return davinci == null || davinci.isHttps() ? "https://" : "http://";
    }

    public static int getServerPort(boolean https) {
        Uri custom = customServer();
        // getPort is -1 when the custom server names no port. The config's port for the asked
        // scheme is used then, else 443 or 80.
        if (custom != null && custom.getPort() > 0) {
            return custom.getPort();
        }
        AccountConfig.DavinciBean davinci = davinci();
        int port = davinci == null ? 0 : (https ? davinci.getHttpsPort() : davinci.getHttpPort());
        return port > 0 ? port : (https ? 443 : 80);
    }
}
