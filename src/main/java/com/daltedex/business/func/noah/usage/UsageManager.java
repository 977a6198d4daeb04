/*
 * Declares the usage facade. record, recordByType and recordNoFireBase each come with one overload
 * per value type, matching UsageDataCollector's routes: default type, explicit type, and no
 * Firebase copy. The recordAD family reports ad events by ad id, each with an optional parameter
 * map. Separate methods reach AppsFlyer or Firebase alone.
 */
package com.daltedex.business.func.noah.usage;

import java.util.Map;

/**
 * Usage statistics facade handed out by bbase.usage(). Map values are kept raw: callers pass
 * Map<String,String>, Map<String,Object> and HashMap.
 */
public interface UsageManager {
    void init();

    /**
     * The single-argument form carries no value.
     */
    void record(String eventName);
    void record(String eventName, boolean eventValue);
    void record(String eventName, Map eventValue);
    void record(String eventName, int eventValue);
    void record(String eventName, long eventValue);
    void record(String eventName, float eventValue);
    void record(String eventName, double eventValue);
    void record(String eventName, String eventValue);

    /**
     * The type argument picks the record category, like the usage and rainbow types in
     * UsageDataCollector.
     */
    void recordByType(String type, String eventName, boolean eventValue);
    void recordByType(String type, String eventName, Map eventValue);
    void recordByType(String type, String eventName, int eventValue);
    void recordByType(String type, String eventName, long eventValue);
    void recordByType(String type, String eventName, float eventValue);
    void recordByType(String type, String eventName, double eventValue);
    void recordByType(String type, String eventName, String eventValue);

    /**
     * These forms keep the event out of Firebase.
     */
    void recordNoFireBase(String eventName, boolean eventValue);
    void recordNoFireBase(String eventName, Map eventValue);
    void recordNoFireBase(String eventName, int eventValue);
    void recordNoFireBase(String eventName, long eventValue);
    void recordNoFireBase(String eventName, float eventValue);
    void recordNoFireBase(String eventName, double eventValue);
    void recordNoFireBase(String eventName, String eventValue);

    /**
     * Rainbow events take only a parameter map.
     */
    void recordForRainbow(String eventName, Map eventParams);

    /**
     * Each ad event takes the ad id and has a second form that adds a parameter map.
     */
    void recordADFeaturePv(int adId);

    void recordADFeaturePv(int adId, Map eventParams);

    void recordADShouldShow(int adId);

    void recordADShouldShow(int adId, Map eventParams);

    void recordADShouldShowUnique(int adId);

    void recordADShouldShowUnique(int adId, Map eventParams);

    void recordADShown(int adId);

    void recordADShown(int adId, Map eventParams);

    void recordADShownUnique(int adId);

    void recordADShownUnique(int adId, Map eventParams);

    void recordADLoadFail(int adId);

    void recordADLoadFail(int adId, Map eventParams);

    void recordADClick(int adId);

    void recordADClick(int adId, Map eventParams);

    void recordADClose(int adId);

    void recordADClose(int adId, Map eventParams);

    void send();

    void openActiveRecord();

    void openRdauActiveRecord(String activity);

    /**
     * The AppsFlyer and Firebase methods send to that service alone.
     */
    void recordForAppsflyer(String eventName);

    void recordForAppsflyer(String eventName, Map values);

    void recordFroFirebase(String eventName);

    void recordForFirebase(String eventName, String eventValue);

    void recordForFirebase(String eventName, Map eventValue);

    void doTest();
}
