package com.daltedex.business.func.dmp;

/**
 * The user's demographics (gender, age, birthday), handed out by bbase.dmp().
 */
public interface DmpManager {
    void init();

    void create();

    void destroy();

    void recordGender(DmpData.Gender gender);

    DmpData.Gender getGender();

    void recordAge(int ageYears);

    void recordAge(DmpData.AgeGroup ageGroup);

    void recordAge(int year, int month, int day);

    DmpData.Birthday getBirthday();
}
