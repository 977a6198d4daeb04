// Stand-in for the AppLovin SDK (an ad service, so a plain stand-in here), under the short names the
// adapters call: the click listener.
package com.applovin.b;

public interface b {
    void adClicked(a ad);
}
