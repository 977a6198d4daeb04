/*
 * Contract for any object that can hand out one HoroscopeBean on request.
 */
package daily.horoscope.control;

import daily.horoscope.bean.HoroscopeBean;

public interface HoroscopeProvider {
    HoroscopeBean getHoroscope();
}
