/*
 * Holds the fixed string keys for ACM metadata: mediator, operating system and its version, app
 * key, bundle and version, and SDK version. The keys are exact, case-sensitive strings, so "osv"
 * stays lowercase while the others are capitalized.
 */
package com.moloco.sdk.acm;

import org.jetbrains.annotations.NotNull;

public final class AcmKeys {
  @NotNull public static final String MEDIATOR = "Mediator";
  @NotNull public static final String OSV = "osv";
  @NotNull public static final String OS = "OS";
  @NotNull public static final String APP_KEY = "AppKey";
  @NotNull public static final String APP_BUNDLE = "AppBundle";
  @NotNull public static final String APP_VERSION = "AppVersion";
  @NotNull public static final String SDK_VERSION = "SdkVersion";
  @NotNull public static final AcmKeys INSTANCE = new AcmKeys();
}
