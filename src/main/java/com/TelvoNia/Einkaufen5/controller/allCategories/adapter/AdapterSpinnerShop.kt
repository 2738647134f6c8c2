/*
 * Spinner adapter that shows each shop's name, inflating layout for the closed spinner and
 * dropDownLayout for its open list. Both getView and getDropDownView reuse a recycled row and read
 * its TextView from the holder stored in the row's tag. They inflate and tag a new row only when
 * none is passed in.
 */
package com.TelvoNia.Einkaufen5.controller.allCategories.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.model.datastructures.DsShop

class AdapterSpinnerShop(
    context: Context, private val layout: Int, private val dropDownLayout: Int,
    textViewResourceId: Int, val shops: List<DsShop>
) :
    ArrayAdapter<DsShop>(context, layout, textViewResourceId, shops) {
    private val inflater: LayoutInflater

    inner class VhAdapterSpinnerShops {
        lateinit var tv: TextView
    }

    inner class VhAdapterSpinnerShopsDropDown {
        lateinit var tv: TextView
    }

    init {
        inflater = LayoutInflater.from(context)
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        var row = convertView
        var hSpinnerDrop: VhAdapterSpinnerShopsDropDown
        if (row == null) {
            row = inflater.inflate(dropDownLayout, parent, false)
            hSpinnerDrop = VhAdapterSpinnerShopsDropDown()
            hSpinnerDrop.tv = row.findViewById(R.id.row_spinner_tv)
            row.tag = hSpinnerDrop
        } else {
            // Precondition: a recycled row was built by this method, since its tag must be a
            // VhAdapterSpinnerShopsDropDown and the two holder classes are not interchangeable.
            hSpinnerDrop = row.tag as VhAdapterSpinnerShopsDropDown
        }
        hSpinnerDrop.tv.text = shops[position].name
        return row!!
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var row = convertView
        var hSpinner: VhAdapterSpinnerShops
        if (row == null) {
            row = inflater.inflate(layout, parent, false)
            hSpinner = VhAdapterSpinnerShops()
            hSpinner.tv = row.findViewById(R.id.row_spinner_tv)
            row.tag = hSpinner
        } else {
            // Same precondition as the drop-down path: the tag must be a VhAdapterSpinnerShops
            // created just above.
            hSpinner = row.tag as VhAdapterSpinnerShops
        }
        hSpinner.tv.text = shops[position].name
        return row!!
    }
}
