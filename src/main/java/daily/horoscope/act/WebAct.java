/*
 * Loads the URL passed as an intent extra into a WebView, keeps link navigation inside it, and
 * sets the title from a second extra. A missing or empty URL closes the screen with an error
 * toast. Subclasses can adjust the WebView through configureWebView, which runs before the first
 * load.
 */
package daily.horoscope.act;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.seltatix.astrology.crystalball.predict.R;

import daily.horoscope.utils.Logger;
import daily.horoscope.utils.ToastUtils;
import daily.horoscope.widget.TitleBar;

public class WebAct extends SuperAct {

    public static final String
            EXTRA_URL = "url_web",
            EXTRA_TITLE = "title";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_web);

        loadPage();
    }

    private void loadPage() {
        WebView webView = findViewById(com.daltedex.business.R.id.webview);

        // getExtra gives "" when there is no intent and null when the extra is absent; the isEmpty
        // check below covers both.
        final String url = getUrl(), title = getPageTitle();
        Logger.error("vz-WebAct", "url " + url + ", title " + title);
        if (TextUtils.isEmpty(url)) {
            finish();
            ToastUtils.showToast(this, "error");
            return;
        }
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the link here and returning true keeps the navigation in this WebView
                // rather than handing it to another app.
                view.loadUrl(url);
                return true;
            }
        });
        // Must stay ahead of loadUrl so that subclass settings apply to the first page as well.
        configureWebView(webView);
        webView.loadUrl(url);
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }

        TitleBar titleBar = new TitleBar(this);
        titleBar.showBackButton().setTitle();

    }

    private String getExtra(final String key) {
        Intent intent = getIntent();
        if (intent != null) {
            return intent.getStringExtra(key);
        }
        return "";
    }

    private String getUrl() {
        return getExtra(EXTRA_URL);
    }

    public String getPageTitle() {
        return getExtra(EXTRA_TITLE);
    }

    // Hook for subclasses to customize the web view before loading.
    protected void configureWebView(WebView webView) {
    }
}
