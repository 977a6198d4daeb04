// Stand-in for the myTarget SDK (an ad service, so a plain stand-in here): an image of an ad.
package com.my.target.common.models;

public class ImageData {
    private final String url;

    public ImageData(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
