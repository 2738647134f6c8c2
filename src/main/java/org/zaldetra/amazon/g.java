/*
 * Declares an empty final class whose private constructor prevents outside instantiation.
 */
package org.zaldetra.amazon;

public final class g {
  private g() {
  }
}
