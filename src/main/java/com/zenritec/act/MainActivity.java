/*
 * Hosts the main screen: a four-page ViewPager driven by a row of tab buttons, with a numeric
 * badge on the discovery tab. Swipes, tab clicks and baby-predict notification intents all end in
 * updateTabSelection, either directly or through onPageSelected, so at most one button shows as
 * selected. A switch-config listener is registered at the end of onCreate and removed in
 * onDestroy. It re-applies the tab visibility rules and the badge count whenever the config
 * updates. The same lifecycle also handles FullScreenGGManager preloading, the TestManager hook
 * and the exit material hooks of the base class.
 */
package com.zenritec.act;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltedex.business.base.AccountConfig;
import com.daltedex.business.bbase;
import com.daltedex.business.func.switchconfig.SwitchConfigManagerImpl;
import com.daltedex.privacywrapper.GdprWrapper;
import com.seltatix.astrology.crystalball.predict.R;

import org.greenrobot.eventbus.EventBus;

import daily.horoscope.act.BaseMainActivity;
import daily.horoscope.analytics.AppPrefs;
import daily.horoscope.analytics.MaterialConfig;
import daily.horoscope.analytics.UsageStats;
import daily.horoscope.bean.IntentEvent;
import daily.horoscope.control.BabyPredictNotifier;
import daily.horoscope.control.ExitHandler;
import daily.horoscope.debug.TestManager;
import daily.horoscope.fragment.BabyPredictFragment;
import daily.horoscope.fragment.DiscoveryFragment;
import daily.horoscope.fragment.HomeFragment;
import daily.horoscope.fragment.PalmFragment;
import daily.horoscope.gg.FullScreenGGManager;
import daily.horoscope.gg.GGHelper;
import daily.horoscope.utils.ActivityNavigator;
import daily.horoscope.utils.Assert;
import daily.horoscope.utils.ViewUtils;

public class MainActivity extends BaseMainActivity implements View.OnClickListener {

    private static final String TAG = "MainActivity";

    private ViewPager viewPager;
    private ImageView homeButton;
    private ImageView palmButton;
    private ImageView babyButton;
    private ImageView discoveryButton;
    private ViewGroup babyTab;
    private ViewGroup palmTab;
    private TextView reminderBadge;

    /**
     * Tab indexes double as ViewPager page positions; MainPagerAdapter.getItem maps each to its
     * fragment, and its getCount of 4 covers 0 through 3.
     */
    private static final int TAB_HOME = 0;
    private static final int TAB_BABY = 1;
    private static final int TAB_PALM = 2;
    private static final int TAB_DISCOVERY = 3;

    private ViewPager.OnPageChangeListener pageChangeListener;
    private ExitHandler exitHelper;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Attached before super.onCreate and detached in onDestroy, so the test manager sees the
        // activity for its whole life.
        TestManager.getInstance().attachActivity(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_main);

        // Views are set up after setContentView and before the switch listener is registered,
        // since that listener touches babyTab, palmTab and reminderBadge.
        initServices();
        initViews();

        AppPrefs.init();
        // Both types are pre-requested here; onDestroy calls FullScreenGGManager.onDestroy to end
        // them.
        FullScreenGGManager.getInstance().preRequest(FullScreenGGManager.TYPE_FIRST);
        FullScreenGGManager.getInstance().preRequest(FullScreenGGManager.TYPE_SECOND);
        bbase.switches().addSwitchConfigUpdateListener(switchConfigListener);
        GdprWrapper.Companion.getInstance(this).onEnterMainActivity();
    }

    private void initServices() {
        GGHelper.requestFortuneGG();
        AppPrefs.recordLaunch();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Subscribers on the default EventBus get every new intent, whether or not it came from
        // the notification.
        EventBus.getDefault().post(new IntentEvent(intent));
        if (BabyPredictNotifier.isFromBabyPredictNotification(intent)) {
            // The buttons are set directly because moving to the page already shown raises no
            // onPageSelected.
            updateTabSelection(TAB_BABY);
            setCurrentPage(TAB_BABY);
            UsageStats.record("/NOTI_BABY_PREDICT_CLICK_PV");
        }
    }

    private void initViews() {
        homeButton = findViewById(R.id.btn_main_home);
        homeButton.setOnClickListener(this);

        babyButton = findViewById(R.id.btn_main_baby);
        babyButton.setOnClickListener(this);
        babyTab = findViewById(R.id.layout_tab_main_baby);

        palmButton = findViewById(R.id.btn_main_palm);
        palmButton.setOnClickListener(this);
        palmTab = findViewById(R.id.layout_tab_main_palm);

        discoveryButton = findViewById(R.id.btn_main_discovery);
        discoveryButton.setOnClickListener(this);

        ViewUtils.setAlphaOnTouch(0.5f, 1f, homeButton, babyButton, palmButton, discoveryButton);

        // The badge shows only until the discovery tab is first clicked; onClick then saves the
        // flag, so later launches keep it hidden.
        reminderBadge = findViewById(R.id.iv_dot_reminder_dis);
        if (!AppPrefs.isDiscoveryReminder()) {
            updateReminderBadge();
            reminderBadge.setVisibility(View.VISIBLE);
        }

        viewPager = findViewById(R.id.vp_main_act);
        viewPager.setAdapter(new MainPagerAdapter());
        // A limit of 3 with 4 pages keeps every fragment alive once created, so switching tabs
        // does not rebuild one.
        viewPager.setOffscreenPageLimit(3);
        viewPager.addOnPageChangeListener(pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swipes and tab clicks both reach here, which keeps the selected button in step
                // with the page.
                updateTabSelection(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // A cold start from the notification opens the baby page, and any other start opens home;
        // onNewIntent runs the same check for an activity already running.
        if (BabyPredictNotifier.isFromBabyPredictNotification(getIntent())) {
            updateTabSelection(TAB_BABY);
            setCurrentPage(TAB_BABY);
            UsageStats.record("/NOTI_BABY_PREDICT_CLICK_PV");
        } else {
            updateTabSelection(TAB_HOME);
            setCurrentPage(TAB_HOME);
        }

        exitHelper = new ExitHandler();

        // These are the initial visibilities; switchConfigListener applies the same two rules
        // again on each config update.
        palmTab.setVisibility(MaterialConfig.FeatureFlags.isAdsEnabled() ? View.VISIBLE : View.GONE);
        babyTab.setVisibility(MaterialConfig.FeatureFlags.isLegacyMode() ? View.VISIBLE : View.GONE);
    }

    private void setCurrentPage(int position) {
        if (viewPager != null) {
            // Passing false jumps without animation; the null check guards any call made before
            // initViews assigns the pager.
            viewPager.setCurrentItem(position, false);
        }
    }

    private void updateTabSelection(int position) {
        if (homeButton != null) {
            homeButton.setSelected(TAB_HOME == position);
        }
        if (babyButton != null) {
            babyButton.setSelected(TAB_BABY == position);
        }
        if (palmButton != null) {
            palmButton.setSelected(TAB_PALM == position);
        }
        if (discoveryButton != null) {
            discoveryButton.setSelected(TAB_DISCOVERY == position);
        }
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.btn_main_home) {
            setCurrentPage(TAB_HOME);
            UsageStats.record("/TAB_FORTUNE_CLICK");
        } else if (id == R.id.btn_main_palm) {
            // Palm opens a separate screen rather than the TAB_PALM page, so this click leaves the
            // selected button unchanged.
            ActivityNavigator.openPalmV2(this);
            UsageStats.record("/TAB_PALM_CLICK");
        } else if (id == R.id.btn_main_discovery) {
            setCurrentPage(TAB_DISCOVERY);
            if (reminderBadge.getVisibility() == View.VISIBLE) {
                AppPrefs.setDiscoveryReminder(true);
                reminderBadge.setVisibility(View.GONE);
            }
            UsageStats.record("/TAB_DISCOVERY_CLICK");
        } else if (id == R.id.btn_main_baby) {
            setCurrentPage(TAB_BABY);
            UsageStats.record("/TAB_BABY_PREDICT_CLICK");
        }
    }

    @Override
    protected void onDestroy() {
        if (viewPager != null && pageChangeListener != null) {
            viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        TestManager.getInstance().detachActivity(this);
        FullScreenGGManager.getInstance().onDestroy();
        bbase.switches().removeSwitchConfigUpdateListener(switchConfigListener);
        super.onDestroy();
    }

    /**
     * Created during construction, before onCreate registers it, so it is non-null when added and
     * removed.
     */
    private SwitchConfigManagerImpl.SwitchConfigUpdateListener switchConfigListener = new SwitchConfigManagerImpl.SwitchConfigUpdateListener() {
        @Override
        public void onUpdate() {
            babyTab.setVisibility(MaterialConfig.FeatureFlags.isLegacyMode() ? View.VISIBLE : View.GONE);
            palmTab.setVisibility(MaterialConfig.FeatureFlags.isAdsEnabled() ? View.VISIBLE : View.GONE);

            // The notification is shown only the first time an update finds legacy mode on; the
            // saved flag stops repeats.
            if (MaterialConfig.FeatureFlags.isLegacyMode() && !AppPrefs.isNotiBabyPredictShown()) {
                BabyPredictNotifier.showBabyPredictNotification(MainActivity.this);
                AppPrefs.setNotiBabyPredictShown(true);
            }

            // A hidden badge is left alone, so recounting only matters until the discovery tab is
            // first clicked.
            if (reminderBadge.getVisibility() == View.VISIBLE)
                updateReminderBadge();
        }
    };

    @Override
    protected AccountConfig.MaterialBean exitMaterial() {
        return bbase.account().getMaterial().getExit();
    }

    @Override
    protected int exitMaterialDelayLoadtime() {
        // 3 * 1000, that is 3000, handed to the base class as the exit material load delay.
        return 3 * 1000;
    }

    @Override
    protected boolean isExitMaterialEnable() {
        return true;
    }

    @Override
    public void onBackPressed() {
        // ExitHandler gets the first chance; when it returns true, the back press is consumed and
        // the activity stays.
        if (exitHelper.handleBack(this)) return;

        super.onBackPressed();
    }

    private class MainPagerAdapter extends FragmentPagerAdapter {
        MainPagerAdapter() {
            super(getSupportFragmentManager());
        }

        /**
         * FragmentPagerAdapter calls this only when no fragment exists yet for the position, and
         * each call builds a new instance.
         */
        @Override
        public Fragment getItem(int position) {
            final Fragment from;
            switch (position) {
                case TAB_HOME:
                    from = new HomeFragment();
                    break;
                case TAB_BABY:
                    from = new BabyPredictFragment();
                    break;
                case TAB_PALM:
                    from = new PalmFragment();
                    break;
                case TAB_DISCOVERY:
                    from = new DiscoveryFragment();
                    break;
                default:
                    from = null;
                    // Positions beyond 0 to 3 fall outside getCount; this path fails the assertion
                    // and returns null.
                    Assert.fail();
                    break;
            }
            return from;
        }

        @Override
        public int getCount() {
            return 4;
        }
    }

    private void updateReminderBadge() {
        // Starts at 3 and adds one per enabled feature: with ads and guide both on the badge reads
        // 5, with one of them on it reads 4, and with neither it stays 3.
        int totalCount = 3;//Default
        if (MaterialConfig.FeatureFlags.isAdsEnabled()) {
            totalCount += 1;
        }
        if (MaterialConfig.FeatureFlags.isGuideEnabled()) {
            totalCount += 1;
        }
        reminderBadge.setText(String.valueOf(totalCount));
    }
}
