/*
 * Maps each stored region number to its API host and CDN host. UNKNOWN carries 0, the default
 * Settings returns, and has no hosts.
 */
package com.daltedex.tark.serverlocating;

/**
 * The backend regions; the numbers are stored by Settings (the debug console maps list index + 1 to
 * them).
 */
public enum ServerRegion {
    UNKNOWN(0, null, null),
    GLOBAL(1, "usa.ime.example", "cdn-usa.ime.example"),
    CHINA(2, "cn.ime.example", "cdn-cn.ime.example"),
    EU(3, "eu.ime.example", "cdn-eu.ime.example"),
    AP(4, "ap.ime.example", "cdn-ap.ime.example");

    private final int region;
    private final String serverAddress;
    private final String cdnAddress;

    ServerRegion(int region, String serverAddress, String cdnAddress) {
        this.region = region;
        this.serverAddress = serverAddress;
        this.cdnAddress = cdnAddress;
    }

    public int getRegion() {
        return region;
    }

    public String getServerAddress() {
        return serverAddress;
    }

    public String getCDNServerAddress() {
        return cdnAddress;
    }

    /**
     * A linear search by number. Any number that matches no constant, such as 5 or -1, yields
     * UNKNOWN instead of throwing, and UNKNOWN's addresses are null.
     */
    public static ServerRegion valueOf(int region) {
        for (ServerRegion r : values()) {
            if (r.region == region) {
                return r;
            }
        }
        return UNKNOWN;
    }
}
