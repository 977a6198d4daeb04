package com.daltedex.lamech.push.model;

/**
 * Time windows: simple from-to ranges, or one daily window between two dates.
 */
public class LamechValidity {
    /**
     * From "simples". Null when absent, not an empty array.
     */
    private LamechSimple[] simples;
    private LamechCartesian cartesian;

    public LamechSimple[] getSimples() {
        return simples;
    }

    public LamechCartesian getCartesian() {
        return cartesian;
    }
}
