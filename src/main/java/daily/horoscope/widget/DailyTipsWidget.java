/*
 * Shows one daily tip as a tappable card. The tip given to the constructor fills the title,
 * subtitle, date and icon when the view is inflated. A tap anywhere on the card calls the
 * OnTipClickListener. The listener is read only at tap time, so it can be set after the card is
 * created.
 */
package daily.horoscope.widget;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltatix.astrology.crystalball.predict.R;

import daily.horoscope.bean.DailyTip;
import daily.horoscope.utils.ViewUtils;

public class DailyTipsWidget extends BaseWidget implements View.OnClickListener {
    private DailyTip tip;
    private View root;
    private TextView titleView;
    private TextView subtitleView;
    private TextView dateView;
    private ImageView iconView;
    private OnTipClickListener listener;

    public DailyTipsWidget(Activity activity, @NonNull LayoutInflater inflater, @NonNull ViewGroup container, DailyTip tip) {
        super(activity, inflater, container);
        this.tip = tip;
    }

    @Override
    protected View createView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
        root = inflater.inflate(R.layout.widget_card_dailytips, container, false);
        root.setOnClickListener(this);
        bindViews(root);
        return root;
    }

    @Override
    public void onClick(View v) {
        // There is no null check here, so setOnTapListener must be called before the card can be
        // tapped.
        listener.onTap();
    }

    private void bindViews(View rootView) {
        titleView = rootView.findViewById(R.id.tv_title_item_daily_tips);
        subtitleView = rootView.findViewById(R.id.tv_subtitle_item_daily_tips);
        iconView = rootView.findViewById(R.id.iv_item_daily_tips);
        dateView = rootView.findViewById(R.id.tv_date_item_daily_tips);

        titleView.setText(tip.getTitle());
        subtitleView.setText(tip.getSubtitle());
        // Touch feedback moves the card background between two translucent whites, with alpha 0x33
        // and 0x1a.
        ViewUtils.setBackgroundColorOnTouch(0x33FFFFFF, 0x1affffff, new View[]{root});
        // append keeps any label text the layout already holds and adds a space plus the date
        // after it.
        dateView.append(" " + tip.getDate());
        dateView.setTextColor(ContextCompat.getColor(getActivity(), R.color.white_70_percent_a));
        // The tip is fixed by the constructor, and its values are copied into the views only here.
        iconView.setImageResource(tip.getIconRes());
    }

    /**
     * Returns this so the call can chain after the constructor.
     */
    public DailyTipsWidget setOnTapListener(OnTipClickListener listener) {
        this.listener = listener;
        return this;
    }

    public interface OnTipClickListener {
        void onTap();
    }
}
