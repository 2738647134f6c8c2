/*
 * Binds a list of DsGroup items to a spinner and shows each group's name, using one layout for the
 * closed spinner and another for the open dropdown. Both views use the holder pattern: a newly
 * inflated row stores its TextView in the view tag, so a recycled row skips the lookup.
 */
package com.TelvoNia.Einkaufen5.controller.management.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.model.datastructures.DsGroup

class GroupSpinnerAdapter(
    context: Context,
    private val layout: Int,
    private val layoutDropdown: Int,
    textViewResourceId: Int,
    private val dataSetChoosers: List<DsGroup>,
) : ArrayAdapter<DsGroup>(context, layout, textViewResourceId, dataSetChoosers) {
    private val inflater: LayoutInflater = LayoutInflater.from(context)

    /**
     * A recycled row is expected to carry a DropDownViewHolder tag. Both layouts must contain a
     * TextView with the id row_spinner_tv.
     */
    override fun getDropDownView(
        position: Int,
        _convertView: View?,
        parent: ViewGroup,
    ): View {

        val view: View
        val holder: DropDownViewHolder

        if (_convertView == null) {
            view = inflater.inflate(layoutDropdown, parent, false)
            holder = DropDownViewHolder()
            holder.tv = view.findViewById(R.id.row_spinner_tv)
            view.tag = holder
        } else {
            view = _convertView
            holder = view.tag as DropDownViewHolder
        }

        // The name is read from the list passed in rather than through ArrayAdapter's own item
        // text. Because both views are overridden, the textViewResourceId given to the superclass
        // is never used here.
        holder.tv.text = dataSetChoosers[position].name

        return view
    }

    override fun getView(
        position: Int,
        _convertView: View?,
        parent: ViewGroup,
    ): View {
        val view: View
        val holder: ViewHolder

        if (_convertView == null) {
            view = inflater.inflate(layout, parent, false)
            holder = ViewHolder()
            holder.tv = view.findViewById(R.id.row_spinner_tv)
            view.tag = holder
        } else {
            view = _convertView
            holder = view.tag as ViewHolder
        }

        holder.tv.text = dataSetChoosers[position].name

        return view
    }

    inner class DropDownViewHolder {
        lateinit var tv: TextView
    }

    inner class ViewHolder {
        lateinit var tv: TextView
    }
}
