// Stand-in for the Amazon Mobile Ads SDK (not served by Maven Central; an ad service): an ad.
package com.amazon.device.ads;

public interface Ad {
}
