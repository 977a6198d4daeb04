package com.daltedex.business.func.applink;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.ae;
import android.support.annotation.af;

import java.util.HashMap;

public interface AppLinkManager {
    void init();

    @ae
    HashMap<String, String> getInstallReferrerData();

    @af
    Uri getTargetUri();

    boolean handleDeferredDeepLink(@ae Context context);

    /**
     * Clears the once-only flags so each pending target URI can be launched again by
     * handleDeferredDeepLink.
     */
    void resetHandleState();
}
