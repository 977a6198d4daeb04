/*
 * The media view of a native material, which the caller loads, shows and recycles.
 */
package com.eldedor.android.mediation.impl;

import android.view.View;

public interface ISSPMedia {
    void loadMedia();

    View getMediaView();

    void recycle();

    boolean supportCut();
}
