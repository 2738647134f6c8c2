package org.zaldetra.applovin;

/**
 * Static final String and boolean constants are inlined into callers, so changing them requires
 * recompiling every user.
 */
public final class e {
  public static final boolean a = false;
  public static final String b = "org.zaldetra.applovin";
  public static final String c = "release";
  public static final String d = "production";
  public static final String e = "13.6.3.0";
}
