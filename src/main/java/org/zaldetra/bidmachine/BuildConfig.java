package org.zaldetra.bidmachine;

/**
 * Static final String and boolean constants are inlined into callers, so changing them requires
 * recompiling every user.
 */
public final class f {
  public static final boolean a = false;
  public static final String b = "org.zaldetra.bidmachine";
  public static final String c = "release";
  public static final String d = "production";
  public static final String e = "3.7.1.0";
}
