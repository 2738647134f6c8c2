/*
 * Draws outlined text by painting the string twice: a 16 px black stroke first, then a white fill
 * on top. The view truncates the text itself with a trailing ellipsis so that it fits between the
 * paddings. The truncated string is cached in ellipsizedText and recomputed after layout passes,
 * size changes and setText. onDraw only paints the cached string at paddingLeft on the view's
 * baseline.
 */
package com.TelvoNia.Einkaufen5.feature.offeristaCatalog.view.misc

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.text.TextPaint
import android.text.TextUtils
import android.util.AttributeSet
import android.view.ViewTreeObserver
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView

class StrokeTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : AppCompatTextView(context, attrs, defStyle) {

    /**
     * Stroke width is in pixels and is centred on the glyph edges, so the outline reaches 8 px
     * beyond the fill.
     */
    private val strokePaint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.STROKE
        strokeWidth = 16f
        color = android.graphics.Color.BLACK
    }

    private val fillPaint = TextPaint().apply {
        isAntiAlias = true
        style = Paint.Style.FILL
        color = android.graphics.Color.WHITE  // Fill color
    }

    /**
     * This cache is null until the first update that runs with a positive width.
     */
    private var ellipsizedText: String? = null

    // The listener fires after every layout pass while the view is attached, so the text is refitted
    // whenever the layout changes.
    private val layoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        updateEllipsizedText()
        invalidate()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
    }

    override fun onDetachedFromWindow() {
        viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
        super.onDetachedFromWindow()
    }

    private fun updateEllipsizedText() {
        // Returning early before the width is known keeps the previous cached value.
        val originalText = text ?: return
        if (width <= 0) return  // Still too early

        // The fill paint mirrors the view's text settings so that the measured width matches what
        // is drawn.
        fillPaint.textSize = textSize
        fillPaint.typeface = typeface
        fillPaint.letterSpacing = letterSpacing
        fillPaint.textAlign = android.graphics.Paint.Align.LEFT

        // For example, a width of 300 with 16 px padding on each side leaves 268 px. Text wider
        // than that ends in an ellipsis.
        val availableWidth = width - paddingLeft - paddingRight
        val ellipsized: CharSequence = TextUtils.ellipsize(
            originalText,
            fillPaint,
            availableWidth.toFloat(),
            TextUtils.TruncateAt.END
        )

        ellipsizedText = ellipsized.toString()
    }

    override fun onDraw(canvas: Canvas) {
        // If no listener has filled the cache yet, it is computed here, just before drawing.
        if (ellipsizedText == null) updateEllipsizedText()

        val text = ellipsizedText!!
        val xPos = paddingLeft.toFloat()
        val yPos = baseline.toFloat()

        strokePaint.textSize = textSize
        strokePaint.typeface = typeface
        strokePaint.letterSpacing = letterSpacing

        // Outline first, then the fill on top of it
        canvas.drawText(text, xPos, yPos, strokePaint)
        canvas.drawText(text, xPos, yPos, fillPaint)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        updateEllipsizedText()
    }

    override fun setText(text: CharSequence?, type: TextView.BufferType?) {
        super.setText(text, type)
        // The text is refitted and redrawn immediately, so new text appears truncated without
        // waiting for a layout pass.
        updateEllipsizedText()
        invalidate()
    }
}
