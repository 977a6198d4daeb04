/*
 * Shows a ratings card: an overall star bar plus one star row per category. The constructor fixes
 * the titles, keys and star drawables for the overall bar and for Love, Career, Money and Health,
 * and styles the overall bar. bind takes a list of RatingBean and looks each entry up by name. It
 * sets the overall stars and rebuilds the category rows in that fixed order, skipping categories
 * the list lacks. A same-instance check on the item view's tag prevents rebuilding the same list.
 */
package com.seltatix.common.adapter.holder;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.hedgehog.ratingbar.RatingBar;
import com.seltatix.common.AppResources;
import com.seltatix.common.bean.MainBean;
import com.seltatix.common.bean.RatingItemResBean;
import com.seltatix.common.ui.panel.RatingView;
import com.seltatix.common.ui.TypefaceUtils;

import java.util.ArrayList;
import java.util.List;

public class RatingHolder extends BaseHolder {

    /**
     * Overall bar: its drawables are set once in the constructor, and its star count on each new
     * list.
     */
    private final RatingBar ratingBar;
    private Activity activity;
    private LayoutInflater inflater;
    private FlexboxLayout flexLayout;

    /**
     * Fixed order of the category rows; a name not listed here never gets a row.
     */
    private final ArrayList<RatingItemResBean> ratingItems = new ArrayList<>();
    private RatingItemResBean overallItem;

    /**
     * Name the bound list's overall entry must have to drive ratingBar.
     */
    private static final String OVERALL_KEY = "Overall";

    public RatingHolder(Activity activity, LayoutInflater inflater, ViewGroup parent) {
        super(AppResources.Layout2.holder_rating_all, inflater, parent);

        Context context = inflater.getContext();
        this.inflater = inflater;
        this.activity = activity;

        // Must run before the views are styled, since overallItem is read just below.
        initItems(context);

        TextView titleView = itemView.findViewById(AppResources.Id.tv_rating_overall);
        ratingBar = itemView.findViewById(AppResources.Id.rb_overall);
        flexLayout = itemView.findViewById(AppResources.Id.flex_rating_widget);

        titleView.setText(overallItem.getTittle());

        Resources res = itemView.getResources();
        TypefaceUtils.applyTypefaceStyle(Typeface.BOLD, titleView);
        ratingBar.setStarFillDrawable(res.getDrawable(overallItem.getFilledDrawableRes()));
        ratingBar.setStarEmptyDrawable(res.getDrawable(overallItem.getEmptyDrawableRes()));
    }

    @Override
    public void bind(Object item) {
        if (item != null && item instanceof List) {
            if (item != itemView.getTag()) {
                List<MainBean.TabBean.TabDataBean.RatingBean> list = (List<MainBean.TabBean.TabDataBean.RatingBean>) item;

                // Without an entry named "Overall", the bar keeps its previous star count.
                MainBean.TabBean.TabDataBean.RatingBean overall = findRating(list, OVERALL_KEY);
                if (overall != null) {
                    ratingBar.setStar(overall.getRating());
                }


                // Rows are cleared before the rebuild, so a category missing from the new list
                // disappears.
                flexLayout.removeAllViews();

                // Rows follow ratingItems, not the list. For example, a list with entries Overall,
                // Money and Love sets the overall bar and adds two rows, Love first and then
                // Money.
                for (RatingItemResBean resBean : ratingItems) {
                    MainBean.TabBean.TabDataBean.RatingBean star = findRating(list, resBean.getKey());

                    if (star != null) {
                        RatingView view = new RatingView(activity, inflater, flexLayout);
                        view.bind(resBean.getTittle(), resBean.getEmptyDrawableRes(), resBean.getFilledDrawableRes(), star.getRating());
                        view.show();
                    }
                }
                itemView.setTag(item);
            }
        }
    }

    private void initItems(Context context) {
        // Clearing first stops the four categories from being added twice if this runs again.
        ratingItems.clear();

        String overallTitle = context.getString(AppResources.StringIds.rating_title_overall);
        int overallStarFilled = AppResources.Drawable2.icon_rating_overall_filled;
        int overallStarBlank = AppResources.Drawable2.icon_rating_overall_empty;
        // overallItem is kept out of ratingItems, so the row loop in bind never builds a row for
        // it.
        overallItem = new RatingItemResBean(overallTitle, "OVERALL RATING", overallStarFilled, overallStarBlank);
        {
            String tittle = context.getString(AppResources.StringIds.love);
            int starFilled = AppResources.Drawable2.icon_rating_love_filled;
            int starBlank = AppResources.Drawable2.icon_rating_love_empty;
            ratingItems.add(new RatingItemResBean(tittle, "Love", starFilled, starBlank));
        }

        {
            String tittle = context.getString(AppResources.StringIds.career);
            int starFilled = AppResources.Drawable2.icon_rating_career_filled;
            int starBlank = AppResources.Drawable2.icon_rating_career_empty;
            ratingItems.add(new RatingItemResBean(tittle, "Career", starFilled, starBlank));
        }

        {
            String tittle = context.getString(AppResources.StringIds.money);
            int starFilled = AppResources.Drawable2.icon_rating_money_filled;
            int starBlank = AppResources.Drawable2.icon_rating_money_empty;
            ratingItems.add(new RatingItemResBean(tittle, "Money", starFilled, starBlank));
        }

        {
            String tittle = context.getString(AppResources.StringIds.health);
            int starFilled = AppResources.Drawable2.icon_rating_health_filled;
            int starBlank = AppResources.Drawable2.icon_rating_health_empty;
            ratingItems.add(new RatingItemResBean(tittle, "Health", starFilled, starBlank));
        }
    }

    /**
     * Returns the first bean whose name equals key exactly, case included. It returns null for a
     * null list, an empty key or no match; a bean with a null name never matches, because equals
     * is called on the key.
     */
    private MainBean.TabBean.TabDataBean.RatingBean findRating(List<MainBean.TabBean.TabDataBean.RatingBean> ratingBeans, String key) {
        if (ratingBeans == null || TextUtils.isEmpty(key)) {
            return null;
        }

        for (MainBean.TabBean.TabDataBean.RatingBean ratings : ratingBeans) {
            if (key.equals(ratings.getName())) {
                return ratings;
            }
        }

        return null;
    }
}
