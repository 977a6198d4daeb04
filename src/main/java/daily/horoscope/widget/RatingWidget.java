/*
 * Builds a rating panel from a list of named ratings: an overall row plus one RatingItemWidget for
 * each known category found in the list. The constructor fixes the categories as
 * RatingItemResBeans, each holding a localized title, a lookup key and filled and empty star
 * icons. createView matches the keys against the rating names through findRatingBean and adds a
 * row for each match.
 */
package daily.horoscope.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.hedgehog.ratingbar.RatingBar;
import com.seltatix.astrology.crystalball.predict.R;
import com.seltatix.common.bean.RatingItemResBean;
import com.seltatix.common.ui.TypefaceUtils;

import daily.horoscope.bean.MainBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Rating显示控件
 */

public class RatingWidget extends BaseWidget {

    private static final String TAG = "vz-" + RatingWidget.class.getSimpleName();
    /**
     * Name of the overall rating in the incoming data; it is matched against RatingBean.getName().
     */
    private static final String OVERALL_KEY = "Overall";
    private List<MainBean.TabBean.TabDataBean.RatingBean> ratings;
    /**
     * Categories in display order: Love, Career, Money and Health. Their keys must match the
     * rating names exactly.
     */
    private final ArrayList<RatingItemResBean> ratingItems = new ArrayList<>();
    private FlexboxLayout flexLayout;
    private RatingItemResBean overallItem;

    public RatingWidget(Activity activity, @NonNull LayoutInflater inflater, @NonNull ViewGroup parent, @NonNull List<MainBean.TabBean.TabDataBean.RatingBean> ratings) {
        super(activity, inflater, parent);
        this.ratings = ratings;
        Context context = parent.getContext();
        ratingItems.clear();
        String overall = context.getString(R.string.rating_title_overall);
        // The overall item is kept apart from the category list, because it is drawn in the fixed
        // top row instead of the flex layout.
        overallItem = new RatingItemResBean(overall, "OVERALL RATING", R.mipmap.icon_rating_overall_filled, R.mipmap.icon_rating_overall_empty);
        String love = context.getString(R.string.love);
        ratingItems.add(new RatingItemResBean(love, "Love", R.mipmap.icon_rating_love_filled, R.mipmap.icon_rating_love_empty));
        String career = context.getString(R.string.career);
        ratingItems.add(new RatingItemResBean(career, "Career", R.mipmap.icon_rating_career_filled, R.mipmap.icon_rating_career_empty));
        String money = context.getString(R.string.money);
        ratingItems.add(new RatingItemResBean(money, "Money", R.mipmap.icon_rating_money_filled, R.mipmap.icon_rating_money_empty));
        String health = context.getString(R.string.health);
        ratingItems.add(new RatingItemResBean(health, "Health", R.mipmap.icon_rating_health_filled, R.mipmap.icon_rating_health_empty));
    }

    @Override
    protected View createView(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View v = inflater.inflate(R.layout.widget_rating_all, parent, false);
        {
            // The overall row's views come from the inflated layout; the block only limits the
            // scope of its locals.
            TextView titleTxt = v.findViewById(R.id.tv_rating_overall);
            TypefaceUtils.applyTypefaceStyle(Typeface.BOLD, titleTxt);
            RatingBar ratingBar = v.findViewById(R.id.rb_overall);
            titleTxt.setText(overallItem.getTittle());
            Resources resources = v.getResources();
            ratingBar.setStarFillDrawable(resources.getDrawable(overallItem.getFilledDrawableRes()));
            ratingBar.setStarEmptyDrawable(resources.getDrawable(overallItem.getEmptyDrawableRes()));
            // The overall value is looked up by OVERALL_KEY; without a matching rating, the bar
            // keeps its default star value from the layout.
            MainBean.TabBean.TabDataBean.RatingBean ratingBean = findRatingBean(OVERALL_KEY);
            if (ratingBean != null) {
                ratingBar.setStar(ratingBean.getRating());
            }
        }


        flexLayout = v.findViewById(R.id.flex_rating_widget);
        // Without ratings, the flex layout stays empty and only the overall row is shown.
        if (ratings != null) {
            for (RatingItemResBean item : ratingItems) {
                MainBean.TabBean.TabDataBean.RatingBean ratingBean = findRatingBean(item.getKey());
                // Categories missing from the data get no row, so the panel can show anywhere from
                // zero to four category rows.
                if (ratingBean != null) {
                    // Each row widget is built with the flex layout as its parent and receives its
                    // data before show().
                    RatingItemWidget widget = new RatingItemWidget(getActivity(), inflater, flexLayout);
                    widget.setData(item.getTittle(), item.getEmptyDrawableRes(), item.getFilledDrawableRes(), ratingBean.getRating());
                    widget.show();
                }
            }
        }
        return v;
    }

    /**
     * 根据KEY从原始数据中查询对应的Rating数据
     */
    private MainBean.TabBean.TabDataBean.RatingBean findRatingBean(String key) {
        // Returns null for a null rating list or an empty key; otherwise returns the first rating
        // whose name matches exactly, case included.
        if (ratings == null || TextUtils.isEmpty(key)) {
            return null;
        }
        for (MainBean.TabBean.TabDataBean.RatingBean b : ratings) {
            if (key.equals(b.getName())) {
                return b;
            }
        }
        return null;
    }
}
