/*
 * Hosts one WebView as the whole screen and loads the URL passed in the intent.
 */
package com.daltedex.business.webview;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The framework's web screen: shows the URL of EXTRA_URL, following links inside.
 */
public class BBaseWebViewActivity extends Activity {
    public static final String EXTRA_URL = "url";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        // Without a WebViewClient, clicked links would go to another app instead of loading in
        // this view.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        String url = getIntent().getStringExtra(EXTRA_URL);
        // With no URL extra the screen closes at once rather than showing an empty page.
        if (url == null) {
            finish();
            return;
        }
        webView.loadUrl(url);
    }
}
