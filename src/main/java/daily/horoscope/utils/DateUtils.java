package daily.horoscope.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {
    public static String getTodayDate() {
        // Formats with the device's default time zone, so "today" follows local time, for example
        // 20240131.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");//设置日期格式
        String date = sdf.format(new Date(System.currentTimeMillis()));
        return date;
    }
}
