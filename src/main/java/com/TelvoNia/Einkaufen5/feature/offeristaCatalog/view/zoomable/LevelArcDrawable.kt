/*
 * Draws a small filled arc near the bottom-right corner of its bounds, and the sweep of that arc
 * follows the drawable level, so a value set with setLevel shows as a growing circle segment. A
 * level change triggers a redraw. Each time draw runs, it recomputes the geometry from the current
 * bounds and dp sizes. The one Paint holds the colour, alpha and colour filter.
 */
package com.TelvoNia.Einkaufen5.feature.offeristaCatalog.view.zoomable

import android.content.Context
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.util.TypedValue

import androidx.core.content.ContextCompat

import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.util.view.DimensionConverter

class LevelArcDrawable(val context: Context) : Drawable() {
    private val paint = Paint()

    init {
        paint.color = ContextCompat.getColor(context, R.color.grey_400)
        paint.style = Paint.Style.FILL
        paint.strokeWidth = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 4f, Resources.getSystem().displayMetrics
        )
        paint.isAntiAlias = true
    }

    override fun onLevelChange(level: Int): Boolean {
        invalidateSelf() // Redraw the drawable when the level changes
        return true
    }

    override fun draw(canvas: Canvas) {
        val padding = DimensionConverter.dpToPx(10, context).toFloat()
        val bounds = bounds
        // The arc centre sits 12dp in from the right and bottom edges and the radius is 10dp, so
        // the arc stays 2dp clear of both edges.
        val right = bounds.right - padding - DimensionConverter.dpToPx(2, context)
        val bottom = bounds.bottom - padding - DimensionConverter.dpToPx(2, context)
        val maxLevel = 10000f
        // Drawable levels run from 0 to 10000, so level 2500 gives 90 degrees and 10000 gives a
        // full circle. The arc starts at 12 o'clock (-90) and runs clockwise.
        val sweepAngle = 360 * (level / maxLevel) // Map level to sweep angle

        canvas.drawArc(
            RectF(
                right - padding,
                bottom - padding,
                right + padding,
                bottom + padding
            ),
            -90f,
            sweepAngle,
            false,
            paint
        )
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    @Deprecated(
        "Deprecated in Java",
        ReplaceWith("PixelFormat.TRANSLUCENT", "android.graphics.PixelFormat")
    )
    override fun getOpacity(): Int {
        return PixelFormat.TRANSLUCENT
    }
}
