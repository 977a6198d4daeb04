/*
 * Base for panels that build their layout lazily. On the first call, show inflates the layout
 * through the subclass's createView, adds it to the container and makes it visible; later calls
 * only change visibility.
 */
package com.seltatix.common.ui.panel;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseView {
    private Activity activity;
    protected LayoutInflater inflater;
    protected ViewGroup container;

    protected BaseView(Activity activity, @NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
        this.activity = activity;
        this.inflater = inflater;
        this.container = container;
    }

    public Activity getActivity() {
        return activity;
    }

    protected View rootView;

    protected abstract View createView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container);

    public void show() {
        // createView runs once per instance while rootView stays set.
        if (rootView == null) {
            rootView = createView(inflater, container);
            container.addView(rootView);
        }
        setRootVisibility(View.VISIBLE);
    }

    public void hide() {
        setRootVisibility(View.GONE);
    }

    public boolean isShowing() {
        return rootView != null && rootView.getVisibility() == View.VISIBLE;
    }

    public void setRootVisibility(int show) {
        // Before the first show there is no root, so hide and visibility changes do nothing and
        // isShowing returns false.
        if (rootView == null) return;
        rootView.setVisibility(show);
    }

    public void onDestroy() {
    }
}
