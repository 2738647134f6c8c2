/*
 * Compile-time constants for this build: debug off, a release build type, an empty flavor, and a
 * version code and name.
 */
package buildconfig;

public final class BuildInfo {
    public static final boolean debug = false;
    public static final String libraryPackageName = "com.github.mikephil.charting";
    public static final String buildType = "release";
    public static final String flavor = "";
    public static final int versionCode = 3;
    public static final String versionName = "3.0.2";
}
