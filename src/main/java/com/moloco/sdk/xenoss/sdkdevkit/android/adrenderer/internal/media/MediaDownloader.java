/*
 * Declares a suspending download of a URL into a file under a cache key, with an optional stream
 * listener, plus two boolean checks on a file.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media;

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.stream.MediaStreamListener;

import java.io.File;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface MediaDownloader {
  @Nullable
  public Object downloadMedia(
      @NotNull String url,
      @NotNull File file,
      @NotNull String cacheKey,
      @Nullable MediaStreamListener mediaStreamListener,
      @NotNull Continuation<? super MediaResult.Status> $completion);

  boolean isFileComplete(@NotNull File file);

  boolean isFileValid(@NotNull File file);

  final class DefaultImpls {
    public static Object downloadMedia$default(MediaDownloader downloader, String url, File file, String cacheKey,
        MediaStreamListener mediaStreamListener, Continuation continuation, int mask, Object handler) {
      if (handler != null) {
        throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: downloadMedia");
      }
      // Mask bit 8 marks the listener as omitted, so null is passed on; with mask 8, null is sent
      // even when a listener was given. A non-null handler is rejected above.
      return downloader.downloadMedia(url, file, cacheKey, (mask & 8) != 0 ? null : mediaStreamListener, continuation);
    }
  }
}
