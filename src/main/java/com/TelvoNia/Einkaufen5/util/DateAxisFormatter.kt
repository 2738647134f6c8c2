package com.TelvoNia.Einkaufen5.util

import com.TelvoNia.Einkaufen5.model.datastructures.DsPrice
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.formatter.IValueFormatter
import com.github.mikephil.charting.utils.ViewPortHandler

/**
 * Labels a point of the price chart with the date of its price, formatted as the chart's date
 * labels are. Points that carry no DsPrice get no label.
 */
class DateAxisFormatter : IValueFormatter {
    override fun getFormattedValue(
        value: Float,
        entry: Entry?,
        dataSetIndex: Int,
        viewPortHandler: ViewPortHandler?
    ): String {
        val price = entry?.data as? DsPrice ?: return ""
        return AlarmTimeCalculator.getInstance().formatTimestamp(price.timestamp).toString()
    }
}
