/*
 * Feeds a horizontal, near-endless RecyclerView of horoscope items, three to a parent width,
 * binding each adapter position to the wrapped horoscope that HoroscopeManager returns for it.
 * Widths are measured from the parent when the first view holder is created, and then cached. Each
 * holder sizes its root view to that item width. HorizontalWheelDelegate then drives holders
 * through updateSelection, which swaps icon and typeface for the middle item, and updateAnimation,
 * which moves and scales the image, icon and name by the item's distance from the parent's center.
 */
package daily.horoscope.widget.wheel;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltatix.astrology.crystalball.predict.R;

import daily.horoscope.bean.HoroscopeBean;
import daily.horoscope.control.HoroscopeManager;
import daily.horoscope.utils.Assert;
import daily.horoscope.utils.LogUtil;

public class HorizontalWheelAdapter extends RecyclerView.Adapter<HorizontalWheelAdapter.ItemHolder> {

    private static final String TAG = "vz-HorizontalWheelAdapter";

    private final LayoutInflater inflater;

    private static final int VISIBLE_ITEMS = 3;

    private int itemWidth;
    private int parentWidth;
    private int centerOffset;

    public HorizontalWheelAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public int getItemWidth() {
        return itemWidth;
    }

    public int getParentWidth() {
        return parentWidth;
    }

    private int getCenterOffset() {
        return centerOffset;
    }

    private void measureParent(ViewGroup parent) {
        // Measurement is skipped once both widths are positive; if the parent still had width 0 on
        // the first creation, the next creation measures again.
        if (itemWidth > 0 && parentWidth > 0) return;
        parentWidth = parent.getWidth();
        itemWidth = parentWidth / VISIBLE_ITEMS;
        // With a 1080 px parent: itemWidth 360 and centerOffset (1080 - 360) / 2 = 360, which is
        // the center-to-center distance between adjacent slots and becomes the divisor for
        // progress.
        centerOffset = (parentWidth - itemWidth) / 2;
        LogUtil.debug(TAG, "initWidthItem " + itemWidth + ", widthParent " + parentWidth);
    }

    @Override
    public HorizontalWheelAdapter.ItemHolder onCreateViewHolder(ViewGroup parent, int itemType) {
        // Must run before inflateItem, because the ItemHolder constructor reads getItemWidth for
        // the root view's width.
        measureParent(parent);
        return inflateItem(parent, itemType);
    }

    @Override
    public void onBindViewHolder(HorizontalWheelAdapter.ItemHolder holder, int position) {
        holder.setBoundPosition(position);
        holder.bind(HoroscopeManager.getInstance().getHoroscopeWrapped(position));
    }

    private ItemHolder inflateItem(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.recycler_item_horoscope_picker, parent, false);
        return new ItemHolder(view);
    }

    @Override
    public int getItemCount() {
        // Near-endless count so the wheel can scroll either way; items repeat via
        // HoroscopeManager.getHoroscopeWrapped.
        return Integer.MAX_VALUE / 10;
    }

    public class ItemHolder extends RecyclerView.ViewHolder {
        private View itemView;
        private ImageView imageView;

        private View pickLayout;
        private ImageView iconView;
        private TextView nameView;

        private HoroscopeBean bean;

        private int position;

        public ItemHolder(View itemView) {
            super(itemView);
            // The inflate call passes the parent without attaching, so layout params exist here;
            // forcing their width makes three items fill the parent.
            itemView.getLayoutParams().width = getItemWidth();
            this.itemView = itemView;
            bindViews();
        }

        void setBoundPosition(int position) {
            this.position = position;
        }

        public int getBoundPosition() {
            return position;
        }

        private void bindViews() {
            imageView = itemView.findViewById(R.id.iv_item_horoscope);
            pickLayout = itemView.findViewById(R.id.llyout_item_horoscope_pick);
            iconView = itemView.findViewById(R.id.iv_item_horoscope_icon);
            nameView = itemView.findViewById(R.id.tv_item_horoscope_name);
        }

        public void bind(HoroscopeBean bean) {
            this.bean = bean;

            // A null bean leaves the views showing whatever they last displayed.
            if (bean == null) return;

            nameView.setText(bean.getDisplayName(nameView.getContext()));
            // Index 0 is the normal icon (also restored by updateSelection(false)), index 1 the
            // selected icon, and index 3 the large image.
            iconView.setImageResource(bean.getIconId()[0]);
            imageView.setImageResource(bean.getIconId()[3]);
        }

        // 切换选中状态的图标和字体
        public void updateSelection(boolean selected) {
            int iconId;
            if (selected) {
                iconId = bean.getIconId()[1];
                nameView.setTypeface(null, Typeface.BOLD);
            } else {
                iconId = bean.getIconId()[0];
                nameView.setTypeface(null, Typeface.NORMAL);
            }
            iconView.setImageResource(iconId);
            itemView.setSelected(selected);
        }

        public HoroscopeBean getBean() {
            return bean;
        }

        /**
         * 计算显示的 item 与 中心点的水平距离
         */
        private float getDistanceToCenter() {
            // Item center minus parent center, with both halves in integer division: an item at x
            // = 0, width 360, in a 1080 parent gives 0 + 180 - 540 = -360. The result is negative
            // left of center and 0 when centered.
            return itemView.getX() + getItemWidth() / 2 - HorizontalWheelAdapter.this.getParentWidth() / 2;
        }

        private float getProgressToMiddle() {
            float scrollOffset = getDistanceToCenter();
            float centerOffset = HorizontalWheelAdapter.this.getCenterOffset();
            LogUtil.verbose(TAG, "getProgressToMiddle1 " + nameView.getText() + ":" + scrollOffset + ", " + centerOffset);
            // centerOffset stays 0 while the parent has not been measured with a positive width;
            // returning 0 avoids dividing by zero and treats the item as centered.
            if (centerOffset == 0) {
                Assert.fail();
                return 0;
            }
            // The left neighbor gives -360 / 360 = -1, the centered item 0, and items two slots
            // out about ±2.
            float progress = scrollOffset / centerOffset;
            LogUtil.verbose(TAG, "getProgressToMiddle2 " + progress);
            return progress;
        }

        /**
         * 更新界面元素位置和缩放比例,
         * 缩放比例是当前显示的与中心距离的函数
         *
         */
        public void updateAnimation(boolean visible) {
            float progressToMiddle = getProgressToMiddle();
            LogUtil.verbose(TAG, "updateAnimation0 " + nameView.getText() + ":" + progressToMiddle);
            // Translation is applied even to items outside the visible range. With itemWidth 360,
            // the left neighbor (-1) shifts by -252 px and rises by 0.4 of the image height.
            float translationX = getItemWidth() * 0.7f * progressToMiddle;
            imageView.setTranslationX(translationX);
            float absProgress = Math.abs(progressToMiddle);
            float translationY = imageView.getHeight() * (-0.4f) * absProgress;
            imageView.setTranslationY(translationY);
            // Items outside the visible range keep their previous scale.
            if (!visible) {
                LogUtil.verbose(TAG, "no visible -> no scale");
                return;
            }

            // value is 1 at center and 0 one slot away. So the image scales 1.0 → 0.4, the icon
            // 1.8 → 1.0 and the text 1.07 → 1.0 between those two spots.
            float value = 1f - Math.abs(progressToMiddle);
            float scaleRatio = 1f + value * SIDE_SCALE_RATIO - SIDE_SCALE_RATIO;
            imageView.setScaleX(scaleRatio);
            imageView.setScaleY(scaleRatio);
            // 设置 icon 和 text 变化 start
            float iconScale = 1f + value * ICON_SCALE_RATIO;
            iconView.setScaleX(iconScale);
            iconView.setScaleY(iconScale);

            float textScale = 1f + value * TEXT_SCALE_RATIO;
            nameView.setScaleX(textScale);
            nameView.setScaleY(textScale);

            LogUtil.verbose(TAG, "updateAnimation " + nameView.getText() + ": " + value + "-----" + scaleRatio + ", " + iconScale + ", " + textScale);
        }

        /**
         * Scale amounts used by updateAnimation: the image shrinks by SIDE_SCALE_RATIO at one slot
         * away, while icon and text grow by their ratios at center.
         */
        private final static float SIDE_SCALE_RATIO = 0.6f;
        private final static float ICON_SCALE_RATIO = 0.8f;
        private final static float TEXT_SCALE_RATIO = 0.07f;
    }
}
