/*
 * Draws two overlapping wavy circles in the centre of the view and animates them. Each shape is a
 * 32 dp circle whose radius is pushed in and out by a sine of the angle. The translucent white
 * shape is drawn first, and the shape in the theme's accent colour is drawn on top of it. onDraw
 * traces both shapes through drawWave, moves their phases and then calls invalidate, so the view
 * keeps redrawing for as long as it is drawn.
 */
package com.TelvoNia.Einkaufen5.feature.offeristaCatalog.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.model.datastructures.EnumTheme
import com.TelvoNia.Einkaufen5.util.AppPreferences
import com.TelvoNia.Einkaufen5.util.view.DimensionConverter
import kotlin.math.cos
import kotlin.math.sin

class CircularWaveView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : View(context, attrs, defStyle) {

    private val fillPaint: Paint
    private val accentPaint: Paint

    /**
     * With frequency 1 the first shape has one bulge, and its radius swings between base−11 and
     * base+11 px; the second has two bulges of ±2 px.
     */
    private var firstAmplitude = 11f
    private var secondAmplitude = 2f
    private var firstFrequency = 1f
    private var secondFrequency = 2f
    /**
     * The base radius in pixels, set only in init from 32 dp.
     */
    private var radius: Int
    /**
     * The phases only ever decrease; because sine is periodic, only their value modulo 2π affects
     * the shape.
     */
    private var firstPhase = 0f
    private var secondPhase = 0f


    init {
        fillPaint = Paint().apply {
            color = ContextCompat.getColor(context, R.color.white_80_percent_opacity)
            style = Paint.Style.FILL
            isAntiAlias = true
        }

        // The theme is read once when the view is built, so a later theme change does not recolour
        // an existing view.
        val selectedTheme = EnumTheme.fromString(AppPreferences.getInstance(context).theme)
        val colorResId = when (selectedTheme) {
            EnumTheme.STEEL_BLUE -> R.color.steel_blue_theme_accent_color
            EnumTheme.DARK_THEME_1 -> R.color.custom_primary_color
            EnumTheme.CHRISTMAS -> R.color.christmas_gold_variant_1
            // A null result from fromString uses the same accent colour as DEFAULT and NOTEPAD.
            EnumTheme.DEFAULT, EnumTheme.NOTEPAD, null -> R.color.accent_color
        }

        accentPaint = Paint().apply {
            color = ContextCompat.getColor(context, colorResId)
            style = Paint.Style.FILL
            isAntiAlias = true
        }

        radius = DimensionConverter.dpToPx(32, context)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val centerX = width / 2f
        val centerY = height / 2f

        // Draw order matters: the accent shape drawn second paints over this one.
        drawWave(
            canvas = canvas,
            centerX = centerX,
            centerY = centerY,
            radius = radius,
            amplitude = firstAmplitude,
            frequency = firstFrequency,
            phaseShift = firstPhase,
            paint = fillPaint
        )

        drawWave(
            canvas = canvas,
            centerX = centerX,
            centerY = centerY,
            radius = radius,
            amplitude = secondAmplitude,
            frequency = secondFrequency,
            phaseShift = secondPhase,
            paint = accentPaint
        )


        // The two rates differ, so the shapes drift against each other; the shift is per frame, so
        // the speed depends on the frame rate.
        firstPhase -= 0.013f
        secondPhase -= 0.007f


        // Invalidating from inside onDraw schedules the next frame, which gives the continuous
        // animation.
        invalidate()
    }

    // Traces a closed circle whose radius oscillates around the base radius.
    private fun drawWave(
        canvas: Canvas,
        centerX: Float,
        centerY: Float,
        radius: Int,
        amplitude: Float,
        frequency: Float,
        phaseShift: Float,
        paint: Paint
    ) {
        val path = Path()
        // At angle 0 the first lineTo lands at radius + amplitude·sin(phaseShift), so this point
        // matches it only when that sine is 0.
        path.moveTo(centerX + radius, centerY)
        // Uses 360 one-degree steps; close() joins the 359° point back to the start.
        for (i in 0 until 360) {
            val rad = Math.toRadians(i.toDouble())
            // Example for the first shape with phase 0 at i = 90: rad = π/2, sin = 1, so r =
            // radius + 11.
            val r = radius + amplitude * sin(frequency * rad + phaseShift).toFloat()
            val x = centerX + r * cos(rad).toFloat()
            val y = centerY + r * sin(rad).toFloat()
            path.lineTo(x.toFloat(), y.toFloat())
        }
        path.close()
        canvas.drawPath(path, paint)
    }

}
