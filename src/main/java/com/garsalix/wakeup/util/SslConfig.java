package com.garsalix.wakeup.util;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

/**
 * TLS for the wakeup requests: the platform's default context and host name check.
 */
public class SslConfig {
    /**
     * Public and static, so every caller shares whatever verifier is assigned here.
     */
    public static HostnameVerifier hostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier();

    public static SSLContext getSslContext() {
        try {
            // Returns null when no default context can be made, so callers must check for null.
            return SSLContext.getDefault();
        } catch (Exception e) {
            Logger.logException(e);
            return null;
        }
    }
}
