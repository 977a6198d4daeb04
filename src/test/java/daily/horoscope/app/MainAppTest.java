/*
 * Drives the app's start through TestDevice.start and checks two outcomes. The consent decision in
 * GdprWrapper finishes with remote config already holding its support setting. A usage upload
 * refused for a revoked token still arrives under a fresh token. Both tests share await, which
 * pumps the paused main looper until a condition holds or ten seconds pass.
 */
package daily.horoscope.app;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.daltedex.business.bbase;
import com.daltedex.privacywrapper.GdprWrapper;
import com.google.firebase.FirebaseApp;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import daily.horoscope.TestDevice;
import daily.horoscope.analytics.UsageStats;

/** MainApp's start on a device that points at the stand-ins. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class MainAppTest {
    /**
     * Checks the condition, idles the main looper so posted callbacks run, then sleeps 10 ms so
     * background threads can progress. After the 10 000 ms deadline, the final check fails the
     * test with "timed out" rather than returning quietly.
     */
    private static void await(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.call() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", done.call());
    }

    @Test
    public void start_consentDecisionReadsRemoteConfig() throws Exception {
        // a new process has no Firebase app yet
        for (Field field : new Field[]{FirebaseApp.class.getDeclaredField("sDefault"),
                FirebaseRemoteConfig.class.getDeclaredField("sInstance")}) {
            // The static holders are private, so reflection clears them. Without this, an instance
            // left by an earlier test in the same JVM would be reused.
            field.setAccessible(true);
            field.set(null, null);
        }
        TestDevice.start();
        GdprWrapper wrapper = GdprWrapper.Companion.getInstance(RuntimeEnvironment.getApplication());
        // The decision is done once the support live data holds a value; null means it is still
        // pending.
        await(() -> wrapper.getSupportLiveData().getValue() != null);
        // outside the EEA the decision reads the support config from remote config, set up at start
        assertFalse(FirebaseRemoteConfig.getInstance().getString("gdpr_support_config").isEmpty());
    }

    /**
     * Matches uploaded lines of the form "event value ...". The trailing space keeps "first" from
     * matching a value such as "firstly".
     */
    private static boolean uploaded(String value) throws Exception {
        return TestDevice.uploadedUsage().stream().anyMatch(u -> u.startsWith(UsageStats.TAB_FORTUNE_CARD_SHOW + " " + value + " "));
    }

    @Test
    public void tokenTheServerForgot_isReplacedByANewActivation() throws Exception {
        TestDevice.start();
        UsageStats.recordWithParams(UsageStats.TAB_FORTUNE_CARD_SHOW, "first");
        await(() -> uploaded("first"));
        // The token the first upload used; revoking it on the backend makes the next upload be
        // refused.
        String forgotten = bbase.getToken();
        TestDevice.backend().revokeToken(forgotten);

        // the upload with the forgotten token is refused; what it carried arrives with a new token
        UsageStats.recordWithParams(UsageStats.TAB_FORTUNE_CARD_SHOW, "renewed");
        await(() -> uploaded("renewed"));
        // The renewed activation must have stored a different token, and the backend must accept
        // it.
        assertNotEquals(forgotten, bbase.getToken());
        assertTrue(TestDevice.backend().isTokenValid(bbase.getToken()));
    }
}
