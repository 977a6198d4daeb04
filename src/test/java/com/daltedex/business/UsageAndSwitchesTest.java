/*
 * Robolectric tests, run under TestBBaseApp, of the framework's switch fetching and usage
 * uploading against the BackendServer. A test changes the server's switch table or writes usage,
 * then polls the main looper until the listeners have seen the change or the server has received
 * the upload. Each test first resets singleton state left by earlier tests, and uploads count only
 * when they carry a token the server accepts.
 */
package com.daltedex.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.app.AppCompatActivity;

import com.daltedex.business.func.noah.usage.UsageAssist;
import com.daltedex.business.func.noah.usage.UsageManagerImpl;
import com.daltedex.business.func.switchconfig.SwitchConfigManagerImpl;
import com.daltedex.business.utils.SharePreUtils;
import com.daltedex.usage.UsageRecorder;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import daily.horoscope.analytics.UsageStats;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestBBaseApp.class)
public class UsageAndSwitchesTest {

    /**
     * The managers are process-wide singletons, while Robolectric makes a new application (and drops
     * the main looper's messages) for each test: point the usage recorder at this test's application
     * and forget a switch request whose answer an earlier test dropped.
     */
    @Before
    public void freshProcessState() throws Exception {
        UsageRecorder.deinitialize();
        UsageRecorder.initialize(new UsageAssist(RuntimeEnvironment.getApplication()));
        Field requesting = SwitchConfigManagerImpl.class.getDeclaredField("isRequesting");
        requesting.setAccessible(true);
        requesting.set(bbase.switches(), false);
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Polls for at most 15 seconds, running the main looper's queued messages between 20 ms
        // sleeps so work posted to it goes on; the last assert checks once more, so a result that
        // lands right at the deadline still passes.
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** The switch table of the stand-in reaches the listeners; the app's next fetch brings it. */
    private static void switchOnServer(String type, boolean on) throws InterruptedException {
        AtomicBoolean seen = new AtomicBoolean();
        // Boolean.valueOf(on).equals makes a null answer, a switch the table does not hold, count
        // as unseen for both true and false.
        SwitchConfigManagerImpl.SwitchConfigUpdateListener listener = () ->
                seen.set(Boolean.valueOf(on).equals(bbase.switches().isSwitchOpenCanNull(type)));
        bbase.switches().addSwitchConfigUpdateListener(listener);
        TestBBaseApp.server.setSwitch(type, on);
        // A fetch is forced only once the device holds a token.
        await(() -> !bbase.getToken().isEmpty());
        await(() -> {
            // Forcing a fetch on every poll retries until an answer with the new value reaches the
            // listener.
            bbase.switches().forceUpdateConfig();
            return seen.get();
        });
        // Removed so later calls do not keep a listener whose flag nobody reads.
        bbase.switches().removeSwitchConfigUpdateListener(listener);
    }

    @Test
    public void switchChangedOnServer_reachesListeners() throws Exception {
        // Turning the switch on and then off means the second step passes only on a new answer,
        // not on the table from the first.
        switchOnServer("sw_test_feature", true);
        switchOnServer("sw_test_feature", false);
        // the same with the table encoded in the answer's data
        TestBBaseApp.server.setEncodeSwitches(true);
        try {
            switchOnServer("sw_test_feature", true);
        } finally {
            // Reset in finally so later tests get plain answers even when this one fails.
            TestBBaseApp.server.setEncodeSwitches(false);
        }
    }

    /** path -> value of every record that reached the stand-in's usage endpoint with a valid token. */
    private static Map<String, String> uploadedRecords() throws Exception {
        // A HashMap keeps only the last value for each path across all uploads.
        Map<String, String> found = new HashMap<>();
        for (BackendServer.Upload upload : TestBBaseApp.server.usageUploads()) {
            if (upload.path.equals("/usage/upload") && TestBBaseApp.server.isTokenValid(upload.token)) {
                // Each accepted upload's body is JSON with a records array of objects holding a
                // path and an optional value; optString reads a missing value as an empty string.
                JSONArray records = new JSONObject(upload.text()).getJSONArray("records");
                for (int i = 0; i < records.length(); i++) {
                    found.put(records.getJSONObject(i).getString("path"), records.getJSONObject(i).optString("value"));
                }
            }
        }
        return found;
    }

    @Test
    public void usageStatsRecord_isUploadedToTheUsageEndpoint() throws Exception {
        // sw204 off: the usage server is the davinci server rather than the regional usage host
        switchOnServer("sw204", false);
        // a record cut short by an interrupted write is passed over; the records after it still go up
        try (FileWriter writer = new FileWriter(new File(RuntimeEnvironment.getApplication().getFilesDir(), "usage_records"), true)) {
            // Appends an unterminated JSON line to the usage_records file before the two records
            // below are written.
            writer.write("{\"type\":\"cut\n");
        }
        UsageStats.record(UsageStats.PAGE_SPLASH_SHOW);
        UsageStats.recordWithParams(UsageStats.TAB_FORTUNE_CARD_SHOW, "today");
        bbase.usage().send();
        await(() -> {
            try {
                return uploadedRecords().containsKey(UsageStats.TAB_FORTUNE_CARD_SHOW);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        assertEquals("today", uploadedRecords().get(UsageStats.TAB_FORTUNE_CARD_SHOW));
        // A record made without params arrives with the value 1.
        assertEquals("1", uploadedRecords().get(UsageStats.PAGE_SPLASH_SHOW));
    }

    @Test
    public void openActiveRecord_reportsActiveUseOncePerThreshold() throws Exception {
        // isActiveRequesting is static, so it is set with a null receiver; clearing it and a last
        // active time of 0 let the first call report.
        Field requesting = UsageManagerImpl.class.getDeclaredField("isActiveRequesting");
        requesting.setAccessible(true);
        requesting.set(null, false);
        SharePreUtils.getInstance().putLong(UsageManagerImpl.KEY_LAST_ACTIVE_TIME, 0);
        await(() -> !bbase.getToken().isEmpty());

        int before = activeReports();
        bbase.usage().openActiveRecord();
        // Also waiting for the flag to clear ensures the first request has ended before the second
        // call.
        await(() -> activeReports() == before + 1 && !Boolean.TRUE.equals(get(requesting)));
        // within ACTIVE_THRESHOLD of the last report nothing more is sent
        bbase.usage().openActiveRecord();
        // Nothing can be awaited here, so a short sleep and one looper pass give a second report
        // the chance to arrive before the count is checked.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before + 1, activeReports());
    }

    private static Object get(Field field) {
        try {
            // Reads a static field, where the receiver is ignored, so null is passed.
            return field.get(null);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    private static int activeReports() {
        int count = 0;
        for (BackendServer.Upload upload : TestBBaseApp.server.usageUploads()) {
            if (upload.path.equals("/usage/active") && TestBBaseApp.server.isTokenValid(upload.token)) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void tracer_recordsTheShownPageInUsage() throws Exception {
        switchOnServer("sw204", false);
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        // AppCompatActivity needs an AppCompat theme, and it is set before setup creates the
        // activity's views.
        controller.get().setTheme(android.support.v7.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        controller.setup();
        // Half a second of looper time after resume and again after stop lets the page record be
        // made before send uploads it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        controller.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        bbase.usage().send();
        await(() -> {
            try {
                return uploadedRecords().containsKey("/TRACER/PAGE");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        // The tracer record's value is itself a JSON object.
        JSONObject page = new JSONObject(uploadedRecords().get("/TRACER/PAGE"));
        assertEquals("AppCompatActivity", page.getString("page_name"));
        assertEquals("PAGE_TRANSFOR", page.getString("target"));
    }
}
