/*
 * Helpers for banner code: a check on the host-given appMonetId, and finding or releasing a
 * WebView.
 */
package com.eldedor.android.mediation.impl;

import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.WebView;

public class StripHelper {
    /**
     * AppMonet 只在宿主给出其 id 时使用
     */
    public static boolean isAppMonetAllowed() {
        // A null id and an empty id both count as not set.
        return !TextUtils.isEmpty(MediationInitializer.appMonetId);
    }

    public static WebView getWebView(ViewGroup group) {
        return WebViewUtils.findWebView(group);
    }

    public static void recycle(WebView webView) {
        WebViewUtils.releaseWebView(webView);
    }
}
