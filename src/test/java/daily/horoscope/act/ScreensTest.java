/*
 * Walks from the main screen to the screens it opens, as a user would reach them, with each test
 * running in a freshly started process. With the lazy Application, TestDevice.start writes the
 * server preferences before the Application exists and then creates it. Each started screen is
 * built with Robolectric from the intent the app recorded, so the tests follow real taps,
 * broadcasts and notification intents. Work that finishes on background threads is waited for by
 * polling the main looper against the wall clock. After each test, the framework's singletons are
 * forgotten again.
 */
package daily.horoscope.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.seltatix.astrology.crystalball.predict.R;
import com.seltatix.astrology.act.StartupAct;
import com.zenritec.act.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import daily.horoscope.TestDevice;
import daily.horoscope.control.DailyTips;
import daily.horoscope.control.HoroscopeManager;
import daily.horoscope.receiver.AlarmReceiver;
import daily.horoscope.view.MaskView;

/** The screens that the main screen and its notifications open, as a user reaches them. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class ScreensTest {
    private ActivityController<MainActivity> main;

    /** The main screen of a new process, its home loaded from the stand-in horoscope server. */
    @Before
    public void mainScreen() throws Exception {
        // This must come before anything that creates the Application, because the preferences it
        // writes are read when the app starts.
        TestDevice.start();
        // forgetSingletons set the current horoscope to null, so one is chosen before the main
        // screen loads its home.
        HoroscopeManager.getInstance().setCurrent(HoroscopeManager.getInstance().getHoroscope(4));
        main = Robolectric.buildActivity(MainActivity.class).setup();
        // The home pager counts as loaded only once its adapter has more than one page.
        await(() -> home().getAdapter() != null && home().getAdapter().getCount() > 1);
    }

    private ViewPager home() {
        return main.get().findViewById(R.id.vp_home_fragment);
    }

    /**
     * This waits up to 10 s of real time. Each round advances the main looper 50 ms and sleeps 10
     * ms, so background threads can post their results. The final assertion makes a timeout fail
     * the test instead of letting it continue.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    @After
    public void forgetSingletons() throws Exception {
        TestDevice.forgetSingletons();
    }

    /** Taps the discovery item and opens the screen it starts. */
    private Activity discover(int item) {
        // FragmentPagerAdapter tags each page's fragment as "android:switcher:<pager
        // id>:<position>", so this finds the discovery page at position 3 of the main pager.
        main.get().getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_main_act + ":3")
                .getView().findViewById(item).performClick();
        // getNextStartedActivity removes the intent from the recorded queue, and the activity is
        // then built from that same intent so it sees its extras.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        try {
            return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                    .setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The next started activity of this class (an ad's page may open beside it). */
    private static Intent started(Class<?> type) {
        // Intents for other classes are dropped from the queue. When the queue runs dry, next is
        // null and the assertion names the missing class.
        Intent next;
        do {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (next != null && !next.getComponent().getClassName().equals(type.getName()));
        assertTrue("no " + type.getSimpleName(), next != null);
        return next;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void tomorrowNotificationTap_reachesTheRunningMainScreen_whichTurnsToTomorrow() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("Today", home().getAdapter().getPageTitle(home().getCurrentItem()).toString());
        // Setting the package limits the broadcast to this app's receivers; idling then lets the
        // receiver post notification 1012.
        app.sendBroadcast(new Intent(AlarmReceiver.actionAlarmTomorrow).setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        shadowOf(notifications).getNotification(1012).contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();

        // The notification's intent opens the splash screen first, which must finish before it
        // starts MainActivity.
        StartupAct splash = Robolectric.buildActivity(StartupAct.class, started(StartupAct.class)).setup().get();
        await(splash::isFinishing);
        Intent tap = started(MainActivity.class);
        // the manifest's launch mode hands the intent to the running main screen instead of a second one
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, app.getPackageManager().getActivityInfo(tap.getComponent(), 0).launchMode);
        // Because the launch mode is singleTask, the intent goes to the existing controller
        // through newIntent rather than to a second activity.
        main.newIntent(tap);
        assertEquals("Tomorrow", home().getAdapter().getPageTitle(home().getCurrentItem()).toString());
    }

    @Test
    public void dailyTip_endsWithTheComeBackLineOnItsOwnParagraph() throws Exception {
        main.get().findViewById(R.id.tv_more_tips).performClick();
        Activity tips = Robolectric.buildActivity(DailyTipsAct.class, started(DailyTipsAct.class)).setup().get();
        String page = text(tips, R.id.tv_characteristic);
        // The page shows the first tip, then a blank line, then the come-back line.
        assertEquals(DailyTips.getTip(0) + "\n\nCome back tomorrow for new tips.", page);
    }

    @Test
    public void feedbackWithoutAMailApp_toastsTheAddress() {
        Activity settings = Robolectric.buildActivity(SettingAct.class).setup().get();
        settings.findViewById(R.id.layout_feedback).performClick();
        assertEquals("No mail app found: support@feedback.example", ShadowToast.getTextOfLatestToast().toString());
    }

    @Test
    public void babyMaker_opensItsPageWithItsTitle() {
        Activity baby = discover(R.id.rl_item_baby);
        assertEquals(BabyPredictAct.class, baby.getClass());
        assertEquals(baby.getString(R.string.baby_maker), text(baby, R.id.tv_widget_title));
    }

    @Test
    public void compatibility_twoSignsTappedOpenTheMatchPageOfBoth() {
        Activity comp = discover(R.id.rl_item_compatibility);
        RecyclerView grid = comp.findViewById(R.id.rv_comp);
        grid.findViewHolderForAdapterPosition(4).itemView.performClick(); // Leo fills the left input
        grid.findViewHolderForAdapterPosition(0).itemView.performClick(); // Aries the right one
        assertEquals("Leo", text(comp.findViewById(R.id.lyout_input_comp1), R.id.tv_comp_name));

        // The URL extra names the left sign, then the right one, in the order they were tapped.
        comp.findViewById(R.id.btn_comp).performClick();
        Intent web = started(CompatibilityWebAct.class);
        assertEquals("http://www.astrology-zodiac-signs.com/compatibility/leo-aries", web.getStringExtra("url_web"));
    }

    @Test
    public void lucky_scratchCardHidesTheNumbersUntilScratchedAway() throws Exception {
        // the discovery item opens it after its popup ad
        Activity lucky = Robolectric.buildActivity(LuckyAct.class).setup().get();
        View numbers = lucky.findViewById(R.id.ll_lucky_number);
        View mask = lucky.findViewById(R.id.mask_view);
        assertEquals(View.INVISIBLE, numbers.getVisibility());
        assertEquals(View.INVISIBLE, lucky.findViewById(R.id.ll_lucky_color).getVisibility());

        // a finger wipes across the card
        long down = SystemClock.uptimeMillis();
        // The gesture starts at the card's top-left corner.
        mask.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // Moves go every 20 px along the middle row. For example, a width of 100 gives moves at x
        // = 0, 20, …, 100, six in all.
        for (int x = 0; x <= mask.getWidth(); x += 20) {
            mask.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_MOVE, x, mask.getHeight() / 2f, 0));
        }
        // on a device the stroke erases the card's pixels; Robolectric's legacy graphics draw none, so the card is
        // cleared here as the wipe would have cleared it, and MaskView measures what is left when the finger lifts
        Field card = MaskView.class.getDeclaredField("maskBitmap");
        card.setAccessible(true);
        ((Bitmap) card.get(mask)).eraseColor(Color.TRANSPARENT);
        mask.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_UP, mask.getWidth(), mask.getHeight() / 2f, 0));
        // This polls for up to 5 s, drawing one frame per round until the numbers show.
        long end = System.currentTimeMillis() + 5000;
        while (numbers.getVisibility() != View.VISIBLE && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            // a frame: the display draws the mask, whose draw reports the completed scratch
            mask.draw(new Canvas(Bitmap.createBitmap(mask.getWidth(), mask.getHeight(), Bitmap.Config.ARGB_8888)));
            Thread.sleep(10);
        }
        assertEquals(View.VISIBLE, numbers.getVisibility());
        // Once the scratch completes, the mask hides itself as the numbers appear.
        assertEquals(View.INVISIBLE, mask.getVisibility());
    }
}
