/*
 * Exposes a single composable box content value. It is read once from NativeAdComposableSingletons
 * when the class is initialized and returned unchanged by getContent on every call.
 */
package com.moloco.sdk.internal.publisher.nativead.ui;

import androidx.compose.foundation.layout.BoxScope;
import androidx.compose.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;

import wa.o;

public final class NativeAdBoxContent {
  @NotNull
  public static final o<BoxScope, Boolean, Function0<Unit>, Composer, Integer, Unit> content;

  static {
    content = NativeAdComposableSingletons.INSTANCE.getBoxContent();
  }

  @NotNull
  public static final o<BoxScope, Boolean, Function0<Unit>, Composer, Integer, Unit> getContent() {
    return content;
  }
}
