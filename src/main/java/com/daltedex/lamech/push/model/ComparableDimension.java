package com.daltedex.lamech.push.model;

/**
 * A target dimension that can also be a range, from min to max (both inclusive, either may be absent).
 */
public class ComparableDimension extends Dimension {
    /**
     * Compared as dotted numbers, after the include and exclude lists are checked.
     */
    private String min;
    private String max;

    public String getMin() {
        return min;
    }

    public String getMax() {
        return max;
    }
}
