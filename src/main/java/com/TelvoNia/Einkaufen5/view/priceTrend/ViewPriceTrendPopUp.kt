/*
 * Shows the pop-up marker over a highlighted point of the price trend chart. It fills one
 * localized string with the entry's price and the time of the DsPrice attached to the entry. It
 * then positions the pop-up centred above that point.
 */
package com.TelvoNia.Einkaufen5.view.priceTrend

import android.content.Context
import android.widget.TextView

import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.model.datastructures.DsPrice
import com.TelvoNia.Einkaufen5.util.PriceFormatter
import com.TelvoNia.Einkaufen5.util.TimestampFormatter
import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.components.i_2
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.utils.MPPointF

class ViewPriceTrendPopUp(mCtx: Context, layoutResource: Int) : MarkerView(mCtx, layoutResource) {

    private val context = mCtx
    private val priceText : TextView = findViewById(R.id.price_trend_pop_up_tv)

    override fun refreshContent(e: Entry, highlight: Highlight?) {

        // Every chart entry must carry a DsPrice as its data object; any other type makes this
        // cast throw ClassCastException.
        val price = e.data as DsPrice

        val time = TimestampFormatter.format(price.timestamp).toString()

        priceText.text = String.format(context.getString(R.string.price_trend_marker_text), PriceFormatter().format(e.y, i_2()), time)
        super.refreshContent(e, highlight)
    }

    override fun getOffset(): MPPointF {
        // For an 80×40 pop-up the offset is (-40, -40), so the pop-up is centred horizontally and
        // its bottom edge sits on the point.
        return MPPointF(-(width/2).toFloat(), -height.toFloat())
    }
}
