/*
 * Draws a vertical dotted line down the horizontal centre of the view by stamping a small circle
 * along a plain line with PathDashPathEffect. All of the dot geometry is fixed once in init, so
 * onDraw only has to draw one line with the prepared paint.
 */
package com.TelvoNia.Einkaufen5.feature.offeristaCatalog.view.misc

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PathDashPathEffect
import android.util.AttributeSet
import android.view.View
import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.util.DensityHelper

class DottedLine @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0, defStyleRes: Int = 0) : View(context, attrs, defStyleAttr, defStyleRes) {
    /**
     * The paint is configured once in init and reused by every onDraw.
     */
    private val paint = Paint()

    init {
        paint.color = resources.getColor(R.color.black, context.theme)
        paint.style = Paint.Style.FILL

        // Each dot is a circle centred on the path origin, so every stamp is centred on its point
        // along the line.
        val radius = DensityHelper.dpToPx(2.5f, context)
        val spacing = DensityHelper.dpToPx(5f, context)

        val path = Path().apply {
            addCircle(0f, 0f, radius.toFloat(), Path.Direction.CW)
        }

        // Advance is the distance from one dot's centre to the next. At density 2 the radius is 5
        // px and the spacing is 10 px, so the advance is 15 px; each dot is 10 px wide, which
        // leaves a 5 px gap.
        val advance = radius + spacing

        paint.pathEffect = PathDashPathEffect(
            path, advance.toFloat(), 0f, PathDashPathEffect.Style.ROTATE
        )

        setLayerType(LAYER_TYPE_SOFTWARE, null)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The x coordinate uses integer division, so a view 11 px wide draws the line at x = 5.
        canvas.drawLine(
            (width / 2).toFloat(),
            0f,
            (width / 2).toFloat(),
            height.toFloat(),
            paint,
        )
    }
}
