package com.moloco.sdk.acm;

public final class BuildConfig {
  public static final boolean DEBUG = false;

  public static final String APPLICATION_ID = "com.moloco.sdk.acm";

  public static final String BUILD_TYPE = "release";
}
