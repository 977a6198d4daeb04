// Stand-in for the app-wall SDK's assist interface (an outside SDK not served by Maven Central): what
// the host app supplies to the app wall, with the members the framework's BBaseAppWallAssist implements.
package com.gbmx.aw.assist;

import android.content.Context;
import android.webkit.WebView;
import android.widget.FrameLayout;

public interface AppWallAssist {
    String getServerUrl();

    String getToken();

    String getEzalterExperimentMark();

    String getMcc();

    void addCustomJavaScriptInterface(WebView view);

    void appendViewInToolbar(Context context, FrameLayout layout);
}
