/*
 * Holds the HTTP request timeout, the retry limit and two keys naming the complete and
 * not-complete timeouts. These values are separate from those in MediaConstants, though equal to
 * them.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media;

import androidx.annotation.VisibleForTesting;

import org.jetbrains.annotations.NotNull;

public final class MediaTimeouts {
  public static final long TIMEOUT_MS = 5_000L;
  public static final int MAX_RETRIES = 10;
  @NotNull
  public static final String COMPLETE_TIMEOUT_KEY = "HTTP_REQUEST_COMPLETE_TIMEOUT";
  @NotNull
  public static final String NOT_COMPLETE_TIMEOUT_KEY = "HTTP_REQUEST_NOT_COMPLETE_TIMEOUT";

  @VisibleForTesting
  public static void resetForTest() {
  }
}
