package com.moloco.sdk.acm.http;

import io.ktor.http.HeadersBuilder;

import kotlin.Result;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Suspending HTTP call, seen from Java with its continuation as a trailing parameter.
 */
public interface HttpRequester {
  /**
   * Executes an HTTP request and returns the response.
   *
   * @param request The HTTP request to execute.
   * @param block A lambda to configure the headers of the request.
   * @return The HTTP response.
   */
  @Nullable
  public Object execute(
      @NotNull HttpRequest request,
      @NotNull Function1<? super HeadersBuilder, Unit> block,
      @NotNull Continuation<? super Result<String>> $completion);
}
