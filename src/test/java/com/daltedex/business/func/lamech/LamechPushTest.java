/*
 * Robolectric tests of Lamech events delivered in Firebase data messages. Only events inside their
 * validity window and language target are shown, each at most once, and tapping or deleting a
 * notification is recorded in usage. event builds a RECOMMEND_ANDROID_PUSH_SCHEMA_V1 JSON string.
 * deliver puts events into a data message under tppf and msgs, sends it to the device's Firebase
 * token and waits for the first show in usage. await and usage are package-visible for
 * LamechPullTest, and each test starts a new process in the Before hook.
 */
package com.daltedex.business.func.lamech;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.daltedex.business.bbase;
import com.daltedex.business.func.firebase.FirebaseInfoUtils;
import com.daltedex.business.webview.BBaseWebViewActivity;
import com.daltedex.lamech.push.LamechPush;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.junit.Before;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import com.seltatix.astrology.act.StartupAct;
import daily.horoscope.TestDevice;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class LamechPushTest {
    private static final long HOUR = 3600 * 1000L;

    @Before
    public void newProcess() throws Exception {
        TestDevice.start();
    }

    static List<String> usage() {
        try {
            return TestDevice.uploadedUsage();
        } catch (org.json.JSONException e) {
            throw new AssertionError(e);
        }
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /**
     * Writes the time without a zone, in the JVM default time zone; Locale.US keeps the digits and
     * separators fixed whatever the default locale is.
     */
    private static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(millis));
    }

    /**
     * Values are concatenated without escaping, so id, title and language must not contain quotes
     * or backslashes. prom_times is 1, and the action opens a WEBVIEW at a URL ending in the id,
     * which the tap test checks.
     */
    static String event(String id, String title, long from, long to, String language) {
        return "{\"push_id\":\"" + id + "\",\"version\":1,\"data_type\":\"RECOMMEND_ANDROID_PUSH_SCHEMA_V1\","
                + "\"trigger\":{\"prom_times\":1,\"validity\":{\"simples\":[{\"from\":\"" + time(from) + "\",\"to\":\"" + time(to) + "\"}]}},"
                + "\"target\":{\"language\":{\"include\":[\"" + language + "\"]}},"
                + "\"data\":{\"notification\":{\"title\":\"" + title + "\",\"body\":\"Today's reading\"},"
                + "\"data\":{\"action\":{\"action_type\":\"WEBVIEW\",\"action_url\":\"https://horoscope.example/" + id + "\"}}}}";
    }

    /** Sends Lamech events to this device through the stand-in push server; returns the notifications then. */
    private static List<Notification> deliver(String... events) throws Exception {
        await(() -> FirebaseInfoUtils.getFirebaseToken() != null);
        // All events are joined into one JSON array string and sent in a single message under
        // msgs.
        String msgs = "[" + String.join(",", events) + "]";
        java.util.Map<String, String> data = new java.util.HashMap<>();
        data.put("tppf", "lamech");
        data.put("msgs", msgs);
        // No title or body is passed, only the data map.
        assertTrue(TestDevice.push().send(FirebaseInfoUtils.getFirebaseToken(), data, null, null));
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification list is read as soon as the first show event appears in usage.
        await(() -> usage().stream().anyMatch(u -> u.startsWith("/B/LAMECH_PUSH_SHOW")));
        return shadowOf(manager).getAllNotifications();
    }

    @Test
    public void recommendPush_showsOnceInsideItsWindowAndTarget() throws Exception {
        long now = System.currentTimeMillis();
        String id = UUID.randomUUID().toString();
        // Of the three events, only the first has now inside its window and the device's language:
        // the second starts in an hour and the third targets "xx".
        List<Notification> shown = deliver(
                event(id, "Shown", now - HOUR, now + HOUR, Locale.getDefault().getLanguage()),
                event(UUID.randomUUID().toString(), "Later", now + HOUR, now + 2 * HOUR, Locale.getDefault().getLanguage()),
                event(UUID.randomUUID().toString(), "Other language", now - HOUR, now + HOUR, "xx"));
        assertEquals(1, shown.size());
        assertEquals("Shown", shown.get(0).extras.getString(Notification.EXTRA_TITLE));

        // the next check finds its show limit reached
        await(() -> usage().stream().anyMatch(u -> u.contains("LAMECH_ED_STATUS")));
        Thread.sleep(300);
        // With its single prom_times show already used, the event must not be shown again, so the
        // notification count stays at 1.
        LamechPush.checkEvents();
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        usage(); // a second show, had there been one, is uploaded too
        Thread.sleep(500);
        // Counts usage lines that start with LAMECH_PUSH_SHOW; there must be exactly one even
        // after the recheck.
        assertEquals(1, Collections.frequency(usage().stream().map(u -> u.startsWith("/B/LAMECH_PUSH_SHOW")).collect(java.util.stream.Collectors.toList()), true));
    }

    @Test
    public void tapRunsTheWebViewActionAndRecordsTheClick_deleteRecordsTheClean() throws Exception {
        long now = System.currentTimeMillis();
        String id = UUID.randomUUID().toString();
        Notification notification = deliver(event(id, "Tap me", now - HOUR, now + HOUR, Locale.getDefault().getLanguage())).get(0);
        Application app = RuntimeEnvironment.getApplication();

        // The content intent is replayed through StartupAct, which must start BBaseWebViewActivity
        // with the action_url as EXTRA_URL.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        Robolectric.buildActivity(StartupAct.class, tap).create();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(BBaseWebViewActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("https://horoscope.example/" + id, opened.getStringExtra(BBaseWebViewActivity.EXTRA_URL));
        // The click record is identified by a status of click together with the push id.
        await(() -> usage().stream().anyMatch(u -> u.startsWith("/B/LAMECH_PUSH_CLICK") && u.contains("\"status\":\"click\"") && u.contains(id)));

        Intent delete = shadowOf(notification.deleteIntent).getSavedIntent();
        // The delete intent is delivered straight to the receiver's onReceive, which must produce
        // a clean record for the same id.
        new BBaseLamechRecordReceiver().onReceive(app, delete);
        await(() -> usage().stream().anyMatch(u -> u.startsWith("/B/LAMECH_PUSH_CLICK") && u.contains("\"status\":\"clean\"") && u.contains(id)));
    }
}
