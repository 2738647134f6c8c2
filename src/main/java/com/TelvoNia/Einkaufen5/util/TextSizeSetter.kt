/*
 * Scales UI dimensions by the user's text-size setting, using the factors 0.75, 1, 1.25 and 1.5
 * for SMALL through VERY_LARGE. Layout minimum heights are scaled in dp before conversion to
 * pixels, plain TextViews get a scaled sp size, and TickerViews get a scaled pixel size because
 * their sp value is converted first.
 */
package com.TelvoNia.Einkaufen5.util

import android.content.Context
import android.util.TypedValue
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.TelvoNia.Einkaufen5.model.datastructures.EnumTextSize
import com.robinhood.ticker.TickerView

object TextSizeSetter {

    fun applyMinHeight(dpDefault: Float, enumTextSize: EnumTextSize, view: ConstraintLayout, context: Context) {
        val dpAdjusted = when (enumTextSize) {
            EnumTextSize.SMALL -> dpDefault * 0.75f
            EnumTextSize.NORMAL -> dpDefault
            EnumTextSize.LARGE -> dpDefault * 1.25f
            EnumTextSize.VERY_LARGE -> dpDefault * 1.5f
        }

        view.minHeight = DensityHelper.dpToPx(dpAdjusted, context)
    }

    fun applyTextSize(spDefault: Float, enumTextSize: EnumTextSize?, tv: TextView) {
        val multiplier = when(enumTextSize) {
            EnumTextSize.SMALL -> 0.75f
            EnumTextSize.NORMAL -> 1f
            EnumTextSize.LARGE -> 1.25f
            EnumTextSize.VERY_LARGE -> 1.5f
            // A null setting is rejected with an exception here, while applyMinHeight only accepts
            // a non-null enum.
            null -> throw RuntimeException("UtilHeightSetter#setTextSize: unknown enum")
        }

        // For example, 16sp with LARGE becomes 20sp.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, (spDefault * multiplier))
    }

    fun applyTickerTextSize(spDefault: Float, enumTextSize: EnumTextSize?, tv: TickerView, context: Context) {
        val textSizePx= TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spDefault, context.resources.displayMetrics).toInt()
        val multiplier = when(enumTextSize) {
            EnumTextSize.SMALL -> 0.75f
            EnumTextSize.NORMAL -> 1f
            EnumTextSize.LARGE -> 1.25f
            EnumTextSize.VERY_LARGE -> 1.5f
            null -> throw RuntimeException("UtilHeightSetter#setTextSize TickerView: unknown enum")
        }

        // Both the conversion and the scaling truncate to whole pixels: 14sp at density 2 is 28px,
        // and SMALL then gives 21px.
        val textSizePxAdjusted = (textSizePx.toFloat() * multiplier).toInt()
        tv.setTextSize(textSizePxAdjusted.toFloat())
    }
}
