/*
 * Web screen for the baby prediction page that lets the page upload files. It enables JavaScript
 * and routes the page's file requests to a system picker, then hands the result back through the
 * callback the WebView supplied. There are two request paths: the modern onShowFileChooser with an
 * array callback, and a legacy openFileChooser with a single-URI callback. Both launch with the
 * same request code, and onActivityResult decides which stored callback to answer.
 */
package daily.horoscope.act;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import daily.horoscope.analytics.UsageStats;
import daily.horoscope.utils.ToastUtils;

public class BabyPredictWebAct extends WebAct {

    private ValueCallback<Uri[]> filePathCallback;
    private ValueCallback<Uri> uploadMessage;
    /**
     * Shared by both chooser paths, so onActivityResult tells them apart by SDK level and which
     * callback is set, not by the code.
     */
    private final static int FILE_CHOOSER_REQUEST_CODE = 666;

    @Override
    protected void configureWebView(WebView webView) {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(
                    WebView webView, ValueCallback<Uri[]> filePathCallback,
                    FileChooserParams fileChooserParams) {
                BabyPredictWebAct.this.filePathCallback = filePathCallback;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Intent intent = fileChooserParams.createIntent();
                    startActivityForResult(intent, FILE_CHOOSER_REQUEST_CODE);
                } else {
                    return super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
                }
                // Returning true tells the WebView that the app owns the callback and will
                // complete it from onActivityResult.
                return true;
            }

            // Not annotated because it is not part of the public WebChromeClient API; older
            // WebView builds invoke a method with this signature.
            public void openFileChooser(ValueCallback<Uri> message, String acceptType, String capture) {
                BabyPredictWebAct.this.uploadMessage = message;
                if (!getExtra(acceptType)) {
                    ToastUtils.showToast(BabyPredictWebAct.this, "Didn't find system album");
                    // With no picker app available, the callback is completed with null at once so
                    // the page is not left waiting for a file.
                    message.onReceiveValue(null);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == FILE_CHOOSER_REQUEST_CODE) {
            Uri[] results = null;
            // when path != null API > 20
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && filePathCallback != null) {
                // parseResult yields the picked URIs on success and null on cancel, and that value
                // goes straight to the page.
                results = WebChromeClient.FileChooserParams.parseResult(resultCode, data);
                filePathCallback.onReceiveValue(results);
            } else {
                // Older path: a successful pick is delivered; on cancel uploadMessage gets null.
                if (uploadMessage != null) {
                    uploadMessage.onReceiveValue(resultCode == RESULT_OK ? data.getData() : null);
                    uploadMessage = null;
                }
            }
        }
    }

    public boolean getExtra(String mimeType) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType(mimeType);
        if (intent.resolveActivity(getPackageManager()) != null) {
            // startActivityForResult没有返回值
            startActivityForResult(intent, FILE_CHOOSER_REQUEST_CODE);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        UsageStats.record("/BACK_BABY_PREDICT_PV");
    }
}
