/*
 * End-to-end Robolectric test of touch collection on the main screen. Three synthetic events sent
 * to MainActivity must reach the backend from TestDevice as one batch holding one gesture. The
 * batches helper filters the backend's recorded batches by the current bbase token, and the test
 * polls for up to 45 s for one to arrive. The After hook calls TestDevice.forgetSingletons so
 * activities built here see none of the next test's state.
 */
package com.daltedex.business.anticheat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.daltedex.business.bbase;
import com.zenritec.act.MainActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import java.util.List;
import java.util.stream.Collectors;

import daily.horoscope.TestDevice;
import daily.horoscope.control.HoroscopeManager;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class AntiCheatTest {

    /** Its screens, still observing the singletons, must see nothing of the next test. */
    @After
    public void forgetSingletons() throws Exception {
        TestDevice.forgetSingletons();
    }

    /**
     * Only batches whose token field equals the current bbase token are counted, so the expected
     * count of one refers to this device alone.
     */
    private static List<JSONObject> batches() {
        return TestDevice.backend().anticheat.batches().stream()
                .filter(b -> bbase.getToken().equals(b.optString("token"))).collect(Collectors.toList());
    }

    @Test
    public void touchesOnMain_reachTheBackendAsABatchOverHttps() throws Exception {
        TestDevice.start();
        HoroscopeManager.getInstance().setCurrent(HoroscopeManager.getInstance().getHoroscope(4));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // All three events share this downTime, with event times 0, 40 and 120 ms after it. That
        // is why the third event's press_time is expected to be "120".
        long down = SystemClock.uptimeMillis();
        main.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 100, 200, 0));
        main.dispatchTouchEvent(MotionEvent.obtain(down, down + 40, MotionEvent.ACTION_MOVE, 110, 205, 0));
        main.dispatchTouchEvent(MotionEvent.obtain(down, down + 120, MotionEvent.ACTION_UP, 120, 210, 0));

        // the processor uploads what it keeps every 30 s, once the app is activated
        long end = System.currentTimeMillis() + 45000;
        // Polls every 200 ms for up to 45000 ms, longer than the 30 s upload interval noted above,
        // idling the main looper on each pass.
        while (batches().isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(200);
        }
        assertEquals(1, batches().size());
        JSONArray gestures = batches().get(0).getJSONArray("d");
        assertEquals(1, gestures.length());
        JSONObject gesture = gestures.getJSONObject(0);
        // The gesture type is the MAIN_PAGE position written as a string, which ties the batch to
        // the screen the touches came from.
        assertEquals(String.valueOf(MotionEventProcessor.MAIN_PAGE.position), gesture.getString("type"));
        JSONArray events = gesture.getJSONArray("mes");
        assertEquals(3, events.length());
        assertEquals("120", events.getJSONObject(2).getString("press_time"));
        // Uses the actual is_s value as the failure message, so a mismatch shows what was sent.
        assertTrue(gesture.getString("is_s"), "0".equals(gesture.getString("is_s")));
    }
}
