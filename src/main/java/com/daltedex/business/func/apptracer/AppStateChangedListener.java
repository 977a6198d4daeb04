package com.daltedex.business.func.apptracer;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Hears when the app as a whole enters the foreground or the background.
 */
public interface AppStateChangedListener {
    /**
     * The activity is held weakly, so it may already be cleared when a listener reads it.
     */
    void onAppEnterForeground(String activityName, WeakReference<Activity> activity);

    void onAppEnterBackground(String activityName, WeakReference<Activity> activity);
}
