/*
 * Declares one suspending lookup that fetches bid token data for a key, with any failure typed as
 * ApiError inside the Result.
 */
package com.moloco.sdk.internal.bidtoken;

import com.moloco.sdk.internal.ApiError;
import com.moloco.sdk.internal.Result;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Interface for providing bid tokens. */
public interface BidTokenSource {
  @Nullable
  public Object fetchBidToken(@NotNull String key, @NotNull Continuation<? super Result<BidTokenData, ApiError>> $completion);
}
