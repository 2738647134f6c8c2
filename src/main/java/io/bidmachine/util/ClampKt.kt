/*
 * Extension functions that raise any negative number to zero and return other values unchanged.
 */
package io.bidmachine.util

import kotlin.math.max

internal fun Int.clampNonNegative() = max(0, this)


internal fun Long.clampNonNegative() = max(0L, this)


internal fun Float.clampNonNegative() = max(0f, this)


internal fun Double.clampNonNegative() = max(0.0, this)
