/*
 * Records a user's gender and age as usage events tagged with the DMP version, and keeps the
 * latest values in shared preferences so they can be read back later. Each public age entry point
 * (years, bracket, or birth date) derives the missing pieces and funnels into one package-private
 * recordAge, which sends the event and stores the birthday as "yyyy-MM-dd" text. Gender is stored
 * by enum name and restored with valueOf.
 */
package com.daltedex.business.func.dmp;

import com.daltedex.business.bbase;
import com.daltedex.business.utils.SharePreUtils;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public final class DmpManagerImpl implements DmpManager {
    private static volatile DmpManagerImpl instance;
    private static final Object lock = new Object();
    private static final String SF_KEY_GENDER = "sp_dmp_gender";
    private static final String SF_KEY_BIRTHDAY = "sp_dmp_birthday";
    private static final String VERSION = "100";
    String PATH_GENDER = "DMP_GENDER";
    String PATH_AGE = "DMP_AGE";
    String USAGE_TYPE_DMP = "usage_pgd_dmp";

    private DmpManagerImpl(){
    }

    /**
     * Double-checked locking on the volatile field creates the instance once; every call,
     * including later ones, hands that same instance to bbase.Ext.
     */
    public static void registerInstance(){
        if (instance == null){
            synchronized (lock){
                if (instance == null){
                    instance = new DmpManagerImpl();
                }
            }
        }
        bbase.Ext.setDmpManager(instance);
    }

    @Override
    public void init() {

    }

    @Override
    public void recordGender(DmpData.Gender gender) {
        // A null gender is both sent and stored as UNKNOWN.
        if (gender == null) {
            gender = DmpData.Gender.UNKNOWN;
        }

        Map<String, String> dict = new HashMap<>();
        dict.put("gender", String.valueOf(gender));
        dict.put("dmp_version", VERSION);
        bbase.usage().recordByType(USAGE_TYPE_DMP,PATH_GENDER,dict);
        // Saved as the enum name so getGender can rebuild it with valueOf.
        SharePreUtils.getInstance().putString(SF_KEY_GENDER,gender.name());
    }

    @Override
    public DmpData.Gender getGender() {
        String val = SharePreUtils.getInstance().getString(SF_KEY_GENDER,null);
        if (val==null){
            return DmpData.Gender.UNKNOWN;
        }else {
            DmpData.Gender gender = DmpData.Gender.valueOf(val);
            if (gender == null) {
                return DmpData.Gender.UNKNOWN;
            }
            return gender;
        }
    }

    @Override
    public void recordAge(int age_years) {
        DmpData.AgeGroup age_group = DmpData.AgeGroup.CREATE(age_years);
        Calendar calendar = Calendar.getInstance();
        // Builds a January 1 birthday from the age; with current year Y, age 30 gives birth year Y
        // - 29.
        int year = calendar.get(Calendar.YEAR) - age_years + 1;
        recordAge(age_years, age_group, new DmpData.Birthday(year, 1, 1));
    }

    @Override
    public void recordAge(DmpData.AgeGroup age_group) {
        DmpData.AgeGroup age_group2 = age_group;
        // The bracket's lower bound stands in for the age, so AGE_25_34 is recorded as 25 years
        // and UNKNOWN as 0.
        int age_years = age_group2.getValue();
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR) - age_years + 1;
        recordAge(age_years, age_group2, new DmpData.Birthday(year, 1, 1));
    }

    @Override
    public void recordAge(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        // Uses the same plus-one rule as the age-based path, so birth year Y - 29 gives age 30 in
        // current year Y, whatever the month and day.
        int age_years = calendar.get(Calendar.YEAR) - year + 1;
        DmpData.AgeGroup age_group = DmpData.AgeGroup.CREATE(age_years);
        recordAge(age_years, age_group, new DmpData.Birthday(year, month, day));
    }

    @Override
    public DmpData.Birthday getBirthday() {
        String birthday_str = SharePreUtils.getInstance().getString(SF_KEY_BIRTHDAY,null);
        if (birthday_str==null){
            return null;
        }else{
            try {
                DmpData.Birthday birthday = DmpData.Birthday.parse(birthday_str);
               return birthday;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    void recordAge(int age_years, DmpData.AgeGroup age_group, DmpData.Birthday birthday) {
        Map<String, String> dict = new HashMap<>();
        dict.put("age_years", String.valueOf(age_years));
        dict.put("age_group", String.valueOf(age_group));
        // String.valueOf calls Birthday.toString, producing the "yyyy-MM-dd" text that getBirthday
        // parses back.
        dict.put("age_birthday", String.valueOf(birthday));
        dict.put("dmp_version", VERSION);
        bbase.usage().recordByType(USAGE_TYPE_DMP,PATH_AGE,dict);
        SharePreUtils.getInstance().putString(SF_KEY_BIRTHDAY,String.valueOf(birthday));
    }

    @Override
    public void destroy() {

    }

    @Override
    public void create() {

    }

}
