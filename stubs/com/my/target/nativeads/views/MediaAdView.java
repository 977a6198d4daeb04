// Stand-in for the myTarget SDK (an ad service, so a plain stand-in here): the view that holds a native
// ad's image.
package com.my.target.nativeads.views;

import android.content.Context;
import android.widget.FrameLayout;

public class MediaAdView extends FrameLayout {
    public MediaAdView(Context context) {
        super(context);
    }
}
