/*
 * Helpers for linear interpolation and for nullable min, max and zero-clamping across the four
 * numeric types. Each group repeats the same body per type, and the clamping methods delegate to
 * the `clampNonNegative` extensions.
 */
package io.bidmachine.util

object MathUtils {

    internal const val HALF = 0.5f


    internal const val SQRT1_2 = 0.70710677f


    /**
     * Returns the value at `fraction` of the way from `start` to `end`; for example `lerp(10f,
     * 20f, 0.25f)` gives 10 + 0.25 × 10 = 12.5. The fraction is not limited to 0..1, so 1.5 gives
     * 25.
     */
    @JvmStatic
    fun lerp(
        start: Float,
        end: Float,
        fraction: Float
    ) = start + fraction * (end - start)


    @JvmStatic
    fun lerp(
        start: Double,
        end: Double,
        fraction: Double
    ) = start + fraction * (end - start)


    /**
     * A null argument is treated as missing rather than as a value: `max(null, 3)` gives 3,
     * `max(4, 3)` gives 4, and the result is null only when both are null.
     */
    @JvmStatic
    fun max(
        a: Int?,
        b: Int?
    ) = when {
        a != null && b != null -> kotlin.math.max(a, b)
        else -> a ?: b
    }


    @JvmStatic
    fun max(
        a: Long?,
        b: Long?
    ) = when {
        a != null && b != null -> kotlin.math.max(a, b)
        else -> a ?: b
    }


    @JvmStatic
    fun max(
        a: Float?,
        b: Float?
    ) = when {
        a != null && b != null -> kotlin.math.max(a, b)
        else -> a ?: b
    }


    @JvmStatic
    fun max(
        a: Double?,
        b: Double?
    ) = when {
        a != null && b != null -> kotlin.math.max(a, b)
        else -> a ?: b
    }


    /**
     * Uses the same null rule as `max`: `min(null, 3)` gives 3, and the result is null only when
     * both arguments are null.
     */
    @JvmStatic
    fun min(
        a: Int?,
        b: Int?
    ) = when {
        a != null && b != null -> kotlin.math.min(a, b)
        else -> a ?: b
    }


    @JvmStatic
    fun min(
        a: Long?,
        b: Long?
    ) = when {
        a != null && b != null -> kotlin.math.min(a, b)
        else -> a ?: b
    }


    @JvmStatic
    fun min(
        a: Float?,
        b: Float?
    ) = when {
        a != null && b != null -> kotlin.math.min(a, b)
        else -> a ?: b
    }


    @JvmStatic
    fun min(
        a: Double?,
        b: Double?
    ) = when {
        a != null && b != null -> kotlin.math.min(a, b)
        else -> a ?: b
    }


    /**
     * Negative inputs become zero, so `nonNegative(-5)` gives 0 and `nonNegative(7)` gives 7.
     */
    @JvmStatic
    fun nonNegative(value: Int) = value.clampNonNegative()


    @JvmStatic
    fun nonNegative(value: Long) = value.clampNonNegative()


    @JvmStatic
    fun nonNegative(value: Float) = value.clampNonNegative()


    @JvmStatic
    fun nonNegative(value: Double) = value.clampNonNegative()
}
