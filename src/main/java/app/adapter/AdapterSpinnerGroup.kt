/*
 * Adapts a list of DsGroup entries for a spinner, showing each group's name in the TextView with
 * id row_spinner_tv. The closed spinner row uses layout and gets a theme-resolved title color on
 * every bind. The drop-down rows use layoutDropdown and keep the layout's own text color. Both
 * paths reuse recycled rows through a holder stored in the view's tag.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.model.datastructures.DsGroup
import com.TelvoNia.Einkaufen5.util.view.ThemeAttributeResolver

class AdapterSpinnerGroup(
    context: Context,
    private val layout: Int,
    private val layoutDropdown: Int,
    textViewResourceId: Int,
    private val groups: List<DsGroup>,
) : ArrayAdapter<DsGroup>(context, layout, textViewResourceId, groups) {
    /**
     * Assigned in the init block, which runs during construction, so it is set before any getView
     * or getDropDownView call can use it.
     */
    private val inflater: LayoutInflater

    fun getGroups(): List<DsGroup> {
        return groups
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        val v: View

        val holder: VhAdapterSpinnerGroupDropDown

        if (convertView == null) {
            v = inflater.inflate(layoutDropdown, parent, false)
            holder = VhAdapterSpinnerGroupDropDown().apply { this.tv = v.findViewById(R.id.row_spinner_tv) }
            v.tag = holder
        } else {
            v = convertView
            // The tag is set only when this method inflates a row, so a recycled view is expected
            // to carry this holder type; a view tagged with another type makes the cast throw.
            holder = convertView.tag as VhAdapterSpinnerGroupDropDown
        }

        holder.tv.text = groups[position].name


        return v
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val v: View

        val holder: VhAdapterSpinnerGroup

        if (convertView == null) {
            v = inflater.inflate(layout, parent, false)
            holder = VhAdapterSpinnerGroup().apply { this.tv = v.findViewById(R.id.row_spinner_tv) }
            v.tag = holder
        } else {
            v = convertView
            holder = convertView.tag as VhAdapterSpinnerGroup
        }

        holder.tv.text = groups[position].name

        // Resolve the proper text color for the current theme.
        val color = ThemeAttributeResolver.resolveColorAttribute(context, R.attr.listerTitleColor)
        holder.tv.setTextColor(color)

        return v
    }

    /**
     * Holds the row's [TextView] so that it is not looked up again while scrolling.
     */
    class VhAdapterSpinnerGroup {
        lateinit var tv: TextView
    }

    class VhAdapterSpinnerGroupDropDown {
        lateinit var tv: TextView
    }

    init {
        inflater = LayoutInflater.from(context)
    }
}
