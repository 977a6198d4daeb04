package com.daltedex.business.webview;

import android.content.Context;

/**
 * The framework's JavaScript interface, added to app-wall pages as "BBaseJsInterface".
 */
public class BBaseJsInterface {
    private final Context mContext;

    public BBaseJsInterface(Context context) {
        // The application context is kept so the interface doesn't hold on to the page's activity.
        mContext = context.getApplicationContext();
    }
}
