/*
 * Finds a WebView inside a view tree and tears one down.
 */
package com.eldedor.android.mediation.impl;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;

public class WebViewUtils {
    /**
     * 深度优先查找容器中的第一个 WebView
     */
    public static WebView findWebView(ViewGroup group) {
        // Children are checked in index order, and each ViewGroup child is searched fully before
        // its next sibling. The first WebView met in that order is returned, or null if there is
        // none.
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof WebView)
                return (WebView) child;
            if (child instanceof ViewGroup) {
                WebView found = findWebView((ViewGroup) child);
                if (found != null)
                    return found;
            }
        }
        return null;
    }

    public static void releaseWebView(WebView webView) {
        // The view is detached from its parent first. A parent that is not a ViewGroup is left
        // alone.
        ViewParent parent = webView.getParent();
        if (parent instanceof ViewGroup)
            ((ViewGroup) parent).removeView(webView);
        // Exceptions from stopLoading or destroy are printed and swallowed, so these two calls
        // never pass an error to the caller.
        try {
            webView.stopLoading();
            webView.destroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
