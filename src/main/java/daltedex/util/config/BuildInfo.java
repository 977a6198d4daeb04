/*
 * Fixed build constants: a release build with debugging off, an empty flavor, the version code and
 * name, and a mediation implementation package name.
 */
package daltedex.util.config;

public final class BuildInfo {
    public static final boolean DEBUG = false;
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 581;
    public static final String VERSION_NAME = "5.8.1-1906272310";
    public static final String MEDIATION_PACKAGE = "daltedex.eldedor.android.mediation.impl";
}
