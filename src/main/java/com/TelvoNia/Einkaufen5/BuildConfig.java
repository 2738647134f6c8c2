package com.TelvoNia.Einkaufen5;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.TelvoNia.Einkaufen5";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "free";
  public static final int VERSION_CODE = 251750000;
  public static final String VERSION_NAME = "5.6.25";
  public static final boolean DEBUG_LOGGING = false;
  public static final boolean CRASH_REPORTING = false;
  public static final boolean ANALYTICS_ENABLED = false;
  public static final int FLAVOR_CODE = 0;
  public static final boolean TESTING = false;
  public static final String GIT_SHA = null;
  public static final String BUILD_DATE = null;
}
