package daily.horoscope.analytics;

/**
 * Marker of the classes that post the app's notifications; their ids stand in RequestCodes.
 */
public interface NotificationConstants {
}
