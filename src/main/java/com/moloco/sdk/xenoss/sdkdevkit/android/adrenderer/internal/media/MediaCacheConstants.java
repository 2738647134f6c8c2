/*
 * Holds CACHE_PACKAGE, a fixed dotted name string for the media cache.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media;

import org.jetbrains.annotations.NotNull;

public final class MediaCacheConstants {
  @NotNull
  public static final String CACHE_PACKAGE = "com.moloco.sdk.xenoss.sdkdevkit.android.cache";
}
