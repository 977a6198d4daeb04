package com.daltedex.lamech.common;

/**
 * Server region of the Lamech push service; its abbreviation is matched against an event's region target.
 */
public enum Region {
    /**
     * Abbreviations are lower case; for example, CN gives "cn".
     */
    US("us"), EU("eu"), AP("ap"), CN("cn"), TEST("test");

    private final String abbrev;

    Region(String abbrev) {
        this.abbrev = abbrev;
    }

    public String getAbbrev() {
        return abbrev;
    }
}
