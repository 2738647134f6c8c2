package com.moloco.sdk.internal.services.init;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Scheduler for retrying SDK initialization requests. */
public interface InitRetryScheduler {
  /**
   * Waits for the given delay.
   *
   * @param delay The delay to wait for.
   */
  @Nullable
  public Object awaitDelay(long delay, @NotNull Continuation<? super Unit> $completion);

  /** Schedules a retry operation to be performed after a backoff period. */
  @Nullable
  public Object scheduleRetry(@NotNull InitError error, long delay, @NotNull Continuation<? super Unit> $completion);
}
