package daily.horoscope.widget.wheel;

import android.content.Context;
import android.widget.Scroller;

/**
 * A Scroller that always scrolls with a fixed duration.
 */
public class DurationScroller extends Scroller {

    /**
     * Default fixed duration in milliseconds, used when the one-argument constructor is chosen.
     */
    private int duration = 5;

    public DurationScroller(Context context) {
        super(context);
    }

    public DurationScroller(Context context, int duration) {
        super(context);
        this.duration = duration;
    }

    /**
     * Every scroll through this scroller uses the field duration, whatever the caller asks for.
     */
    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // Ignore received duration, use fixed one instead
        super.startScroll(startX, startY, dx, dy, this.duration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        // Ignore received duration, use fixed one instead
        super.startScroll(startX, startY, dx, dy, duration);
    }
}
