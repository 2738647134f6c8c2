/*
 * Supplies DsUnit entries to a spinner, showing each unit's name in one layout for the closed
 * spinner and another for the dropdown. Both view methods reuse recycled rows by keeping a small
 * holder with the TextView in the view's tag, so findViewById runs only when a row is first
 * inflated. Because it is an ArrayAdapter over units, the spinner's selected item is the DsUnit
 * itself.
 */
package com.TelvoNia.Einkaufen5.controller.shoppingListItem.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import androidx.annotation.LayoutRes
import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.model.datastructures.DsUnit

class UnitSpinnerAdapter(
    context: Context,
    @LayoutRes private val layoutRes: Int,
    @LayoutRes private val dropDownLayoutRes: Int,
    textViewResourceId: Int,
    private val units: List<DsUnit>
) : ArrayAdapter<DsUnit>(
    context,
    layoutRes,
    textViewResourceId,
    units
) {
    private val inflater: LayoutInflater = LayoutInflater.from(context)
    class SpinnerViewHolder {
        var textView: TextView? = null
    }

    class DropDownViewHolder {
        var textView: TextView? = null
    }

    /**
     * Inflates dropDownLayoutRes only when no view is offered for reuse; a reused view must have
     * been built here, because its tag is cast to DropDownViewHolder.
     */
    override fun getDropDownView(position: Int, _convertView: View?, parent: ViewGroup): View {
        val holder: DropDownViewHolder?
        var convertView = _convertView

        if (convertView == null) {
            convertView = inflater.inflate(dropDownLayoutRes, parent, false)
            holder = DropDownViewHolder()
            holder.textView = convertView.findViewById(R.id.row_spinner_tv)
            convertView.tag = holder
        } else holder = convertView.tag as DropDownViewHolder

        holder.textView?.text = units[position].name
        return convertView!!
    }

    /**
     * Same pattern as getDropDownView, using layoutRes and SpinnerViewHolder; both look up the
     * TextView by the id row_spinner_tv, whatever textViewResourceId was passed in.
     */
    override fun getView(position: Int, _convertView: View?, parent: ViewGroup): View {
        val holder: SpinnerViewHolder?
        var convertView = _convertView
        if (convertView == null) {
            convertView = inflater.inflate(layoutRes, parent, false)
            holder = SpinnerViewHolder()
            holder.textView = convertView.findViewById(R.id.row_spinner_tv)
            convertView.tag = holder
        } else holder = convertView.tag as SpinnerViewHolder

        holder.textView?.text = units[position].name
        return convertView!!
    }
}
