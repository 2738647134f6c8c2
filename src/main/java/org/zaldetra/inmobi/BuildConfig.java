package org.zaldetra.inmobi;

/**
 * Static final String and boolean constants are inlined into callers, so changing them requires
 * recompiling every user.
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "org.zaldetra.inmobi";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "production";
  public static final String VERSION_NAME = "11.3.0.0";
}
