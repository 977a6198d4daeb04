// Stand-in for the myTarget SDK (an ad service, so a plain stand-in here): the content of a native ad, made
// from its slot id.
package com.my.target.nativeads.banners;

import com.my.target.common.models.ImageData;

public class NativePromoBanner {
    private final int slotId;

    public NativePromoBanner(int slotId) {
        this.slotId = slotId;
    }

    public ImageData getIcon() {
        return new ImageData("standin://mytarget/" + slotId + "/icon");
    }

    public ImageData getImage() {
        return new ImageData("standin://mytarget/" + slotId + "/image");
    }

    public float getRating() {
        // The rating is fixed here; myTarget gives the advertised app's rating.
        return 4.5f;
    }

    public String getCtaText() {
        return "Open";
    }

    public String getTitle() {
        return "myTarget ad, slot " + slotId;
    }

    public String getDescription() {
        return "Sponsored content for slot " + slotId;
    }
}
