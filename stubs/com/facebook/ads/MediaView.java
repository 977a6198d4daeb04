// Stand-in for Facebook Audience Network (an ad service, so a plain stand-in here): the view that holds a
// native ad's cover image.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {
    public MediaView(Context context) {
        super(context);
        setBackgroundColor(Color.rgb(0x3b, 0x59, 0x98));
    }

    public void destroy() {
        removeAllViews();
    }
}
