// Stand-in for Facebook Audience Network (an ad service, so a plain stand-in here): the image url holder
// (named as the adapter calls it).
package com.facebook.ads.internal.n;

public class h {
    private final String url;

    public h(String url) {
        this.url = url;
    }

    public String a() {
        return url;
    }
}
