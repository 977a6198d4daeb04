package com.daltedex.lamech.push.model;

/**
 * A target dimension: the values it takes in and the values it leaves out.
 */
public class Dimension {
    /**
     * An empty or absent include list takes every value in. Matching ignores case.
     */
    private String[] include;
    private String[] exclude;

    public String[] getInclude() {
        return include;
    }

    public String[] getExclude() {
        return exclude;
    }
}
