/*
 * Checks that when pulling is switched on, a Lamech event placed on the backend before the device
 * starts is fetched, shown as a notification and counted in usage like pushed events. It reuses
 * event, await and usage from LamechPushTest in the same package. The After hook clears the
 * backend's message list so this event does not reach later tests.
 */
package com.daltedex.business.func.lamech;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import java.util.Locale;
import java.util.UUID;

import daily.horoscope.TestDevice;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class LamechPullTest {
    private static final long HOUR = 3600 * 1000L;

    @After
    public void clearMessages() {
        TestDevice.backend().lamech.setMessages(new JSONArray());
    }

    @Test
    public void pullSwitchOn_anEventRecommendedOnTheBackendIsPulledAndShown() throws Exception {
        // The event's window runs from one hour before now to one hour after, and it targets the
        // default locale's language, so it qualifies at once.
        long now = System.currentTimeMillis();
        String id = UUID.randomUUID().toString();
        // Set before TestDevice.start so the pull made after activation finds the event.
        TestDevice.backend().lamech.setMessages(new JSONArray("[" + LamechPushTest.event(id,
                "Pulled", now - HOUR, now + HOUR, Locale.getDefault().getLanguage()) + "]"));
        // the config's lamechPullSwitch is on: once activated, the app pulls the events recommended to it
        NotificationManager manager = (NotificationManager) TestDevice.start().getSystemService(Context.NOTIFICATION_SERVICE);
        LamechPushTest.await(() -> !shadowOf(manager).getAllNotifications().isEmpty());
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Pulled", shown.extras.getString(Notification.EXTRA_TITLE));
        // and counted as pushed ones are
        LamechPushTest.await(() -> LamechPushTest.usage().stream().anyMatch(u -> u.startsWith("/B/LAMECH_PUSH_SHOW") && u.contains(id)));
    }
}
