/*
 * Shows a titled star rating. bind stores the title, star drawables and rating, and createView
 * applies them when the view is first shown. Because the values are read only at that point, bind
 * must come before the first show, and later calls do not update a view already built.
 */
package com.seltatix.common.ui.panel;

import android.app.Activity;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hedgehog.ratingbar.RatingBar;
import com.seltatix.common.AppResources.Id;
import com.seltatix.common.AppResources.Layout2;
import com.seltatix.common.ui.LogUtils;

public class RatingView extends BaseView {
    private static final String TAG = "vz-" + RatingView.class.getSimpleName();

    public RatingView(Activity activity, @NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
        super(activity, inflater, container);
    }

    private TextView titleText;
    private RatingBar ratingBar;

    private String title;
    private int emptyStarRes;
    private int fillStarRes;
    private float rating;

    public void bind(String title, int emptyStarRes, int fillStarRes, float rating) {
        this.title = title;
        this.emptyStarRes = emptyStarRes;
        this.fillStarRes = fillStarRes;
        this.rating = rating;
    }

    @Override
    protected View createView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
        View ratingItemView = inflater.inflate(Layout2.widget_rating_item, container, false);
        ratingBar = ratingItemView.findViewById(Id.rb_rating);
        titleText = ratingItemView.findViewById(Id.tv_rating_title);
        titleText.setText(title);
        final Resources res = container.getResources();
        // Star resource ids of 0 or below leave the rating bar's own drawables in place.
        if (emptyStarRes > 0) {
            ratingBar.setStarEmptyDrawable(res.getDrawable(emptyStarRes));
        }
        if (fillStarRes > 0) {
            ratingBar.setStarFillDrawable(res.getDrawable(fillStarRes));
        }
        ratingBar.setStar(rating);
        return ratingItemView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Logs at error level under the tag "vz-RatingView" when destroyed.
        LogUtils.logError(TAG, "onDestroy title");
    }
}
