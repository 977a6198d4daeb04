// Stand-in for the Vungle SDK (an ad service, so a plain stand-in here): the load callback.
package com.vungle.warren;

public interface LoadAdCallback {
    void onAdLoad(String placementId);

    void onError(String placementId, Throwable throwable);
}
