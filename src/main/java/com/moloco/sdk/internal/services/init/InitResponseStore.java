/*
 * Declares a store that exposes a cached init response, which may be null, and a suspending fetch
 * by app key and mediation info.
 */
package com.moloco.sdk.internal.services.init;

import androidx.annotation.VisibleForTesting;

import com.moloco.sdk.Init;
import com.moloco.sdk.internal.Result;
import com.moloco.sdk.publisher.MediationInfo;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Interface for the SDK initialization response storage. */
public interface InitResponseStore {
  @Nullable
  public Init.SDKInitResponse getCachedResponse();

  /**
   * Unlike InitRepository.initSdk, mediationInfo must be non-null here, so callers need mediation
   * info in hand before fetching.
   */
  @Nullable
  public Object fetchInitResponse(
      @NotNull String appKey,
      @NotNull MediationInfo mediationInfo,
      @NotNull Continuation<? super Result<Init.SDKInitResponse, InitError>> $completion);

  /**
   * otherwise NONE means only test code should call this.
   */
  @VisibleForTesting(otherwise = VisibleForTesting.NONE)
  @Nullable
  public Object resetForTest(@NotNull Continuation<? super Unit> $completion);
}
