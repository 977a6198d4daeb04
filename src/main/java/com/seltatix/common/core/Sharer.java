package com.seltatix.common.core;

import android.app.Activity;
import android.support.annotation.ae;

/**
 * Platform actions for sharing, rating, feedback and links; each needs the activity that starts
 * it.
 */
public interface Sharer {

    void share(@ae Activity activity, String img);

    void shareWithTitle(@ae Activity activity, String title, String imgPath);

    void rate(@ae Activity activity, String pkgName);

    void feedback(@ae Activity activity, String email);

    void openWebsite(@ae Activity activity, String url);
}
