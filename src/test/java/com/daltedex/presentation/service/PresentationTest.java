/*
 * Robolectric tests of the presentation service on a simulated device: each test gets a freshly
 * started app and backend from TestDevice and forgets its singletons afterwards. Background work
 * is waited for by polling with await, which also drains the main looper. The checks cover pinned
 * shortcuts made from promo rules, click counts and fid bookkeeping in PresentStore, and the bind
 * and unbind log of the token upload endpoint for GCM and Xinge. Update messages are built by
 * updateMessage and wrapped differently per channel.
 */
package com.daltedex.presentation.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.os.Looper;

import com.daltedex.business.bbase;
import com.daltedex.presentation.service.store.PresentStore;
import com.tencent.android.tpush.XGPushManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import daily.horoscope.TestDevice;

/**
 * The presentation on MainApp with the stand-in backend: promo rules from the notification center,
 * their desktop shortcuts, the GCM and Xinge push channels and their token uploads.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class PresentationTest {
    private Application app;
    private BackendServer backend;

    @Before
    public void newProcess() throws Exception {
        app = TestDevice.start();
        backend = TestDevice.backend();
    }

    @After
    public void endProcess() throws Exception {
        TestDevice.forgetSingletons();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Polls every 20 ms for up to 15 seconds; the condition is evaluated once more after the
        // loop, so a success at the deadline still passes and anything else fails with "timed
        // out".
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            // Idling the main looper each round runs work posted to the main thread that the
            // condition may depend on.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    private ShortcutInfo pinned(String id) {
        // Returns the pinned shortcut with this id, or null when none is pinned.
        for (ShortcutInfo shortcut : app.getSystemService(ShortcutManager.class).getPinnedShortcuts()) {
            if (shortcut.getId().equals(id)) {
                return shortcut;
            }
        }
        return null;
    }

    /** The start's own update has brought its rules: from now on only a message's update brings a new one. */
    private void awaitTheStartsRules() throws InterruptedException {
        await(() -> pinned("daily_reading") != null);
    }

    /** An update message that announces the rule id, in a channel's data. */
    private static String updateMessage(String ruleId) throws Exception {
        // For a rule id "x" this gives service "promo", message id "m-x", version 1, and content
        // holding the JSON string {"fid":["x"]}, so content is nested as text rather than as an
        // object.
        return new JSONObject().put("service_id", "promo").put("message_id", "m-" + ruleId).put("version", 1)
                .put("content", new JSONObject().put("fid", new org.json.JSONArray().put(ruleId)).toString()).toString();
    }

    @Test
    public void promoRule_isLoadedAsAPinnedShortcut_whoseTapRunsTheRulesAction() throws Exception {
        await(() -> pinned("daily_reading") != null);
        assertEquals("Today's reading", pinned("daily_reading").getShortLabel().toString());
        // Waits until the notification center has served at least one request before tapping.
        await(() -> backend.notificationCenter.requests() > 0);

        Intent tap = pinned("daily_reading").getIntent();
        // The click count is checked straight after create, so the handler must act during
        // creation.
        Robolectric.buildActivity(ShortcutActionHandler.class, tap).create();
        PresentStore store = PresentManager.getInstance().getStore();
        assertEquals(1, store.getInt("daily_reading", PresentStore.KEY_CLICK_COUNT));

        // a shortcut whose rule is gone
        Robolectric.buildActivity(ShortcutActionHandler.class, new Intent(tap).putExtra("present_id", "gone")).create();
        assertEquals("No action, remove me!", ShadowToast.getTextOfLatestToast());
    }

    /** Runs the start's GCM registration job: its new token is bound with the backend (there was none to unbind). */
    private String registerGcm() throws Exception {
        JobScheduler jobs = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // PresentManager enqueues this job only after the activation token is valid and only when
        // a GCM sender id is set.
        await(() -> jobs.getPendingJob(RegistrationIntentService.JOB_ID) != null);
        TestDevice.runJobs();
        // The backend keys bound tokens by the device's activation token and the platform name.
        await(() -> backend.uploadToken.boundToken(bbase.getToken(), "GCM") != null);
        return backend.uploadToken.boundToken(bbase.getToken(), "GCM");
    }

    @Test
    public void gcmUpdateMessage_reachesItsHandlerAndBringsTheAnnouncedRule() throws Exception {
        String gcmToken = registerGcm();
        awaitTheStartsRules();

        // The nanoTime suffix keeps each run's rule id distinct.
        String rule = "gcm_promo_" + System.nanoTime();
        // The rule is added before the message is sent, so the update the message triggers finds
        // it.
        backend.notificationCenter.addRule(null, "<desktopShortcutToast id=\"" + rule + "\" title=\"Love week\"/>");
        Map<String, String> data = new HashMap<>();
        // GCM carries the trigger and the feedback as top-level data keys, while the Xinge message
        // below wraps them in one "content" JSON string.
        data.put("push_message_trigger", "update_push_message");
        data.put("push_feedback", updateMessage(rule));
        assertTrue(TestDevice.push().send(gcmToken, data, null, null));

        await(() -> pinned(rule) != null);
        // Once the announced rule arrives its fid leaves the store, so isUpdateNeeded turns false.
        await(() -> PresentManager.getInstance().getStore().getFids().isEmpty());
    }

    @Test
    public void xingeUpdateMessage_reachesItsHandlerAndBringsTheAnnouncedRule() throws Exception {
        // The settings flag "XINGE" is awaited as the sign that Xinge registration finished and
        // its token was kept.
        await(() -> PresentManager.getInstance().getSettings().getBoolean("XINGE"));
        awaitTheStartsRules();
        String xgToken = backend.uploadToken.boundToken(bbase.getToken(), "XINGE");

        String rule = "xg_promo_" + System.nanoTime();
        backend.notificationCenter.addRule(null, "<desktopShortcutToast id=\"" + rule + "\" title=\"Lucky day\"/>");
        String gone = "xg_gone_" + System.nanoTime();
        JSONObject custom = new JSONObject().put("push_feedback", updateMessage(rule))
                .put("push_message_trigger", "update_push_message").put("fid", new org.json.JSONArray().put(rule).put(gone));
        Map<String, String> data = new HashMap<>();
        data.put("content", custom.toString());
        assertTrue(TestDevice.push().send(xgToken, data, null, null));

        await(() -> pinned(rule) != null);
        // the announced rule that the update did not bring stays for another check
        PresentStore store = PresentManager.getInstance().getStore();
        // Only the fid the update did not bring stays, and it has been checked exactly once.
        assertEquals(java.util.Collections.singleton(gone), store.getFids());
        assertEquals(1, store.getCheckTimes(gone));
    }

    /** The platform's new token is bound, after the old one was unbound. */
    private String awaitRebound(String platform, String old) throws InterruptedException {
        await(() -> {
            String bound = backend.uploadToken.boundToken(bbase.getToken(), platform);
            return bound != null && !bound.equals(old);
        });
        String fresh = backend.uploadToken.boundToken(bbase.getToken(), platform);
        // The unbind of the old token must appear in the log before the bind of the new one.
        assertTrue(backend.uploadToken.log().contains("unbind " + platform + " " + old));
        assertTrue(backend.uploadToken.log().indexOf("unbind " + platform + " " + old)
                < backend.uploadToken.log().indexOf("bind " + platform + " " + fresh));
        return fresh;
    }

    @Test
    public void newGcmToken_isUploadedAsUnbindOfTheOldAndBindOfTheNew() throws Exception {
        String old = registerGcm();

        // GCM gives the device a new token (its own data was cleared) and the refresh job runs
        app.getSharedPreferences("gcm_iid_stand_in_" + PresentManager.getInstance().getGcmSenderId(), Context.MODE_PRIVATE)
                .edit().clear().commit();
        RegistrationIntentService.enqueueRegistration(app, new Intent());
        TestDevice.runJobs();

        String fresh = awaitRebound("GCM", old);
        // The refreshed token is also kept locally under "GCM".
        assertEquals(fresh, PresentManager.getInstance().getPushTokenStore().getToken("GCM"));
    }

    @Test
    public void newXingeToken_isUploadedAsUnbindOfTheOldAndBindOfTheNew() throws Exception {
        await(() -> PresentManager.getInstance().getSettings().getBoolean("XINGE"));
        String old = backend.uploadToken.boundToken(bbase.getToken(), "XINGE");

        // Xinge gives the device a new token (its own data was cleared)
        app.getSharedPreferences("xg_stand_in", Context.MODE_PRIVATE).edit().clear().commit();
        // Clearing Xinge's preferences and registering again makes Xinge hand out a new token.
        XGPushManager.registerPush(app);

        String fresh = awaitRebound("XINGE", old);
        await(() -> PresentManager.getInstance().getSettings().getBoolean("XINGE"));
        // The new Xinge token is kept as the settings string under the same key as the flag.
        assertEquals(fresh, PresentManager.getInstance().getSettings().getString("XINGE"));
    }
}
