/*
 * Sends horoscope requests through HoroscopeNetUtil and checks what arrives on the EventBus. A
 * known sign gives a MainBean that TabData and DailyTips turn into five tabs and a set of tips. An
 * unknown sign gives a MainBean marked as an error. The test subscribes itself for each test and
 * polls the main looper until a MainBean or LoadErrorEvent is stored.
 */
package daily.horoscope.network;

import android.os.Looper;

import com.daltedex.business.TestBBaseApp;
import com.daltedex.business.bbase;

import daily.horoscope.bean.LoadErrorEvent;
import daily.horoscope.bean.MainBean;
import daily.horoscope.bean.TabData;
import daily.horoscope.control.DailyTips;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestBBaseApp.class)
public class HoroscopeNetUtilTest {
    /**
     * Set by the subscribers below; await stops at whichever of the two arrives first.
     */
    private MainBean received;
    private LoadErrorEvent error;

    @Subscribe
    public void onMainBean(MainBean bean) {
        received = bean;
    }

    @Subscribe
    public void onError(LoadErrorEvent event) {
        error = event;
    }

    @Before
    public void setUp() {
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // Unregistering keeps this instance from receiving events posted in later tests.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Gives up after ten seconds without failing; the asserts that follow report a missing answer.
     */
    private void await() throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (received == null && error == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /**
     * Polls until bbase reports a non-empty token before a request is sent, giving up quietly
     * after ten seconds.
     */
    private void awaitToken() throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (bbase.getToken().isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void fetchedHoroscopeBecomesTabsAndTips() throws Exception {
        awaitToken();
        HoroscopeNetUtil.requestHoroscope("Aries", "Sample_Writer");
        await();

        assertNotNull(received);
        assertFalse(received.isError());
        List<TabData> tabs = TabData.parseTabs(RuntimeEnvironment.getApplication(), received);
        // The first tab, TODAY, starts with the sign's name and carries an Overall rating and
        // three matches.
        assertEquals(5, tabs.size());
        assertEquals("TODAY", tabs.get(0).getContent().getTabName());
        assertTrue(tabs.get(0).getContent().getContent().startsWith("Aries"));
        assertEquals("Overall", tabs.get(0).getRatings().get(0).getName());
        assertEquals(3, tabs.get(0).getMatches().size());
        DailyTips.loadTips(received);
        assertNotNull(DailyTips.getTip(4));
    }

    @Test
    public void anUnknownSignIsAnErrorAnswer() throws Exception {
        awaitToken();
        HoroscopeNetUtil.requestHoroscope("Dragon", null);
        await();

        assertNotNull(received);
        assertTrue(received.isError());
        // An error answer must parse into no tabs at all.
        assertTrue(TabData.parseTabs(RuntimeEnvironment.getApplication(), received).isEmpty());
    }
}
