/*
 * Has no members, and the private constructor stops anyone outside from creating it.
 */
package com.moloco.sdk.acm;

public final class Utility {
  private Utility() {

  }
}
