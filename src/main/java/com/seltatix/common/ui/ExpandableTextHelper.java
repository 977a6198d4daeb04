/*
 * Adapts an inherited text-folding delegate: bind passes every argument unchanged to setup.
 */
package com.seltatix.common.ui;

import android.view.View;
import android.widget.TextView;

import daily.horoscope.widget.ExpandableTextDelegate;

/**
 * The app's text folding (ExpandableTextDelegate) under the names this package calls.
 */
public class ExpandableTextHelper extends ExpandableTextDelegate {
    /**
     * Adds no methods, so any implementation is also an OnCollapseListener that setup accepts.
     */
    public interface OnCollapsedListener extends OnCollapseListener {
    }

    public void bind(TextView textView, int maxCollapsedLines, View toggleView, boolean initCollapsed,
                     OnCollapsedListener listener) {
        setup(textView, maxCollapsedLines, toggleView, initCollapsed, listener);
    }
}
