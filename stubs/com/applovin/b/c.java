// Stand-in for the AppLovin SDK (not served by Maven Central; an ad service), under the short names the adapters call: the display listener.
package com.applovin.b;

public interface c {
    void adDisplayed(a ad);

    void adHidden(a ad);
}
