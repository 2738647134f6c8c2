package com.TelvoNia.Einkaufen5.util

import android.content.Context

/**
 * Converts density-independent pixels to this screen's pixels, rounded to the nearest one, e.g.
 * 16dp at density 2.0 gives 32.
 */
object DensityHelper {
    fun dpToPx(dp: Float, context: Context): Int =
        (dp * context.resources.displayMetrics.density + 0.5f).toInt()

    fun toPx(dp: Float, context: Context): Int = dpToPx(dp, context)
}
