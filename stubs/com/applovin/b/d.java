// Stand-in for the AppLovin SDK (not served by Maven Central; an ad service), under the short names the adapters call: the load listener.
package com.applovin.b;

public interface d {
    void adReceived(a ad);

    void failedToReceiveAd(int errorCode);
}
