/*
 * Builds one shared default MediaConfig when the class loads: chunk size 512000, streaming off, a
 * minimum duration of 1.0 seconds and a clean-up limit of 209715200.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media;

import org.jetbrains.annotations.NotNull;

public final class MediaDefaults {
  @NotNull
  public static final MediaConfig DEFAULT_CONFIG;

  @NotNull
  public static final MediaConfig getDefaultConfig() {
    return DEFAULT_CONFIG;
  }

  static {
    DEFAULT_CONFIG = new MediaConfig(512000, false, 1.0, 209715200);
  }
}
