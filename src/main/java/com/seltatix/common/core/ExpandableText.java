/*
 * Toggles a TextView between a fixed line limit and no limit; clicks on either the text or a
 * separate toggle view flip the state.
 */
package com.seltatix.common.core;

import android.view.View;
import android.widget.TextView;

public class ExpandableText {

    public interface OnExpandListener {
        /**
         * Called when the view is expanded or collapsed.
         */
        void onExpand(boolean expanded, boolean byUser);
    }

    private TextView textView;
    private View toggleView;
    private int collapsedLines;
    private boolean expanded;
    private OnExpandListener listener;

    /**
     * The initial expanded flag is only stored and the views are left unchanged, so callers call
     * setExpanded once to apply it. The listener must not be null, since setExpanded calls it
     * every time.
     */
    public ExpandableText(TextView textView, View toggleView, int collapsedLines
            , boolean expanded, OnExpandListener listener) {
        this.textView = textView;
        this.toggleView = toggleView;
        this.collapsedLines = collapsedLines;
        this.expanded = expanded;
        this.listener = listener;

        View.OnClickListener l = this::onToggleClick;
        this.textView.setOnClickListener(l);
        this.toggleView.setOnClickListener(l);
    }

    private void onToggleClick(View v) {
        setExpanded(!expanded, true);
    }

    /**
     * Integer.MAX_VALUE removes the line cap, and the toggle's selected state mirrors expanded for
     * styling. byUser is true only when a click caused the change.
     */
    public void setExpanded(boolean expanded, boolean byUser) {
        if (expanded) {
            textView.setMaxLines(Integer.MAX_VALUE);
        } else {
            textView.setMaxLines(collapsedLines);
        }

        toggleView.setSelected(expanded);

        this.expanded = expanded;
        listener.onExpand(expanded, byUser);
    }

}
