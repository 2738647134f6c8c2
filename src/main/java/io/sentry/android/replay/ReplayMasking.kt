/*
 * Lets Kotlin code set the mask-all options on SentryReplayOptions with property syntax. Reading
 * either property fails to compile because of the ERROR-level deprecation, and the getter would
 * throw IllegalStateException anyway.
 */
package io.sentry.android.replay

import io.sentry.SentryReplayOptions

public var SentryReplayOptions.maskAllImages: Boolean
    @Deprecated(
        message = "Getter is unsupported.",
        level = DeprecationLevel.ERROR
    )
    get() = throw IllegalStateException("Getter not supported")
    set(value) = setMaskAllImages(value)

public var SentryReplayOptions.maskAllText: Boolean
    @Deprecated(
        message = "Getter is unsupported.",
        level = DeprecationLevel.ERROR
    )
    get() = throw IllegalStateException("Getter not supported")
    set(value) = setMaskAllText(value)
