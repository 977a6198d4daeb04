/*
 * Opens SignCharacteristicAct for Aries from DISCOVERY and checks that its cards carry titles such
 * as "Aries in short". A click on the switch icon then moves the current sign to Taurus and
 * rebuilds the cards. The current sign is read both through Horoscopes and through
 * HoroscopeManager, and after back the latter still holds Taurus.
 */
package com.seltatix.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltatix.astrology.crystalball.predict.R;
import com.seltatix.common.act.BaseCharacteristicAct;
import com.seltatix.common.core.Horoscopes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import daily.horoscope.act.SignCharacteristicAct;
import daily.horoscope.control.HoroscopeManager;

/** Sign characteristics: the chosen sign's cards; the switcher shows the next sign's, which back from discovery keeps. */
@RunWith(RobolectricTestRunner.class)
public class CharacteristicTest {
    /**
     * Reads the title of the first card in the layout container.
     */
    private static String firstTitle(SignCharacteristicAct act) {
        return ((TextView) ((LinearLayout) act.findViewById(R.id.layout)).getChildAt(0).findViewById(R.id.tv_title))
                .getText().toString();
    }

    @Test
    public void showsCardsAndSwitchesSign() {
        // The manager's current sign is set to match the extra before the activity starts.
        HoroscopeManager.getInstance().setCurrent(HoroscopeManager.getInstance().findByName("Aries"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SignCharacteristicAct.class)
                .putExtra(BaseCharacteristicAct.EXTRA_HOROSCOPE_NAME, "Aries").putExtra("from", "DISCOVERY");
        SignCharacteristicAct act = Robolectric.buildActivity(SignCharacteristicAct.class, intent).setup().get();
        // characteristic/aries.json has two entries
        assertEquals(2, ((LinearLayout) act.findViewById(R.id.layout)).getChildCount());
        assertEquals("Aries in short", firstTitle(act));

        // performClick returns true only when a click listener ran, so this also checks that the
        // icon has one.
        assertTrue(act.findViewById(R.id.iv_zodiac_switch).performClick());
        assertEquals("Taurus", Horoscopes.getInstance().getCurrent().getName());
        assertEquals(2, ((LinearLayout) act.findViewById(R.id.layout)).getChildCount());
        assertEquals("Taurus in short", firstTitle(act));
        act.onBackPressed();
        assertEquals("Taurus", HoroscopeManager.getInstance().getCurrentName());
    }
}
