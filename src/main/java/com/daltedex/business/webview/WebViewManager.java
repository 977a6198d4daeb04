package com.daltedex.business.webview;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.daltedex.business.bbase;

/**
 * Opens web pages for the framework: in the browser, or in the framework's own web screen.
 */
public class WebViewManager {
    private final Context mContext;

    public WebViewManager(Context context) {
        mContext = context;
    }

    /**
     * Opens the URL in the browser.
     */
    public void open(String url) {
        start(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * Opens the URL in the framework's web screen.
     */
    public void openUseDefaultWebView(String url) {
        start(new Intent(mContext, BBaseWebViewActivity.class).putExtra(BBaseWebViewActivity.EXTRA_URL, url));
    }

    private void start(Intent intent) {
        // Needed when the context is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            mContext.startActivity(intent);
        } catch (Exception e) {
            // A missing handler or any other start failure is only logged; the caller isn't told.
            bbase.log("WebViewManager", "cannot open " + intent);
        }
    }
}
