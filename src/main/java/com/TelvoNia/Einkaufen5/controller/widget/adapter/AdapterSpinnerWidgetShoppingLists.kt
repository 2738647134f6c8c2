/*
 * Supplies the rows of a spinner that lists shopping lists by name. The collapsed view and the
 * drop-down rows are each inflated from their own layout. The TextView R.id.row_spinner_tv is
 * cached in a holder stored in the view's tag, and recycled views reuse that holder instead of
 * looking the TextView up again. The text always comes from the name of the shoppingLists entry at
 * the given position.
 */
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
import com.TelvoNia.Einkaufen5.model.datastructures.DsOverviewShoppingList

/*
 * Custom adapter to fill the main contents for the spinners
 * on the spinner widget in the app
 *
 */
class AdapterSpinnerWidgetShoppingLists(
    context: Context,
    @LayoutRes private val layoutResource: Int,
    @LayoutRes private val dropDownLayoutResource: Int,
    @IdRes textViewResourceId: Int,
    val shoppingLists: List<DsOverviewShoppingList>
): ArrayAdapter<DsOverviewShoppingList?>(
    context,
    layoutResource,
    textViewResourceId,
    shoppingLists
    ) {

    private val inflater = LayoutInflater.from(context)

    /**
     * Holder for collapsed spinner views inflated from layoutResource.
     */
    inner class VhSpinnerWidget {
        lateinit var tv: TextView
    }

    /**
     * Holder for drop-down rows inflated from dropDownLayoutResource. Because it is a separate
     * type, the tag cast below succeeds only for views first inflated by getDropDownView.
     */
    inner class ViewHolderAdapterSpinnerUnitDropDown {
        lateinit var tv: TextView
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view: View
        val holder: ViewHolderAdapterSpinnerUnitDropDown

        // Check if there is a populated view re-use it otherwise inflate a new one.
        if(convertView == null) {
            view = inflater.inflate(this.dropDownLayoutResource, parent, false)
            holder = ViewHolderAdapterSpinnerUnitDropDown()
            holder.tv = view.findViewById(R.id.row_spinner_tv)
            view.tag = holder
        } else {
            view = convertView
            holder = view.tag as ViewHolderAdapterSpinnerUnitDropDown
        }

        // Names are read from the constructor's shoppingLists directly, not through getItem, so
        // position must be a valid index into that list.
        holder.tv.text = shoppingLists[position].name

        return view
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view: View
        val holder: VhSpinnerWidget

        // Check if there is a populated view re-use it otherwise inflate a new one.
        if(convertView == null) {
            view = inflater.inflate(this.layoutResource, parent, false)
            holder = VhSpinnerWidget()
            holder.tv = view.findViewById(R.id.row_spinner_tv)
            view.tag = holder
        } else {
            view = convertView
            holder = view.tag as VhSpinnerWidget
        }

        holder.tv.text = shoppingLists[position].name

        return view
    }
}
