// Stand-in for the Vungle SDK (not served by Maven Central; an ad service): the load callback.
package com.vungle.warren;

public interface LoadAdCallback {
    void onAdLoad(String placementId);

    void onError(String placementId, Throwable throwable);
}
