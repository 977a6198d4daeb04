/*
 * Drives the app's start and main screens under Robolectric: the splash, the sign picker and its
 * date dialog, and the consent dialog on a de-DE device. It also covers the main activity's four
 * tabs, the baby tab's network check and the back presses that end in an exit ad. Each test starts
 * from reset singletons and a fresh consent init. The test moves between screens by reading the
 * next started intent from the shadow Application and building that activity itself, because
 * Robolectric records started activities but launches none. The main looper is idled after clicks
 * so that posted work and dialogs exist before the asserts.
 */
package com.seltatix.astrology.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daltedex.privacywrapper.GdprWrapper;
import com.daltedex.tark.privacy.PrivacyPolicyHelper;
import com.seltatix.astrology.crystalball.predict.R;
import com.zenritec.act.MainActivity;

import daily.horoscope.TestDevice;
import daily.horoscope.act.HoroscopePickAct;
import daily.horoscope.control.HoroscopeManager;
import daily.horoscope.fragment.BabyPredictFragment;
import daily.horoscope.fragment.DiscoveryFragment;
import daily.horoscope.fragment.ExitProgressFragment;
import daily.horoscope.fragment.HomeFragment;
import daily.horoscope.fragment.PalmFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import standin.ads.CreativeActivity;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** The program's start, with the Application that the manifest names. */
@RunWith(RobolectricTestRunner.class)
public class StartFlowTest {
    /**
     * The framework's singletons outlive one test's Application (other tests' too): reset them and
     * run the consent start of BaseMainApp again, as a new process would.
     */
    @Before
    public void freshProcess() throws Exception {
        // The reset runs first so that init builds its consent state against this test's
        // Application rather than against singletons left by an earlier test.
        forgetSingletons();
        GdprWrapper.Companion.getInstance(RuntimeEnvironment.getApplication()).init();
    }

    /** Also after each test, so that its screens, still observing the old singletons, see nothing of the next. */
    @After
    public void forgetSingletons() throws Exception {
        TestDevice.forgetSingletons();
    }

    /**
     * Polls the condition for up to 10 seconds of wall time. Each round advances the main looper's
     * clock by 100 ms and sleeps 10 ms so that other threads can post results. For example, a
     * splash that finishes after 2 s of looper time is seen after about 20 rounds. If the
     * condition never holds, the final assert fails with "timed out".
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /**
     * Builds the splash, waits until it finishes itself, and returns the intent it started. The
     * result is null if the splash started nothing.
     */
    private static Intent launch() throws InterruptedException {
        StartupAct splash = Robolectric.buildActivity(StartupAct.class).setup().get();
        Application app = RuntimeEnvironment.getApplication();
        await(splash::isFinishing);
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Throws a NullPointerException for an intent that has no component set.
     */
    private static String target(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void firstLaunch_splashThenPicker_dateDialogAndStartOpenMain_secondLaunchGoesToMain() throws Exception {
        // With reset singletons and no stored sign, the splash leads to the picker rather than to
        // the main screen.
        Intent pick = launch();
        assertEquals(HoroscopePickAct.class.getName(), target(pick));

        HoroscopePickAct picker = Robolectric.buildActivity(HoroscopePickAct.class, pick).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        picker.findViewById(R.id.btn_pick_dlg).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The latest dialog Robolectric recorded is the one the pick button has just opened.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((DatePicker) dialog.findViewById(R.id.date_picker)).updateDate(1990, 7, 1); // August 1st: Leo
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The label shows the chosen sign's span as month.day~month.day, here 7.23 to 8.22.
        assertEquals("7.23~8.22", ((TextView) picker.findViewById(R.id.tv_start_end_date)).getText().toString());

        // The click records the main intent at once, with no idle needed. The -1 default below
        // makes an absent notify_arg fail instead of passing as 0.
        picker.findViewById(R.id.btn_start_horoscope).performClick();
        Intent main = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.zenritec.act.MainActivity", target(main));
        assertEquals(0, main.getIntExtra("notify_arg", -1));
        assertTrue(picker.isFinishing());
        // The chosen sign is held by the HoroscopeManager singleton, which the main screen then
        // reads for its title.
        assertEquals("Leo", HoroscopeManager.getInstance().getCurrentName());

        // the main screen opens with its four tabs, home showing the chosen sign
        MainActivity home = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Class<?>[] tabs = {HomeFragment.class, BabyPredictFragment.class, PalmFragment.class, DiscoveryFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            // Each pager page is looked up by the tag format the support FragmentPagerAdapter
            // gives its pages, "android:switcher:<pager id>:<position>". A non-null view shows the
            // tab was really created.
            Fragment tab = home.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_main_act + ":" + i);
            assertEquals(tabs[i], tab.getClass());
            assertNotNull(tab.getView());
        }
        assertEquals(4, ((ViewPager) home.findViewById(R.id.vp_main_act)).getAdapter().getCount());
        assertEquals("Leo", ((TextView) home.findViewById(R.id.tv_main_title_name)).getText().toString());

        // The sign held in memory is cleared, yet the second launch still goes to main without
        // passing through the picker.
        HoroscopeManager.getInstance().setCurrent(null);
        assertEquals("com.zenritec.act.MainActivity", target(launch()));
    }

    @Test
    @Config(qualifiers = "de-rDE") // the device's region, set before the app starts
    public void eeaRegion_consentDialog_cancelClosesTheApp_acceptGoesOn() throws Exception {
        // Clears any earlier acceptance so that the splash has to ask for consent.
        PrivacyPolicyHelper.getInst(RuntimeEnvironment.getApplication()).setAccepted(false);

        StartupAct splash = Robolectric.buildActivity(StartupAct.class).setup().get();
        // The dialog may come up only after later looper rounds, so the test polls for it to be
        // showing rather than idling once.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Declining finishes the splash, and no next activity is started.
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // A second splash asks again. Accepting lets it finish, start the picker and dismiss the
        // dialog.
        Activity again = Robolectric.buildActivity(StartupAct.class).setup().get();
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(again::isFinishing);
        assertEquals(HoroscopePickAct.class.getName(), target(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void babyTab_opensThePredictPageWhenOnline_elseAsksForANetwork() throws Exception {
        // Index 4 is set as the current sign directly, so MainActivity opens without going through
        // the picker.
        HoroscopeManager.getInstance().setCurrent(HoroscopeManager.getInstance().getHoroscope(4));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Application app = RuntimeEnvironment.getApplication();
        // Pager position 1 is the baby tab, as the tab order checked in the first test shows.
        View predict = main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_main_act + ":1")
                .getView().findViewById(R.id.btn_baby_predict);

        // Robolectric's connectivity service reports an active network by default, so the first
        // click opens the web page.
        predict.performClick();
        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals("daily.horoscope.act.BabyPredictWebAct", target(web));
        assertEquals("http://makemebabies.com/#page/1", web.getStringExtra("url_web"));

        // With no active network info, the same click starts nothing and only shows the network
        // toast.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        predict.performClick();
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(main.getString(R.string.toast_check_network), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backOnMain_tryCrystalGuideOnce_pressAgainToast_thenExitAdOverTheExitFragment() throws Exception {
        HoroscopeManager.getInstance().setCurrent(HoroscopeManager.getInstance().getHoroscope(4));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // The first back press shows a guide dialog offering the crystal, and closing it through
        // image_close uses up that press.
        main.onBackPressed();
        Dialog guide = ShadowDialog.getLatestDialog();
        assertTrue(guide.isShowing());
        assertNotNull(guide.findViewById(R.id.btn_try_crystal));
        guide.findViewById(R.id.image_close).performClick();

        // The second press only shows a toast and leaves the activity running.
        main.onBackPressed();
        assertEquals(main.getString(R.string.exit_app_press_two), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());

        // The third press adds ExitProgressFragment. The ad page is started later, so the test
        // waits for it, and main stays open until the ad closes.
        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof ExitProgressFragment));
        Application app = RuntimeEnvironment.getApplication();
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        // the exit ad shows on its network's page; its Close button leaves the app
        assertFalse(main.isFinishing());
        Intent ad = shadowOf(app).getNextStartedActivity();
        // The ad's class is known only from the intent, so it is loaded by name and cast to
        // CreativeActivity before being built with that intent.
        ActivityController<? extends Activity> page = Robolectric.buildActivity(
                Class.forName(ad.getComponent().getClassName()).asSubclass(CreativeActivity.class), ad).setup();
        ((LinearLayout) ((ViewGroup) page.get().findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1).performClick();
        // The ad page is taken through pause, stop and destroy, and the looper is idled, so that
        // main can react to the ad's end by finishing.
        page.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.isFinishing());
    }
}
