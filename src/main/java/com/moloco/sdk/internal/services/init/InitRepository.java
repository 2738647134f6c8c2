/*
 * Declares the suspending SDK init call. It takes an app key, optional mediation info and an event
 * recorder, and yields either an init response or an InitError.
 */
package com.moloco.sdk.internal.services.init;

import com.moloco.sdk.Init;
import com.moloco.sdk.acm.recorder.EventRecorder;
import com.moloco.sdk.internal.Result;
import com.moloco.sdk.publisher.MediationInfo;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Interface for initializing the SDK. */
public interface InitRepository {
  /**
   * Copies Companion.TIMEOUT_MS, 3,000 milliseconds, so the same value can be reached from the
   * interface and from its Companion.
   */
  public static final long TIMEOUT_MS = Companion.TIMEOUT_MS;
  @NotNull public static final Companion DEFAULT = Companion.INSTANCE;

  @Nullable
  public Object initSdk(
      @NotNull String appKey,
      @Nullable MediationInfo mediationInfo,
      @NotNull EventRecorder eventRecorder,
      @NotNull Continuation<? super Result<Init.SDKInitResponse, InitError>> $completion);

  /** Companion object holding the timeout constant. */
  final class Companion {
    public static final long TIMEOUT_MS = 3_000L;

    @NotNull public static final Companion INSTANCE = new Companion();
  }
}
