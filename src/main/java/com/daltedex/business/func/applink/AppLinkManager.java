/*
 * Declares how a deferred deep-link target is found and launched: referrer data parsed into pairs,
 * a chosen target uri, a one-time launch, and a state reset.
 */
package com.daltedex.business.func.applink;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.HashMap;

public interface AppLinkManager {
    void init();

    @NonNull
    HashMap<String, String> getInstallReferrerData();

    @Nullable
    Uri getTargetUri();

    boolean handleDeferredDeepLink(@NonNull Context context);

    void resetHandleState();
}
