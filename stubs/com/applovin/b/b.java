// Stand-in for the AppLovin SDK (not served by Maven Central; an ad service), under the short names the adapters call: the click listener.
package com.applovin.b;

public interface b {
    void adClicked(a ad);
}
