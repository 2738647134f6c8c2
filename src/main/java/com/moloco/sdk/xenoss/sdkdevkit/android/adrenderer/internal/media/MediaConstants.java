/*
 * Holds retry and timeout limits and an error string. MediaTimeouts declares its own TIMEOUT_MS
 * and MAX_RETRIES with equal values.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media;

import org.jetbrains.annotations.NotNull;

public final class MediaConstants {
  public static final int MAX_RETRIES = 10;
  public static final long TIMEOUT_MS = 5_000L;
  @NotNull
  public static final String CONTENT_RANGE_ERROR = "CONTENT_RANGE_NOT_AVAILABLE";
}
