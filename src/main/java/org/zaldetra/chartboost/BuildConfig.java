package org.zaldetra.chartboost;

/**
 * Static final String and boolean constants are inlined into callers, so changing them requires
 * recompiling every user.
 */
public final class a_2 {
  public static final boolean a = false;
  public static final String b = "org.zaldetra.chartboost";
  public static final String c = "release";
  public static final String d = "production";
  public static final String e = "9.10.2.0";
}
