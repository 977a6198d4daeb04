/*
 * Displays one titled star rating, using a layout with a title text and a rating bar. setData only
 * stores values; createView reads them, so setData must be called before the view is created, as
 * RatingWidget does before calling show().
 */
package daily.horoscope.widget;

import android.app.Activity;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hedgehog.ratingbar.RatingBar;
import com.seltatix.astrology.crystalball.predict.R;

import daily.horoscope.utils.Logger;

public class RatingItemWidget extends BaseWidget {

    private static final String TAG = "vz-" + RatingItemWidget.class.getSimpleName();
    private TextView titleView;
    private RatingBar ratingBar;

    /**
     * Values stored by setData and applied to the views in createView.
     */
    private String title;
    private int emptyDrawableRes, filledDrawableRes;
    private float rating;

    protected RatingItemWidget(Activity activity, @NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        super(activity, inflater, parent);
    }

    /**
     * 设置显示的数据
     *
     * @param title             标题
     * @param emptyDrawableRes  空星图片
     * @param filledDrawableRes 满星图片
     * @param rating            打分
     */
    public void setData(String title, int emptyDrawableRes, int filledDrawableRes, float rating) {
        this.title = title;
        this.emptyDrawableRes = emptyDrawableRes;
        this.filledDrawableRes = filledDrawableRes;
        this.rating = rating;
    }

    @Override
    protected View createView(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // The view is inflated without attaching it to the parent.
        View v = inflater.inflate(R.layout.widget_rating_item, parent, false);
        titleView = v.findViewById(R.id.tv_rating_title);
        titleView.setText(title);
        ratingBar = v.findViewById(R.id.rb_rating);
        Resources resources = parent.getResources();
        // A resource id of 0 or below skips the call, so the rating bar keeps the star drawable
        // from its layout.
        if (emptyDrawableRes > 0) {
            ratingBar.setStarEmptyDrawable(resources.getDrawable(emptyDrawableRes));
        }
        if (filledDrawableRes > 0) {
            ratingBar.setStarFillDrawable(resources.getDrawable(filledDrawableRes));
        }
        // The star value is set last, after the drawables are replaced.
        ratingBar.setStar(rating);
        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only logs; the base class does the teardown.
        Logger.error(TAG, "onDestroy title");
    }
}
