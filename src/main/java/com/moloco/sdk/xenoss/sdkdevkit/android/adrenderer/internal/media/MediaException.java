/*
 * A checked exception with no members, so fetchMedia callers must catch it or declare it.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media;

import androidx.compose.runtime.internal.StabilityInferred;

@StabilityInferred(parameters = 1)
public final class MediaException extends Exception {
  public static final int $stable = 0;
}
