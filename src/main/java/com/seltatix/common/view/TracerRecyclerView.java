/*
 * Reports a list's scrolling progress to an optional TracerListener. On each scroll it reads the
 * first completely visible and last visible positions from a linear or grid layout manager. It
 * fires onPositionChanged when the first position changes and keeps the highest last position
 * seen. When the view leaves the window it reports that maximum plus one and drops the listener;
 * attaching resets both counters.
 */
package com.seltatix.common.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class TracerRecyclerView extends RecyclerView {
    /**
     * Tracer listener.
     */
    public interface TracerListener {
        void onPositionChanged(int position);

        void onMaxPositionReached(int maxPosition);
    }

    /**
     * Kept from setLayoutManager so the scroll listener can query visible positions.
     */
    private LayoutManager layoutManager;
    private TracerListener tracerListener;
    private int maxPosition = 0;
    /**
     * Starts at -1, so the first scroll that finds a fully visible item reports it.
     */
    private int lastPosition = -1;

    protected OnScrollListener scrollListener = new OnScrollListener() {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            int last = 0;
            int first = 0;
            if (layoutManager != null) {
                // Other layout managers leave both positions at 0. GridLayoutManager is a
                // LinearLayoutManager subclass, so both branches make the same calls.
                if (layoutManager instanceof GridLayoutManager) {
                    last = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
                    first = ((GridLayoutManager) layoutManager).findFirstCompletelyVisibleItemPosition();
                } else if (layoutManager instanceof LinearLayoutManager) {
                    last = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                    first = ((LinearLayoutManager) layoutManager).findFirstCompletelyVisibleItemPosition();
                }

                if (maxPosition < last) {
                    maxPosition = last;
                }

                if (tracerListener != null) {
                    if (lastPosition != first) {
                        tracerListener.onPositionChanged(first);
                        lastPosition = first;
                    }
                }
            }
        }
    };

    public TracerRecyclerView(Context context) {
        super(context);
        addOnScrollListener(scrollListener);
    }

    public TracerRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        addOnScrollListener(scrollListener);
    }

    public TracerRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        addOnScrollListener(scrollListener);
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        super.setLayoutManager(layout);
        layoutManager = layout;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        maxPosition = 0;
        lastPosition = -1;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (tracerListener != null) {
            // Example: if positions 0 to 9 were ever visible, maxPosition is 9 and 10 is reported.
            // With no scrolling at all it reports 1. The listener is then cleared, so it must be
            // set again after reattaching.
            tracerListener.onMaxPositionReached(maxPosition + 1); // +1: Position start from 0.
            tracerListener = null;
        }
    }

    public void setTracerListener(TracerListener tracerListener) {
        this.tracerListener = tracerListener;
    }
}
