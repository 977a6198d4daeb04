/*
 * Checks HoroscopeManager's fixed list of twelve signs. Each sign's id equals its index, and each
 * can be found by name. Date lookups land on the right side of sign borders, and every day of a
 * leap year matches exactly one sign. Out-of-range indexes give null or wrap, and the chosen sign
 * is kept in prefs.
 */
package daily.horoscope.control;

import com.daltedex.business.TestBBaseApp;

import daily.horoscope.bean.HoroscopeBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Calendar;
import java.util.GregorianCalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestBBaseApp.class)
public class HoroscopeManagerTest {
    private final HoroscopeManager manager = HoroscopeManager.getInstance();

    @Test
    public void idsEqualListIndexAndDatesMapToTheirSign() {
        String[] names = {"Aries", "Taurus", "Gemini", "Cancer", "Leo", "Virgo", "Libra", "Scorpio",
                "Sagittarius", "Capricorn", "Aquarius", "Pisces"};
        assertEquals(names.length, manager.getCount());
        for (int i = 0; i < names.length; i++) {
            HoroscopeBean bean = manager.getHoroscope(i);
            assertEquals(i, bean.getId());
            assertEquals(names[i], bean.getName());
            assertEquals(bean, manager.findByName(names[i]));
        }
        // Border days: March 21 opens Aries (0) and April 20 opens Taurus (1). January 19 is still
        // Capricorn (9), and January 20 opens Aquarius (10).
        assertEquals(0, manager.indexOfDate(3, 21));
        assertEquals(1, manager.indexOfDate(4, 20));
        assertEquals(9, manager.indexOfDate(1, 19));
        assertEquals(10, manager.indexOfDate(1, 20));
        assertEquals("mar 21-apr 19", HoroscopeManager.formatDateRange(manager.getHoroscope(0)));
    }

    @Test
    public void everyDayOfTheYearHasExactlyOneSign() {
        // 2020 is a leap year, so the loop walks all 366 days, February 29 included.
        Calendar day = new GregorianCalendar(2020, Calendar.JANUARY, 1);
        while (day.get(Calendar.YEAR) == 2020) {
            int month = day.get(Calendar.MONTH) + 1;
            int dayOfMonth = day.get(Calendar.DAY_OF_MONTH);
            int matches = 0;
            for (int i = 0; i < manager.getCount(); i++) {
                if (manager.getHoroscope(i).isMatchDate(month, dayOfMonth))
                    matches++;
            }
            assertEquals(month + "/" + dayOfMonth, 1, matches);
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
    }

    @Test
    public void outOfRangeIndexesAreHandled() {
        assertNull(manager.getHoroscope(12));
        assertNull(manager.getHoroscope(-1));
        // Wrapping takes the index modulo the twelve signs: 13 gives 1, and 25 gives 1, Taurus.
        assertEquals(1, manager.wrapIndex(13));
        assertEquals("Taurus", manager.getHoroscopeWrapped(25).getName());
    }

    @Test
    public void chosenSignIsKeptInPrefs() {
        manager.setCurrent(manager.findByName("Leo"));
        // A null sign leaves the stored choice as it was.
        manager.setCurrent(null);
        assertEquals("Leo", manager.getCurrentName());
        manager.setCurrent(manager.findByName("Pisces"));
        assertNotEquals("Leo", manager.getCurrentName());
    }
}
