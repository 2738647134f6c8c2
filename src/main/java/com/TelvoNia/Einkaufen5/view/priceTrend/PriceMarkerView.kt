/*
 * Draws the pop-up shown when a chart point is tapped, with that point's price and date. It relies
 * on every entry carrying its DsPrice as data, and it places the pop-up above the point.
 */
package com.TelvoNia.Einkaufen5.view.priceTrend

import android.content.Context
import android.widget.TextView
import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.model.datastructures.DsPrice
import com.TelvoNia.Einkaufen5.util.AlarmTimeCalculator
import com.TelvoNia.Einkaufen5.util.PriceValueFormatter
import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.utils.MPPointF

/**
 * Markerview
 * Click on price and see details for that price point.
 */
class PriceMarkerView(private val context: Context, layoutResource: Int) :
    MarkerView(context, layoutResource) {

    private val priceTextView: TextView = findViewById(R.id.price_trend_pop_up_tv)

    override fun refreshContent(e: Entry, highlight: Highlight?) {
        // The cast fails for any entry whose data is missing or is not a DsPrice.
        val dsPrice = e.data as DsPrice
        val date = AlarmTimeCalculator.getInstance().formatTimestamp(dsPrice.timestamp).toString()

        // The format string receives the formatted y value first and the date second.
        priceTextView.text = String.format(
            context.getString(R.string.price_trend_marker_text),
            PriceValueFormatter().getFormattedValue(e.y, XAxis()),
            date
        )

        // Called after the text is set so the base class lays out the view with the new content.
        super.refreshContent(e, highlight)
    }

    override fun getOffset(): MPPointF {
        // Centers the pop-up horizontally and puts its bottom edge on the point, e.g. a 200x80
        // view gets the offset (-100, -80).
        return MPPointF(-(width / 2).toFloat(), -height.toFloat())
    }

}
