// Stand-in for the AppLovin SDK (an ad service, so a plain stand-in here), under the short names the
// adapters call: the load listener.
package com.applovin.b;

public interface d {
    void adReceived(a ad);

    void failedToReceiveAd(int errorCode);
}
