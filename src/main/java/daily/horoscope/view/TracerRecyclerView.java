package daily.horoscope.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * RecyclerView that reports the first fully visible position while scrolling and, on detach, how
 * many items were reached.
 */
public class TracerRecyclerView extends RecyclerView {
    private int maxPosition = 0, lastReportedPosition = -1;
    private LayoutManager layoutManager;
    private TracerListener listener;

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

    /**
     * Counters restart on every attach, so each window session is tracked on its own.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        maxPosition = 0;
        lastReportedPosition = -1;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // onExit fires at most once per listener, since the listener is cleared afterwards;
        // maxPosition is an index, hence plus one.
        if (listener != null) {
            listener.onExit(maxPosition + 1);
            listener = null;
        }
    }

    public void setTracerListener(TracerListener listener) {
        this.listener = listener;
    }

    protected OnScrollListener scrollListener = new OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Only Grid and Linear layout managers are read; any other leaves both positions at 0.
            if (null == layoutManager) {
                return;
            }

            // In this case, vertical and horizontal LayoutManager is the same way to find the position
            int lastPosition = 0;
            int currentPosition = 0;
            // GridLayoutManager extends LinearLayoutManager, so this branch and the next call the
            // same methods.
            if (layoutManager instanceof GridLayoutManager) {
                lastPosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
                currentPosition = ((GridLayoutManager) layoutManager).findFirstCompletelyVisibleItemPosition();
            } else if (layoutManager instanceof LinearLayoutManager) {
                lastPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                currentPosition = ((LinearLayoutManager) layoutManager).findFirstCompletelyVisibleItemPosition();
            }

            // maxPosition only grows, keeping the furthest index seen during this attach.
            if (maxPosition < lastPosition) {
                maxPosition = lastPosition;
            }

            // Report first completely visible item position on scrolled
            // will not send position which equal to last reported position
            if (listener != null && lastReportedPosition != currentPosition) {
                listener.onPositionChanged(currentPosition);
                lastReportedPosition = currentPosition;
            }
        }
    };

    /**
     * Report the position of the records presented, including the
     * position trajectory during the presentation and the number of
     * records seen
     */
    public interface TracerListener {
        /**
         * Fired on scroll when the first completely visible position
         * changed, will not fired when visible position equal to last
         * updated position
         * @param position current position
         */
        void onPositionChanged(int position);

        /**
         * Fired when this RecyclerView is detached from the window
         * @param position largest visible index plus one
         */
        void onExit(int position);
    }
}
