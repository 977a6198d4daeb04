/*
 * Process-wide on/off flags held only in static fields; both start true and return to true
 * whenever the process restarts, since nothing is persisted.
 */
package daily.horoscope.analytics;

public class Switches {
    private static boolean notifyEnabled = true;
    private static boolean adsEnabled = true;

    public static boolean isNotifyEnabled() {
        return notifyEnabled;
    }

    public static void setNotifyEnabled(boolean enabled) {
        notifyEnabled = enabled;
    }

    public static boolean isAdsEnabled() {
        return adsEnabled;
    }

    public static void setAdsEnabled(boolean enabled) {
        adsEnabled = enabled;
    }
}
