// Stand-in for the MoPub SDK (not served by Maven Central any more; an ad service): the initialization callback.
package com.mopub.common;

public interface SdkInitializationListener {
    void onInitializationFinished();
}
