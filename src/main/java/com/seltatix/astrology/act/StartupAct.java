/*
 * Runs the launch screen. onCreate starts loading the splash ad, asks for GDPR consent and plays
 * the icon animation 100 ms later. Once consent is given, the phone-state permission request
 * follows. Each step that can finish updates its flag or clears the ad view and calls
 * checkReadyToGo. That method opens the zodiac picker or the main page and then finishes. If the
 * user cancels consent, the activity finishes without opening anything.
 */
package com.seltatix.astrology.act;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.daltedex.business.base.BBaseLaunchActivity;
import com.daltedex.business.bbase;
import com.daltedex.privacywrapper.GdprWrapper;
import com.garsalix.sdk.mobileads.exception.AdError;
import com.garsalix.sdk.mobileads.splash.SplashAdLoader;
import com.garsalix.sdk.mobileads.splash.SplashAdLoaderImpl;
import com.garsalix.sdk.mobileads.widget.ad.AdView;
import com.gz.gb.gbpermisson.GbPermission;
import com.seltatix.astrology.crystalball.predict.R;

import daily.horoscope.analytics.UsageStats;
import daily.horoscope.bean.HoroscopeBean;
import daily.horoscope.control.HoroscopeManager;
import daily.horoscope.gg.EnterAdHelper;
import daily.horoscope.receiver.AlarmReceiver;
import daily.horoscope.utils.ActivityNavigator;
import daily.horoscope.utils.Logger;

import java.util.List;
import java.util.Map;

/**
 * Splash screen that opens the next page only after GDPR consent, the phone-state permission
 * request and the launch ad step have all finished, in any order, and a splash ad shown over it
 * has closed.
 */
public class StartupAct extends BBaseLaunchActivity {
    private static final String TAG = "vz-StartupAct";

    /**
     * Handed to the base launch class through maxLoadTime and minLoadTime; this class never reads
     * them itself.
     */
    private static final long MAX_LOAD_TIME = 5000;
    private static final long MIN_LOAD_TIME = 1300;
    /**
     * Each flag starts false, only ever becomes true and is never reset. checkReadyToGo needs all
     * three set.
     */
    private boolean gdprProcessed = false;
    private boolean permissionProcessed = false;
    private boolean adProcessed = false;

    /**
     * Assigned before super.onCreate, so isEnterMaterialMaterialEnable never returns the default
     * false while the base class's onCreate runs.
     */
    private boolean materialEnabled;
    /**
     * Stays null until launchNextPage reads the current horoscope.
     */
    HoroscopeBean horoscope;

    private View splashView;

    /**
     * The in-house splash ad's placement; its ad, while it shows, holds the next page back.
     */
    private static final String SPLASH_AD_UNIT = "sniper_splash";
    private SplashAdLoaderImpl splashAd;
    /**
     * Non-null only while the ad view is attached to the content root. While it is set,
     * checkReadyToGo will not launch.
     */
    private View splashAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        materialEnabled = EnterAdHelper.shouldShowEnterAd();
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_splash);

        splashView = findViewById(R.id.v_splash_bg);
        showSplashAd();

        UsageStats.record("/PAGE_SPLASH_SHOW");
        showGdpr();
        Logger.warn(TAG, "onCreate intent : " + getIntent());

        // Posted on the splash view, so the animation starts after layout, about 100 ms in.
        splashView.postDelayed(new Runnable() {
            @Override
            public void run() {
                Animation animationHide = AnimationUtils.loadAnimation(StartupAct.this, R.anim.splash_icon);
                splashView.startAnimation(animationHide);
            }
        }, 100);
    }

    /**
     * Shows the splash ad that the last launch cached over the splash until it closes (its countdown
     * or skip); the ad SDK caches the next one.
     */
    private void showSplashAd() {
        bbase.hades(); // starts the mediation, and with it the ad SDK
        splashAd = new SplashAdLoaderImpl();
        splashAd.setAdUnit(SPLASH_AD_UNIT);
        splashAd.setSplashAdListener(new SplashAdLoader.SplashAdListener() {
            @Override
            public void onSplashLoaded(AdView view, Map<String, String> extras) {
                // Kept so onSplashClosed can detach this exact view. Holding it also blocks launch
                // while the ad is on screen.
                splashAdView = view;
                ((ViewGroup) findViewById(android.R.id.content)).addView(view,
                        new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }

            @Override
            public void onSplashLoadError(AdError error) {
                // No view was attached, so onSplashClosed returns at once. splashAdView stays null
                // and never blocks the other steps.
                onSplashClosed();
            }

            @Override
            public void onSplashExposed() {
            }

            @Override
            public void onSplashClicked() {
            }

            @Override
            public void onSplashClosed() {
                // A close with no attached view does nothing. This covers a load error or a
                // repeated close, so this path cannot call checkReadyToGo a second time.
                if (splashAdView == null)
                    return;
                ((ViewGroup) findViewById(android.R.id.content)).removeView(splashAdView);
                splashAdView = null;
                checkReadyToGo();
            }
        });
        splashAd.loadAd();
    }

    private void showGdpr() {
        GdprWrapper.Companion.getInstance(this)
                .tryShowingGdpr(this, this, new GdprWrapper.OnDefaultGdprListener() {
                    @Override
                    public void onClickLink() {
                    }

                    @Override
                    public void onGdprProcessed() {
                        // Guards against a repeated consent callback, so the permission is
                        // requested at most once.
                        if (!gdprProcessed) {
                            gdprProcessed = true;
                            requestPermissions(Manifest.permission.READ_PHONE_STATE);
                        }
                    }

                    @Override
                    public void onCancel() {
                        // Declining consent ends the screen without opening the next page.
                        finish();
                    }
                });
    }

    private void requestPermissions(String... permission) {
        GbPermission.with(this)
                .permission(permission)
                .onGranted(this::onPermissionGranted)
                .onDenied(this::onPermissionDenied)
                .start();
    }


    private void onPermissionGranted(List permissions) {
        // Both grant and denial count as done, so the launch never depends on the user's answer.
        // Only the recorded value differs: 1 here, 0 on denial.
        permissionProcessed = true;
        checkReadyToGo();
        UsageStats.recordWithValue("/APP/READ_PHONE_STATE", "1");
    }

    private void onPermissionDenied(List permissions) {
        permissionProcessed = true;
        checkReadyToGo();
        UsageStats.recordWithValue("/APP/READ_PHONE_STATE", "0");
    }

    private void checkReadyToGo() {
        Logger.warn("readyToGo", "gdprProcessed " + gdprProcessed + ", permissionProcessed " + permissionProcessed + ", isAdProcessed " + adProcessed);
        // Opens the next page only when all three steps are done and no splash ad shows. Each
        // step (and the splash ad's close) calls this, so whichever finishes last triggers the launch.
        if (gdprProcessed && permissionProcessed && adProcessed && splashAdView == null) {
            launchNextPage();
        }
    }

    private void launchNextPage() {
        // With no horoscope stored yet, the picker opens instead of the main page.
        horoscope = HoroscopeManager.getInstance().getCurrent();
        if (horoscope == null) {
            UsageStats.record("/PAGE_AUTO_ENTER_PICK_ACT");
            ActivityNavigator.openHoroscopePick(this);
        } else {
            Intent intent = getIntent();
            if (null != intent) {
                // The notification type comes from the launching intent and defaults to 0 when the
                // extra is absent.
                int notifyType = intent.getIntExtra(AlarmReceiver.extraNotifyType, 0);
                ActivityNavigator.openMain(this, notifyType);
            } else {
                ActivityNavigator.openMain(this, 0);
            }
        }
        // Finishing removes the splash from the back stack, so Back from the next page does not
        // return here.
        finish();
    }

    @Override
    public boolean isEnterMaterialMaterialEnable() {
        return materialEnabled;
    }

    @Override
    protected void onStart() {
        super.onStart();
        GdprWrapper.Companion.getInstance(this).onLaunchStart();
    }

    @Override
    protected void onDestroy() {
        GdprWrapper.Companion.getInstance(this).onLaunchDestory();
        // splashAd is created in onCreate before anything else can fail, so it is set by the time
        // onDestroy runs.
        splashAd.destroy();
        super.onDestroy();
    }

    @Override
    public void enterMaterialRequestSuccess() {
        super.enterMaterialRequestSuccess();
        // Success, failure and the min-time callback each mark the ad step done, so any outcome
        // moves the launch forward.
        adProcessed = true;
        checkReadyToGo();
    }

    @Override
    public void enterMaterialRequestFail() {
        super.enterMaterialRequestFail();
        adProcessed = true;
        checkReadyToGo();
    }

    @Override
    public void enterMaterialDisableMinTimeOut() {
        super.enterMaterialDisableMinTimeOut();
        adProcessed = true;
        checkReadyToGo();
    }

    @Override
    public long maxLoadTime() {
        return MAX_LOAD_TIME;
    }

    @Override
    public long minLoadTime() {
        return MIN_LOAD_TIME;
    }

}
