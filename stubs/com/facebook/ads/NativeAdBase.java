// Stand-in for Facebook Audience Network (an ad service, so a plain stand-in here): the native ad base and
// its images.
package com.facebook.ads;

import com.facebook.ads.internal.n.h;

public abstract class NativeAdBase {
    public static class Image {
        private final h a;
        private final int width;
        private final int height;

        Image(String url, int width, int height) {
            this.a = new h(url);
            this.width = width;
            this.height = height;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }
}
