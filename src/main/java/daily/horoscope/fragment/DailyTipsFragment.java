/*
 * Shows one daily tip in the characteristic page layout, using the tip's colour for the title bar
 * and its icon beside it. The body is the tip's subtitle with a common ending from DailyTips
 * appended. The tip must be set before onCreateView, since binding happens only there; with no tip
 * the layout stays as inflated.
 */
package daily.horoscope.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daltedex.business.base.BBaseFragment;
import com.seltatix.astrology.crystalball.predict.R;

import daily.horoscope.act.DailyTipsAct;
import daily.horoscope.analytics.UsageStats;
import daily.horoscope.control.DailyTips;

public class DailyTipsFragment extends BBaseFragment {

    private LinearLayout titleLayout;
    private TextView titleView;
    private TextView contentView;
    DailyTipsAct.TipItem tips;
    private ImageView iconView;

    public void setTips(DailyTipsAct.TipItem tips) {
        this.tips = tips;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Shares the characteristic layout, so the view ids below are that layout's ids.
        View view = inflater.inflate(R.layout.fragment_characteristic, container, false);
        initViews(view);
        bindData();
        return view;
    }

    private void initViews(View view) {
        titleView = view.findViewById(R.id.tv_characteristic_title);
        titleLayout = view.findViewById(R.id.llyout_characteristic_title);
        contentView = view.findViewById(R.id.tv_characteristic);
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
        iconView = view.findViewById(R.id.iv_horoscope_characteristic);
    }

    private void bindData() {
        if (tips == null) return;
        titleLayout.setBackgroundResource(tips.getColorId());
        titleView.setText(tips.getTitle());
        contentView.setText(tips.getSubtitle());
        // Sets line height to 1.5 times the font's normal spacing, with no extra added spacing.
        contentView.setLineSpacing(0f, 1.5f);
        contentView.append(DailyTips.getEndContent(getActivity()));
        iconView.setImageResource(tips.getIconId());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (tips != null) {
            // Logged on every hint change, true or false, with the horoscope name followed
            // directly by the tip's content rather than its title.
            UsageStats.recordWithValue("/PAGE_DAILY_TIPS_SHOW", tips.getHoroscopeName() + tips.getContent());
        }
    }
}
