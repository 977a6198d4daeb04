/*
 * Shows one match item with a title, a horoscope name and an icon taken from a HoroscopeMatch
 * bean, and draws the title with a horizontal color gradient. setBean must be called before the
 * first show, because createView reads the bean only then. Clicking the item shares the horoscope
 * name and records the match name for analytics.
 */
package com.seltatix.common.ui.panel;

import android.app.Activity;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltatix.common.AppResources.Id;
import com.seltatix.common.AppResources.Layout2;
import com.seltatix.common.GlobalConfig;
import com.seltatix.common.bean.HoroscopeMatch;
import com.seltatix.common.support.Analytics;

public class BestMatchView extends BaseView {

    private TextView titleText;
    private ImageView iconImage;
    private TextView horoscopeText;
    private HoroscopeMatch bean;

    public BestMatchView(Activity activity, @NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
        super(activity, inflater, container);
    }

    public void setBean(HoroscopeMatch bean){
        this.bean = bean;
    }
    @Override
    protected View createView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
        View itemView = inflater.inflate(Layout2.widget_best_match_item, container, false);
        titleText = itemView.findViewById(Id.tv_title_best_match_item);
        horoscopeText = itemView.findViewById(Id.tv_horoscope_best_match_item);
        iconImage = itemView.findViewById(Id.iv_horoscope_best_match_item);
        if (bean != null) {
            titleText.setText(bean.getMatchName());
            horoscopeText.setText(bean.getHoroscopeName());
            iconImage.setImageResource(bean.getIconId());

            // Measuring with zero specs, which mean unspecified, gives the text's natural width,
            // so the gradient runs across the whole title. getRank gives the start color and
            // getIndex the end color, and CLAMP repeats the edge colors past the ends.
            titleText.measure(0, 0);
            titleText.getPaint()
                    .setShader(new LinearGradient(0, 0, titleText.getMeasuredWidth(), 0, bean.getRank(),
                            bean.getIndex(), Shader.TileMode.CLAMP));
        }
        itemView.setOnClickListener(v -> {
            onItemClick(container, v);
        });

        return itemView;
    }

    private void onItemClick(@NonNull ViewGroup container, View v) {
        if (bean != null) {
            // The container's context must be an Activity for this cast to succeed.
            GlobalConfig.getLogger()
                    .shareWithTitle((Activity) container.getContext(), bean.getHoroscopeName(), "BEST_MATCH");
            Analytics.recordWithValue("/CLICK_FORTUNE_MATCH", bean.getMatchName());
        }
    }
}
