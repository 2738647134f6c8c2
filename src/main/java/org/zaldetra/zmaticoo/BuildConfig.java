package org.zaldetra.zmaticoo;

/**
 * Static final String and boolean constants are inlined into callers, so changing them requires
 * recompiling every user.
 */
public final class a_2 {
  public static final boolean a = false;
  public static final String b = "org.zaldetra.zmaticoo";
  public static final String c = "release";
  public static final String d = "production";
  public static final String e = "2.0.6.0.0";
}
