/*
 * Tracks install age and usage milestones and reports them. The daily part of activate is gated by
 * a stored next-allowed timestamp. When the gate opens, checkReport turns the time since
 * FIRST_INSTALL_TIME into a whole-day count, and each RetentionEvent decides whether it matches
 * and records itself. A stored flag per event type stops that type from being sent twice. The
 * three loyalUserRecord methods keep separate stored counters that advance at most once per
 * calendar day and emit a usage event when the counter reaches its target. The listener forwards
 * conversion and attribution callbacks to bbase.usage().
 */
package com.daltedex.business.func.appsflyer;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;

import com.appsflyer.h;
import com.appsflyer.j;
import com.daltedex.business.bbase;
import com.daltedex.business.func.noah.eden.Activator;
import com.daltedex.business.utils.SharePreUtils;
import com.daltedex.business.utils.Utils;

import java.util.Map;

public class AppsflyerDataCollect {
    /**
     * Each loyal-user event has a counter key (_FLAG) and a last-counted timestamp key (_TIME);
     * the plain key is the usage event emitted when its counter reaches the target.
     */
    public final static String EVENT_LOYAL_USER = "gbm_loyal_user";
    public final static String EVENT_LOYAL_USER_FLAG = "gbm_loyal_user_flag";
    public final static String EVENT_LOYAL_USER_TIME = "gbm_loyal_user_time";
    public final static String EVENT_LOYAL_USER_REAL = "gbm_loyal_user_real";
    public final static String EVENT_LOYAL_USER_FLAG_REAL = "gbm_loyal_user_flag_real";
    public final static String EVENT_LOYAL_USER_TIME_REAL = "gbm_loyal_user_time_real";
    public final static String EVENT_LOYAL_USER_REAL_5_30 = "gbm_loyal_user_real_5_30";
    public final static String EVENT_LOYAL_USER_FLAG_REAL_5_30 = "gbm_loyal_user_flag_real_5_30";
    public final static String EVENT_LOYAL_USER_TIME_REAL_5_30 = "gbm_loyal_user_time_real_5_30";

    private static final String TAG = "RetentionDataCollect";
    private static final String ACTIVE = "effective_activation";
    /**
     * 24 hours in milliseconds, 86,400,000; used both for the gap between daily activations and
     * for whole-day install age.
     */
    private static final long DAY_MILLS = 24 * 60 * 60 * 1000;

    /**
     * passedDayMatch decides from the install age in days, record does the reporting, and getType
     * gives both the event name and its reported-flag key.
     */
    private interface IRetentionEvent {
        boolean passedDayMatch(int passedDays);

        String getType();

        void record(Context context);
    }

    public static void init() {
        j.c().a(false);
        j.c().e(false);
        j.c().d(false);
        j.c().g(Activator.getInstance(bbase.app()).getEdenAssist().getUUID());
        // Hands appsFlyerConversionListener and the account's dev key to j.c(); the UUID set just
        // before comes from Activator's eden assist.
        j.c().a(bbase.account().getAppsflyer().getDevKey(), appsFlyerConversionListener, bbase.app());
        j.c().e(bbase.app());
        j.c().a(bbase.app());
    }

    private static void checkEffectiveActivation(Context context) {

    }

    public static void activate() {
        Application application = bbase.app();
        checkEffectiveActivation(application);
        checkDailyActivation(application);
    }

    private static void checkDailyActivation(Context context) {
        // Compares now > next; with nothing stored, the default 0 lets the first call through.
        if (canDoDailyActive()) {
            j.c().b(context);
            // Retention checks run only inside this gate, so each retention event is evaluated at
            // most once per 24-hour window.
            checkReport(context);
            // The next allowed time is 24 hours after this run, not the next midnight; for
            // example, a run at 23:00 keeps the gate closed until 23:00 the next day.
            long nextActiveTime = System.currentTimeMillis() + DAY_MILLS;
            SharePreUtils.getInstance().putLong("APPSFLYER_NEXT_ACTIVE_TIME", nextActiveTime);
        }
    }

    /**
     * 上报有效激活事件
     */
    private static void trackActiveWithAppsFlyer(Context context) {
        j.c().a(context, ACTIVE, null);
    }

    private static boolean canDoDailyActive() {
        long nextActiveTime = SharePreUtils.getInstance().getLong("APPSFLYER_NEXT_ACTIVE_TIME", 0);
        return System.currentTimeMillis() > nextActiveTime;
    }

    private static void checkReport(Context context) {
        long firstInstallTime = SharePreUtils.getInstance().getLong("FIRST_INSTALL_TIME", 0);
        // A missing install time (0) counts as day 0. Integer division floors positive spans, so
        // 47 hours after install gives 1 and 71 hours gives 2.
        int passedDay = firstInstallTime == 0 ? 0 : (int) (((System.currentTimeMillis() - firstInstallTime) / DAY_MILLS));
        // Every matching event records, in enum order, and several can match at once; for example,
        // day 0 matches both DAY0 and SHOW_3_DAYS.
        for (RetentionEvent event : RetentionEvent.values()) {
            if (event.passedDayMatch(passedDay)) {
                event.record(context);
            }
        }
    }

    /**
     * By default an event matches only on its exact target day; DAY30 and SHOW_3_DAYS override
     * that rule.
     */
    private enum RetentionEvent implements IRetentionEvent {
        DAY0 {
            @Override
            int getTargetDays() {
                return 0;
            }

            @Override
            public String getType() {
                return "af_retention_day_0";
            }
        },
        DAY1 {
            @Override
            int getTargetDays() {
                return 1;
            }

            @Override
            public String getType() {
                return "af_retention_day_1";
            }
        },
        DAY3 {
            @Override
            int getTargetDays() {
                return 3;
            }

            @Override
            public String getType() {
                return "af_retention_day_3";
            }
        },
        DAY7 {
            @Override
            int getTargetDays() {
                return 7;
            }

            @Override
            public String getType() {
                return "af_retention_day_7";
            }
        },
        DAY14 {
            @Override
            int getTargetDays() {
                return 14;
            }

            @Override
            public String getType() {
                return "af_retention_day_14";
            }
        },
        DAY30 {
            @Override
            public boolean passedDayMatch(int passedDays) {
                // Matches any age of 30 days or more, so a user whose first gated activation falls
                // on day 45 still sends it once.
                return passedDays >= getTargetDays();
            }

            @Override
            int getTargetDays() {
                return 30;
            }

            @Override
            public String getType() {
                return "af_retention_day_ge_30";
            }
        },
        SHOW_3_DAYS {
            private static final int EFFECTIVE_OPEN_DAYS = 3;

            @Override
            public boolean passedDayMatch(int passedDays) {
                // With a target of 65535, this matches every age up to that bound, so this event
                // is checked on practically every gated activation.
                return passedDays <= getTargetDays();
            }

            @Override
            public void record(Context context) {
                // The counter grows on every match, even after the event was sent. Activations 1
                // and 2 do nothing, activation 3 sends, and from activation 4 on the base record
                // finds the flag already set.
                int shownDays = SharePreUtils.getInstance().getInt("EFFECTIVE_OPEN", 0);
                SharePreUtils.getInstance().putInt("EFFECTIVE_OPEN", ++shownDays);
                if (shownDays >= EFFECTIVE_OPEN_DAYS) {
                    super.record(context);
                }
            }

            @Override
            int getTargetDays() {
                return 65535;
            }

            @Override
            public String getType() {
                return "af_effective_open_3_days";
            }
        };

        abstract int getTargetDays();

        @Override
        public boolean passedDayMatch(int passedDays) {
            return passedDays == getTargetDays();
        }

        @Override
        public void record(Context context) {

            // Flags are keyed by event type under the CATEGORY_RETENTION_REPORTED category, so
            // each type is sent at most once while its stored flag remains.
            if (!SharePreUtils.getInstance().getBooleanValue("CATEGORY_RETENTION_REPORTED", getType(), false)) {
                j.c().a(context, getType(), null);
                // The flag is set right after the send call, so a later match does not send again.
                SharePreUtils.getInstance().setBooleanValue("CATEGORY_RETENTION_REPORTED", getType(), true);
                Log.d(TAG, "log event: " + getType());
            }
        }
    }

    /**
     * Synchronized on the class, so two concurrent calls cannot read the same count and both
     * increment it. The counter advances only when no timestamp is stored or the stored one is not
     * today in local time. Example: calls on Monday, Monday, Tuesday and Thursday give counts 1,
     * 1, 2 and 3, so the event fires on Thursday; the days need not be consecutive.
     */
    public static synchronized void loyalUserRecord() {
        int eventCount = SharePreUtils.getInstance().getInt(EVENT_LOYAL_USER_FLAG, 0);
        if (eventCount >= 3)
            return;
        long lastDayUpTime = SharePreUtils.getInstance().getLong(EVENT_LOYAL_USER_TIME, 0);
        if (lastDayUpTime != 0 && DateUtils.isToday(lastDayUpTime)) {
            return;
        } else {
            eventCount++;
            SharePreUtils.getInstance().putInt(EVENT_LOYAL_USER_FLAG, eventCount);
            SharePreUtils.getInstance().putLong(EVENT_LOYAL_USER_TIME, System.currentTimeMillis());
        }
        // Only the increment that lands exactly on 3 emits; later calls return at the >= 3 check.
        if (eventCount == 3) {
            bbase.usage().record(EVENT_LOYAL_USER);
        }
    }

    /**
     * 累计3天，每天最多计一次
     */
    public static synchronized void loyalUserRecordReal() {
        // Same steps as loyalUserRecord but with its own _REAL keys, so the two counters advance
        // independently.
        int eventCount = SharePreUtils.getInstance().getInt(EVENT_LOYAL_USER_FLAG_REAL, 0);
        if (eventCount >= 3)
            return;
        long lastDayUpTime = SharePreUtils.getInstance().getLong(EVENT_LOYAL_USER_TIME_REAL, 0);
        if (lastDayUpTime != 0 && DateUtils.isToday(lastDayUpTime)) {
            return;
        } else {
            eventCount++;
            SharePreUtils.getInstance().putInt(EVENT_LOYAL_USER_FLAG_REAL, eventCount);
            SharePreUtils.getInstance().putLong(EVENT_LOYAL_USER_TIME_REAL, System.currentTimeMillis());
        }
        if (eventCount == 3) {
            bbase.usage().record(EVENT_LOYAL_USER_REAL);
        }
    }

    /**
     * 1到30天内，一天一次，满5次算ok
     */
    public static void loyalUserRecordRealIn30Days() {
        int eventCount = SharePreUtils.getInstance().getInt(EVENT_LOYAL_USER_FLAG_REAL_5_30, 0);
        if (eventCount >= 5)
            return;
        long firstInstallTime = SharePreUtils.getInstance().getLong("FIRST_INSTALL_TIME", 0);
        long currentTime = System.currentTimeMillis();
        long diff = Utils.diffDaysWithSymbol(firstInstallTime, currentTime);
        // diff + 1 is used as the ordinal of the install day: a diff of 29 still counts, while 30
        // or more stops counting.
        if (diff + 1> 30) {
            return;
        }
        long lastDayUpTime = SharePreUtils.getInstance().getLong(EVENT_LOYAL_USER_TIME_REAL_5_30, 0);
        if (lastDayUpTime != 0 && DateUtils.isToday(lastDayUpTime)) {
            return;
        } else {
            eventCount++;
            SharePreUtils.getInstance().putInt(EVENT_LOYAL_USER_FLAG_REAL_5_30, eventCount);
            SharePreUtils.getInstance().putLong(EVENT_LOYAL_USER_TIME_REAL_5_30, System.currentTimeMillis());
        }
        // Fires once, on the fifth counted day; later calls stop at the >= 5 check.
        if (eventCount == 5) {
            bbase.usage().record(EVENT_LOYAL_USER_REAL_5_30);
        }
    }

    private static h appsFlyerConversionListener = new h() {
        @Override
        public void onInstallConversionDataLoaded(Map<String, String> conversionData) {
            if (conversionData != null) {
                // 将 af_status 保存为 afUrl
                String afUrl = conversionData.get("af_status");
                // An absent or empty status leaves the stored afUrl unchanged.
                if (!TextUtils.isEmpty(afUrl)) {
                    bbase.appsflyer().setAfUrl(afUrl);
                }
                // Conversion data is recorded once per version code. The first callback after
                // install records it, because the stored default -1 differs from a positive
                // version code. An upgrade records it again, and repeat callbacks within one
                // version do not.
                int oldVersionCode = SharePreUtils.getInstance().getInt("af_record_last_version_code", -1);
                int currentVersionCode = Utils.getVersionCode(bbase.app());
                if (oldVersionCode != currentVersionCode) {
                    SharePreUtils.getInstance().putInt("af_record_last_version_code", currentVersionCode);
                    bbase.usage().record("af_onInstallConversionDataLoaded", conversionData);
                }
            }
        }

        @Override
        public void onInstallConversionFailure(String failReason) {
            // A null or empty reason is recorded as "-1", so the event always carries a value.
            if (!TextUtils.isEmpty(failReason)) {
                bbase.usage().record("af_onInstallConversionFailure", failReason);
            } else {
                bbase.usage().record("af_onInstallConversionFailure", "-1");
            }
        }

        @Override
        public void onAppOpenAttribution(Map<String, String> attributionData) {
            // A null map is recorded as "-1" instead of being dropped.
            if (attributionData != null) {
                bbase.usage().record("af_onAppOpenAttribution", attributionData);
            } else {
                bbase.usage().record("af_onAppOpenAttribution", "-1");
            }
        }

        @Override
        public void onAttributionFailure(String failReason) {
            if (!TextUtils.isEmpty(failReason)) {
                bbase.usage().record("af_onAttributionFailure", failReason);
            } else {
                bbase.usage().record("af_onAttributionFailure", "-1");
            }
        }
    };
}
