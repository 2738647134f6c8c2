/*
 * Empty final class; its private constructor stops any code outside creating instances.
 */
package org.zaldetra.unityads;

public final class b_2 {
  private b_2() {
  }
}
