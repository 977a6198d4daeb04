/*
 * Renders the yearly fortune for the sign supplied by the parent fragment, which must implement
 * HoroscopeProvider. onCreateView reads a JSON asset named after that bean, parses it with Gson
 * into a YearBean and inflates one expandable box per fortune entry, adding an ad widget after the
 * first box. Loading happens while the view is created, so the parent must have its horoscope
 * ready by then. When SuperFragment reports the fragment shown, the ad is loaded after a short
 * delay if the fragment is still showable.
 */
package daily.horoscope.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.seltatix.astrology.crystalball.predict.R;
import com.seltatix.common.ui.FileUtils;

import daily.horoscope.bean.HoroscopeBean;
import daily.horoscope.bean.YearBean;
import daily.horoscope.control.HoroscopeProvider;
import daily.horoscope.utils.Assert;
import daily.horoscope.utils.CollectionUtils;
import daily.horoscope.utils.Logger;
import daily.horoscope.widget.ExpandableBoxWidget;
import daily.horoscope.widget.YearGgWidget;

import java.util.List;

public class YearFragment extends SuperFragment {
    private static final String TAG = "vz-YearFragment";

    private LinearLayout container;
    private YearGgWidget adWidget;

    public HoroscopeBean getHoroscopeBean() {
        HoroscopeBean ret = null;
        // Returns null when there is no parent fragment or the parent is not a HoroscopeProvider.
        Fragment parent = getParentFragment();
        Logger.warn(TAG, "getHoroscopeBean " + parent);
        if (parent instanceof HoroscopeProvider) {
            ret = ((HoroscopeProvider) parent).getHoroscope();
        }
        return ret;

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_year, container, false);

        this.container = root.findViewById(R.id.llyout_root);

        loadYearData(inflater);
        return root;
    }

    /**
     * 加载json，渲染所有year的view
     */
    private void loadYearData(LayoutInflater inflater) {
        HoroscopeBean horoscopeBean = getHoroscopeBean();
        if (horoscopeBean == null) {
            Assert.fail("bean is null");
            return;
        }
        // The bean name is lowercased to form the asset name, e.g. "Leo" becomes leo.json.
        String json_file = horoscopeBean.getName().toLowerCase() + ".json";
        String json = FileUtils.readAssetTextRouted(getContext(), "2019/" + json_file, true);
        Logger.warn(TAG, "init " + json_file);
        // Empty or missing asset text, like a JSON syntax error below, ends loading with nothing
        // rendered.
        if (TextUtils.isEmpty(json)) {
            Assert.fail("json is " + json);
            return;
        }
        Gson gson = new Gson();

        YearBean yearBean = null;
        try {
            yearBean = gson.fromJson(json, YearBean.class);

        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return;
        }
        renderFortune(inflater, yearBean);


    }


    /**
     * Per-position colour for the fortune boxes, read only through getColorAt.
     */
    private final int[] colors = {
            0xFFFFFFFF,
            0xFFFF6E7C,
            0xFFE4B423,
            0xFFFF9A5B,
            0xFF549CFF,
            0xFF49C86F,
    };

    /**
     * 用from在container中，inflate各个fortune的view
     */
    protected void renderFortune(LayoutInflater from, YearBean year) {
        if (year == null) return;

        List<YearBean.FortuneBean> fortuneList = year.getFortune();
        if (CollectionUtils.isEmpty(fortuneList)) return;

        for (int i = 0; i < fortuneList.size(); i++) {
            YearBean.FortuneBean fortune = fortuneList.get(i);
            int col = getColorAt(i);
            ExpandableBoxWidget box = new ExpandableBoxWidget(getActivity(), from, container);
            box.setContent(fortune.getTitle(), fortune.getContent(), col);
            box.show();

            // The ad widget is created only when there is at least one fortune, so adWidget stays
            // null for an empty list.
            if (i == 0) {
                adWidget = new YearGgWidget(getActivity(), from, container);
                adWidget.show();
            }

        }

    }

    @Override
    protected void onShowToUser() {
        super.onShowToUser();

        // isShowable is checked again when the runnable runs, because within the 100 ms delay the
        // fragment may be paused, hidden or have its view destroyed; SuperFragment.onDestroyView
        // clears the flags, so a late run does nothing.
        container.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isShowable()) {
                    if (adWidget != null) {
                        adWidget.loadAd2();
                        Logger.error(TAG, "ggWidget.showGG");
                    }
                }
            }
        }, 100);
    }

    private int getColorAt(int i) {
        // Indexes past the table fall back to the first entry rather than cycling, e.g. i = 6
        // returns colors[0], as does i = 0.
        if (i >= 0 && i < colors.length) {
            return colors[i];
        } else {
            return colors[0];
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        container = null;
    }
}
