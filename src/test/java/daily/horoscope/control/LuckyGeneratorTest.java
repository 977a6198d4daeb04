/*
 * Checks LuckyGenerator's daily draw: five distinct numbers from 1 to 69, one from 1 to 26, and a
 * colour from the colors array. The picks are kept for the day, so a second generator reads the
 * same ones, and a later day draws numbers not drawn before. NumberPool, behind the draws, keeps
 * drawn numbers in AppPrefs and clears them once two thirds of its range is used.
 */
package daily.horoscope.control;

import android.app.Application;

import daily.horoscope.analytics.AppPrefs;
import daily.horoscope.utils.PrefsHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LuckyGeneratorTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // as StartupAct does before the lucky screen can open
        PrefsHelper.getInstance().init(app, "sp_maple_horoscope");
    }

    @Test
    public void drawsOncePerDayFromThePools() {
        LuckyGenerator generator = new LuckyGenerator();
        generator.init(app);
        List<Integer> picked = LuckyGenerator.loadPicked();

        assertEquals(6, picked.size());
        // The set drops duplicates, so a size of 5 proves the five main numbers differ.
        assertEquals(5, new HashSet<>(picked.subList(0, 5)).size());
        for (int i = 0; i < 5; i++)
            assertTrue(picked.get(i) >= 1 && picked.get(i) <= 69);
        assertTrue(picked.get(5) >= 1 && picked.get(5) <= 26);
        List<String> colors = Arrays.asList(app.getResources().getStringArray(
                com.seltatix.astrology.crystalball.predict.R.array.colors));
        assertTrue(colors.contains(generator.getColorName()));

        new LuckyGenerator().init(app);
        assertEquals(picked, LuckyGenerator.loadPicked());
    }

    @Test
    public void aNewDayDrawsNumbersNotDrawnBefore() {
        new LuckyGenerator().init(app);
        Set<Integer> before = new HashSet<>(LuckyGenerator.loadPicked().subList(0, 5));
        // An old stored date makes the next init treat today as a new day and draw again.
        AppPrefs.setCurrentDate("19700101");
        new LuckyGenerator().init(app);
        List<Integer> after = LuckyGenerator.loadPicked().subList(0, 5);
        for (Integer n : after)
            assertFalse(n + " drawn again", before.contains(n));
    }

    @Test
    public void poolHistoryResetsAtTwoThirds() {
        // Range 1 to 3: the first draw puts one number in history. The second draw makes two,
        // reaching two thirds of three, so that save stores an empty history.
        NumberPool pool = new NumberPool("test_pool", 1, 3);
        pool.load();
        Integer first = pool.draw();
        pool.save();
        assertEquals(String.valueOf(first), AppPrefs.getLastNumberPool("test_pool"));

        pool = new NumberPool("test_pool", 1, 3);
        pool.load();
        // The history was read back by load, so the first number cannot be drawn again.
        assertFalse(first.equals(pool.draw()));
        pool.save();
        assertEquals("", AppPrefs.getLastNumberPool("test_pool"));
    }
}
