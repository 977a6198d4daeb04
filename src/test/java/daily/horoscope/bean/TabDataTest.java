/*
 * Checks that TabData.parseTabs turns a server answer, parsed by Gson into MainBean, into fortune
 * cards. With Leo current, the TODAY tab yields a card titled "TODAY'S LEO", dated today as "MMM
 * dd", carrying its paragraph, link, ratings and matches. An answer whose error_code is not 0
 * counts as an error and gives no tabs.
 */
package daily.horoscope.bean;

import com.daltedex.business.TestBBaseApp;
import com.google.gson.Gson;

import daily.horoscope.control.HoroscopeManager;
import daily.horoscope.utils.DateUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestBBaseApp.class)
public class TabDataTest {
    /**
     * The WEEKLY entry has no data object, so parseTabs drops it and only one tab comes out.
     */
    private static final String RESPONSE = "{\"error_code\":0,\"data\":["
            + "{\"tab\":\"TODAY\",\"data\":{\"paragraph\":\"A good day.\",\"show_more\":\"http://more.example/today\","
            + "\"rating\":[{\"name\":\"Overall\",\"rating\":4.5}],\"matches\":[{\"name\":\"Love\",\"match\":\"Libra\"}]}},"
            + "{\"tab\":\"WEEKLY\"}]}";

    @Test
    public void responseTabsBecomeFortuneCards() {
        HoroscopeManager.getInstance().setCurrent(HoroscopeManager.getInstance().findByName("Leo"));
        List<TabData> tabs = TabData.parseTabs(RuntimeEnvironment.getApplication(),
                new Gson().fromJson(RESPONSE, MainBean.class));

        assertEquals(1, tabs.size());
        FortuneCardData card = tabs.get(0).getContent();
        assertEquals("TODAY'S LEO", card.getTitle());
        // The expected date comes from DateUtils at test time, in the same "MMM dd" form the card
        // uses.
        assertEquals(DateUtils.format(DateUtils.now(), "MMM dd"), card.getDate());
        assertEquals("A good day.", card.getContent());
        assertEquals("http://more.example/today", card.getUrl());
        assertEquals("TODAY", card.getTabName());
        assertEquals(4.5f, tabs.get(0).getRatings().get(0).getRating(), 0f);
        // The match's name "Libra" must map to the horoscope item of that name.
        assertEquals("Libra", HoroscopeItem.create(tabs.get(0).getMatches().get(0), 0).getName());
    }

    @Test
    public void anErrorResponseGivesNoTabs() {
        MainBean error = new Gson().fromJson("{\"error_code\":3}", MainBean.class);
        assertTrue(error.isError());
        assertTrue(TabData.parseTabs(RuntimeEnvironment.getApplication(), error).isEmpty());
    }
}
