/*
 * Robolectric tests of the hades ad layer and the app's ad code built on it: loading by ad id,
 * popups through AdManager, the enter ad across splash and main activities, an embedded native
 * card, consent, banner strips, per-network popup pages, hour limits and the full-screen show cap.
 * Each test starts TestDevice and waits for a token, then loads through bbase.hades() or through a
 * MediationManager config of its own. It opens and closes whatever page the ad network started,
 * then checks the result and the ad usage records the backend received.
 */
package com.daltedex.business.func.hades;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daltedex.business.base.BBaseLaunchActivity;
import com.daltedex.business.base.BBaseMainBaseActivity;
import com.daltedex.business.bbase;
import com.eldedor.android.mediation.api.LoadMaterialCallBack;
import com.eldedor.android.mediation.impl.MaterialImpl;
import com.eldedor.android.mediation.impl.PopupMaterialLoaderType;
import com.eldedor.android.mediation.impl.StripMaterialImpl;
import com.eldedor.android.mediation.impl.StripMaterialLoaderType;
import com.eldedor.android.mediation.sdk.MediationManager;
import com.google.android.gms.ads.AdView;
import com.mopub.common.MoPub;
import com.mopub.common.privacy.ConsentStatus;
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
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import daily.horoscope.TestDevice;
import daily.horoscope.act.SettingAct;
import daily.horoscope.analytics.MaterialConfig;
import daily.horoscope.gg.FullScreenGGManager;
import daily.horoscope.utils.AdManager;
import daily.horoscope.widget.FortuneGGWidget;
import standin.ads.CreativeActivity;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class HadesManagerTest {
    private static void await(BooleanSupplier done) throws InterruptedException {
        // Polls for up to 10 seconds, running the main looper's queued work every 10 ms, and
        // asserts once more at the end.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    @Before
    public void setUp() throws Exception {
        TestDevice.start();
        // Every test starts only after the device holds a token.
        await(() -> !bbase.getToken().isEmpty());
        // started here, before a test gives the mediation a config of its own
        bbase.hades();
    }

    /** How many ad records of path for the ad id the stand-in backend received from this device. */
    private static long adRecords(String path, int id) {
        try {
            // Each uploaded entry starts with the path and a space; the regex wants "ad_id": with
            // the id followed by a comma or closing brace, so id 5 does not also count records of
            // 55.
            return TestDevice.uploadedUsage().stream()
                    .filter(u -> u.startsWith(path + " ") && u.matches(".*\"ad_id\":" + id + "[,}].*")).count();
        } catch (org.json.JSONException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Returns finished or failed, whichever load callback answers first.
     */
    private static String load(int id) throws InterruptedException {
        AtomicReference<String> result = new AtomicReference<>();
        // There is no timeout here; await fails the test if neither callback runs within 10
        // seconds.
        bbase.hades().requestMaterialBySourceName(id, new LoadMaterialCallBack() {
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

    /** Shows the popup of id through the app's AdManager; the listener's calls, as they come. */
    private static List<String> showPopup(int id) {
        // The list is returned while the popup may still be open, so it also collects calls that
        // come later, such as closed.
        List<String> events = new ArrayList<>();
        AdManager.getInstance().showPopupAd(id, new AdManager.PopupAdListener() {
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
        return events;
    }

    /** Opens the interstitial page the network started, then closes it as its Close button does. */
    private static void showAndCloseStartedPopup() {
        // The page is the next activity the application was asked to start; Robolectric does not
        // run it, so it is built here from that intent.
        Intent intent = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // setup takes the page through create, start and resume.
        ActivityController<? extends Activity> page = Robolectric.buildActivity(classOf(intent), intent).setup();
        ViewGroup content = page.get().findViewById(android.R.id.content);
        ((LinearLayout) content.getChildAt(0)).getChildAt(1).performClick();
        assertTrue(page.get().isFinishing());
        // The page is taken all the way to destroyed and the looper idled, so close handling has
        // finished before the test checks.
        page.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            Class<?> page = Class.forName(intent.getComponent().getClassName());
            // Every network's popup page must be a CreativeActivity.
            assertTrue(CreativeActivity.class.isAssignableFrom(page));
            return (Class<? extends Activity>) page;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void crystalGetAnswer_popupShowsAndCloses() throws Exception {
        int id = MaterialConfig.DavinciIds.fifthId;
        assertEquals("finished", load(id));

        List<String> events = showPopup(id);
        // While the page is open, only shown has arrived.
        assertEquals(Collections.singletonList("shown"), events);
        showAndCloseStartedPopup();

        assertEquals(java.util.Arrays.asList("shown", "closed"), events);
        assertTrue(bbase.hades().hadesShown());
        // The records reach the backend later, so they are awaited.
        await(() -> adRecords("/AD/SHOULD_SHOW", id) > 0 && adRecords("/AD/SHOWN", id) > 0 && adRecords("/AD/CLOSE", id) > 0);
    }

    public static class Splash extends BBaseLaunchActivity {
        /**
         * Set by whichever enter callback runs; null while the load is pending.
         */
        String end;

        @Override
        public boolean isEnterMaterialMaterialEnable() {
            return true;
        }

        @Override
        public void enterMaterialRequestSuccess() {
            end = "success";
        }

        @Override
        public void enterMaterialRequestFail() {
            end = "fail";
        }
    }

    public static class Main extends BBaseMainBaseActivity {
        boolean enterShown;

        @Override
        public boolean isEnterMaterialEnable() {
            return true;
        }

        @Override
        public void enterMaterialShowSuccess() {
            enterShown = true;
        }
    }

    @Test
    public void enterAd_loadsOnTheSplashAndShowsOnTheMainActivity() throws Exception {
        // The splash loads the enter ad, the main activity shows it from that cache during setup,
        // and the page that show started is then closed.
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        await(() -> splash.end != null);
        assertEquals("success", splash.end);

        Main main = Robolectric.buildActivity(Main.class).setup().get();
        assertTrue(main.enterShown);
        showAndCloseStartedPopup();
    }

    @Test
    public void popupAd_withNothingCached_endsInFailed() {
        // 4242 has no cache, so failed must already be in the list when showPopupAd returns, with
        // no shown before it.
        List<String> events = showPopup(4242);
        assertEquals(Collections.singletonList("failed"), events);
    }

    @Test
    public void fortuneCard_embeddedAdLaysItselfIntoItsTemplate_andItsClickIsRecorded() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        FortuneGGWidget widget = new FortuneGGWidget(activity, activity.getLayoutInflater(), container);
        // show starts loading an ad into the card placed in container.
        widget.show();

        // The card stays hidden until an ad fills it, so its visibility marks the load.
        BBaseMaterialViewCompat adView = container.findViewById(R.id.adView_fortune);
        await(() -> adView.getVisibility() == View.VISIBLE);
        TextView title = adView.findViewById(R.id.title);
        TextView cta = adView.findViewById(R.id.button);
        // the first network of the id with an ad fills it: Audience Network or MoPub
        assertTrue(title.getText().toString(), title.getText().toString().matches("(Audience Network|MoPub) ad \\w+_native_"
                + MaterialConfig.DavinciIds.getSecondId()));
        assertFalse(cta.getText().toString().isEmpty());

        // Audience Network takes clicks on the template's views, MoPub on the whole card
        (cta.hasOnClickListeners() ? cta : adView.getChildAt(0)).performClick();
        await(() -> adRecords("/AD/CLICK", MaterialConfig.DavinciIds.getSecondId()) > 0);
    }

    @Test
    public void consentRefusedInSettings_reachesTheAdNetworks() throws Exception {
        SettingAct settings = Robolectric.buildActivity(SettingAct.class).setup().get();
        // The privacy row opens a dialog, and its negative button refuses consent.
        settings.findViewById(R.id.layout_privacy).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        // id 5 loads from Audience Network, AdMob and MoPub
        bbase.hades().requestMaterialBySourceName(MaterialConfig.DavinciIds.fifthId);
        // The manager is null until MoPub has started, hence the null check before reading the
        // consent status.
        await(() -> MoPub.getPersonalInformationManager() != null
                && MoPub.getPersonalInformationManager().getPersonalInfoConsentStatus() == ConsentStatus.EXPLICIT_NO);
    }

    @Test
    public void bannerStrip_loadsIntoItsContainer() throws Exception {
        // Tests from here on replace the mediation config with placements of their own, which is
        // why setUp starts hades first.
        MediationManager.getInstance().init(RuntimeEnvironment.getApplication(), new JSONObject(
                "{placements:[{id:99,loaders:[{type:strip,name:admob,mediation_id:unit_99,strip_width:300,strip_height:250}]}]}"));
        assertEquals("finished", load(99));

        List<MaterialImpl> strips = MediationManager.getInstance().fetchMaterials(99, 1, StripMaterialLoaderType.class);
        FrameLayout container = new FrameLayout(RuntimeEnvironment.getApplication());
        ((StripMaterialImpl) strips.get(0)).addStrip(container);
        AdView banner = (AdView) container.getChildAt(0);
        // The banner height follows strip_height from the config.
        assertEquals(250, banner.getAdSize().getHeight());
        assertEquals("AdMob 300x250 unit_99", ((TextView) banner.getChildAt(0)).getText().toString());
    }

    @Test
    public void bannerStrip_withoutAdUnit_failsToLoad() throws Exception {
        MediationManager.getInstance().init(RuntimeEnvironment.getApplication(), new JSONObject(
                "{placements:[{id:99,loaders:[{type:strip,name:admob,mediation_id:''}]}]}"));
        assertEquals("failed", load(99));
        assertFalse(bbase.hades().hasCache(99));
    }

    @Test
    public void myTargetPopup_withSlotIdNotNumeric_failsToLoad() throws Exception {
        MediationManager.getInstance().init(RuntimeEnvironment.getApplication(), new JSONObject(
                "{placements:[{id:97,loaders:[{type:popup,name:my_target,mediation_id:slot_a},{type:popup,name:my_target,mediation_id:'97'}]}]}"));
        // The first loader's non-numeric slot fails and the second's numeric one loads, so the id
        // finishes with one popup even though two are asked for.
        assertEquals("finished", load(97));
        assertTrue(bbase.hades().hasCache(97));
        assertEquals(1, MediationManager.getInstance().fetchMaterials(97, 2, PopupMaterialLoaderType.class).size());
    }

    @Test
    public void popupOfEachNetwork_opensItsDeclaredPage() throws Exception {
        // as on a device, starting a page the manifest does not declare fails
        shadowOf((Application) RuntimeEnvironment.getApplication()).checkActivities(true);
        MediationManager.getInstance().init(RuntimeEnvironment.getApplication(), new JSONObject("{placements:["
                + "{id:91,loaders:[{type:popup,name:mopub,mediation_id:mopub_91}]},"
                + "{id:92,loaders:[{type:popup,name:applovin,mediation_id:applovin_92}]},"
                + "{id:93,loaders:[{type:popup,name:my_target,mediation_id:'93'}]},"
                + "{id:94,loaders:[{type:popup,name:amazon,mediation_id:amazon_94}]}]}"));
        // Ids 91 to 94 each map to one network; each popup is shown straight from hades and its
        // page closed.
        for (int id = 91; id <= 94; id++) {
            assertEquals("finished", load(id));
            bbase.hades().fetchPopupMaterial(id).showAsPopup();
            showAndCloseStartedPopup();
        }
    }

    @Test
    public void hourLimit_stopsLoadingAndShowingOnceReached() throws Exception {
        MediationManager.getInstance().init(RuntimeEnvironment.getApplication(), new JSONObject(
                "{placements:[{id:98,loaders:[{type:popup,name:facebook,mediation_id:fb_98,hour_limit:1}]}]}"));
        assertEquals("finished", load(98));
        bbase.hades().fetchPopupMaterial(98).showAsPopup();
        showAndCloseStartedPopup();

        assertEquals("failed", load(98));
        assertFalse(bbase.hades().hasCache(98));
        assertNull(bbase.hades().fetchPopupMaterial(98));
    }

    @Test
    public void fullScreenGG_showsAtMostTwiceBetweenDestroys() throws Exception {
        FullScreenGGManager manager = FullScreenGGManager.getInstance();
        // onDestroy resets the manager, so the cap counts from zero in this test.
        manager.onDestroy();
        int id = MaterialConfig.DavinciIds.getFifthAltId();
        for (int show = 0; show < 3; show++) {
            // Each round loads anew and waits until hades holds a cache, so a missing show comes
            // from the cap and not from an empty cache.
            bbase.hades().requestMaterialBySourceName(id);
            await(() -> bbase.hades().hasCache(id));
            manager.tryShow(FullScreenGGManager.TYPE_FIRST);
            // Only the first two shows start a page to close; the third must start none.
            if (show < 2)
                showAndCloseStartedPopup();
        }
        // showAndCloseStartedPopup took the first two intents, so null means the third tryShow
        // started nothing.
        assertNull(shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity());
        await(() -> adRecords("/AD/SHOWN", id) >= 2 && adRecords("/AD/SHOULD_SHOW", id) >= 2);
        Thread.sleep(500); // a third, had there been one, is uploaded too
        // Exactly two of each: the third try is not even counted as should-show.
        assertEquals(2, adRecords("/AD/SHOWN", id));
        assertEquals(2, adRecords("/AD/SHOULD_SHOW", id));
    }
}
