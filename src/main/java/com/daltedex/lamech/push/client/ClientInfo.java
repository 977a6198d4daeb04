package com.daltedex.lamech.push.client;

/**
 * Version of this Lamech client library, matched against an event's ads-client target.
 */
public class ClientInfo {
    /**
     * Keep it dotted numbers, the form version ranges are compared in.
     */
    private static final String VERSION = "1.0.0";

    public static String getVersion() {
        return VERSION;
    }
}
