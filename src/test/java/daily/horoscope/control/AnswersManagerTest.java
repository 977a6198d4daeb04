/*
 * Checks AnswersManager's random answers against the answers.json asset. Each answer comes from
 * the asset, and none repeats until two thirds have been given. The used history lives in
 * AppPrefs, so it outlives a manager. A request with once false reports failure, and a cancelled
 * request calls neither callback. Background work runs inline, and results are read after idling
 * the main looper.
 */
package daily.horoscope.control;

import android.app.Application;
import android.os.Looper;

import com.daltedex.business.TestBBaseApp;
import com.google.gson.Gson;
import com.seltatix.common.ui.FileUtils;

import daily.horoscope.analytics.AppPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestBBaseApp.class)
public class AnswersManagerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private List<String> all;

    @Before
    public void setUp() {
        // Clears the persisted used-answer count so each test starts with empty history.
        AppPrefs.setHasUsedAnswerCount(0);
        // AsyncTask work runs synchronously on the calling thread; the reset in tearDown restores
        // the default for later tests.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The expected answers in asset order, so indexes match the ones AppPrefs stores.
        all = Arrays.asList(new Gson().fromJson(FileUtils.readAssetText(app, "answers.json"), String[].class));
    }

    @After
    public void tearDown() {
        ShadowPausedAsyncTask.reset();
    }

    /**
     * Slot 0 holds the answer and slot 1 becomes "failed" on failure. The main looper is idled
     * before returning, so both slots stay null if no callback came.
     */
    private String[] request(AnswersManager manager, boolean once) {
        final String[] result = new String[2];
        manager.requestRandomAnswer(new AnswerCallback<String>() {
            @Override
            public void onSuccess(String model) {
                result[0] = model;
            }

            @Override
            public void onFailure(String model) {
                result[1] = "failed";
            }
        }, once);
        shadowOf(Looper.getMainLooper()).idle();
        return result;
    }

    @Test
    public void givesAnAnswerFromTheAsset() {
        String[] result = request(new AnswersManager(app), true);
        assertTrue(result[0], all.contains(result[0]));
    }

    @Test
    public void noRepeatUntilTwoThirdsAreUsedThenHistoryResets() {
        AnswersManager manager = new AnswersManager(app);
        // With 30 answers, for example, 30 * 2 / 3 = 20 requests must all differ, and after the
        // 20th the stored count is back at zero.
        int unique = all.size() * 2 / 3;
        Set<String> seen = new HashSet<>();
        for (int i = 0; i < unique; i++)
            seen.add(request(manager, true)[0]);
        assertEquals(unique, seen.size());
        assertEquals(0, AppPrefs.getHasUsedAnswerCount());
    }

    @Test
    public void historySurvivesANewManager() {
        String first = request(new AnswersManager(app), true)[0];
        assertEquals(1, AppPrefs.getHasUsedAnswerCount());
        assertEquals(all.indexOf(first), AppPrefs.getUsedAnswerAt(0));
        Set<String> seen = new HashSet<>();
        AnswersManager second = new AnswersManager(app);
        // One answer is already used, so one fewer request stays below the two-thirds reset, and
        // the first answer must not come back.
        for (int i = 0; i < all.size() * 2 / 3 - 1; i++)
            seen.add(request(second, true)[0]);
        assertTrue(!seen.contains(first));
    }

    @Test
    public void notOnceFailsAndACancelledRequestDeliversNothing() {
        assertEquals("failed", request(new AnswersManager(app), false)[1]);

        AnswersManager manager = new AnswersManager(app);
        final boolean[] called = {false};
        manager.requestRandomAnswer(new AnswerCallback<String>() {
            @Override
            public void onSuccess(String model) {
                called[0] = true;
            }

            @Override
            public void onFailure(String model) {
                called[0] = true;
            }
        }, true);
        // The work already ran inline, yet after cancelling, idling the looper must deliver
        // nothing.
        manager.cancelRequest();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(called[0]);
    }
}
