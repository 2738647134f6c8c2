/*
 * Supplies one shared ORTB repository, built on first access by a Kotlin lazy holder from
 * InternalProviders.provide(). getRepository and getLazyRepository both return that same cached
 * value.
 */
package com.moloco.sdk.internal.ortb;

import com.moloco.sdk.internal.InternalProviders;

import kotlin.Lazy;
import kotlin.LazyKt;

import org.jetbrains.annotations.NotNull;

public final class OrtbRepositoryProvider {
  @NotNull
  public static final Lazy repositoryLazy;

  static {
    repositoryLazy = LazyKt.lazy(OrtbRepositoryProvider::createRepository);
  }

  @NotNull
  public static final OrtbRepository getRepository() {
    return getLazyRepository();
  }

  public static final OrtbRepository getLazyRepository() {
    return (OrtbRepository) repositoryLazy.getValue();
  }

  /**
   * Builds a new instance on every call; only the lazy holder keeps one.
   */
  public static final OrtbRepositoryImpl createRepository() {
    return new OrtbRepositoryImpl(InternalProviders.provide());
  }
}
