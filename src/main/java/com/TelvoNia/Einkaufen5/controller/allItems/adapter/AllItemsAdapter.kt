/*
 * Holds the display and click settings shared by the item-list adapters, and the step that runs
 * when a row's checkbox changes. loadSettings must run before any row is created or bound, because
 * clickBehaviors and textSize are read there and stay unset until then. Subclasses decide what a
 * check does to the data and how a row move is animated.
 */
package com.TelvoNia.Einkaufen5.controller.allItems.adapter

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.TelvoNia.Einkaufen5.R
import app.binding.RowStandardMgmtBinding
import com.TelvoNia.Einkaufen5.model.datastructures.DsItem
import com.TelvoNia.Einkaufen5.model.datastructures.DsItemAllItemsCat
import com.TelvoNia.Einkaufen5.model.datastructures.EnumFont
import com.TelvoNia.Einkaufen5.model.datastructures.EnumTextSize
import com.TelvoNia.Einkaufen5.util.AppSettings
import com.TelvoNia.Einkaufen5.util.view.ThemeAttributeResolver

abstract class AllItemsAdapter constructor( val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>(){
    private var normalBackground : Int = 0
    private var highlightColor : Int = 0

    lateinit var items: MutableList<DsItem>
    lateinit var displayList :MutableList<DsItemAllItemsCat>

    var textSize  : EnumTextSize? = null
    var rowMinHeight : Float = 0f
    var standardTextSize : Float = 0f
    internal var font : EnumFont? = null
    var listSetting: String? = null
    lateinit var clickBehaviors: Array<String>

    /**
     * Loads the display and click settings used when binding rows.
     */
    fun loadSettings(){
        // The stored text size setting is an index into EnumTextSize, so a value outside its range
        // throws here.
        textSize = EnumTextSize.values()[AppSettings.getInstance(context).textSize]
        // Converts pixels back to dp (and to sp on the next line): a 48dp dimension at density 2
        // comes back from getDimension as 96, and this yields 48.
        rowMinHeight = context.resources.getDimension(R.dimen.row_min_height) / context.resources.displayMetrics.density
        standardTextSize = context.resources.getDimension(R.dimen.standard_text_size_item)/context.resources.displayMetrics.scaledDensity

        val fontStr = AppSettings.getInstance(context).getString("font_item_name","DEFAULT")
        font = EnumFont.fromString(fontStr!!)

        listSetting = AppSettings.getInstance(context).clickSetting

        clickBehaviors = context.resources.getStringArray(R.array.array_of_click_setting_values)

        highlightColor = ThemeAttributeResolver.resolveResourceId(context, R.attr.listerHighlightBackground)
        normalBackground = ThemeAttributeResolver.resolveResourceId(context, R.attr.listerShoppingListItemBackground)
    }

    abstract fun onItemChecked(pos: Int)

    /**
     * Runs after the checkbox has already changed state. The data change goes through
     * onItemChecked first, then the row background follows the checkbox rather than the item's
     * stored flag. NO_POSITION, as for a row no longer bound, changes nothing.
     */
    fun updateRowSelection( pos : Int, binding : RowStandardMgmtBinding){
        if( pos == RecyclerView.NO_POSITION) return

        onItemChecked(pos)
        if (binding.checkBox.isChecked) {
            binding.root.setBackgroundResource(highlightColor)
        } else {
            //  Force refresh
            binding.root.visibility = View.INVISIBLE
            binding.root.setBackgroundResource(normalBackground)
            binding.root.visibility = View.VISIBLE
        }
    }

    abstract fun animateRowMove(viewHolder: RecyclerView.ViewHolder?, duration: Int, offset: Int)
}
