package com.TelvoNia.Einkaufen5.util.view.custom

import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.drawable.Drawable
import androidx.annotation.ColorInt

/**
 * Background of one colour with rounded corners (the two top ones each its own radius, the bottom
 * ones a shared radius, in dp), drawn in the selected colour while the view is pressed or selected.
 */
class RoundedBackgroundDrawable(
    @ColorInt private val selectedColor: Int,
    @ColorInt private val normalColor: Int,
    topLeftCornerDp: Float,
    topRightCornerDp: Float,
    bottomCornerDp: Float,
) : Drawable() {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = normalColor }
    private val path = Path()
    private val radii: FloatArray = Resources.getSystem().displayMetrics.density.let { density ->
        floatArrayOf(
            topLeftCornerDp * density, topLeftCornerDp * density,
            topRightCornerDp * density, topRightCornerDp * density,
            bottomCornerDp * density, bottomCornerDp * density,
            bottomCornerDp * density, bottomCornerDp * density,
        )
    }

    override fun draw(canvas: Canvas) {
        path.reset()
        path.addRoundRect(RectF(bounds), radii, Path.Direction.CW)
        canvas.drawPath(path, paint)
    }

    override fun isStateful(): Boolean = true

    override fun onStateChange(state: IntArray): Boolean {
        val selected = state.any { it == android.R.attr.state_pressed || it == android.R.attr.state_selected }
        val color = if (selected) selectedColor else normalColor
        if (paint.color == color) return false
        paint.color = color
        invalidateSelf()
        return true
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
