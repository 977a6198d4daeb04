package com.daltedex.business.func.appwall;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The app wall's host hooks, handed out by bbase.appwall().
 */
public class AppWallManager {

    /**
     * Parts of the app wall that the app supplies itself.
     */
    public interface AppWallAssistPartProxy {
        void appendViewInToolbar(Context context, FrameLayout layout);
    }

    /**
     * Null until setAssistPartProxy is called, and getAssistPartProxy returns null until then.
     */
    private AppWallAssistPartProxy mAssistPartProxy;

    public AppWallAssistPartProxy getAssistPartProxy() {
        return mAssistPartProxy;
    }

    public void setAssistPartProxy(AppWallAssistPartProxy proxy) {
        mAssistPartProxy = proxy;
    }
}
