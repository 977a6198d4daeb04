// Stand-in for the MoPub SDK (an ad service, so a plain stand-in here): the initialization callback.
package com.mopub.common;

public interface SdkInitializationListener {
    void onInitializationFinished();
}
