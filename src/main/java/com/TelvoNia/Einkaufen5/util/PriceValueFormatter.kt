package com.TelvoNia.Einkaufen5.util

import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.formatter.IAxisValueFormatter

/**
 * Formats a price in whole units for the price chart's y axis and its marker, with two decimals,
 * e.g. 1.5 as "1.50".
 */
class PriceValueFormatter : IAxisValueFormatter {
    override fun getFormattedValue(value: Float, axis: AxisBase?): String {
        return String.format("%.2f", value)
    }
}
