// Stand-in for the Facebook SDK's AppLinkData (not served by Maven Central without AndroidX, and the
// deferred link comes from Facebook's servers); the obfuscated names are the ones its callers use:
// a(Context, a_2) fetchDeferredAppLinkData, a_2 CompletionHandler, a() getTargetUri. No install here
// came from a Facebook ad, so the fetch answers with no app link data, as the SDK does then.
package com.facebook.applinks;

import android.content.Context;
import android.net.Uri;

public class a {
    public interface a_2 {
        void onDeferredAppLinkDataFetched(a appLinkData);
    }

    private final Uri targetUri;

    private a(Uri targetUri) {
        this.targetUri = targetUri;
    }

    public Uri a() {
        return targetUri;
    }

    public static void a(Context context, final a_2 handler) {
        new Thread(() -> handler.onDeferredAppLinkDataFetched(null), "fb-applink").start();
    }
}
