/*
 * Feeds a drag-sortable list with shopping lists, each held as a Pair of a Long and a
 * DsOverviewShoppingList, and shows each entry's name in a RowDragSortBinding row. setItemList
 * receives the same list at construction. getItemCount, getUniqueItemId and onBindViewHolder read
 * it again, so all of them index one shared sequence.
 */
package com.TelvoNia.Einkaufen5.controller.overview.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import app.binding.RowDragSortBinding
import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.model.datastructures.DsOverviewShoppingList
import com.woxthebox.draglistview.DragItemAdapter

/**
 * Drag-and-drop adapter for sorting shopping lists.
 */
class OverviewShoppingListAdapter(
    val shoppingLists: List<androidx.core.util.Pair<Long, DsOverviewShoppingList>>,
    context: Context
) : DragItemAdapter<androidx.core.util.Pair<Long, DsOverviewShoppingList>, OverviewShoppingListAdapter.ShoppingListDragViewHolder>() {
    private val inflater: LayoutInflater = LayoutInflater.from(context)

    init {
        setItemList(shoppingLists)
    }

    override fun getItemCount(): Int {
        return shoppingLists.size
    }

    override fun getUniqueItemId(position: Int): Long {
        // The id is the Pair's hashCode widened to Long. That hash combines both components, so it
        // changes when either the Long or the list object's hash changes.
        return shoppingLists[position].hashCode().toLong()
    }

    override fun onBindViewHolder(holder: ShoppingListDragViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        // The DsOverviewShoppingList half must be non-null, or the !! throws while the row is
        // bound.
        holder.binding.textView.text = shoppingLists[position].second!!.name
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShoppingListDragViewHolder {
        val binding = RowDragSortBinding.inflate(inflater, parent, false)
        return ShoppingListDragViewHolder(binding)
    }

    /**
     * R.id.dragger is the handle view inside the row. The false argument turns off long-press
     * dragging, so a drag starts from the handle.
     */
    class ShoppingListDragViewHolder(val binding: RowDragSortBinding) : ViewHolder(
        binding.root,
        R.id.dragger,
        false
    )
}
