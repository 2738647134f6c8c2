package com.TelvoNia.Einkaufen5.util.view

import android.content.Context
import android.util.TypedValue

/**
 * A class that can be used to update the dimensions between dp, px etc.
 */
object DimensionConverter {
    /**
     * Convert dp to pixel
     *
     * @param dp The dimension to convert
     * @param context to get resources from
     * @return The int to return
     */
    fun dpToPx(dp: Int, context: Context): Int {
        val r = context.resources
        // Adding 0.5 rounds to the nearest pixel, e.g. 5dp at density 1.5 gives 7.5 rounded to 8.
        return (dp * r.displayMetrics.density + 0.5).toInt()
    }

    /**
     * Convert pixel to dp
     *
     * @param px The dimension to convert
     * @param context to get resources from
     * @return The float to return
     */
    fun pxToDp(px: Float, context: Context): Float {
        val r = context.resources
        val metrics = r.displayMetrics
        // densityDpi / 160 is the density scale, e.g. 320dpi gives 2, so 30px becomes 15dp.
        val dp = px / (metrics.densityDpi / 160f)
        return dp
    }

    /**
     * Convert sp to pixel
     *
     * @param sp The dimension to convert
     * @param context to get resources from
     * @return The int to return
     */
    fun spToPx(sp: Float, context: Context): Int {
        // The result is truncated, not rounded.
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP,
            sp, context.resources.displayMetrics
        ).toInt()
    }

    fun pxToSp(px: Float, context: Context): Float {
        val r = context.resources
        val metrics = r.displayMetrics
        // scaledDensity includes the user's font scale, so the result changes with text size
        // settings.
        val sp = px / metrics.scaledDensity
        return sp
    }
}
