package com.garsalix.sdk.mobileads.model.bean;

/**
 * An ad's creative: an image or a video, the landing page and deep link, and the native assets.
 */
public class AdContent {
    public Image image;
    public Video video;
    /**
     * This is the landing page. AdView passes deepLink instead, but only when an installed app
     * resolves it.
     */
    public String clickthrough;
    public String deepLink;
    public String title;
    public String desc;
    public String cta;
    public Image icon;
    public Image main;

    public static class Image {
        public String url;
    }

    public static class Video {
        public String url;
        /**
         * The parser sets this to "" rather than null when the server omits it.
         */
        public String mimeType;
        /**
         * The key of the video in a disk cache (its URL), or the cached file once a view plays it.
         */
        public String localPath;
        /**
         * 1: played from the disk cache.
         */
        public int type;
    }
}
