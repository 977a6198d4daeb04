/*
 * Builds a best-match card whose inner layout holds one child BestMatchWidget per match, each
 * given a HoroscopeItem made from that match and a color. setData only stores the matches and
 * sign, and createView is where they are read, so setData must be called before the view is built.
 * The colors come from three resources that the constructor loads into a static array, and every
 * instance shares that array.
 */
package daily.horoscope.widget;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltatix.astrology.crystalball.predict.R;

import daily.horoscope.bean.HoroscopeItem;
import daily.horoscope.bean.MainBean;
import daily.horoscope.utils.FontUtils;

import java.util.ArrayList;
import java.util.List;

public class BestMatchWidget2 extends BaseWidget implements View.OnClickListener {

    private static final String TAG = "vz-BestMatchWidget";
    /**
     * This is static, so each new instance reloads the same three colors into one shared array:
     * index 0 friendship, 1 love, 2 career.
     */
    private static int[] matchColors;
    private LinearLayout container2;
    private List<MainBean.TabBean.TabDataBean.MatchesBean> matches;
    private String sign;
    ArrayList<HoroscopeItem> items = new ArrayList<>();

    public BestMatchWidget2(Activity activity, @NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
        super(activity, inflater, container);
        final Resources resources = activity.getResources();
        matchColors = new int[3];
        matchColors[0] = resources.getColor(R.color.match_friendship);
        matchColors[1] = resources.getColor(R.color.match_love);
        matchColors[2] = resources.getColor(R.color.match_career);
    }

    public void setData(List<MainBean.TabBean.TabDataBean.MatchesBean> matches, String sign) {
        this.matches = matches;
        this.sign = sign;
    }

    @Override
    protected View createView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
        View rootView = inflater.inflate(R.layout.widget_best_match, container, false);
        container2 = rootView.findViewById(R.id.flex_best_match);
        TextView tvTitle = rootView.findViewById(R.id.tv_title_best_match);
        FontUtils.applyTypefaceStyle(Typeface.BOLD, new TextView[]{tvTitle});
        // With a null list the inner layout stays empty, and only the title is styled.
        if (matches != null) {
            // A match past the third keeps the last color assigned. With five matches, indexes 0
            // to 4 get colors 0, 1, 2, 2, 2.
            int color = matchColors[0];
            for (int i = 0; i < matches.size(); i++) {
                if (i < matchColors.length) {
                    color = matchColors[i];
                }
                // Each child is built against container2, the inner layout of this card, and shown
                // straight away.
                BestMatchWidget itemWidget = new BestMatchWidget(getActivity(), inflater, container2);
                MainBean.TabBean.TabDataBean.MatchesBean value = matches.get(i);
                itemWidget.setItem(HoroscopeItem.create(value, color));
                itemWidget.show();
            }
        }
        return rootView;
    }

    private OnMatchClickListener listener;

    public void setListener(OnMatchClickListener listener) {
        this.listener = listener;
    }


    @Override
    public void onClick(View view) {
    }

    public interface OnMatchClickListener {
        void onMatchClick(View view, MainBean.TabBean.TabDataBean.MatchesBean bean);
    }
}
