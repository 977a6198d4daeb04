/*
 * Declares the outward actions a screen can start from an Activity: sharing an image with or
 * without a title, rating a package, sending feedback and opening a URL.
 */
package com.seltatix.common.core;

import android.app.Activity;
import android.support.annotation.NonNull;

public interface Sharer {

    void share(@NonNull Activity activity, String img);

    void shareWithTitle(@NonNull Activity activity, String title, String imgPath);

    void rate(@NonNull Activity activity, String pkgName);

    void feedback(@NonNull Activity activity, String email);

    void openWebsite(@NonNull Activity activity, String url);
}
