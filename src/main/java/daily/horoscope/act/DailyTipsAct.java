/*
 * Shows every daily tip as a swipeable page for one horoscope sign. onCreate builds the pager
 * first and then fills it. The sign name comes from the intent or falls back to the current sign,
 * and the starting page comes from the intent after a range check. One TipItem is built per tip
 * from DailyTips and the sign's icon, and the nested adapter turns each TipItem into a
 * DailyTipsFragment when the pager asks for that page.
 */
package daily.horoscope.act;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.TextUtils;

import com.seltatix.astrology.crystalball.predict.R;
import com.zhy.magicviewpager.transformer.AlphaPageTransformer;
import com.zhy.magicviewpager.transformer.ScaleInTransformer;

import daily.horoscope.analytics.UsageStats;
import daily.horoscope.bean.HoroscopeBean;
import daily.horoscope.control.DailyTips;
import daily.horoscope.control.HoroscopeManager;
import daily.horoscope.fragment.DailyTipsFragment;
import daily.horoscope.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

public class DailyTipsAct extends SuperAct
{
    public static final String EXTRA_INDEX_TIPS = "index_tips";
    public static final String EXTRA_HOROSCOPE_NAME = "horoscope_name";
    private ViewPager pager;
    private String horoscopeName;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_characteristic_2);

        // initViews must run before setupPager, because setupPager uses the pager field that
        // initViews assigns.
        initViews();
        setupPager();
        UsageStats.recordEvent("hometab_tip_enter");
    }

    private String getHoroscopeName()
    {
        Intent intent = getIntent();
        String name = null;
        if (intent != null)
        {

            name = intent.getStringExtra(EXTRA_HOROSCOPE_NAME);
        }
        // TextUtils.isEmpty covers both a missing extra (null) and an empty string, so either case
        // falls back to the sign HoroscopeManager reports as current.
        if (TextUtils.isEmpty(name))
        {
            name = HoroscopeManager.getInstance().getCurrentName();
        }

        return name;
    }

    private int getIndexTips()
    {
        Intent intent = getIntent();
        int idx = 0;
        if (intent != null)
        {
            idx = intent.getIntExtra(EXTRA_INDEX_TIPS, 0);
        }

        // Any index outside 0..count-1 falls back to the first page; with 5 tips, an extra of 7 or
        // -1 both yield 0.
        if ((idx >= 0) && (idx < DailyTips.getCount()))
        {

            return idx;
        }
        return 0;
    }

    private void initViews()
    {
        pager = findViewById(R.id.vp_characteristic);
        // Keeps up to three pages on each side of the current one alive, so neighbours stay built
        // while the transformers scale and fade them.
        pager.setOffscreenPageLimit(3);
        pager.setPageMargin((int) getResources().getDimension(R.dimen.margin_horizontal_page));
        // Side pages are scaled to 0.7 and faded; the true argument draws pages in reverse order.
        pager.setPageTransformer(true,
                new AlphaPageTransformer(new ScaleInTransformer(0.7f)));

        TitleBar titleBar = new TitleBar(this);
        titleBar.setTitle(R.string.daily_tips);
        titleBar.showBackButton();
    }

    private void setupPager()
    {
        int idx = getIndexTips();
        horoscopeName = getHoroscopeName();
        // The bean supplies the icon shared by every tip page, taken from the second entry of its
        // icon id array.
        HoroscopeBean bean = HoroscopeManager.getInstance().findByName(horoscopeName);

        List<TipItem> items = new ArrayList<>();
        for (int i = 0; i < DailyTips.getCount(); ++i)
        {
            // Arguments follow constructor order: the tip text goes in the subtitle slot, the
            // banner resource in the color slot and the usage string in the content slot.
            items.add(new TipItem(getString(DailyTips.getTitleRes(i)),
                    DailyTips.getTip(i),
                    bean.getIconId()[1],
                    DailyTips.getBannerRes(i),
                    horoscopeName,
                    getString(DailyTips.getUsageRes(i)))
            );
        }
        pager.setAdapter(new TipPagerAdapter(items));
        pager.setCurrentItem(idx);

    }


    /**
     * Plain value holder passed to each DailyTipsFragment; fields are set once in the constructor
     * and only read afterwards.
     */
    static public class TipItem
    {
        private String title;
        private String subtitle;
        private String horoscopeName;
        private int iconId;
        private int colorId;
        private String content;

        public TipItem(String title, String subtitle, int iconId, int colorId, String horoscopeName, String content)
        {
            this.title = title;
            this.subtitle = subtitle;
            this.iconId = iconId;
            this.colorId = colorId;
            this.horoscopeName = horoscopeName;
            this.content = content;
        }

        public int getIconId()
        {
            return iconId;
        }


        public String getTitle()
        {
            return title;
        }

        public String getSubtitle()
        {
            return subtitle;
        }

        public int getColorId()
        {
            return colorId;
        }

        public Spanned getSpannedText()
        {
            return null;
        }

        public String getHoroscopeName()
        {
            return horoscopeName;
        }


        public String getContent()
        {
            return content;
        }
    }

    class TipPagerAdapter extends FragmentPagerAdapter
    {
        List<TipItem> items;

        public TipPagerAdapter(List<TipItem> items)
        {
            super(getSupportFragmentManager());
            this.items = items;
        }

        /**
         * FragmentPagerAdapter calls this only when the fragment manager does not already hold the
         * fragment for a position, so each call builds a fresh fragment for that position's item.
         */
        @Override
        public Fragment getItem(int position)
        {
            DailyTipsFragment fragment = new DailyTipsFragment();
            fragment.setTips(items.get(position));
            return fragment;
        }

        @Override
        public int getCount()
        {
            // A null list counts as zero pages.
            if (items == null)
            {
                return 0;
            }
            return items.size();
        }
    }
}
