/*
 * Adapts the app wall library's assist interface to this app. Server URL, token, experiment mark
 * and MCC come from app-wide helpers, WebViews get a JavaScript bridge, and toolbar extension is
 * handed to a proxy held by the app wall manager.
 */
package com.daltedex.business.func.appwall;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.daltedex.business.bbase;
import com.daltedex.business.utils.DavinciHelper;
import com.daltedex.business.utils.Utility;
import com.daltedex.business.webview.BBaseJsInterface;
import com.gbmx.aw.assist.AppWallAssist;

public class BBaseAppWallAssist implements AppWallAssist {

    private BBaseJsInterface bBaseJsInterface;

    @Override
    @NonNull
    public String getServerUrl() {
        return DavinciHelper.getDomain();
    }

    @Override
    @NonNull
    public String getToken() {
        return bbase.getToken();
    }

    @Override
    @Nullable
    public String getEzalterExperimentMark() {
        return bbase.ezalter().getExperimentMark();
    }


    @Override
    @Nullable
    public String getMcc() {
        return Utility.getMcc(bbase.app());
    }

    /**
     * 添加 js interface 到 WebView
     */
    @Override
    public void addCustomJavaScriptInterface(@NonNull WebView view) {
        // Each call registers a new BBaseJsInterface bound to the application context, under the
        // name that page scripts use to reach it.
        view.addJavascriptInterface(new BBaseJsInterface(bbase.app()), "BBaseJsInterface");
    }


    /**
     * AppWalll 工具栏视图扩展
     */
    @Override
    public void appendViewInToolbar(@NonNull Context context, @NonNull FrameLayout layout) {
        AppWallManager.AppWallAssistPartProxy partProxy = bbase.appwall().getAssistPartProxy();
        // When no proxy has been set, the toolbar is left unchanged.
        if (partProxy != null)
            partProxy.appendViewInToolbar(context, layout);
    }
}
