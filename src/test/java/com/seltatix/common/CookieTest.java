/*
 * Opens FortuneCookieAct and taps the cookie three times. Each time it checks that the answer is
 * one from answers.json and that the remaining-count text is right. After the third tap, retry is
 * disabled. A new activity then shows the same last answer, and its tap area has no listener, so
 * the limit outlives the first activity.
 */
package com.seltatix.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.widget.TextView;

import com.google.gson.Gson;
import com.seltatix.astrology.crystalball.predict.R;
import com.seltatix.common.ui.FileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;

import daily.horoscope.act.FortuneCookieAct;

/** The fortune cookie: a tap opens it on an answer of answers.json; three a day, then the day's answer stays. */
@RunWith(RobolectricTestRunner.class)
public class CookieTest {
    private static String text(FortuneCookieAct act, int id) {
        return ((TextView) act.findViewById(id)).getText().toString();
    }

    /** Runs the main looper while the answer loads in the background and the paper and button come up. */
    private static void settle() throws InterruptedException {
        // 40 rounds of 50 ms of looper time come to about 2 s on the clock. The short real sleeps
        // let background loading post its result.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(5);
        }
    }

    @Test
    public void threeOpensADayThenTheDaysAnswer() throws Exception {
        // the device's clock shows today, as the day's count is kept by date
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        // Gson parses the asset into a plain List, and contains then compares the shown text with
        // its elements.
        List<?> answers = new Gson().fromJson(
                FileUtils.readAssetText(RuntimeEnvironment.getApplication(), "answers.json"), List.class);
        ActivityController<FortuneCookieAct> controller = Robolectric.buildActivity(FortuneCookieAct.class).setup();
        FortuneCookieAct act = controller.get();
        String[] left = {"2 times left today", "1 times left today", "Come back tomorrow"};
        for (int i = 0; i < 3; i++) {
            act.findViewById(R.id.v_click_area).performClick();
            settle();
            assertTrue(answers.contains(text(act, R.id.tv_paper)));
            assertEquals(left[i], text(act, R.id.tv_times));
            // Try again readies the cookie for the next tap. It is clicked on the last round too,
            // yet the following assert finds it disabled.
            act.findViewById(R.id.btn_try_again).performClick();
        }
        assertFalse(act.findViewById(R.id.btn_try_again).isEnabled());
        String last = text(act, R.id.tv_paper);
        // The first activity is torn down before the second is built, so only stored state can
        // carry the day's answer over.
        controller.pause().stop().destroy();

        act = Robolectric.buildActivity(FortuneCookieAct.class).setup().get();
        settle();
        assertEquals(last, text(act, R.id.tv_paper));
        assertEquals("Come back tomorrow", text(act, R.id.tv_times));
        assertFalse(act.findViewById(R.id.v_click_area).hasOnClickListeners());
    }
}
