package com.TelvoNia.Einkaufen5.util.view.custom

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Shader
import android.graphics.drawable.Drawable
import androidx.annotation.ColorInt
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.sin

/**
 * Drawable of parallel stripes at a given angle over a background colour; stripe geometry follows
 * the bounds and is rebuilt on every bounds change.
 */
class StripeDrawable @JvmOverloads constructor(
    @ColorInt
    private val stripeColor: Int = Color.BLACK,
    @ColorInt
    private val backgroundColor: Int = Color.TRANSPARENT,
    private val stripeWidth: Float = 20f,    // Width of each stripe in pixels
    private val stripeSpacing: Float = 20f,  // Spacing between stripes in pixels
    private val angle: Float = 45f           // Angle of the stripes in degrees
) : Drawable() {

    private val paint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.FILL
    }

    private var shader: Shader? = null

    private var drawAlpha: Int = 255

    /**
     * Bounds are usually empty at this point, so this normally yields the 1x1 placeholder shader
     * until onBoundsChange runs.
     */
    init {
        // Initialize the shader with the initial bounds
        shader = createShader(bounds)
    }

    // Creates the diagonal stripes shader
    private fun createShader(bounds: Rect): Shader {
        // A 1x1 ARGB_8888 bitmap is fully transparent, so only the background shows until real
        // bounds arrive.
        if (bounds.isEmpty) {
            // Return a default shader if bounds are not yet set
            return BitmapShader(
                Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888),
                Shader.TileMode.REPEAT,
                Shader.TileMode.REPEAT
            )
        }

        // One repeat period of the gradient; with the defaults 20 + 20 = 40 px.
        val totalStripeWidth = stripeWidth + stripeSpacing

        // Length of the gradient vector so that one period spans a stripe plus its spacing at the given angle
        val size = totalStripeWidth / abs(sin(Math.toRadians(angle.toDouble()))).coerceAtLeast(0.0001)

        // Calculate the vector for the gradient based on the angle
        val dx = (size * cos(Math.toRadians(angle.toDouble()))).toFloat()
        // With the defaults at 45°, size = 40 / 0.7071 ≈ 56.57, so dx = dy ≈ 40.
        val dy = (size * sin(Math.toRadians(angle.toDouble()))).toFloat()

        // Define the colors for the gradient stops
        val colors = intArrayOf(
            stripeColor,
            stripeColor,
            backgroundColor,
            backgroundColor
        )

        // Define the positions corresponding to each color
        val positions = floatArrayOf(
            0f,
            stripeWidth / totalStripeWidth,
            stripeWidth / totalStripeWidth,
            1f
        )

        // The repeated duplicate stops at stripeWidth / total give a hard edge instead of a fade;
        // with defaults that edge is at 0.5.
        return LinearGradient(
            0f,
            0f,
            dx,
            dy,
            colors,
            positions,
            Shader.TileMode.REPEAT
        )
    }

    override fun draw(canvas: Canvas) {
        // The background is filled first without a shader, then the striped shader is painted over
        // it; the order matters when backgroundColor is not transparent.
        val bounds: Rect = bounds

        // Draw the background color
        paint.shader = null
        paint.color = backgroundColor
        // paint.color carries the background alpha here, scaled by any alpha set through
        // setAlpha.
        paint.alpha = Color.alpha(backgroundColor) * drawAlpha / 255
        canvas.drawRect(bounds, paint)

        // Set the shader and draw the stripes
        paint.shader = shader
        paint.alpha = drawAlpha
        canvas.drawRect(bounds, paint)
    }

    override fun setAlpha(alpha: Int) {
        drawAlpha = alpha
        paint.alpha = alpha
        invalidateSelf()
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
        invalidateSelf()
    }

    /**
     * Always reported as translucent, because both colours may carry alpha.
     */
    override fun getOpacity(): Int {
        // Use PixelFormat.TRANSLUCENT to handle transparency
        return android.graphics.PixelFormat.TRANSLUCENT
    }

    override fun onBoundsChange(bounds: Rect) {
        super.onBoundsChange(bounds)
        // Recreate the shader when the bounds change
        shader = createShader(bounds)
    }

}
