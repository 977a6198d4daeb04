package com.seltatix.common.scroll;

import android.content.Context;
import android.widget.Scroller;

/**
 * Scroller that always scrolls with its own fixed duration,
 * whatever duration the caller asks for.
 */

public class FixedDurationScroller extends Scroller {

    /**
     * Used by every scroll this scroller starts; Scroller treats it as milliseconds, so the
     * default of 5 makes page changes nearly instant.
     */
    private int duration = 5;


    public FixedDurationScroller(Context context) {
        super(context);
    }

    public FixedDurationScroller(Context context, int duration) {
        super(context);
        this.duration = duration;
    }

    /**
     * Both overloads route to the fixed duration so callers such as paging code cannot bring back
     * their own timing.
     */
    @Override
    public void startScroll(int startX, int startY, int dx, int dy,
                            int duration) {
        // Ignore received duration, use fixed one instead

        super.startScroll(startX, startY, dx, dy, this.duration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        // Ignore default duration, use fixed one instead
        super.startScroll(startX, startY, dx, dy, this.duration);
    }
}
