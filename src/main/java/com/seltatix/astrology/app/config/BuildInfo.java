/*
 * Constants fixed for a release build: debug off, the package id, version code and name, and a
 * build time string.
 */
package com.seltatix.astrology.app.config;

public final class BuildInfo {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.seltatix.astrology.crystalball.predict";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 125;
    public static final String VERSION_NAME = "1.2.5";
    public static final String BUILD_TIME = "20190703105054";
}
