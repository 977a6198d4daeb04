/*
 * Checks the luck wind ad path from start to end. bbase's usage manager is replaced by a dynamic
 * proxy that logs each call's method name and first argument. showLuckWind is then called, and the
 * interstitial activity it starts is built, closed with its button and destroyed. The listener
 * must see adsShow, adsClose and exit in that order, and usage must hold the pv, should-show,
 * shown and close records for id 7. await here polls every 10 ms for up to 10 s.
 */
package com.daltedex.business.func.luckwind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.daltedex.business.TestBBaseApp;
import com.daltedex.business.bbase;
import com.daltedex.business.func.noah.usage.UsageManager;
import com.daltedex.tark.windmill.LuckyWindmill;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestBBaseApp.class)
public class LuckWindTest {
    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void luckWind_showsTheLuckwindAdAndRecordsIt() throws Exception {
        // A synchronized list, since the test thread reads it while proxy calls may come from
        // other threads.
        List<String> usage = Collections.synchronizedList(new ArrayList<String>());
        bbase.Ext.setUsageManager((UsageManager) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{UsageManager.class}, (proxy, method, args) -> {
                    // A call recordADShown(7) is logged as "recordADShown 7", and a call without
                    // arguments as the name alone. Returning null can only serve methods that
                    // return void or an object.
                    usage.add(method.getName() + (args != null && args.length > 0 ? " " + args[0] : ""));
                    return null;
                }));
        // Waits for the activation token before calling hades and luckwind.
        await(() -> !bbase.getToken().isEmpty());
        bbase.hades();

        List<String> events = Collections.synchronizedList(new ArrayList<String>());
        bbase.luckwind().showLuckWind(new LuckyWindmill.Listener() {
            @Override public void onAdsShow() { events.add("adsShow"); }
            @Override public void onAdsClick() { events.add("adsClick"); }
            @Override public void onAdsClose() { events.add("adsClose"); }
            @Override public void onTryAgain() { events.add("tryAgain"); }
            @Override public void onExit() { events.add("exit"); }
            @Override public void onShow() { events.add("show"); }
        });
        // Only adsShow arrives before the ad page is used; show, click and tryAgain are absent
        // from the final list as well.
        await(() -> !events.isEmpty());
        assertEquals(Collections.singletonList("adsShow"), events);

        // the network's interstitial page for davinci id 7 (account.material.luckwind), closed by its Close button
        Intent intent = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<? extends Activity> page = Robolectric.buildActivity(
                (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup();
        ((LinearLayout) ((ViewGroup) page.get().findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1).performClick();
        // Pausing, stopping and destroying the page runs its lifecycle to the end, after which
        // exit is expected to follow adsClose.
        page.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList("adsShow", "adsClose", "exit"), events);
        assertTrue(usage.containsAll(Arrays.asList("recordADFeaturePv 7", "recordADShouldShow 7",
                "recordADShown 7", "recordADClose 7")));
    }
}
