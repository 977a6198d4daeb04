/*
 * Shows a card of best matches. bind takes a list of MatchesBean, clears the container and adds
 * one BestMatchView per entry. Each view gets a start/end color pair chosen by its position. The
 * item view's tag keeps the same list instance from being rebuilt twice.
 */
package com.seltatix.common.adapter.holder;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltatix.common.AppResources;
import com.seltatix.common.bean.HoroscopeMatch;
import com.seltatix.common.bean.MainBean;
import com.seltatix.common.ui.panel.BestMatchView;
import com.seltatix.common.ui.TypefaceUtils;

import java.util.List;

public class BestMatchHolder extends BaseHolder {

    private LinearLayout flexLayout;
    private final TextView titleView;

    /**
     * Static, so each new holder rebuilds these arrays from resources and replaces the ones every
     * instance reads; slots 0, 1 and 2 hold the friendship, love and career colors.
     */
    private static int[] startColors;
    private static int[] endColors;

    private Activity activity;
    private LayoutInflater inflater;

    public BestMatchHolder(Activity activity, LayoutInflater inflater, ViewGroup parent) {
        super(AppResources.Layout2.holder_best_match, inflater, parent);

        this.activity = activity;
        this.inflater = inflater;

        final Resources resources = activity.getResources();
        startColors = new int[3];
        endColors = new int[3];
        startColors[0] = resources.getColor(AppResources.Color.match_friendship_start);
        startColors[1] = resources.getColor(AppResources.Color.match_love_start);
        startColors[2] = resources.getColor(AppResources.Color.match_career_start);

        endColors[0] = resources.getColor(AppResources.Color.match_friendship_end);
        endColors[1] = resources.getColor(AppResources.Color.match_love_end);
        endColors[2] = resources.getColor(AppResources.Color.match_career_end);
        flexLayout = itemView.findViewById(AppResources.Id.flex_best_match);
        titleView = itemView.findViewById(AppResources.Id.tv_title_best_match);

        TypefaceUtils.applyTypefaceStyle(Typeface.BOLD, titleView);
    }

    @Override
    public void bind(Object item) {
        if (item != null && item instanceof List) {
            // Same list instance already shown: skip the rebuild.
            if (item != itemView.getTag()) {
                List<MainBean.TabBean.TabDataBean.MatchesBean> list = (List<MainBean.TabBean.TabDataBean.MatchesBean>) item;

                // Old match views are removed before the new ones are added.
                flexLayout.removeAllViews();

                int start = startColors[0];
                int end = endColors[0];

                int index = 0;
                for (MainBean.TabBean.TabDataBean.MatchesBean bean : list) {

                    // Positions past the third keep the last pair assigned. For example, with five
                    // matches, entries 0, 1 and 2 get the friendship, love and career colors, and
                    // entries 3 and 4 both reuse the career pair.
                    if (index < startColors.length) {
                        start = startColors[index];
                        end = endColors[index];
                    }
                    // flexLayout is passed as the container for the new view; show() is called
                    // only after setBean has given it the match.
                    BestMatchView view = new BestMatchView(activity, inflater, flexLayout);
                    HoroscopeMatch match = HoroscopeMatch.fromMatch(bean, start, end);
                    view.setBean(match);
                    view.show();
                    index++;
                }
                // The tag is set after the loop, so an exception inside the loop leaves the old
                // tag and the next bind retries.
                itemView.setTag(item);
            }
        }
    }
}
