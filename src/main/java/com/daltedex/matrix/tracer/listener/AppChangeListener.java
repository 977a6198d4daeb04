package com.daltedex.matrix.tracer.listener;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * The host app tells the tracer when the app comes to the front or goes to the background.
 */
public interface AppChangeListener {
    /**
     * Tracer drops the call when the activity has already been collected.
     */
    void enterForeground(WeakReference<Activity> activity);

    void enterBackground(WeakReference<Activity> activity);
}
