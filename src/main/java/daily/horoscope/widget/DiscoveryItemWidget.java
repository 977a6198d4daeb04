/*
 * Shows one discovery entry as a tappable row. The DiscoveryItem given to the constructor supplies
 * the title, subtitle and icon, which are bound once when the view is inflated. A tap anywhere on
 * the row calls the OnItemClickListener, which is read only at tap time.
 */
package daily.horoscope.widget;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltatix.astrology.crystalball.predict.R;

import daily.horoscope.bean.DiscoveryItem;
import daily.horoscope.utils.ViewUtils;

public class DiscoveryItemWidget extends BaseWidget implements View.OnClickListener {
    private DiscoveryItem item;
    private View root;
    private TextView titleView;
    private TextView subtitleView;
    private ImageView iconView;
    private OnItemClickListener listener;

    public DiscoveryItemWidget(Activity activity, @NonNull LayoutInflater inflater, @NonNull ViewGroup container, DiscoveryItem item) {
        super(activity, inflater, container);
        this.item = item;
    }

    @Override
    protected View createView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
        root = inflater.inflate(R.layout.widget_item_discovery, container, false);
        root.setOnClickListener(this);
        bindViews(root);
        return root;
    }

    @Override
    public void onClick(View v) {
        // There is no null check here, so setOnItemClickListener must be called before the row can
        // be tapped.
        listener.onTap();
    }

    private void bindViews(View rootView) {
        titleView = rootView.findViewById(R.id.tv_title_item_discovery);
        subtitleView = rootView.findViewById(R.id.tv_subtitle_item_discovery);
        iconView = rootView.findViewById(R.id.iv_item_discovery);

        // The item is fixed by the constructor, and its values are copied into the views only
        // here.
        titleView.setText(item.getTitle());
        subtitleView.setText(item.getSubtitle());
        // The touch feedback uses the same two translucent whites as the daily tip card, 0x33 and
        // 0x1a alpha.
        ViewUtils.setBackgroundColorOnTouch(0x33FFFFFF, 0x1affffff, new View[]{root});
        iconView.setImageResource(item.getIconRes());
    }

    /**
     * Returns this so the call can chain after the constructor.
     */
    public DiscoveryItemWidget setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
        return this;
    }

    public interface OnItemClickListener {
        void onTap();
    }
}
