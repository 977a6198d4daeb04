/*
 * Shows the personality profile of one zodiac sign, named by an intent extra, as a swipeable pager
 * of cards. bindPager loads the sign's characteristic list and turns each entry into a card whose
 * title and body come from its articles. It then appends one closing card with styled text, and
 * each card becomes a CharacteristicFragment. Entering tries a full-screen ad and preloads a popup
 * ad shown on back.
 */
package daily.horoscope.act;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spanned;

import com.seltatix.astrology.crystalball.predict.R;
import com.zhy.magicviewpager.transformer.AlphaPageTransformer;
import com.zhy.magicviewpager.transformer.ScaleInTransformer;

import daily.horoscope.analytics.MaterialConfig;
import daily.horoscope.analytics.UsageStats;
import daily.horoscope.bean.CharacteristicListBean;
import daily.horoscope.bean.HoroscopeBean;
import daily.horoscope.control.CharacteristicUtils;
import daily.horoscope.control.HoroscopeManager;
import daily.horoscope.fragment.CharacteristicFragment;
import daily.horoscope.gg.FullScreenGGManager;
import daily.horoscope.utils.AdManager;
import daily.horoscope.utils.ToastUtils;
import daily.horoscope.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 展示星座性格
 */
public class CharacteristicAct extends SuperAct {
    /**
     * Data for one pager card: plain title and body text, an icon resource and the sign name. The
     * default icon is static, so every item shares it and it holds whichever sign was bound last.
     */
    public static class CharacteristicItem {
        private String title;

        private String content;

        private int iconId;

        private static int defaultIconId;

        private String horoscopeName;

        public CharacteristicItem(String title, String content, int iconId, String horoscopeName) {
            this.title = title;
            this.content = content;
            this.iconId = iconId;
            this.horoscopeName = horoscopeName;
        }

        public int getIconId() {
            return iconId;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public static int getDefaultIconId() {
            return defaultIconId;
        }

        public static void setDefaultIconId(int defaultIconId) {
            CharacteristicItem.defaultIconId = defaultIconId;
        }

        public String getHoroscopeName() {
            return horoscopeName;
        }

        /**
         * The base returns null; only LastCharacteristicItem supplies styled text, and its plain
         * content is the empty string.
         */
        public Spanned getSpanned() {
            return null;
        }
    }

    static class LastCharacteristicItem extends CharacteristicItem {
        private Spanned spanned;

        public LastCharacteristicItem(CharacteristicAct act, int iconId, String horoscopeName) {
            // Title and styled body come from resources and CharacteristicUtils rather than from
            // the article list, so this card exists even when every list entry is skipped.
            super(act.getString(R.string.title_last_characteristic), "", iconId, horoscopeName);
            this.spanned = CharacteristicUtils.getCharacteristicLastContent(act);
        }

        @Override
        public Spanned getSpanned() {
            return spanned;
        }
    }

    public static final String EXTRA_HOROSCOPE_NAME = "horoscope_name";

    private ViewPager viewPager;

    private List<CharacteristicListBean.CharacteristicBean> characteristicList;

    private String horoscopeName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_characteristic_2);
        FullScreenGGManager.getInstance().tryShow(FullScreenGGManager.TYPE_FIRST);
        initViews();
        bindPager();
        AdManager adManager = AdManager.getInstance();
        adManager.preloadPopupAd(MaterialConfig.DavinciIds.thirdId, null);
        UsageStats.record("characteristic_enter");
    }

    private String getHoroscopeName() {
        return this.getIntent().getStringExtra(EXTRA_HOROSCOPE_NAME);
    }

    private void initViews() {
        viewPager = findViewById(R.id.vp_characteristic);
        viewPager.setOffscreenPageLimit(3);
        viewPager.setPageMargin((int) getResources().getDimension(R.dimen.margin_horizontal_page));
        // The scale transformer, given 0.7, is wrapped by the alpha transformer, so pages away
        // from the centre are scaled and faded; the first argument requests reverse drawing order.
        viewPager.setPageTransformer(true, new AlphaPageTransformer(new ScaleInTransformer(0.7f)));
        TitleBar titleBar = new TitleBar(this);
        titleBar.setTitle(R.string.characteristic).showBackButton();
    }

    private void bindPager() {
        horoscopeName = getHoroscopeName();
        characteristicList = CharacteristicUtils.getCharacteristicList(horoscopeName);

        // no characteristic data for this sign: close the page
        if (characteristicList == null) {
            // finish only schedules closing, so the toast still shows; returning early keeps the
            // null list from being iterated.
            finish();
            ToastUtils.showToast(this, "error1:" + horoscopeName + " init");
            return;
        }

        HoroscopeBean horoscopeBean = HoroscopeManager.getInstance().findByName(horoscopeName);
        // Index 4 of the sign's icon array becomes the shared default icon and index 1 the
        // per-card icon; the default is set before any card is created.
        CharacteristicItem.setDefaultIconId(horoscopeBean.getIconId()[4]);
        List<CharacteristicItem> items = new ArrayList<>();

        for (CharacteristicListBean.CharacteristicBean characteristicBean : characteristicList) {
            CharacteristicItem item = buildItem(characteristicBean, horoscopeBean.getIconId()[1]);
            if (item != null) {
                items.add(item);
            }
        }

        // The closing card is always appended last, so the pager has at least one page even if
        // every entry lacks articles.
        CharacteristicItem item = new LastCharacteristicItem(this, horoscopeBean.getIconId()[1], horoscopeName);
        items.add(item);
        viewPager.setAdapter(new CharacteristicPagerAdapter(items));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AdManager adManager = AdManager.getInstance();
        // The popup ad is shown after back; finish is called whether it closes or fails to show,
        // and onShown does nothing.
        adManager.showPopupAd(MaterialConfig.DavinciIds.thirdId, new AdManager.PopupAdListener() {
            @Override
            public void onShown() {

            }

            @Override
            public void onClosed() {
                finish();
            }

            @Override
            public void onFailed() {
                finish();
            }
        });
    }

    /**
     * Builds one card from an entry's articles. A type 1 article sets the title, with the last one
     * winning if there are several, and every other article's text is appended followed by a blank
     * line. Example: articles [type 1 "Bold", type 2 "A", type 3 "B"] give title "Bold" and body
     * "A", blank line, "B", blank line. Returns null when the entry has no article list, so
     * bindPager skips it; with no type 1 article the title stays empty.
     */
    CharacteristicItem buildItem(CharacteristicListBean.CharacteristicBean characteristicBean, int iconId) {
        List<CharacteristicListBean.CharacteristicBean.ArticleBean> articleBeanList = characteristicBean.getArticle();
        if (articleBeanList == null) {
            return null;
        }
        String title = "";
        StringBuilder builder = new StringBuilder();
        for (CharacteristicListBean.CharacteristicBean.ArticleBean articleBean : articleBeanList) {
            if (articleBean.getType() == 1) {
                title = articleBean.getText();
            } else {
                builder.append(articleBean.getText() + "\n\n");
            }
        }
        return new CharacteristicItem(title, builder.toString(), iconId, horoscopeName);
    }

    class CharacteristicPagerAdapter extends FragmentPagerAdapter {

        List<CharacteristicItem> items;

        public CharacteristicPagerAdapter(List<CharacteristicItem> items) {
            super(getSupportFragmentManager());
            this.items = items;
        }

        /**
         * Creates a fresh fragment for the position; FragmentPagerAdapter asks again only for
         * positions whose fragment it no longer holds.
         */
        @Override
        public Fragment getItem(int position) {
            CharacteristicFragment fragment = new CharacteristicFragment();
            // 此处不用考虑超出的界限
            fragment.setCharacteristic(items.get(position));
            return fragment;
        }

        @Override
        public int getCount() {
            if (items == null) {
                return 0;
            }
            return items.size();
        }
    }
}
