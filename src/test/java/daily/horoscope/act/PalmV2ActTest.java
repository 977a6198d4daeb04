/*
 * Drives the palm-reading screen in Robolectric under TestBBaseApp, calling the activity's step
 * methods directly instead of tapping its views. Before each test, a usage manager that does
 * nothing is installed if bbase has none. One test answers every question and checks the result
 * step and its tips. The other answers two questions and then presses back until the screen
 * returns to its first step with no answers kept.
 */
package daily.horoscope.act;

import android.os.Looper;
import android.view.View;

import com.daltedex.business.TestBBaseApp;
import com.daltedex.business.bbase;
import com.daltedex.business.func.noah.usage.UsageManager;
import com.seltatix.astrology.crystalball.predict.R;
import com.seltatix.common.core.PalmManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestBBaseApp.class)
public class PalmV2ActTest {
    @Before
    public void setUp() {
        // the screens record their steps; until the usage manager joins bbase's start, a recorder
        // that drops them
        if (bbase.usage() == null) {
            // The proxy's handler returns null for every call, so recorded steps go nowhere; a
            // manager that is already set is left in place.
            bbase.Ext.setUsageManager((UsageManager) Proxy.newProxyInstance(getClass().getClassLoader(),
                    new Class[]{UsageManager.class}, (proxy, method, args) -> null));
        }
    }

    @Test
    public void answeringEveryQuestionEndsInTheLinesTips() {
        PalmV2Act act = Robolectric.buildActivity(PalmV2Act.class).setup().get();
        PalmManager reading = act.getReading();
        assertEquals(6, reading.getTotalCount());
        View close = act.findViewById(R.id.iv_right_close);
        assertEquals(View.GONE, close.getVisibility()); // the close button shows with the result only

        // Idling the main looper before each answer lets the screen's posted step change settle,
        // so each answer is given while the screen sits at step 2.
        act.onPalmSelected(true);
        // There are six triples, one for each of the six questions that getTotalCount reported
        // above; each triple is passed as onAnswerChosen's three arguments.
        int[][] answers = {{1, 1, 1}, {1, 2, 2}, {2, 1, 2}, {2, 2, 1}, {3, 1, 1}, {3, 2, 2}};
        for (int[] a : answers) {
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(2, act.getCurrentStep());
            act.onAnswerChosen(a[0], a[1], a[2]);
        }
        // After the sixth answer, idling moves the screen to step 3, the result step, and the
        // close button appears.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, act.getCurrentStep());
        assertEquals(View.VISIBLE, close.getVisibility());

        // Tips are built from the answers held in the same PalmManager that the activity exposes,
        // with the activity as context.
        List<PalmManager.LineTip> tips = reading.buildTips(act);
        assertEquals(3, tips.size());
        assertEquals("Life Line", tips.get(0).title.toString());
        assertEquals("You have strong energy and recover quickly.\nBig changes shape your life.",
                tips.get(0).content.toString());
    }

    @Test
    public void backWalksTheQuestionsInReverse() {
        PalmV2Act act = Robolectric.buildActivity(PalmV2Act.class).setup().get();
        PalmManager reading = act.getReading();
        act.onPalmSelected(false);
        // Both answers are given without idling in between; only the later idle lets the screen
        // settle.
        act.onAnswerChosen(1, 1, 2);
        act.onAnswerChosen(1, 2, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, reading.getGlobalIndex(2, 1));

        // Each back press undoes the latest answer first, so the slot checked here clears to 0
        // while earlier ones still hold their values.
        act.onBackPressed();
        assertEquals(0, reading.getSelected().get(3));
        act.onBackPressed();
        assertEquals(0, reading.getSelected().get(2));
        assertEquals(2, reading.getSelected().get(1));
        // The last two presses go past the answers, and after idling the screen is back at step 1
        // with nothing selected.
        act.onBackPressed();
        act.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, act.getCurrentStep());
        assertNull(reading.getPrevious(1, 1));
        assertTrue(reading.getSelected().size() == 0);
    }
}
