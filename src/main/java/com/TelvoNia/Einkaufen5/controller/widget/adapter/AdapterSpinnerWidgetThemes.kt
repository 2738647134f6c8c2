package com.TelvoNia.Einkaufen5.controller.widget.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import com.TelvoNia.Einkaufen5.R

/*
 * Custom adapter to fill the main contents for the spinners
 * on the spinner widget in the app
 *
 */
class AdapterSpinnerWidgetThemes(
    context: Context?,
    @LayoutRes private val layoutResource: Int,
    @LayoutRes private val dropDownLayoutResource: Int,
    @IdRes textViewResourceId: Int,
    private val themes: Array<String>
): ArrayAdapter<String?>(
    context!!,
    layoutResource,
    textViewResourceId,
    themes
    ) {

    /**
     * The constructor throws when context is null, because of the !! passed to the superclass.
     */
    private val inflater = LayoutInflater.from(context)

    inner class VhSpinnerWidget {
        var textView: TextView? = null
    }

    inner class ViewHolderAdapterSpinnerUnitDropDown {
        var textView: TextView? = null
    }

    /**
     * The drop-down rows keep a ViewHolderAdapterSpinnerUnitDropDown in their tag. A recycled view
     * is cast to that type.
     */
    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view: View
        val holder: ViewHolderAdapterSpinnerUnitDropDown

        // Check if there is a populated view re-use it otherwise inflate a new one.
        if(convertView == null) {
            view = inflater.inflate(this.dropDownLayoutResource, parent, false)
            holder = ViewHolderAdapterSpinnerUnitDropDown()
            holder.textView = view.findViewById(R.id.row_spinner_tv)
            view.tag = holder
        } else {
            view = convertView
            holder = view.tag as ViewHolderAdapterSpinnerUnitDropDown
        }

        // Throws if the drop-down layout has no R.id.row_spinner_tv. The text is themes[position],
        // so positions follow the order of the themes array.
        holder.textView!!.text = themes[position]

        return view
    }

    /**
     * The collapsed spinner row uses layoutResource and caches its TextView in a VhSpinnerWidget
     * tag, so recycled rows skip findViewById.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view: View
        val holder: VhSpinnerWidget

        // Check if there is a populated view re-use it otherwise inflate a new one.
        if(convertView == null) {
            view = inflater.inflate(this.layoutResource, parent, false)
            holder = VhSpinnerWidget()
            holder.textView = view.findViewById(R.id.row_spinner_tv)
            view.tag = holder
        } else {
            view = convertView
            holder = view.tag as VhSpinnerWidget
        }

        // Throws if the row layout has no R.id.row_spinner_tv.
        holder.textView!!.text = themes[position]

        return view
    }
}
