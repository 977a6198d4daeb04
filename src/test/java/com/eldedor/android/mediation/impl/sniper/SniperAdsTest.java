/*
 * Runs the in-house sniper ad network end to end under Robolectric. setUp starts a test device,
 * waits for activation, and configures placement 11 with a sniper popup loader and a sniper native
 * loader. Each test then loads or shows an ad and keeps running main-looper tasks until the UI and
 * the AdServer's tracker counters reflect it. Tracker counts are read once before the action and
 * compared as a delta against that baseline, so hits left by earlier requests do not affect the
 * checks.
 */
package com.eldedor.android.mediation.impl.sniper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltedex.business.bbase;
import com.daltedex.business.func.hades.BBaseMaterialViewCompat;
import com.eldedor.android.mediation.api.LoadMaterialCallBack;
import com.eldedor.android.mediation.impl.MaterialImpl;
import com.eldedor.android.mediation.impl.PopupMaterialLoaderType;
import com.eldedor.android.mediation.sdk.MediationManager;
import com.garsalix.sdk.mobileads.exception.AdError;
import com.garsalix.sdk.mobileads.loader.InterstitialAdLoader;
import com.garsalix.sdk.mobileads.loader.impl.InterstitialAdActivity;
import com.garsalix.sdk.mobileads.loader.impl.InterstitialAdLoaderImpl;
import com.garsalix.sdk.mobileads.splash.SplashImageView;
import com.garsalix.sdk.mobileads.widget.ad.ImageAdView;
import com.seltatix.astrology.act.StartupAct;
import com.seltatix.astrology.crystalball.predict.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import backend.AdServer;
import daily.horoscope.TestDevice;
import daily.horoscope.utils.AdManager;
import daily.horoscope.widget.YearGgWidget;

/**
 * The in-house network (sniper) through the app: its SDK asks the stand-in ad server, shows the ad and hits
 * its trackers.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class SniperAdsTest {
    private Application app;
    private AdServer server;

    /**
     * Polls the condition for up to 10 s of wall-clock time. Between checks it runs every
     * main-looper task that is due, then sleeps 10 ms so work on other threads can progress. After
     * the loop the condition is asserted once more, so a success that lands just at the deadline
     * still passes, and a real failure reports "timed out".
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            // Under Robolectric, callbacks posted to the main looper run only when the test idles
            // it, so without this no UI update or listener call would ever arrive.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** Loads the id's popups, as showing one with no cache would. */
    private static String loadPopup(int id) throws InterruptedException {
        // The callback may run on another thread and the lambda needs an effectively final holder,
        // so the outcome goes through an AtomicReference.
        AtomicReference<String> result = new AtomicReference<>();
        MediationManager.getInstance().loadMaterial(id, "hades", PopupMaterialLoaderType.class, new LoadMaterialCallBack() {
            @Override
            public void onFinished() {
                result.set("finished");
            }

            @Override
            public void onFailed() {
                result.set("failed");
            }
        });
        await(() -> result.get() != null);
        return result.get();
    }

    @Before
    public void setUp() throws Exception {
        app = TestDevice.start();
        server = TestDevice.backend().ads;
        // Activation must finish first, so the wait holds until bbase reports a non-empty token
        // before bbase.hades() and the mediation init run.
        await(() -> !bbase.getToken().isEmpty());
        bbase.hades();
        // the year page's id (others[3] = 11) with the in-house network alone
        MediationManager.getInstance().init(app, new JSONObject("{placements:[{id:11,loaders:["
                + "{type:popup,name:sniper,mediation_id:sniper_popup_11},{type:embedded,name:sniper,mediation_id:sniper_native_11}]}]}"));
    }

    @Test
    public void luckyPopup_showsTheServedAdOnItsPage_countsImpressionAndClick_thenCloses() throws Exception {
        String pid = "sniper_popup_11";
        // These are baselines: the waits below expect exactly one more hit than these counts.
        int impressions = server.hits("impression", pid);
        int clicks = server.hits("click", pid);
        // The popup must already be cached ("finished") before showPopupAd runs, so showing uses
        // what was loaded here.
        assertEquals("finished", loadPopup(11));

        List<String> events = new ArrayList<>();
        // The listener records events in arrival order. The final check needs exactly "shown" then
        // "closed", with no "failed" in between.
        AdManager.getInstance().showPopupAd(11, new AdManager.PopupAdListener() {
            @Override
            public void onShown() {
                events.add("shown");
            }

            @Override
            public void onClosed() {
                events.add("closed");
            }

            @Override
            public void onFailed() {
                events.add("failed");
            }
        });
        // Robolectric records started activities instead of launching them. The test takes the
        // intent the SDK started and builds that activity itself, with setup() running create,
        // start and resume.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(InterstitialAdActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<InterstitialAdActivity> page = Robolectric.buildActivity(InterstitialAdActivity.class, intent).setup();
        ImageAdView creative = page.get().findViewById(com.garsalix.sdk.ads.R.id.interstitial_creative);
        // The served image counts as shown only once the creative's first child is an ImageView
        // holding a drawable. The impression is awaited after that.
        await(() -> creative.getChildCount() > 0 && ((ImageView) creative.getChildAt(0)).getDrawable() != null);
        await(() -> server.hits("impression", pid) == impressions + 1);

        // A click must start an ACTION_VIEW intent whose URL points into the AdServer's /sniper
        // landing path, and must add exactly one click hit.
        creative.performClick();
        Intent landing = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, landing.getAction());
        assertTrue(landing.getDataString(), landing.getDataString().contains("/sniper/landing/int-"));
        await(() -> server.hits("click", pid) == clicks + 1);

        // Closing only marks the activity as finishing. The test drives pause, stop and destroy
        // itself, then idles the looper so callbacks posted during teardown run before the events
        // are compared.
        page.get().findViewById(com.garsalix.sdk.ads.R.id.interstitial_close).performClick();
        assertTrue(page.get().isFinishing());
        page.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("shown", "closed"), events);
    }

    @Test
    public void yearPageNative_laysTheServedAdIntoItsTemplate_countsImpressionAndClick() throws Exception {
        String pid = "sniper_native_11";
        int impressions = server.hits("impression", pid);
        int clicks = server.hits("click", pid);
        // A bare Activity hosts a FrameLayout, and the widget inflates its layout into that
        // container. show() must come before loadAd2() so the ad view exists to be filled.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        YearGgWidget widget = new YearGgWidget(activity, activity.getLayoutInflater(), container);
        widget.show();
        widget.loadAd2();

        BBaseMaterialViewCompat adView = container.findViewById(R.id.adView_fortune);
        // Visibility turning VISIBLE is the sign that an ad was laid into the template. The title
        // may be either served ad, so the regex accepts both.
        await(() -> adView.getVisibility() == View.VISIBLE);
        TextView title = adView.findViewById(R.id.title);
        assertTrue(title.getText().toString(), title.getText().toString().matches("Tarot|Crystals"));
        assertEquals("Open", ((TextView) adView.findViewById(R.id.button)).getText().toString());
        await(() -> server.hits("impression", pid) == impressions + 1);

        // The click goes to the template's first child. It must start an ACTION_VIEW intent and
        // add exactly one click hit.
        adView.getChildAt(0).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(app).getNextStartedActivity().getAction());
        await(() -> server.hits("click", pid) == clicks + 1);
        // The widget is released explicitly because the test-built activity is never destroyed.
        widget.onDestroy();
    }

    @Test
    public void splashAd_cachedOnOneLaunch_showsOnTheNextUntilSkipped() throws Exception {
        String pid = "sniper_splash";
        int impressions = server.hits("impression", pid);
        ActivityController<StartupAct> first = Robolectric.buildActivity(StartupAct.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // nothing cached yet: no ad over the splash; a second later the SDK asks for the next launch's ad
        assertEquals(1, ((ViewGroup) first.get().findViewById(android.R.id.content)).getChildCount());
        // Moving the clock 1100 ms rather than 1000 carries the delayed request safely past its
        // one-second delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        File creatives = new File(app.getCacheDir(), "splash-cache");
        // The cache is ready when resource.json exists and splash-cache holds a file ending in
        // ".0". list() returns null while that directory does not exist, so both checks are
        // needed.
        await(() -> new File(app.getCacheDir(), "splash-data/resource.json").exists()
                && creatives.list() != null && Arrays.stream(creatives.list()).anyMatch(f -> f.endsWith(".0")));
        // The first launch is torn down before the second one so only one StartupAct is live.
        first.pause().stop().destroy();

        StartupAct next = Robolectric.buildActivity(StartupAct.class).setup().get();
        ViewGroup content = next.findViewById(android.R.id.content);
        // On the second launch the cached ad is added as the content's second child, a
        // SplashImageView.
        await(() -> content.getChildCount() == 2 && content.getChildAt(1) instanceof SplashImageView);
        SplashImageView ad = (SplashImageView) content.getChildAt(1);
        await(() -> ((ImageView) ad.getChildAt(0)).getDrawable() != null);
        await(() -> server.hits("impression", pid) == impressions + 1);
        // The text is checked right after the impression, while no idleFor has moved the clock, so
        // the countdown still reads its starting value.
        assertEquals("5 SKIP", ((TextView) ad.findViewById(com.garsalix.sdk.ads.R.id.skip_text)).getText().toString());

        ad.findViewById(com.garsalix.sdk.ads.R.id.skip_container).performClick();
        // Skipping removes the ad view, leaving only the splash layout.
        assertEquals(1, content.getChildCount());
    }

    @Test
    public void unknownPlacement_endsInTheLoadError_andTheWaterfallGoesOnToTheNextNetwork() throws Exception {
        AtomicReference<AdError> error = new AtomicReference<>();
        // The loader is used directly, without mediation, so the raw load error can be checked.
        // The ad unit is one the AdServer does not know.
        InterstitialAdLoaderImpl loader = new InterstitialAdLoaderImpl();
        loader.setAdUnit("sniper_nowhere");
        loader.setInterstitialListener(new InterstitialAdLoader.InterstitialAdListener() {
            @Override
            public void onInterstitialLoaded(Map<String, String> extras) {
            }

            @Override
            public void onInterstitialClicked() {
            }

            @Override
            public void onInterstitialClosed() {
            }

            @Override
            public void onInterstitialLoadError(AdError adError) {
                error.set(adError);
            }
        });
        loader.loadAd();
        await(() -> error.get() != null);
        // The error code must be the server's UNKNOWN_PLACEMENT, and nothing may count as loaded.
        assertEquals(AdServer.UNKNOWN_PLACEMENT, error.get().getErrorCode());
        assertFalse(loader.isLoaded());

        // the in-house network first (highest eCPM), then Audience Network
        MediationManager.getInstance().init(app, new JSONObject("{placements:[{id:96,loaders:["
                + "{type:popup,name:sniper,mediation_id:sniper_nowhere,ecpm:5},{type:popup,name:facebook,mediation_id:fb_96,ecpm:1}]}]}"));
        // Loading still ends "finished" even though the sniper loader fails, because the second
        // loader supplies the popup.
        assertEquals("finished", loadPopup(96));
        // Asking for two materials yields one, and it is not a SniperInterstitialMaterial, so it
        // came from the second loader.
        List<MaterialImpl> popups = MediationManager.getInstance().fetchMaterials(96, 2, PopupMaterialLoaderType.class);
        assertEquals(1, popups.size());
        assertFalse(popups.get(0) instanceof SniperInterstitialMaterial);
    }
}
