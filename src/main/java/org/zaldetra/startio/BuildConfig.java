package org.zaldetra.startio;

/**
 * Static final String and boolean constants are inlined into callers, so changing them requires
 * recompiling every user.
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "org.zaldetra.startio";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "production";
  public static final String VERSION_NAME = "5.2.4.1";
}
