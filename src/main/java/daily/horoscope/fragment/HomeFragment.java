/*
 * Drives the home screen: a header showing the chosen sign, a pager of forecast tab fragments,
 * loading and reload overlays, and a lucky-ball entrance. resetHoroscope reads the current sign
 * from HoroscopeManager and, when the instance changes, clears the pager and requests that sign's
 * horoscope over the network. Results arrive as EventBus events on the main thread.
 * onLoadedMainBean parses the tabs into the shared HoroscopeTabs singleton, rebuilds the adapter
 * and tab strip, and jumps to the tab implied by the activity intent. onLoadError shows the reload
 * view instead. The adapter reads its count, titles and fragment types from HoroscopeTabs, so that
 * singleton must be filled before an adapter is set.
 */
package daily.horoscope.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.app.util.ActivityUtils;
import com.daltedex.business.base.BBaseFragment;
import com.daltedex.business.bbase;
import com.seltatix.astrology.crystalball.predict.R;
import com.zhy.magicviewpager.transformer.AlphaPageTransformer;

import daily.horoscope.analytics.AppPrefs;
import daily.horoscope.analytics.MaterialConfig;
import daily.horoscope.analytics.UsageStats;
import daily.horoscope.bean.HoroscopeBean;
import daily.horoscope.bean.IntentEvent;
import daily.horoscope.bean.LoadErrorEvent;
import daily.horoscope.bean.MainBean;
import daily.horoscope.bean.TabData;
import daily.horoscope.control.AnimatorHelper;
import daily.horoscope.control.DailyTips;
import daily.horoscope.control.HoroscopeManager;
import daily.horoscope.control.HoroscopeProvider;
import daily.horoscope.control.HoroscopeTabs;
import daily.horoscope.control.LuckyGenerator;
import daily.horoscope.gg.GGHelper;
import daily.horoscope.network.HoroscopeNetUtil;
import daily.horoscope.receiver.AlarmReceiver;
import daily.horoscope.utils.ActivityNavigator;
import daily.horoscope.utils.FontUtils;
import daily.horoscope.utils.Logger;
import daily.horoscope.widget.ThreeTextLayout;
import daily.horoscope.widget.LoadingWidget;
import daily.horoscope.widget.ReloadWidget;
import daily.horoscope.widget.animation.FortunePageTransformer;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.droidsonroids.gif.AnimationListener;
import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class HomeFragment extends BBaseFragment implements ViewPager.OnPageChangeListener,
        View.OnClickListener, HoroscopeProvider {
    private static final String TAG = "vz-HomeFragment";
    private RelativeLayout rootLayout;
    private ViewPager viewPager;
    private ThreeTextLayout tabLayout;
    private ReloadWidget errorView;
    private LoadingWidget loadingView;
    private ImageView titleIcon;
    private TextView titleName;
    private TextView titleDate;
    private TextView reminderDot;
    private ImageView ballIcon;
    private GifImageView ballGif;
    private AnimatorHelper ballAnimHelper;
    /**
     * Set just before scrollToTab moves the pager, so the onPageSelected it triggers is not
     * recorded as a user choice; onPageSelected clears it on its next call.
     */
    private boolean suppressPageEvent;

    /**
     * Sign currently shown; it is compared by reference with the manager's current sign to decide
     * whether to reload.
     */
    private HoroscopeBean horoscope;

    /**
     * True until the first onResume, so the ball slide-in animation plays at most once per
     * fragment instance.
     */
    private boolean firstResume = true;

    @Override
    public
    @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                      @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        rootLayout = view.findViewById(R.id.rlyout_root);
        ballAnimHelper = new AnimatorHelper(getActivity());

        LuckyGenerator luckyGenerator = new LuckyGenerator();
        luckyGenerator.init(getActivity());

        // Registration here is paired with unregister in onDestroyView; EventBus throws if the
        // same subscriber registers twice without unregistering.
        EventBus.getDefault().register(this);// for onNewIntent

        // Order matters: initData calls resetHoroscope, which writes to the header views and the
        // pager, so they must be looked up first.
        initViews(rootLayout);
        bindListeners();
        initData();
        return view;
    }

    /**
     * Null when the fragment has no activity; scrollToTab then falls back to the TODAY tab.
     */
    private Intent getActivityIntent() {
        Activity activity = getActivity();
        return activity != null ? activity.getIntent() : null;
    }

    private void initViews(View view) {
        viewPager = view.findViewById(R.id.vp_home_fragment);
        viewPager.setPageMargin((int) getResources().getDimension(R.dimen.margin_horizontal_page));
        // Keeps up to three pages on each side of the current one alive, so moving between nearby
        // tabs does not recreate their fragments.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setPageTransformer(true, new AlphaPageTransformer(new FortunePageTransformer()));
        viewPager.addOnPageChangeListener(this);

        tabLayout = view.findViewById(R.id.tabs);
        tabLayout.setViewPager(viewPager);

        reminderDot = view.findViewById(R.id.iv_dot_reminder);
        ballIcon = view.findViewById(R.id.iv_ball);
        ballGif = view.findViewById(R.id.iv_ball_gif);
        titleIcon = view.findViewById(R.id.iv_main_title_icon);
        titleName = view.findViewById(R.id.tv_main_title_name);
        titleDate = view.findViewById(R.id.tv_main_title_date);
        FontUtils.applyTypefaceStyle(Typeface.BOLD, titleName);
        FontUtils.applyTypeface(titleDate);
        view.findViewById(R.id.iv_main_setting).setOnClickListener(this);
    }

    private void bindListeners() {
        // The reminder dot stays visible until the user taps the title icon, which stores the
        // flag.
        if (!AppPrefs.isHoroscopeResetReminder()) {
            reminderDot.setVisibility(View.VISIBLE);
        }
        ballIcon.setOnClickListener(this);
        titleIcon.setOnClickListener(this);

        // track scroll
        if (!AppPrefs.isUsedApp()) {
            // Added only if the app is not yet marked as used. Any page selection sets the flag,
            // including selections made by scrollToTab.
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    AppPrefs.setUsedApp(true);
                    Logger.warn(TAG, "onPageSelected " + position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }
    }

    private void initData() {
        if (AppPrefs.isAppFirstLaunch()) {
            AppPrefs.setAppFirstLaunch(false);
            Logger.warn(TAG, "initData first launch");
        }
        // Loads the sign on first creation; onResume calls resetHoroscope again but returns early
        // if the sign instance is unchanged.
        resetHoroscope();
        UsageStats.record("hometab_enter");
    }

    @Override
    public HoroscopeBean getHoroscope() {
        return horoscope;
    }

    /**
     * Returns early only when the same non-null HoroscopeBean instance is already shown, so
     * onResume reloads only after a different sign is picked. When the current sign is null, the
     * header is left as it is and loadData just clears the pager.
     */
    private void resetHoroscope() {
        HoroscopeBean horoscopeBean = HoroscopeManager.getInstance().getCurrent();

        Logger.warn(TAG, "resetHoroscope.begin");

        if (horoscope != null && horoscope == horoscopeBean) {
            return;
        }
        Logger.warn(TAG, "resetHoroscope1");

        horoscope = horoscopeBean;
        if (horoscope != null) {
            titleIcon.setImageResource(horoscope.getIconId()[2]);
            titleName.setText(horoscope.getDisplayName(getContext()));
            titleDate.setText(HoroscopeManager.formatDateRange(horoscope));
        }
        loadData();
    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        if (vid == R.id.iv_main_setting) {
            ActivityNavigator.openSetting(getActivity());
            UsageStats.record("/PAGE_SETTING_CLICK_PV");
        } else if (vid == R.id.iv_main_title_icon) {
            // Tapping the title icon stores the reminder flag, so the dot is hidden now and is not
            // shown again when the view is recreated.
            if (reminderDot.getVisibility() == View.VISIBLE) {
                AppPrefs.setHoroscopeResetReminder(true);
                reminderDot.setVisibility(View.GONE);
            }

            // open horoscope pick
            ActivityNavigator.openHoroscopePick(getActivity());
            UsageStats.record("/PAGE_HOROSCOPE_PICK_CLICK_PV");
        } else if (vid == R.id.iv_ball) {
            ActivityNavigator.openLucky(getActivity());
            UsageStats.record("/FBALL_ENTRANCE_CLICK");
        }
    }

    /**
     * The loading widget is created the first time it is shown; a hide request before any show
     * does nothing.
     */
    private void showLoadingView(boolean show) {
        if (!show && loadingView == null) {
            return;
        }
        if (loadingView == null) {
            loadingView = new LoadingWidget(getActivity(), getLayoutInflater(), rootLayout);
        }
        if (show) {
            loadingView.show();
        } else {
            loadingView.hide();
        }
    }

    private void loadData() {
        Logger.warn(TAG, "loadData1 " + horoscope);
        // Detaches the adapter first, so the old tabs disappear while new data loads; this happens
        // even when there is no sign to request.
        HomeTabAdapter adapter = null;
        viewPager.setAdapter(adapter);

        if (horoscope == null) {
            Logger.warn(TAG, "loadData nothing horoscopeBean is null");
            return;
        }

        // request a fresh fortune ad before loading the horoscope
        GGHelper.requestFortuneGG();

        // Hides any earlier error and shows loading; the result arrives later through
        // onLoadedMainBean or onLoadError, which both hide loading.
        showErrorView(false, true);
        showLoadingView(true);
        HoroscopeNetUtil.requestHoroscope(horoscope.getName(), "Sample_Writer");
    }

    private void scrollToTab(Intent intent) {
        // Needs at least two pages. It picks the TODAY key, or TOMORROW when the intent came from
        // a tomorrow-forecast alarm. For keys [TODAY, TOMORROW, WEEKLY] and a tomorrow alarm, pos
        // is 1. A missing key gives -1, and the page stays where it is.
        HomeTabAdapter adapter = (HomeTabAdapter) viewPager.getAdapter();
        if (adapter == null || adapter.getCount() < 2) return;
        suppressPageEvent = true;
        int pos = adapter.getTabPosition("TODAY");
        if (intent != null) {
            if (AlarmReceiver.getNotifyType(intent) == AlarmReceiver.TYPE_TOMORROW_FORECAST) {
                pos = adapter.getTabPosition("TOMORROW");
            }
        }
        if (pos >= 0) {
            viewPager.setCurrentItem(pos);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewIntent(IntentEvent event) {
        scrollToTab(event.getIntent());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoadError(LoadErrorEvent event) {
        Logger.warn(TAG, "onLoadError");
        showLoadingView(false);
        // The event decides which state the reload view shows.
        showErrorView(true, event.isQuotaError());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoadedMainBean(MainBean data) {
        Logger.warn(TAG, "onLoadedMainBean1 " + data);
        // skip when the activity is no longer usable
        if (ActivityUtils.isInvalid((Activity) getActivity())) return;

        // Loading is hidden on both success and failure before the result is inspected.
        showLoadingView(false);

        if (data != null && !data.isError()) {
            Logger.warn(TAG, "onLoadedMainBean2");
            DailyTips.loadTips(data);
            ArrayList<TabData> tabs = TabData.parseTabs(getActivity(), data);
            // Stores the parsed tabs in the shared singleton that the adapter and the child
            // fragments read.
            HoroscopeTabs.getInstance().setPredictions(tabs);
            // add or remove the year tab
            hasYearTab();
            // A new adapter is created only after HoroscopeTabs has been updated, including the
            // year tab, so the page count and titles match the new tab list.
            HomeTabAdapter adapter = new HomeTabAdapter();
            viewPager.setAdapter(adapter);

            Logger.error(TAG, "initData " + tabs);
            // Tab strip titles are collected from the adapter, so the strip and the pages use the
            // same order.
            ArrayList<String> list = new ArrayList<>();
            for (int i = 0; i < adapter.getCount(); i++) {
                list.add(String.valueOf(adapter.getPageTitle(i)));
            }
            tabLayout.setData(list);
            scrollToTab(getActivityIntent());
        } else {
            // A null result or a positive error code shows the quota state; an error result with
            // code 0 or below shows the other state. With error_code 3, quota is true; with
            // isError true and code 0, quota is false.
            boolean quota = data == null || data.getError_code() > 0;
            showErrorView(true, quota);
        }
    }

    private void showErrorView(boolean show, boolean quota) {
        if (!show && errorView == null) {
            return;
        }
        // The reload widget is created on first use; its click handler reruns loadData for
        // whichever sign is held at the time of the click.
        if (errorView == null) {
            errorView = new ReloadWidget(getActivity(), getLayoutInflater(), rootLayout,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadData();
                        }
                    });
        }
        if (show) {
            errorView.showState(quota);
        } else {
            errorView.hide();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The sign is checked again on every resume, so returning from the sign picker reloads
        // only if the selection changed.
        resetHoroscope();

        // The animation plays only on the first resume; later resumes just set the ball's
        // visibility.
        updateBallVisibility(firstResume);
        firstResume = false;
    }

    private boolean shouldShowBall() {
        // True only when today's launch count is exactly 2, the lucky screen has not been used
        // today, and the turn-on state is set; on the third launch of the day the ball hides
        // again.
        return AppPrefs.getCountLaunchToday() == 2 && !AppPrefs.isLuckyActToday() &&
                AppPrefs.isTurnOnState();
    }

    private void updateBallVisibility(boolean anim) {
        if (shouldShowBall()) {
            ballIcon.setVisibility(View.VISIBLE);
            if (anim) {
                ballGif.setVisibility(View.VISIBLE);
                // Slides the ball icon in and then plays the gif. The listener passed to the gif
                // drawable hides the gif view when onAnimationCompleted fires.
                ballAnimHelper.startAnimator(R.animator.lcy_move_left, ballIcon, new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        ballGif.setImageResource(R.mipmap.lcy_ball_anim);
                        ((GifDrawable) ballGif.getDrawable()).a(new AnimationListener() {
                            @Override
                            public void onAnimationCompleted(int loopNumber) {
                                ballGif.setVisibility(View.GONE);
                            }
                        });
                    }
                });
            }

            // Recorded on every resume that shows the ball, not only the animated one.
            UsageStats.record("/FBALL_ENTRANCE_VISIBLE");
        } else {
            ballIcon.setVisibility(View.GONE);
            ballGif.setVisibility(View.GONE);
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Paired with the registration in onCreateView, so no events reach this fragment once its
        // view is gone.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Skips exactly one selection event after a programmatic move.
        if (suppressPageEvent) {
            suppressPageEvent = false;
            return;
        }
        // Selections other than position 1 are recorded with their index as the parameter;
        // selecting position 1 records nothing.
        if (position != 1) {
            UsageStats.recordWithParams("hometab_otherfortune_click", String.valueOf(position));
            Logger.warn("HomeFragmentTag", "click other fortune click");
        }
    }

    private boolean hasYearTab() {
        // Adds the "2019" tab key while the crystal feature flag is on and removes it otherwise.
        return MaterialConfig.FeatureFlags.isCrystalEnabled() ? HoroscopeTabs.getInstance().addTab("2019") : HoroscopeTabs.getInstance().removeTab("2019");
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Maps each page position to a fragment type using the tab key at that index in HoroscopeTabs.
     * An unknown key falls back to a plain FortuneFragment, which shows nothing because its
     * getFortuneData returns null.
     */
    class HomeTabAdapter extends FragmentPagerAdapter {

        HomeTabAdapter() {
            // Uses the child fragment manager, so the page fragments are owned by this fragment
            // and not by the activity.
            super(getChildFragmentManager());
        }

        @Override
        public Fragment getItem(int position) {
            BBaseFragment fragment;
            String tab = HoroscopeTabs.getInstance().getTabKeys().get(position);
            switch (tab) {
                case "TODAY":
                    fragment = new TodayFragment();
                    break;
                case "TOMORROW":
                    fragment = new TomorrowFragment();
                    break;
                case "MONTHLY":
                    fragment = new MonthlyFragment();
                    break;
                case "WEEKLY":
                    fragment = new WeeklyFragment();
                    break;
                case "2019":
                    fragment = new YearFragment();
                    break;
                default:
                    fragment = new FortuneFragment();
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return HoroscopeTabs.getInstance().getTabCount();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return HoroscopeTabs.getInstance().getTabTitle(bbase.app(), position);
        }

        public int getTabPosition(String tabName) {
            // Returns -1 when the key is absent, and scrollToTab then leaves the page unchanged.
            return HoroscopeTabs.getInstance().getTabKeys().indexOf(tabName);
        }
    }
}
