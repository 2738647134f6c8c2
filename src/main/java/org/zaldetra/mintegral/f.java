/*
 * Empty final class; its private constructor stops any code outside creating instances.
 */
package org.zaldetra.mintegral;

public final class f {
  private f() {
  }
}
