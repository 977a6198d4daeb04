// Stand-in for the AppLovin SDK (an ad service, so a plain stand-in here), under the short names the
// adapters call: the display listener.
package com.applovin.b;

public interface c {
    void adDisplayed(a ad);

    void adHidden(a ad);
}
