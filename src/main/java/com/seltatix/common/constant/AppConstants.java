/*
 * Shared constants: intent keys, notification ids, category numbers and horoscope period values.
 * Interface fields are implicitly public static final.
 */
package com.seltatix.common.constant;

public interface AppConstants {
    String HOROSCOPE_KEY = "horscope";
    /**
     * Each notification kind has its own id, so posting one does not replace another kind's
     * notification.
     */
    int NOTIFY_ID_HOROSCOPE = 1010;
    int NOTIFY_ID_QUIZ = 1011;
    int NOTIFY_ID_ARTICLE = 1012;
    int NOTIFY_ID_PALM = 1013;
    int NOTIFY_ID_RATING = 1014;
    int NOTIFY_ID_FCM = 1500;
    String NOTIFY_ARG_KEY = "notify_arg";
    int CATEGORY_FIRST = 1;
    int CATEGORY_SECOND = 2;
    int CATEGORY_THIRD = 3;
    int CATEGORY_FOURTH = 4;
    String FCM_NOTIFY_ARG_KEY = "fcm_notify_arg";

    //Param horoscope
    String PERIOD_TODAY =  "today";
    String PERIOD_TOMORROW =  "tomorrow";
    String PERIOD_WEEKLY =  "weekly";
    String PERIOD_MONTHLY =  "monthly";
}
