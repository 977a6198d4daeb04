package com.daltedex.business.func.appsflyer;

/**
 * AppsFlyer attribution and retention events, handed out by bbase.appsflyer().
 */
public interface AppsflyerManager {
    void init();

    void activate();

    void destroy();

    void doTest();

    String getAfUrl();

    void setAfUrl(String afUrl);

    void loyalUserRecord();

    void loyalUserRecordReal();

    void loyalUserRecordRealIn30Days();
}
