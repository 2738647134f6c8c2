/*
 * Feeds a drag-and-drop list with menu entries, each paired with a Long key, and fills each row's
 * title, icon and drag-handle tag from its DsMenuItem. The init block hands the list to
 * DragItemAdapter, while the count, the ids and the binding read the same list through items,
 * which getItems returns to callers.
 */
package com.TelvoNia.Einkaufen5.controller.settings.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.util.Pair
import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.model.datastructures.DsMenuItem
import com.woxthebox.draglistview.DragItemAdapter
import app.binding.RowDragSortMenuItemsBinding

class SortMenuItemAdapter(menuItems: List<Pair<Long, DsMenuItem>>, private val context: Context)
    : DragItemAdapter<Pair<Long, DsMenuItem>, SortMenuItemAdapter.MenuItemViewHolder>() {
    private val items: List<Pair<Long, DsMenuItem>> = menuItems
    private val inflater: LayoutInflater = LayoutInflater.from(context)

    init {
        setItemList(menuItems)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getUniqueItemId(position: Int): Long {
        // The id is the Pair's hash code, so two equal pairs would get the same id.
        return items[position].hashCode().toLong()
    }

    fun getItems(): List<Pair<Long, DsMenuItem>> {
        return items
    }

    override fun onBindViewHolder(holder: MenuItemViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        // The !! throws if a pair holds no DsMenuItem.
        holder.binding.title.text = context.getString(items[position].second!!.stringResource)
        holder.binding.menuIcon.setImageDrawable(items[position].second!!.drawableResource)
        // Stores the whole pair as the tag, so the handle view carries its own entry.
        holder.binding.dragHandle.tag = items[position]
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MenuItemViewHolder {
        val binding = RowDragSortMenuItemsBinding.inflate(inflater, parent, false)
        return MenuItemViewHolder(binding)
    }

    class MenuItemViewHolder(val binding: RowDragSortMenuItemsBinding)
        : DragItemAdapter.ViewHolder(binding.root, R.id.dragger, false) {
    }
}
