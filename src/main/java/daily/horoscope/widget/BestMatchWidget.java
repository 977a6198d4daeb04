/*
 * Shows one HoroscopeItem as a title, a display name and an icon, tinting the title with the
 * item's color. A click opens the characteristic screen for that item and records a usage event,
 * but only when the guide feature flag is on.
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

import daily.horoscope.analytics.MaterialConfig;
import daily.horoscope.analytics.UsageStats;
import daily.horoscope.bean.HoroscopeBean;
import daily.horoscope.bean.HoroscopeItem;
import daily.horoscope.utils.ActivityNavigator;

public class BestMatchWidget extends BaseWidget {
    private HoroscopeItem item;
    private TextView titleView;
    private TextView horoscopeView;
    private ImageView iconView;

    protected BestMatchWidget(Activity activity, @NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
        super(activity, inflater, container);
    }

    /**
     * The views read the item only once, inside createView. Call this before the first show, or
     * the labels stay unfilled. The click handler reads the field at click time, so a later call
     * still changes where a click leads.
     */
    public void setItem(HoroscopeItem item) {
        this.item = item;
    }

    @Override
    protected View createView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
        View view = inflater.inflate(R.layout.widget_best_match_item, container, false);
        titleView = view.findViewById(R.id.tv_title_best_match_item);
        horoscopeView = view.findViewById(R.id.tv_horoscope_best_match_item);
        iconView = view.findViewById(R.id.iv_horoscope_best_match_item);

        if (item != null) {
            titleView.setText(item.getTitle());
            horoscopeView.setText(HoroscopeBean.nameToDisplay(getActivity(), item.getName()));
            iconView.setImageResource(item.getIconRes());
            titleView.setTextColor(item.getTitleColor());
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing when no item is set or the feature flag is off.
                if (item != null && MaterialConfig.FeatureFlags.isGuideEnabled()) {
                    // Navigates from the container's context, cast to Activity, rather than from
                    // getActivity.
                    ActivityNavigator.openCharacteristic((Activity) container.getContext(), item.getName());
                    UsageStats.recordWithValue("/CLICK_FORTUNE_MATCH", item.getTitle());
                }
            }
        });
        return view;
    }
}
