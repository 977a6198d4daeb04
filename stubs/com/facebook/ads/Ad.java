// Stand-in for Facebook Audience Network (an ad service, so a plain stand-in here): an ad.
package com.facebook.ads;

public interface Ad {
    String getPlacementId();
}
