package com.seltatix.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.seltatix.astrology.crystalball.predict.R;
import com.seltatix.common.act.BaseCharacteristicAct;
import com.seltatix.common.core.Horoscopes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Sign characteristics: one card per asset entry; switching the sign and leaving saves the record. */
@RunWith(RobolectricTestRunner.class)
public class CharacteristicTest {
    public static class Act extends BaseCharacteristicAct {
        int reloads, saves;
        @Override protected void saveHoroscopeRecord() { saves++; }
        @Override protected void reloadData() { reloads++; }
        @Override protected boolean isFromRecord() { return true; }
        @Override protected void setupToolbar() { }
        @Override protected void goBackHome() { }
    }

    @Test
    public void showsCardsAndSwitchesSign() {
        Horoscopes.getInstance().setCurrent(Horoscopes.getInstance().findByName("Aries"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Act.class)
                .putExtra(BaseCharacteristicAct.EXTRA_HOROSCOPE_NAME, "Aries").putExtra("from", "DISCOVERY");
        Act act = Robolectric.buildActivity(Act.class, intent).setup().get();
        // characteristic/aries.json has two entries
        assertEquals(2, ((LinearLayout) act.findViewById(R.id.layout)).getChildCount());

        Toolbar toolbar = act.findViewById(R.id.toolbar_tittle_act);
        View switcher = null; // the plain ImageView that ZodiacSwitchView puts in the toolbar
        for (int i = 0; i < toolbar.getChildCount(); i++)
            if (toolbar.getChildAt(i).getClass() == ImageView.class) switcher = toolbar.getChildAt(i);
        assertTrue(switcher.performClick());
        assertEquals("Taurus", Horoscopes.getInstance().getCurrent().getName());
        assertEquals(1, act.reloads);
        act.onBackPressed();
        assertEquals(1, act.saves);
    }
}
