/*
 * Shows one forecast tab as a vertical stack of card widgets inside a scrollable linear layout.
 * Subclasses pick the tab by overriding getFortuneData. They opt into the banner, the ad card and
 * the switch-config listener through three boolean hooks, which all default to off here.
 * onCreateView and setUserVisibleHint both fetch the tab and hand it to bindFortune, which
 * rebuilds the cards only when the TabData instance differs from the one already bound.
 * onDestroyView calls onDestroy on the card widgets it tracks, clears the cached tab and
 * unregisters the switch listener, so a recreated view starts empty.
 */
package daily.horoscope.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.daltedex.business.base.BBaseFragment;
import com.daltedex.business.bbase;
import com.daltedex.business.func.switchconfig.SwitchConfigManagerImpl;
import com.seltatix.astrology.crystalball.predict.R;

import daily.horoscope.analytics.AppPrefs;
import daily.horoscope.analytics.MaterialConfig;
import daily.horoscope.analytics.UsageStats;
import daily.horoscope.bean.FortuneCardData;
import daily.horoscope.bean.MainBean;
import daily.horoscope.bean.TabData;
import daily.horoscope.utils.CollectionUtils;
import daily.horoscope.utils.Logger;
import daily.horoscope.widget.BestMatchWidget2;
import daily.horoscope.widget.CharCompButtonWidget;
import daily.horoscope.widget.DailyTipsWidget;
import daily.horoscope.widget.FortuneGGWidget;
import daily.horoscope.widget.FortuneWidget;
import daily.horoscope.widget.RatingWidget;
import daily.horoscope.widget.TodayTipsWidget;

import java.util.List;

public class FortuneFragment extends BBaseFragment {
    private static final String logTag = "vz-" + FortuneFragment.class.getSimpleName();

    /**
     * Last TabData bound to the layout; bindFortune and setUserVisibleHint compare it by reference
     * to skip rebuilding for the same instance.
     */
    private TabData tabData;
    /**
     * Kept from onCreateView so later rebinds triggered by setUserVisibleHint can inflate cards
     * without being handed an inflater.
     */
    private LayoutInflater inflater;

    /**
     * Container that every card widget is given; it is null before onCreateView and after
     * onDestroyView, and bindFortune then does nothing.
     */
    private LinearLayout rootLayout;
    private NestedScrollView scrollView;
    /**
     * Each card field is set only when addWidgets finds data or a hook enabling that card, and
     * stays null otherwise; trackCardShow checks for null before reporting.
     */
    protected FortuneWidget fortuneCard;
    private RatingWidget ratingCard;
    private BestMatchWidget2 matchCard;
    private DailyTipsWidget dailyTipsCard;
    private FortuneGGWidget bannerCard;
    private TodayTipsWidget adCard;
    /**
     * Non-null only between registerSwitchListener and unregisterSwitchListener, and only when
     * supportsSwitchUpdates returns true.
     */
    private SwitchConfigManagerImpl.SwitchConfigUpdateListener switchListener;

    @Override
    public
    @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.inflater = inflater;
        View view = inflater.inflate(R.layout.fragment_fortune, container, false);

        rootLayout = view.findViewById(R.id.root_llyout_fortune_fg);
        scrollView = view.findViewById(R.id.sv_fragment_fortune);

        // mark the app as used once the user scrolls far enough
        if (!AppPrefs.isUsedApp()) {
            // Attached only if the used flag is not set when the view is created; from then on,
            // every scroll event with scrollY above 100 sets the flag again, because the listener
            // stays attached.
            scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
                @Override
                public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    if (scrollY > 100) {
                        AppPrefs.setUsedApp(true);
                        Logger.warn(logTag, "onScrollChange " + scrollY);
                    }
                }
            });
        }

        // Binds synchronously before the view is returned, so rootLayout must already be assigned
        // above or bindFortune would return early.
        loadData();
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registration happens once per created view and is paired with unregisterSwitchListener
        // in onDestroyView.
        registerSwitchListener();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        rootLayout = null;

        if (ratingCard != null) {
            ratingCard.onDestroy();
            ratingCard = null;
        }
        if (fortuneCard != null) {
            fortuneCard.onDestroy();
            fortuneCard = null;
        }
        if (dailyTipsCard != null) {
            dailyTipsCard.onDestroy();
            fortuneCard = null;
        }
        if (bannerCard != null) {
            bannerCard.onDestroy();
            bannerCard = null;
        }
        matchCard = null;
        tabData = null;
        rootLayout = null;
        scrollView = null;
        unregisterSwitchListener();
    }

    private void loadData() {
        // The local variable shadows the field on purpose: bindFortune compares the new tab
        // against the field before replacing it.
        TabData tabData = getFortuneData();
        bindFortune(tabData);
    }

    private void bindFortune(TabData tabData) {
        // setUserVisibleHint can run before onCreateView or after onDestroyView; rootLayout is
        // null then, and nothing is bound or cached.
        if (rootLayout == null) {
            return;
        }

        // A null tab clears any shown cards and forgets the cached tab, so the next non-null tab
        // always triggers a rebuild.
        if (tabData == null) {
            rootLayout.removeAllViews();
            this.tabData = null;
            return;
        }

        // Same instance as already bound: the cards are left alone. A different instance with
        // equal content still causes a full rebuild.
        if (tabData == this.tabData) {
            return;
        }

        // Empties the container before addWidgets fills it again for the new tab.
        rootLayout.removeAllViews();
        this.tabData = tabData;
        addWidgets(inflater, rootLayout, this.tabData);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only the transition to visible matters; the tab is fetched again here because the shared
        // predictions may have been replaced while the page was off screen.
        if (isVisibleToUser) {
            TabData tabData = getFortuneData();
            if (tabData != this.tabData) {
                bindFortune(tabData);
            }
        }
    }

    /**
     * Cards are added in a fixed order: fortune text, ratings, banner, best matches, then the
     * entrance button and the ad card. Each data-driven card is created only when its data is
     * non-null and non-empty. The banner and the entrance/ad pair depend only on the subclass
     * hooks.
     */
    protected void addWidgets(LayoutInflater inflater, ViewGroup container, TabData tab) {
        if (tab == null) {
            return;
        }
        FortuneCardData fortuneCardData = tab.getContent();
        if (fortuneCardData != null && !fortuneCardData.isEmpty()) {
            fortuneCard = new FortuneWidget(getActivity(), inflater, container, fortuneCardData);
            fortuneCard.show();
            Logger.warn(logTag, fortuneCardData.getContent());
        }

        List<MainBean.TabBean.TabDataBean.RatingBean> ratingBeans = tab.getRatings();
        if (!CollectionUtils.isEmpty(ratingBeans)) {
            ratingCard = new RatingWidget(getActivity(), inflater, container, ratingBeans);
            ratingCard.show();
        }

        if (hasBanner()) {
            bannerCard = new FortuneGGWidget(getActivity(), inflater, container);
            bannerCard.show();
        }

        //match
        List matchesBeans = tab.getMatches();
        Logger.error(logTag, "addWidgets.matchesBeans : " + matchesBeans);
        if (!CollectionUtils.isEmpty(matchesBeans)) {
            matchCard = new BestMatchWidget2(getActivity(), inflater, container);
            // The match widget receives the tab key along with the match list.
            matchCard.setData(matchesBeans, tab.getTab());
            matchCard.show();
        }

        // ad card
        if (hasAdCard()) {
            // The entrance button goes in before the ad card. Visibility is applied only after
            // adCard has been assigned, because refreshAdVisibility dereferences it.
            addEntranceCard(inflater, container);
            addAdCard(inflater, container);
            refreshAdVisibility();
        }

        // track show
        trackCardShow();
    }

    /**
     * The widget is stored in adCard so the switch listener can toggle its visibility later.
     */
    private void addAdCard(LayoutInflater inflater, ViewGroup container) {
        adCard = new TodayTipsWidget(getActivity(), inflater, container);
        adCard.show();
    }

    private void addEntranceCard(LayoutInflater inflater, ViewGroup container) {
        // Held only in this local variable; no field refers to it after show.
        CharCompButtonWidget version = new CharCompButtonWidget(getActivity(), inflater, container);
        version.show();
    }

    /**
     * For each tracked card that exists and reports itself showing, records one usage event.
     * Fortune, rating and match events carry the current tab key; the daily tips event carries no
     * parameter.
     */
    private void trackCardShow() {
        if (tabData == null && getUserVisibleHint()) {
            return;
        }

        if (fortuneCard != null && fortuneCard.isShowing()) {
            UsageStats.recordWithParams("/TAB_FORTUNE_CARD_SHOW", tabData.getTab());
        }
        if (ratingCard != null && ratingCard.isShowing()) {
            UsageStats.recordWithParams("/TAB_RATING_CARD_SHOW", tabData.getTab());
        }
        if (matchCard != null && matchCard.isShowing()) {
            UsageStats.recordWithParams("/TAB_MATCH_CARD_SHOW", tabData.getTab());
        }
        if (dailyTipsCard != null && dailyTipsCard.isShowing()) {
            UsageStats.record("/TAB_DAILY_TIPS_CARD_SHOW");
        }
    }

    /**
     * Does nothing unless the subclass enables switch updates. After that, each config update
     * re-applies the ad card's visibility, and skips it while no ad card exists.
     */
    private void registerSwitchListener() {
        if (!supportsSwitchUpdates()) {
            return;
        }
        switchListener = new SwitchConfigManagerImpl.SwitchConfigUpdateListener() {
            @Override
            public void onUpdate() {
                if (adCard != null) {
                    refreshAdVisibility();
                }
            }
        };
        bbase.switches().addSwitchConfigUpdateListener(switchListener);
    }

    /**
     * Returns early when updates are disabled or nothing was registered, so calling it without a
     * prior registration does nothing.
     */
    private void unregisterSwitchListener() {
        if (!supportsSwitchUpdates() || switchListener == null) {
            return;
        }
        bbase.switches().removeSwitchConfigUpdateListener(switchListener);
        switchListener = null;
    }

    /**
     * Shows the ad card only while the notify feature flag is on and hides it with GONE otherwise;
     * the caller must make sure adCard is non-null.
     */
    private void refreshAdVisibility() {
        adCard.setVisibility(MaterialConfig.FeatureFlags.isNotifyEnabled() ?
                View.VISIBLE : View.GONE);
    }

    // subclasses supply the tab to show
    protected TabData getFortuneData() {
        // Null here, so a plain FortuneFragment binds nothing and leaves its layout empty.
        return null;
    }

    /**
     * Hooks below default to false; overriding returns true turns on the banner, the entrance and
     * ad cards, or live switch updates.
     */
    protected boolean hasBanner() {
        return false;
    }

    protected boolean hasAdCard() {
        return false;
    }

    protected boolean supportsSwitchUpdates() {
        return false;
    }
}
