package org.zaldetra.bigoads;

/**
 * Static final String and boolean constants are inlined into callers, so changing them requires
 * recompiling every user.
 */
public final class c {
  public static final boolean a = false;
  public static final String b = "org.zaldetra.bigoads";
  public static final String c = "release";
  public static final String d = "production";
  public static final String e = "5.9.0.0";
}
