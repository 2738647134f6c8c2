/*
 * Empty final class; its private constructor stops any code outside creating instances.
 */
package org.zaldetra.bigoads;

public final class d {
  private d() {
  }
}
