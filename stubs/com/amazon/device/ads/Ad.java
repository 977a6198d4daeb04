// Stand-in for the Amazon Mobile Ads SDK (an ad service, so a plain stand-in here): an ad.
package com.amazon.device.ads;

public interface Ad {
}
