/*
 * Groups the demographic value types the DMP manager records: an age bracket enum that classifies
 * a year count, gender and age-input kinds, and a calendar birthday that converts to and from
 * "yyyy-MM-dd" text. The birthday's parse and toString mirror each other, so a string written by
 * one can be read back by the other.
 */
package com.daltedex.business.func.dmp;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DmpData {
    public enum AgeGroup {
        /**
         * Each constant's value is the lowest age in its bracket, except UNKNOWN at 0; CREATE
         * depends on these values rising in declaration order.
         */
        UNKNOWN(0), AGE_LESS_18(1), AGE_18_24(18), AGE_25_34(25), AGE_35_44(35), AGE_45_54(45), AGE_PLUS_55(55);
        private final int value;

        private AgeGroup(int value) {
            this.value = value;
        }

        public final int getValue() {
            return value;
        }

        /**
         * Tests thresholds from the highest down and returns the first bracket whose lower bound
         * the age reaches; for 40 it fails 55 and 45, then matches AGE_35_44, while 0 or any
         * negative age falls through to UNKNOWN.
         */
        public static AgeGroup CREATE(int age_years) {
            if (age_years >= AGE_PLUS_55.getValue()) {
                return AgeGroup.AGE_PLUS_55;
            } else if (age_years >= AGE_45_54.getValue()) {
                return AgeGroup.AGE_45_54;
            } else if (age_years >= AGE_35_44.getValue()) {
                return AgeGroup.AGE_35_44;
            } else if (age_years >= AGE_25_34.getValue()) {
                return AgeGroup.AGE_25_34;
            } else if (age_years >= AGE_18_24.getValue()) {
                return AgeGroup.AGE_18_24;
            } else if (age_years >= AGE_LESS_18.getValue()) {
                return AgeGroup.AGE_LESS_18;
            } else {
                return AgeGroup.UNKNOWN;
            }
        }
    }

    public enum Gender {
        UNKNOWN, MALE, FEMALE
    }

    public enum AgeType {
        AGE_TYPE_GROUP,AGE_TYPE_YEARS,AGE_TYPE_BIRTHDAY
    }

    public static class Birthday {
        private static final String BIRTH_DAY_FORMAT = "yyyy-MM-dd";
        private int year;
        private int month;
        private int day ;

        public Birthday(int year, int month, int day){
            this.year = year;
            this.month = month;
            this.day = day;
        }

        /**
         * The parsed Date goes through a default-time-zone Calendar, the same zone toString
         * formats with, so the year, month and day read back match the text.
         */
        public static Birthday parse(String birthDay) throws ParseException {
            SimpleDateFormat fmt = new SimpleDateFormat(BIRTH_DAY_FORMAT);
            Date date = fmt.parse(birthDay);
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(date.getTime());
            int year = calendar.get(Calendar.YEAR);
            // Calendar months are zero-based, Birthday months are one-based
            int month = calendar.get(Calendar.MONTH) + 1;
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            return new Birthday(year, month, day);
        }

        public int getYear() {
            return year;
        }

        public int getMonth() {
            return month;
        }

        public int getDay() {
            return day;
        }

        @Override
        public String toString() {
            Calendar calendar = Calendar.getInstance();
            // Converts the one-based month back to Calendar's zero-based field; the time-of-day
            // fields keep their current values but are not part of the formatted output.
            calendar.set(year, month - 1, day);
            SimpleDateFormat fmt = new SimpleDateFormat(BIRTH_DAY_FORMAT);
            return fmt.format(calendar.getTime());
        }
    }
}
