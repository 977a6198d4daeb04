/*
 * Turns a bitmap resource into a drawable with rounded corners sized in dp.
 */
package com.seltatix.common.ui;

import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;

public class RoundedDrawableUtils {
    /**
     * The bitmap resource with corners of the given radius in dp.
     */
    public static Drawable createRoundedDrawable(Resources resources, int resId, int radius) {
        // Decodes the full bitmap from the resource on each call; nothing is cached.
        RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(resources,
                BitmapFactory.decodeResource(resources, resId));
        // Scales the dp radius by the resources' density: a radius of 8 at density 2 gives 16 px
        // corners.
        drawable.setCornerRadius(radius * resources.getDisplayMetrics().density);
        return drawable;
    }
}
