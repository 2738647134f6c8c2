package com.TelvoNia.Einkaufen5.util

import android.content.Context

/**
 * Converts a size in dp to pixels of this screen, rounded to the nearest pixel; for example 16dp
 * at density 2 gives 32.
 */
object DensityHelper {
    fun dpToPx(dp: Float, context: Context): Int =
        (dp * context.resources.displayMetrics.density + 0.5f).toInt()
}
