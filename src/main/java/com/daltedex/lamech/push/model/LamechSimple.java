package com.daltedex.lamech.push.model;

/**
 * A from-to range, each "yyyy-MM-dd HH:mm:ss".
 */
public class LamechSimple {
    /**
     * Read as "from" and "to"; the naming policy leaves single words unchanged.
     */
    private String from;
    private String to;

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }
}
