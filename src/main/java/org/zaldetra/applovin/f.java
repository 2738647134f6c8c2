/*
 * Empty final class; its private constructor stops any code outside creating instances.
 */
package org.zaldetra.applovin;

public final class f {
  private f() {
  }
}
