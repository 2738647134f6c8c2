/*
 * Holds the media download and cache settings as an immutable value: chunk size, a streaming
 * switch, the minimum playable streaming duration on timeout, and a disk clean-up limit. Equality,
 * hashing, the positional component accessors and copy all cover the same four fields in
 * constructor order. copy$default fills in any field the caller does not supply from an existing
 * config.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media;

import androidx.compose.runtime.internal.StabilityInferred;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@StabilityInferred(parameters = 1)
public final class MediaConfig {
  public static final int $stable = 0;
  public final int chunkSize;
  public final boolean streamingEnabled;
  public final double minStreamingPlayableDurationOnTimeoutSecs;
  public final int mediaCacheDiskCleanUpLimit;

  /**
   * Stores each argument as given, with no range or sign checks.
   */
  public MediaConfig(int chunkSize, boolean streamingEnabled, double minStreamingPlayableDurationOnTimeoutSecs, int mediaCacheDiskCleanUpLimit) {
    this.chunkSize = chunkSize;
    this.streamingEnabled = streamingEnabled;
    this.minStreamingPlayableDurationOnTimeoutSecs = minStreamingPlayableDurationOnTimeoutSecs;
    this.mediaCacheDiskCleanUpLimit = mediaCacheDiskCleanUpLimit;
  }

  public final int getChunkSize() {
    return this.chunkSize;
  }

  public final double getMinStreamingPlayableDurationOnTimeoutSecs() {
    return this.minStreamingPlayableDurationOnTimeoutSecs;
  }

  public final int getMediaCacheDiskCleanUpLimit() {
    return this.mediaCacheDiskCleanUpLimit;
  }

  public final boolean isStreamingEnabled() {
    return this.streamingEnabled;
  }

  @Override
  public int hashCode() {
    // Folds the four field hashes with multiplier 31, in constructor order. Using Double.hashCode
    // keeps it consistent with the Double.compare test in equals.
    return ((Integer.hashCode(this.chunkSize) * 31 + Boolean.hashCode(this.streamingEnabled)) * 31 + Double.hashCode(this.minStreamingPlayableDurationOnTimeoutSecs)) * 31 + Integer.hashCode(this.mediaCacheDiskCleanUpLimit);
  }

  @Override
  public boolean equals(@Nullable Object other) {
    if (this == other) {
      return true;
    } else if (!(other instanceof MediaConfig)) {
      return false;
    } else {
      MediaConfig config = (MediaConfig)other;
      if (this.chunkSize != config.chunkSize) {
        return false;
      } else if (this.streamingEnabled != config.streamingEnabled) {
        return false;
      } else if (Double.compare(this.minStreamingPlayableDurationOnTimeoutSecs, config.minStreamingPlayableDurationOnTimeoutSecs) != 0) {
        return false;
      } else {
        return this.mediaCacheDiskCleanUpLimit == config.mediaCacheDiskCleanUpLimit;
      }
    }
  }

  @Override
  @NotNull
  public String toString() {
    // The label reads isStreamingEnabled even though the field is named streamingEnabled.
    return "MediaConfig(chunkSize=" + this.chunkSize + ", isStreamingEnabled=" + this.streamingEnabled + ", minStreamingPlayableDurationOnTimeoutSecs=" + this.minStreamingPlayableDurationOnTimeoutSecs + ", mediaCacheDiskCleanUpLimit=" + this.mediaCacheDiskCleanUpLimit + ")";
  }

  /**
   * component1 to component4 return the fields in constructor order, for positional destructuring.
   */
  public final int component1() {
    return this.chunkSize;
  }

  public final boolean component2() {
    return this.streamingEnabled;
  }

  public final double component3() {
    return this.minStreamingPlayableDurationOnTimeoutSecs;
  }

  public final int component4() {
    return this.mediaCacheDiskCleanUpLimit;
  }

  /**
   * Always returns a new object and leaves the receiver unchanged.
   */
  @NotNull
  public final MediaConfig copy(int chunkSize, boolean streamingEnabled, double minStreamingPlayableDurationOnTimeoutSecs, int mediaCacheDiskCleanUpLimit) {
    return new MediaConfig(chunkSize, streamingEnabled, minStreamingPlayableDurationOnTimeoutSecs, mediaCacheDiskCleanUpLimit);
  }

  /**
   * Each set bit in mask keeps the existing config's field instead of the argument: 1 for
   * chunkSize, 2 for streamingEnabled, 4 for the duration and 8 for the clean-up limit. With mask
   * 5, chunkSize and the duration come from config, while the other two come from the arguments.
   */
  public static MediaConfig copy$default(MediaConfig config, int chunkSize, boolean streamingEnabled, double minStreamingPlayableDurationOnTimeoutSecs, int mediaCacheDiskCleanUpLimit, int mask, Object handler) {
    if ((mask & 1) != 0) {
      chunkSize = config.chunkSize;
    }

    if ((mask & 2) != 0) {
      streamingEnabled = config.streamingEnabled;
    }

    if ((mask & 4) != 0) {
      minStreamingPlayableDurationOnTimeoutSecs = config.minStreamingPlayableDurationOnTimeoutSecs;
    }

    if ((mask & 8) != 0) {
      mediaCacheDiskCleanUpLimit = config.mediaCacheDiskCleanUpLimit;
    }

    return config.copy(chunkSize, streamingEnabled, minStreamingPlayableDurationOnTimeoutSecs, mediaCacheDiskCleanUpLimit);
  }
}
