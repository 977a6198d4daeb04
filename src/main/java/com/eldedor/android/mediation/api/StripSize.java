/*
 * Banner dimensions that cannot change after construction, compared by value, so separately built
 * sizes equal the two predefined constants.
 */
package com.eldedor.android.mediation.api;

/**
 * 横幅尺寸（dp）
 */
public class StripSize {
    public static final StripSize STRIP_320x50 = new StripSize(320, 50);
    public static final StripSize STRIP_300x250 = new StripSize(300, 250);

    public final int width;
    public final int height;

    public StripSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof StripSize && ((StripSize) o).width == width && ((StripSize) o).height == height;
    }

    @Override
    public int hashCode() {
        // Consistent with equals. For example, 320x50 hashes to 320*31+50 = 9970.
        return width * 31 + height;
    }
}
