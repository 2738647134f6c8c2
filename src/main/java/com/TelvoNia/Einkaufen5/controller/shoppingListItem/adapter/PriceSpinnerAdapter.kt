/*
 * Feeds a list of prices to a spinner, with one layout for the closed view and another for the
 * drop-down rows. Both views look up the text view R.id.row_spinner_tv once per inflated view and
 * keep it in a holder stored in the view's tag. Each view then shows the price as a formatted
 * amount.
 */
package com.TelvoNia.Einkaufen5.controller.shoppingListItem.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.model.datastructures.DsPrice
import com.TelvoNia.Einkaufen5.model.datastructures.EnumUtilStringFormatter
import com.TelvoNia.Einkaufen5.util.QuantityFormatter

class PriceSpinnerAdapter(
    context: Context,
    layout: Int,
    layoutDropdown: Int,
    textViewResourceId: Int,
    private val prices: List<DsPrice>
) :
    ArrayAdapter<DsPrice>(context, layout, textViewResourceId, prices) {

    private val inflater: LayoutInflater
    /**
     * Layout for the closed spinner; the drop-down rows use dropDownLayoutResource.
     */
    private val layoutResource = layout
    private val dropDownLayoutResource = layoutDropdown


    init {
        inflater = LayoutInflater.from(context)
    }

    fun getPrices(): List<DsPrice> {
        return prices
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view: View
        val holder: SpinnerViewHolder

        // A new view is inflated only when none is recycled. A recycled view must carry the holder
        // type set by this method, or the cast throws.
        if (convertView == null) {
            view = inflater.inflate(layoutResource, parent, false)
            holder = SpinnerViewHolder()

            holder.textView = view.findViewById<TextView>(R.id.row_spinner_tv)

            view.tag = holder
        } else {
            view = convertView
            holder = convertView.tag as SpinnerViewHolder
        }

        // The price is stored in hundredths and divided by 100 as a float before formatting. So
        // 249 becomes "2.49" and 250 becomes "2.5" before QuantityFormatter turns it into display
        // text.
        holder.textView?.text = QuantityFormatter.format(
            prices[position].priceInHundredths.div(100f).toString(),
            EnumUtilStringFormatter.PRICE_TO_DISPLAY
        )
        return view
    }


    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view: View
        val holder: DropDownViewHolder

        // Same inflate-or-reuse step as getView, with the drop-down layout and its own holder
        // type.
        if (convertView == null) {
            view = inflater.inflate(dropDownLayoutResource, parent, false)
            holder = DropDownViewHolder()

            holder.textView = view.findViewById<TextView>(R.id.row_spinner_tv)

            view.tag = holder
        } else {
            view = convertView
            holder = convertView.tag as DropDownViewHolder
        }

        // Same conversion as in getView.
        holder.textView?.text = QuantityFormatter.format(
            prices[position].priceInHundredths.div(100f).toString(),
            EnumUtilStringFormatter.PRICE_TO_DISPLAY
        )
        return view
    }

    inner class SpinnerViewHolder {
        var textView: TextView? = null
    }
    inner class DropDownViewHolder {
        var textView: TextView? = null
    }
}
