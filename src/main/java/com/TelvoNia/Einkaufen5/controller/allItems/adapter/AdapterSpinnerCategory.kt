/*
 * Adapts a list of DsCategory objects for a Spinner and shows each category's name in the TextView
 * with id row_spinner_tv. getView builds the closed spinner's row from one layout, and
 * getDropDownView builds the list rows from another. Both methods reuse a recycled row by reading
 * its holder back from the view's tag, so they do not look up the TextView again.
 */
package com.TelvoNia.Einkaufen5.controller.allItems.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.model.datastructures.DsCategory

/**
 * Both layoutResourceId and _dropDownResourceId must contain a TextView with id row_spinner_tv.
 * Every row's text is set here from categories, not through the resource passed on to
 * ArrayAdapter.
 */
class AdapterSpinnerCategory constructor( context: Context, private val layoutResourceId: Int, _dropDownResourceId:Int, resource:Int, private val categories: List<DsCategory>) : ArrayAdapter<DsCategory>( context, layoutResourceId, resource, categories) {
    private val inflater = LayoutInflater.from(context)
    private val dropDownResourceId: Int = _dropDownResourceId

    fun getCategories(): List<DsCategory> {
        return categories
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view: View
        val holder: ViewHolderAdapterSpinnerCategoryDropDown

        if (convertView == null) {
            // Inflate layout resource if not already available
            view = inflater.inflate(dropDownResourceId, parent, false)
            holder = ViewHolderAdapterSpinnerCategoryDropDown()
            holder.tv = view.findViewById(R.id.row_spinner_tv)
            view.tag = holder
        } else {
            view = convertView
            // This cast holds only for a view made by getDropDownView, because getView tags its
            // views with the other holder class.
            holder = convertView.tag as ViewHolderAdapterSpinnerCategoryDropDown
        }

        // Set text using view holder
        holder.tv.text = categories[position].name

        return view
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view: View
        val holder: ViewHolderAdapterSpinnerCategory

        if (convertView == null) {
            // Inflate layout resource if not already available
            view = inflater.inflate(layoutResourceId, parent, false)
            holder = ViewHolderAdapterSpinnerCategory()
            holder.tv = view.findViewById(R.id.row_spinner_tv)
            view.tag = holder
        } else {
            view = convertView
            holder = convertView.tag as ViewHolderAdapterSpinnerCategory
        }

        // Set text using view holder
        holder.tv.text = categories[position].name

        return view
    }

    class ViewHolderAdapterSpinnerCategory {
        lateinit var tv: TextView
    }

    class ViewHolderAdapterSpinnerCategoryDropDown {
        lateinit var tv: TextView
    }
}
