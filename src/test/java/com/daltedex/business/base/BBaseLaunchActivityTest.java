/*
 * Tests that a BBaseLaunchActivity subclass ends its splash with exactly one of three callbacks.
 * Which one depends on whether the enter material is enabled and whether its request succeeds,
 * fails or never answers. Splash reads static switches that endsAfter sets before each build, and
 * records each callback in its own list. endsAfter idles the main looper 999 ms and copies what
 * has happened by then into the caller's list. It then idles waitMs more and returns the full
 * list, so the test sees both the early and the final outcome.
 */
package com.daltedex.business.base;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BBaseLaunchActivityTest {

    public static class Splash extends BBaseLaunchActivity {
        /**
         * Static because Robolectric creates the activity itself; endsAfter sets both switches
         * before each build.
         */
        static boolean enabled;
        /**
         * null means the request never calls back, true calls onSuccess and false calls onFail.
         */
        static Boolean adLoads;
        final List<String> ends = new ArrayList<>();

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            // The theme has to be set before super.onCreate so the AppCompat views are built with
            // it.
            setTheme(android.support.v7.appcompat.R.style.Theme_AppCompat_NoActionBar);
            super.onCreate(savedInstanceState);
        }

        @Override
        protected void requestEnterMaterial(EnterMaterialCallback callback) {
            if (adLoads == null) {
                return; // never answers
            }
            if (adLoads) {
                callback.onSuccess();
            } else {
                callback.onFail();
            }
        }

        @Override public boolean isEnterMaterialMaterialEnable() { return enabled; }
        @Override public void enterMaterialRequestSuccess() { ends.add("success"); }
        @Override public void enterMaterialRequestFail() { ends.add("fail"); }
        @Override public void enterMaterialDisableMinTimeOut() { ends.add("disabled"); }
    }

    private static List<String> endsAfter(boolean enabled, Boolean adLoads, long waitMs, List<String> before) {
        Splash.enabled = enabled;
        Splash.adLoads = adLoads;
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        // 999 ms is just under one second. Per the test's own comments, the disabled and failed
        // outcomes must not appear by then, while success may.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(999));
        before.addAll(splash.ends);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(waitMs));
        return splash.ends;
    }

    @Test
    public void endsInExactlyOneCallback() {
        List<String> early = new ArrayList<>();
        assertEquals("[disabled]", endsAfter(false, false, 10000, early).toString());
        assertEquals("[]", early.toString()); // not before minLoadTime

        early.clear();
        assertEquals("[fail]", endsAfter(true, false, 10000, early).toString());
        assertEquals("[]", early.toString()); // a failure waits for minLoadTime too

        early.clear();
        assertEquals("[success]", endsAfter(true, true, 10000, early).toString());
        assertEquals("[success]", early.toString());

        // The request never answers, so the only way to end is the timeout, which is reported as
        // fail within the 10 s idle.
        assertEquals("[fail]", endsAfter(true, null, 10000, new ArrayList<>()).toString()); // maxLoadTime
    }
}
