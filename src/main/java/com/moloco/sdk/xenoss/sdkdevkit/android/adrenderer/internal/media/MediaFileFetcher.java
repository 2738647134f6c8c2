/*
 * Declares a suspending fetch of a URL into a file that ends with a MediaResult status and may
 * throw MediaException.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media;

import java.io.File;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface MediaFileFetcher {
  @Nullable
  public Object fetchMedia(@NotNull String url, @NotNull File file, @NotNull Continuation<? super MediaResult.Status> $completion) throws MediaException;
}
