/*
 * Feeds shopping list items, each paired with a Long, to a draggable list from the draglistview
 * library. Each row shows the item name, struck through and greyed when the item is crossed off.
 * The same items list is handed to the base class through setItemList at construction and is also
 * read directly for binding, counting and ids, so both must refer to one list. Rows are dragged by
 * the view with id dragger.
 */
package com.TelvoNia.Einkaufen5.controller.shoppingListItem.adapter

import android.content.Context
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.util.Pair
import app.binding.RowDragSortBinding
import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.model.datastructures.DsShoppingListItem
import com.TelvoNia.Einkaufen5.util.view.ThemeAttributeResolver
import com.woxthebox.draglistview.DragItemAdapter

/**
 * Adapter for drag and drop of shopping list items.
 */
class ShoppingListItemAdapter3(
    val items: List<Pair<Long, DsShoppingListItem>>,
    private val context: Context
) :
    DragItemAdapter<Pair<Long, DsShoppingListItem>, ShoppingListItemAdapter3.DragViewHolder>() {


    private val inflater: LayoutInflater = LayoutInflater.from(context)

    init {
        // Gives the base DragItemAdapter the list it manages.
        setItemList(items)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DragViewHolder {
        val binding: RowDragSortBinding = RowDragSortBinding.inflate(inflater, parent, false)
        return DragViewHolder(binding)
    }

    override fun onBindViewHolder(holder: DragViewHolder, position: Int) {
        // Lets the base class do its own binding before the row text and style are set.
        super.onBindViewHolder(holder, position)
        val text: DsShoppingListItem = items[position].second
        holder.binding.textView.text = text.name
        // Strike through if crossed off
        if (text.isCrossedOff == 1) {
            holder.binding.textView.paintFlags = holder.binding.textView.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG

            holder.binding.textView.setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.grey_500_primary
                )
            )
        } else {
            // Clears the strike-through flag and restores the theme's title color; this is needed
            // because a recycled view may still carry a crossed-off style.
            holder.binding.textView.paintFlags = holder.binding.textView.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()

            holder.binding.textView.setTextColor(
                ThemeAttributeResolver.resolveColorAttribute(
                    context,
                    R.attr.listerTitleColor
                )
            )
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getUniqueItemId(position: Int): Long {
        // The id is the pair's hashCode widened to Long, so it depends on the pair's contents
        // rather than its position.
        return items[position].hashCode().toLong()
    }


    /**
     * The false is the library's dragOnLongPress argument, so a drag starts from the dragger
     * handle without a long press.
     */
    inner class DragViewHolder(val binding: RowDragSortBinding) :
        DragItemAdapter.ViewHolder(
            binding.root,
            R.id.dragger,
            false
        )
}
