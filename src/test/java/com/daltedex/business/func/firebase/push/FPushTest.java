/*
 * Robolectric tests of the Firebase push feature against the push server that TestDevice exposes.
 * They cover topic subscription and the polling alarm; a topic message that becomes a notification
 * whose tap opens its URL and is counted in usage; token renewal when the stored version differs;
 * and catching up a missed retry slot. Each test starts a new device process in the Before hook.
 * Tests then poll with await, which idles the main looper every 20 ms for up to 15 s and fails
 * with "timed out".
 */
package com.daltedex.business.func.firebase.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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
import com.daltedex.business.utils.SharePreUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.junit.Before;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import backend.PushServer;
import com.seltatix.astrology.act.StartupAct;
import daily.horoscope.TestDevice;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class FPushTest {

    @Before
    public void newProcess() throws Exception {
        TestDevice.start();
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // The condition is checked once more after the loop, so a success on the last pass still
        // counts.
        assertTrue("timed out", done.getAsBoolean());
    }

    /**
     * Turns the checked JSONException into an AssertionError so usage can be called inside
     * BooleanSupplier lambdas, which cannot throw checked exceptions.
     */
    private static java.util.List<String> usage() {
        try {
            return TestDevice.uploadedUsage();
        } catch (org.json.JSONException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The topic name the tests expect: the package name followed by "_all".
     */
    private static String topicAll() {
        return RuntimeEnvironment.getApplication().getPackageName() + "_all";
    }

    @Test
    public void start_subscribesTopicsOnThePushServerAndKeepsOnePollingAlarm() throws Exception {
        PushServer push = TestDevice.push();
        // The push server keys subscriptions by the bbase activation token, so the token must
        // exist before its topics can be looked up.
        await(() -> !bbase.getToken().isEmpty() && !push.subscribedTopics(bbase.getToken()).isEmpty());
        String fcmToken = FirebaseInfoUtils.getFirebaseToken();
        assertNotNull(fcmToken);
        assertTrue(push.subscribedTopics(bbase.getToken()).contains(topicAll()));
        // the app subscribes the chosen topics with Firebase itself
        await(() -> push.topicMembers(topicAll()).contains(fcmToken));

        // one pending polling alarm for this device (the activation token), whichever launch scheduled it
        await(() -> push.alarms().stream().anyMatch(a -> a.authToken.equals(bbase.getToken())));
        // now is read after the alarm has been seen, so the remaining time measured is slightly
        // less than at scheduling.
        long now = System.currentTimeMillis();
        List<PushServer.Alarm> polls = new java.util.ArrayList<>();
        // Only alarms of this token in state 0 are counted, which the test treats as the pending
        // ones.
        for (PushServer.Alarm alarm : push.alarms()) {
            if (alarm.authToken.equals(bbase.getToken()) && alarm.state == 0) {
                polls.add(alarm);
            }
        }
        assertEquals(1, polls.size());
        assertEquals("polling_msg", polls.get(0).data.getString("bbase_mark"));
        // Integer division floors to whole minutes: a due time 45.9 min away gives 45, inside the
        // accepted range of 38 to 59.
        long minutes = (polls.get(0).dueMillis - now) / 60000;
        assertTrue("due in " + minutes + " min", minutes >= 38 && minutes < 60);
    }

    @Test
    public void topicPush_showsNotificationAndItsTapOpensTheUrlAndIsCounted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PushServer push = TestDevice.push();
        String fcmToken = FirebaseInfoUtils.getFirebaseToken();
        await(() -> FirebaseInfoUtils.getFirebaseToken() != null
                && push.topicMembers(topicAll()).contains(FirebaseInfoUtils.getFirebaseToken()));

        Map<String, String> data = new HashMap<>();
        data.put("url", "https://horoscope.example/weekly");
        data.put("bbase_mark", "weekly_news");
        // send's boolean result is asserted true here and false for the old token below, so it
        // reports whether the message reached a device.
        assertTrue(push.send("/topics/" + topicAll(), data, "Your week", "Read what the stars say"));

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Waits for exactly one notification; a second one would keep the count from matching and
        // end in a timeout.
        await(() -> shadowOf(manager).getAllNotifications().size() == 1);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Your week", notification.extras.getString(Notification.EXTRA_TITLE));
        // in the colour that the manifest gives Firebase's notifications
        assertEquals(app.getColor(com.seltatix.astrology.crystalball.predict.R.color.screens_button), notification.color);
        // The content intent targets the launcher activity, so the URL is acted on only when that
        // activity starts with this intent.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).getComponent(), tap.getComponent());

        // Creating StartupAct with the tapped intent is enough for it to start the ACTION_VIEW
        // activity for the message url.
        Robolectric.buildActivity(StartupAct.class, tap).create();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://horoscope.example/weekly", opened.getDataString());
        // The usage line carries the message's bbase_mark right after the event name.
        await(() -> usage().stream().anyMatch(u -> u.startsWith("/B/FIREBASE_NOTIFICATION_CLICK weekly_news ")));
    }

    @Test
    public void versionChange_renewsTheFirebaseToken() throws Exception {
        await(() -> FirebaseInfoUtils.getFirebaseToken() != null);
        String oldToken = FirebaseInfoUtils.getFirebaseToken();
        // Storing a version one above the installed version code makes the record differ from the
        // running app, so init treats this as a version change and renews the token.
        SharePreUtils.getInstance().putInt("fpush_version_record",
                com.daltedex.business.utils.Utils.getVersionCode(RuntimeEnvironment.getApplication()) + 1);
        bbase.fpush().init();
        await(() -> !oldToken.equals(FirebaseInfoUtils.getFirebaseToken()));
        // the old token is gone from the push server: a message to it reaches no device
        assertTrue(!TestDevice.push().send(oldToken, new HashMap<>(), "t", "b"));
    }

    @Test
    public void missedRetry_isCaughtUpInItsOwnSlot() throws Exception {
        PushServer push = TestDevice.push();
        // Waits until the first subscription stored the current Firebase token. String.valueOf
        // turns a null token into "null", so equals cannot throw.
        await(() -> !bbase.getToken().isEmpty() && !push.subscribedTopics(bbase.getToken()).isEmpty());
        await(() -> String.valueOf(FirebaseInfoUtils.getFirebaseToken())
                .equals(SharePreUtils.getInstance().getString("subscribe_topic_last_success_firebase_token", null)));
        // a later launch, 11 minutes after the last attempt, whose 10-minute retry never ran
        SharePreUtils.getInstance().putLong("fpush_last_subscribe_topic_initiative_time", System.currentTimeMillis() - 11 * 60 * 1000L);
        SharePreUtils.getInstance().putBoolean("subscribe_topic_initiative_on_one_minute", false);
        SharePreUtils.getInstance().putBoolean("subscribe_topic_initiative_on_ten_minutes", false);
        bbase.fpush().init();
        // Only the ten-minute flag must become true; the one-minute slot is not replayed when
        // catching up a missed ten-minute retry.
        await(() -> SharePreUtils.getInstance().getBoolean("subscribe_topic_initiative_on_ten_minutes", false));
        assertTrue(!SharePreUtils.getInstance().getBoolean("subscribe_topic_initiative_on_one_minute", false));
    }
}
