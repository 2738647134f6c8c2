package com.moloco.sdk.internal.ortb;

import com.moloco.sdk.internal.Result;
import com.moloco.sdk.internal.ortb.model.BidResponse;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Repository for ORTB operations. */
public interface OrtbRepository {
  /**
   * Fetches a bid response for the given placement ID.
   *
   * @param placementId The ID of the placement to fetch a bid response for.
   * @return BidResponse or Exception
   */
  @Nullable
  public Object fetchBidResponse(@NotNull String placementId, @NotNull Continuation<? super Result<BidResponse, Exception>> $completion);
}
