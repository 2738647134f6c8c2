package com.TelvoNia.Einkaufen5.controller.allItems.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView

import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.model.datastructures.DsUnit

/**
 * Adapter that controls what items look like inside of the Spinner.
 *
 * @param context [Context]
 * @param layout Layout of items(row).
 * @param layoutDropdown Layout of Dropdown.
 * @param units All units.
 */
class UnitSpinnerAdapter(
    context: Context,
    private val layout: Int,
    private val layoutDropdown: Int,
    textViewResourceId: Int,
    val units: MutableList<DsUnit>
) : ArrayAdapter<DsUnit>(context, layout, textViewResourceId, units) {
    /**
     * Created once from the constructor context and reused for every row that both methods
     * inflate.
     */
    private val inflater: LayoutInflater = LayoutInflater.from(context)

    /**
     * Kept separate from the dropdown holder, so each method casts a tag only to the type it
     * stored itself.
     */
    class ViewHolderAdapterSpinnerUnit {
        lateinit var tv: TextView
    }

    class ViewHolderAdapterSpinnerUnitDropDown {
        lateinit var tv: TextView
    }

    /**
     * Everything the spinner shows
     *
     * @return Everything spinner shows
     */
    override fun getDropDownView(
        position: Int,
        convertView: View?,
        parent: ViewGroup
    ): View? {
        val view: View?
        val holder: ViewHolderAdapterSpinnerUnitDropDown
        if (convertView == null) {
            view = inflater.inflate(layoutDropdown, parent, false)
            holder = ViewHolderAdapterSpinnerUnitDropDown()
            // Both layouts must contain row_spinner_tv, since the textViewResourceId passed to the
            // superclass is not used for this lookup.
            holder.tv = view.findViewById(R.id.row_spinner_tv) as TextView
            view.tag = holder
        } else {
            view = convertView
            // Assumes convertView was inflated by this method; a view from getView carries the
            // other holder type and would fail this cast.
            holder = convertView.tag as ViewHolderAdapterSpinnerUnitDropDown
        }
        // position must be a valid index into units.
        holder.tv.text = units[position].name
        return view
    }

    /**
     * Everything spinner shows, when spinner at rest/not open.
     *
     * @return Everything spinner shows, when spinner is not open
     */
    override fun getView(
        position: Int,
        convertView: View?,
        parent: ViewGroup
    ): View {
        val view: View
        val holder: ViewHolderAdapterSpinnerUnit
        if (convertView == null) {
            view = inflater.inflate(layout, parent, false)
            holder = ViewHolderAdapterSpinnerUnit()
            holder.tv = view.findViewById(R.id.row_spinner_tv) as TextView
            view.tag = holder
        } else {
            view = convertView
            holder = convertView.tag as ViewHolderAdapterSpinnerUnit
        }
        holder.tv.text = units[position].name
        return view
    }
}
