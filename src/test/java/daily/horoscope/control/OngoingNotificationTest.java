/*
 * Checks that the ongoing shortcuts notification is posted at application start when the stored
 * setting enables it. The test writes the shared preferences file by hand before the lazily
 * created application exists. It then looks for notification id 1010 in the shadow
 * NotificationManager.
 */
package daily.horoscope.control;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;

import com.daltedex.business.utils.SharePreUtils;
import com.seltatix.astrology.crystalball.predict.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import daily.horoscope.TestDevice;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class OngoingNotificationTest {
    @After
    public void forgetSingletons() throws Exception {
        // Drops singletons built during the test so the next test's application starts fresh.
        TestDevice.forgetSingletons();
    }

    @Test
    public void switchedOnInSettings_theShortcutsNotificationIsBackWhenTheAppStartsAgain() throws Exception {
        TestDevice.forgetSingletons();
        // what the settings switch stored before the app was closed
        Path prefs = RuntimeEnvironment.getTempDirectory()
                .createIfNotExists(R.class.getPackage().getName() + "-dataDir").resolve("shared_prefs");
        // The file must be on disk before getApplication creates the app, which with lazy loading
        // happens only at the first call below.
        Files.createDirectories(prefs);
        Files.write(prefs.resolve(SharePreUtils.PREFERENCES_NAME + ".xml"), ("<?xml version='1.0' encoding='utf-8' standalone='yes' ?>\n"
                + "<map>\n    <boolean name=\"enable_ongoing_notify\" value=\"true\" />\n</map>\n").getBytes(StandardCharsets.UTF_8));

        Application app = RuntimeEnvironment.getApplication();
        // The test expects the ongoing notification under id 1010; null means it was not posted.
        assertNotNull(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1010));
    }
}
