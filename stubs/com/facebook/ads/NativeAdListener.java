// Stand-in for Facebook Audience Network (not served by Maven Central; an ad service): native ad callbacks.
package com.facebook.ads;

public interface NativeAdListener extends AdListener {
    void onMediaDownloaded(Ad ad);
}
