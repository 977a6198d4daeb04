/*
 * Checks that CharacteristicUtils gives each of HoroscopeManager's signs a non-empty list of
 * characteristic cards, the first card opening with an article of type 1. A name outside the list,
 * here Ophiuchus, gives null rather than an empty list.
 */
package daily.horoscope.control;

import com.daltedex.business.TestBBaseApp;

import daily.horoscope.bean.CharacteristicListBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestBBaseApp.class)
public class CharacteristicUtilsTest {
    @Test
    public void everySignHasItsCharacteristicCards() {
        for (int i = 0; i < HoroscopeManager.getInstance().getCount(); i++) {
            String name = HoroscopeManager.getInstance().getHoroscope(i).getName();
            List<CharacteristicListBean.CharacteristicBean> cards = CharacteristicUtils.getCharacteristicList(name);
            assertFalse(name, cards.isEmpty());
            assertEquals(1, cards.get(0).getArticle().get(0).getType());
        }
        assertNull(CharacteristicUtils.getCharacteristicList("Ophiuchus"));
    }
}
