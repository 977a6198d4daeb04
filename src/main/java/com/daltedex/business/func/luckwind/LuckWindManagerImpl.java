/*
 * Drives LuckyWindmill ad display for one placement id, read from account material when the single
 * instance is built in registerInstance. init gives LuckyWindmill a mediation provider. The
 * showLuckWind overloads funnel into the four-argument form, with defaults of no listener,
 * recording on and anim style 0. That form records a feature view, checks the network, records
 * should-show and starts the windmill with a wrapper listener that records shown, click and close
 * before forwarding each callback to the caller.
 */
package com.daltedex.business.func.luckwind;

import com.android.utils.hades.sdk.MediationHolder;
import com.daltedex.business.bbase;
import com.daltedex.business.utils.Utils;
import com.daltedex.tark.windmill.IMediationProvider;
import com.daltedex.tark.windmill.LuckyWindmill;
import com.eldedor.android.mediation.api.IMediation;

public class LuckWindManagerImpl implements LuckWindManager {

    /**
     * Read once in the constructor, so bbase.account() must be ready when registerInstance first
     * runs, and later material changes are not picked up.
     */
    private int mLuckwindId;
    private static LuckWindManagerImpl sInstance;
    private static final Object LOCK = new Object();

    private LuckWindManagerImpl() {
        mLuckwindId = bbase.account().getMaterial().getLuckwind().getDavinciId();
    }

    public static void registerInstance() {
        if (sInstance == null) {
            synchronized (LOCK) {
                if (sInstance == null) {
                    sInstance = new LuckWindManagerImpl();
                }
            }
        }
        // Runs on every call and registers the same instance again.
        bbase.Ext.setLuckWindManager(sInstance);
    }

    @Override
    public void init() {
        LuckyWindmill.init(new IMediationProvider() {
            @Override
            public IMediation getMediation() {
                // Read on each getMediation call, so whatever MediationHolder.mediation holds at
                // that moment is used, not its value at init.
                return MediationHolder.mediation;
            }
        });
    }

    @Override
    public void showLuckWind() {
        showLuckWind(null);
    }

    @Override
    public void showLuckWind(LuckyWindmill.Listener listener) {
        showLuckWind(listener, true);
    }

    @Override
    public void showLuckWind(LuckyWindmill.Listener listener, boolean record) {
        showLuckWind(listener, record, 0);
    }

    @Override
    public void showLuckWind(LuckyWindmill.Listener l, boolean record, int animStyle) {
        // The feature view is recorded before the network check, so an offline call counts a view
        // but no should-show and starts nothing.
        if (record) bbase.usage().recordADFeaturePv(mLuckwindId);
        if (Utils.isNetworkAvailable(bbase.app())) {
            if (record) bbase.usage().recordADShouldShow(mLuckwindId);
            // With no network none of these callbacks fire, so l hears nothing at all.
            LuckyWindmill.start(bbase.app(), mLuckwindId,
                    new LuckyWindmill.Listener() {
                        @Override
                        public void onAdsShow() {
                            if (record) bbase.usage().recordADShown(mLuckwindId);
                            if (l != null) {
                                l.onAdsShow();
                            }
                        }

                        @Override
                        public void onAdsClick() {
                            if (record) bbase.usage().recordADClick(mLuckwindId);
                            if (l != null) {
                                l.onAdsClick();
                            }
                        }

                        @Override
                        public void onAdsClose() {
                            if (record) bbase.usage().recordADClose(mLuckwindId);
                            if (l != null) {
                                l.onAdsClose();
                            }
                        }

                        @Override
                        public void onTryAgain() {
                            // Try-again and exit are forwarded to l without any usage record.
                            if (l != null) {
                                l.onTryAgain();
                            }
                        }

                        @Override
                        public void onExit() {
                            if (l != null) {
                                l.onExit();
                            }
                        }

                        // onShow is not forwarded to l.
                        @Override
                        public void onShow() {

                        }
                    }, animStyle);
        }
    }

    @Override
    public void destroy() {

    }

    @Override
    public void doTest() {

    }
}
