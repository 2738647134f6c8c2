/*
 * Holds the single constant TAG, set to the string InitApi.
 */
package com.moloco.sdk.internal.services.init;

import org.jetbrains.annotations.NotNull;

public final class InitConstants {
  @NotNull public static final String TAG = "InitApi";
}
