/*
 * Declares an empty final class whose private constructor prevents outside instantiation.
 */
package org.zaldetra.meta;

public final class c {
  private c() {
  }
}
