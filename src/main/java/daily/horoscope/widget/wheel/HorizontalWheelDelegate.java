/*
 * Sets up a RecyclerView as a horizontal wheel: a horizontal LinearLayoutManager, the wheel
 * adapter, and itself as scroll listener, then jumps so the current horoscope sits in the center
 * slot. On each scroll it refreshes every attached holder's animation and treats the middle
 * visible item as selected, notifying the listener only when that view changes. When scrolling
 * goes idle it smooth-scrolls the leading item to the start, which centers the next one. attach
 * must come first, since it creates layoutManager and smoothScroller; selectedView is the state
 * shared by updateSelection, getSelectedBean and scrollToValue.
 */
package daily.horoscope.widget.wheel;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;

import daily.horoscope.bean.HoroscopeBean;
import daily.horoscope.control.HoroscopeManager;
import daily.horoscope.utils.Assert;
import daily.horoscope.utils.LogUtil;

public class HorizontalWheelDelegate extends RecyclerView.OnScrollListener {

    private static final String TAG = "vz-HorizontalWheelDelegate";

    private Activity activity;
    private RecyclerView recyclerView;
    private HorizontalWheelAdapter adapter;
    private LinearLayoutManager layoutManager;

    private OnItemSelectedListener listener;

    private View selectedView;

    public void attach(@NonNull Activity activity, @NonNull RecyclerView recyclerView, @NonNull HorizontalWheelAdapter adapter) {
        this.activity = activity;
        this.recyclerView = recyclerView;
        this.adapter = adapter;

        layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(this);
        smoothScroller = new LinearSmoothScroller(activity) {

            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // 200 ms per inch divided by densityDpi gives ms per pixel; at 480 dpi that is
                // about 0.417 ms/px, so a 360 px settle takes roughly 150 ms.
                float MILLISECONDS_PER_INCH = 200f;
                return MILLISECONDS_PER_INCH / displayMetrics.densityDpi;
            }

            @Override
            protected int getHorizontalSnapPreference() {
                // Aligns the target item's left edge with the list start; with three items per
                // width, the item after the target lands in the middle.
                return LinearSmoothScroller.SNAP_TO_START;
            }

        };

        // Runs after the layout manager and adapter are set, so the jump applies to this wheel.
        scrollToOffset(computeInitialPosition());
    }

    // 计算初始显示的位置，使当前的星座处于中心
    private int computeInitialPosition() {
        HoroscopeBean bean = HoroscopeManager.getInstance().getCurrent();
        int id = bean != null ? bean.getId() : 0;
        // mid is (Integer.MAX_VALUE / 10) / 2 = 107374182, leaving room to scroll far either way.
        // Shifting by id - wrapIndex(mid) and subtracting one targets the item just left of the
        // current horoscope, because scrollToOffset places its position at the left edge.
        int mid = adapter.getItemCount() / 2;
        return mid + (id - HoroscopeManager.getInstance().wrapIndex(mid)) - 1;
    }

    // 滚动指定偏移量，软件刚打开时瞬时滚动到正确位置
    private void scrollToOffset(int position) {
        // Offset 0 puts the item's left edge at the list start, with no animation.
        layoutManager.scrollToPositionWithOffset(position, 0);
    }

    RecyclerView.SmoothScroller smoothScroller;

    // 平滑滚动到指定位置，当滚动结束时，确保滚动到合适的位置(中心)
    private void smoothScrollTo(int position) {
        smoothScroller.setTargetPosition(position);
        layoutManager.startSmoothScroll(smoothScroller);
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        updateItemAnimations();

        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            // 当前手指放开时，手指放开时不一定停在中心位置
            int position = getLeadingPosition();
            // Settles the wheel so one item is exactly centered; this smooth scroll triggers
            // onScrolled, which updates selection again.
            smoothScrollTo(position);
            updateSelection();
            LogUtil.debug(TAG, "onScrollStateChanged1 " + position);
        }
        LogUtil.debug(TAG, "onScrollStateChanged2 " + recyclerView.computeHorizontalScrollOffset());
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int offsetX, int offsetDY) {
        LogUtil.debug(TAG, " -------- onScrolled ------");
        updateItemAnimations();
        updateSelection();
    }

    // 更新item动画
    private void updateItemAnimations() {
        int startPosition = layoutManager.findFirstVisibleItemPosition();
        int endPosition = layoutManager.findLastVisibleItemPosition();

        int size = recyclerView.getChildCount();
        for (int i = 0; i < size; i++) {
            View view = recyclerView.getChildAt(i);
            HorizontalWheelAdapter.ItemHolder holder = (HorizontalWheelAdapter.ItemHolder) recyclerView.getChildViewHolder(view);
            int position = holder.getBoundPosition();
            // Only items between the first and last visible positions get scaled; other attached
            // children just get their translation refreshed.
            boolean inVisibleRange = position >= startPosition && position <= endPosition;
            holder.updateAnimation(inVisibleRange);
        }
        LogUtil.verbose(TAG, "animation  --- count " + size);
    }

    // 中间 view position
    private int getMiddlePosition() {
        // The sum is taken in long so two large positions cannot overflow int. For first 100 and
        // last 102 the middle is 101; for 100..103 it is also 101.
        return (int) (((long) layoutManager.findFirstVisibleItemPosition() + layoutManager.findLastVisibleItemPosition()) / 2L);
    }

    private int getLeadingPosition() {
        int position = layoutManager.findFirstVisibleItemPosition();

        View view = layoutManager.findViewByPosition(position);
        // If more than half the first visible item has scrolled off the left edge, the next item
        // leads. For width 360 and x = -200, 180 - 200 < 0 moves to position + 1.
        if (view.getWidth() / 2 + view.getX() < 0) {
            position++;
        }
        return position;
    }

    public void setListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    HorizontalWheelAdapter.ItemHolder getHolder(View view) {
        if (view == null) return null;
        return (HorizontalWheelAdapter.ItemHolder) recyclerView.getChildViewHolder(view);
    }

    private void updateSelection() {
        int middle = getMiddlePosition();
        View view = layoutManager.findViewByPosition(middle);

        // The selection changes only when the middle view differs and is laid out, so the listener
        // fires once per change.
        if (view == selectedView || view == null) {
            LogUtil.verbose(TAG, "setSelectedView2 " + view);
            return;
        }
        // Deselects the previous holder first; on the first selection selectedView is null, so
        // getHolder returns null and this step is skipped.
        HorizontalWheelAdapter.ItemHolder holder = getHolder(selectedView);
        if (holder != null) holder.updateSelection(false);
        selectedView = view;
        holder = getHolder(selectedView);
        if (holder == null) return ;
        holder.updateSelection(true);
        if (listener != null) {
            listener.onItemSelected(getSelectedBean(), holder);
        }
    }

    public HoroscopeBean getSelectedBean() {
        if (selectedView == null) {
            Assert.fail();
            return null;
        }

        return  ((HorizontalWheelAdapter.ItemHolder)recyclerView.getChildViewHolder(selectedView)).getBean();
    }


    /**
     * 滚动到指定的月份和日期
     *
     * @param month 月份
     * @param day   日期
     */
    public void scrollToValue(int month, int day) {
        int position = HoroscopeManager.getInstance().indexOfDate(month, day);
        // A negative index from indexOfDate is treated as an unknown date.
        if (position < 0) {
            Assert.fail("" + month + " : " + day);
            return;
        }
        HoroscopeBean bean = getSelectedBean();
        if (bean == null) {
            Assert.fail("" + month + " : " + day);
            return;
        }
        int currentIndex = bean.getId();
        int middle = getLeadingPosition();
        // Shifts the leading position by the distance between the target index and the selected
        // bean's id. With id 3, target 5 and leading L, this jumps to L + 2, which moves the
        // centered item forward by two as well.
        scrollToOffset(middle + (position - currentIndex));
    }
}
