/*
 * Decides whether one device value passes an event's target dimension. A plain dimension checks
 * the include and exclude lists without regard to case. A comparable one must pass those lists
 * first, then its value is checked against an optional min and max by comparing dotted version
 * numbers part by part.
 */
package com.daltedex.lamech.push.core;

import com.daltedex.lamech.push.model.ComparableDimension;
import com.daltedex.lamech.push.model.Dimension;

/**
 * Tells whether a value of this device falls within a target dimension.
 */
class DimensionMatcher {

    static boolean matches(Dimension dimension, String value) {
        // An empty or absent include list admits every value; otherwise the value must be in it.
        // The exclude list can still reject it, so a value found in both lists fails.
        if (dimension.getInclude() != null && dimension.getInclude().length > 0 && !contains(dimension.getInclude(), value)) {
            return false;
        }
        return dimension.getExclude() == null || !contains(dimension.getExclude(), value);
    }

    static boolean matches(ComparableDimension dimension, String value) {
        return matchesVersion(dimension, value);
    }

    /**
     * Lists as for any dimension, then the range, compared part by part ("2.10" is above "2.9").
     */
    static boolean matchesVersion(ComparableDimension dimension, String value) {
        if (!matches((Dimension) dimension, value)) {
            return false;
        }
        if (dimension.getMin() == null && dimension.getMax() == null) {
            return true;
        }
        // A range is set but the device has no value, so it cannot be placed in the range.
        if (value == null) {
            return false;
        }
        return (dimension.getMin() == null || compareVersion(value, dimension.getMin()) >= 0)
                && (dimension.getMax() == null || compareVersion(value, dimension.getMax()) <= 0);
    }

    private static boolean contains(String[] values, String value) {
        for (String v : values) {
            // equalsIgnoreCase with a null value is false, so a null device value is never found
            // in a list.
            if (v != null && v.equalsIgnoreCase(value)) {
                return true;
            }
        }
        return false;
    }

    private static int compareVersion(String a, String b) {
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        // Missing parts count as 0, so "2.0" equals "2". For "2.10" against "2.9", the second
        // parts compare 10 > 9 and the result is 1.
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            long va = i < pa.length ? toNumber(pa[i]) : 0;
            long vb = i < pb.length ? toNumber(pb[i]) : 0;
            if (va != vb) {
                return va < vb ? -1 : 1;
            }
        }
        return 0;
    }

    private static long toNumber(String part) {
        try {
            return Long.parseLong(part.trim());
        } catch (NumberFormatException e) {
            // A part that is not a whole number, such as "1-beta", counts as 0.
            return 0;
        }
    }
}
