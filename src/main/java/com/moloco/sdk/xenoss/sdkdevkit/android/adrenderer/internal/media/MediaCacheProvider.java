/*
 * Declares lookups for the regular and the streaming cache directory, each returning a File or an
 * ApiError inside a Result.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media;

import com.moloco.sdk.internal.ApiError;
import com.moloco.sdk.internal.Result;

import java.io.File;

import org.jetbrains.annotations.NotNull;

public interface MediaCacheProvider {
  @NotNull
  public Result<File, ApiError> getCacheDirectory();

  @NotNull
  public Result<File, ApiError> getStreamingCacheDirectory();
}
