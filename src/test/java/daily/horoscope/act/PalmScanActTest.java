/*
 * Runs the palm-scan flow on a Robolectric device whose camera is the DeviceCamera shadow. Each
 * test writes a synthetic JPEG and makes the shadow camera return it. It then opens the palm tab
 * of MainActivity, taps male, and builds PalmScanAct from the started intent. The countdown and
 * scan advance only as the test moves the main-looper clock. The classifier's answer decides the
 * ending: an accepted picture leads to PalmLineChooseAct and then PalmLineAnalyzeAct, while a
 * rejected one shows a toast and restarts the camera step.
 */
package daily.horoscope.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltatix.astrology.crystalball.predict.R;
import com.zenritec.act.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;

import javax.imageio.ImageIO;

import daily.horoscope.DeviceCamera;
import daily.horoscope.TestDevice;
import daily.horoscope.control.HoroscopeManager;

/** The palm tab's scan: Male, the camera's picture, the classifier's answer, then the lines or back to the camera. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(shadows = {DeviceCamera.class, DeviceCamera.Surface.class})
public class PalmScanActTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void newProcess() throws Exception {
        TestDevice.start();
        DeviceCamera.install();
        HoroscopeManager.getInstance().setCurrent(HoroscopeManager.getInstance().getHoroscope(4));
    }

    /** The singletons of this process, bound to its Application, must not reach the next tests. */
    @After
    public void endProcess() throws Exception {
        TestDevice.forgetSingletons();
    }

    /** A JPEG of one colour with a dark frame around it, as the lens sees it. */
    private File picture(int rgb) throws Exception {
        // A 120×160 image: pixels with x below 10 or from 110, or y below 10 or from 150, form the
        // 10-pixel frame in 0x202020. That leaves a 100×140 centre in the given colour.
        BufferedImage image = new BufferedImage(120, 160, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                boolean frame = x < 10 || y < 10 || x >= 110 || y >= 150;
                image.setRGB(x, y, frame ? 0x202020 : rgb);
            }
        }
        // The file lives in the TemporaryFolder, which the rule deletes after each test.
        File file = folder.newFile();
        ImageIO.write(image, "jpg", file);
        return file;
    }

    // Fails the test unless the next started intent targets the expected activity, and returns
    // that intent so the test can build the activity from it.
    private static Intent next(Class<? extends Activity> expected) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Male on the palm tab with the camera granted; the countdown takes the lens' picture and the scan starts. */
    private PalmScanAct takePicture(File lens) {
        // The lens picture is set before MainActivity is built so the camera returns it from the
        // first frame.
        DeviceCamera.lens(lens.toPath());
        Application app = RuntimeEnvironment.getApplication();
        // Camera permission is granted up front so the scan does not stop to request it.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // "android:switcher:<pager id>:2" is the tag the support FragmentPagerAdapter gives the
        // page at position 2, i.e. the palm tab.
        main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_main_act + ":2")
                .getView().findViewById(R.id.btn_male).performClick();
        PalmScanAct scan = Robolectric.buildActivity(PalmScanAct.class, next(PalmScanAct.class)).setup().get();
        // Advancing the clock 3100 ms lets the countdown end and the picture be taken. A visible
        // progress view shows the scan has begun.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        assertEquals(View.VISIBLE, scan.findViewById(R.id.tv_scan_progress).getVisibility());
        return scan;
    }

    /** The scan sweeps for about 8 s of the device's clock; the classifier answers meanwhile. */
    private static void scanToTheEnd(PalmScanAct scan) throws InterruptedException {
        View progress;
        // Runs at most 400 steps of 50 ms of device clock, i.e. 20 s, well over the sweep. It
        // stops early once the activity finishes or the progress view is gone or hidden. The 5 ms
        // sleep gives the classifier's thread time between steps.
        for (int i = 0; i < 400 && !scan.isFinishing() && (progress = scan.findViewById(R.id.tv_scan_progress)) != null
                && progress.getVisibility() == View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(5);
        }
    }

    @Test
    public void handPicture_scanAccepted_thenLineChoiceAndAnalysis() throws Exception {
        PalmScanAct scan = takePicture(picture(0xE0AC8C));
        long end = System.currentTimeMillis() + 10000;
        // idle() runs due tasks without moving the clock, so the sweep holds still until the
        // classifier's answer arrives, for up to 10 s of wall-clock time.
        while (!scan.isAnalyzeSucceed() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        scanToTheEnd(scan);
        assertEquals(View.VISIBLE, scan.findViewById(R.id.layout_accept_reject).getVisibility());

        scan.findViewById(R.id.btn_accept).performClick();
        Intent chooseIntent = next(PalmLineChooseAct.class);
        // The male choice made on the palm tab must reach the line chooser as this extra.
        assertTrue(chooseIntent.getBooleanExtra(PalmLineChooseAct.EXTRA_IS_MALE, false));
        Activity choose = Robolectric.buildActivity(PalmLineChooseAct.class, chooseIntent).setup().get();
        choose.findViewById(R.id.btn_love_line).performClick();
        Activity analyze = Robolectric.buildActivity(PalmLineAnalyzeAct.class, next(PalmLineAnalyzeAct.class)).setup().get();
        // the line's picture (an asset) replaces the placeholder
        ImageView line = (ImageView) ((ViewPager) analyze.findViewById(R.id.vp_palm)).getChildAt(0);
        // The placeholder is a BitmapDrawable. The loop idles up to 250 × 20 ms (5 s of clock)
        // until a drawable of another type replaces it.
        for (int i = 0; i < 250 && line.getDrawable() instanceof BitmapDrawable; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        assertFalse(line.getDrawable() instanceof BitmapDrawable);
        assertEquals("The heart line runs across the top of the palm and tells of feelings.",
                ((TextView) analyze.findViewById(R.id.tv_line_desc)).getText().toString());
        assertEquals("A long, clear heart line shows steadiness.",
                ((TextView) analyze.findViewById(R.id.tv_line_analyze)).getText().toString());
    }

    @Test
    public void bluePicture_backToTheCameraWithTheNotAPalmToast() throws Exception {
        PalmScanAct scan = takePicture(picture(0x2040D0));
        scanToTheEnd(scan);
        // A rejected picture keeps the scan activity open and shows the failure toast instead of
        // moving on.
        assertFalse(scan.isFinishing());
        assertEquals(scan.getString(R.string.toast_palm_analyzed_failed), ShadowToast.getTextOfLatestToast());
        // the camera step again: its countdown takes a new picture and the scan starts over
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        assertEquals(View.VISIBLE, scan.findViewById(R.id.tv_scan_progress).getVisibility());
    }
}
