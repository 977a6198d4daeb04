/*
 * Shared constants: an app name string and distinct notification ids, so each notification kind
 * can be posted, updated or cancelled on its own.
 */
package daily.horoscope.analytics;

public interface RequestCodes {

    public static final String APP_NAME = "horscope";

    public static final int NOTIFY_ID_ONGOING = 1010;
    public static final int NOTIFY_ID_TODAY = 1011;
    public static final int NOTIFY_ID_TOMORROW = 1012;
    public static final int NOTIFY_ID_WEEKLY = 1013;
    public static final int NOTIFY_ID_MONTHLY = 1014;

    public static final int NOTIFY_ID_BABY_PREDICT = 1500;
}
