/*
 * Feeds pairs of ids and categories to the drag-sort library. init passes the constructor's list
 * to setItemList, and each row shows its category's name. The pair's first value serves as the
 * row's unique id.
 */
package com.TelvoNia.Einkaufen5.controller.allCategories.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.util.Pair
import app.binding.RowDragSortBinding
import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.model.datastructures.DsCategory
import com.woxthebox.draglistview.DragItemAdapter

/**
 * Recyclerview adapter for dragger moving of recyclerview items.
 */
class CategoryDragAdapter(private val categories: List<Pair<Long, DsCategory?>>, context: Context) :
    DragItemAdapter<Pair<Long, DsCategory?>, CategoryDragAdapter.DragCategoryViewHolder>() {
    private val inflater: LayoutInflater

    init {
        inflater = LayoutInflater.from(context)
        setItemList(categories)
    }

    /**
     * Returns the list given to the constructor, the same one passed to setItemList.
     */
    fun getCategories(): List<Pair<Long, DsCategory?>> {
        return categories
    }

    override fun getItemCount(): Int {
        return categories.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DragCategoryViewHolder {
        val binding = RowDragSortBinding.inflate(inflater, parent, false)
        return DragCategoryViewHolder(binding)
    }

    override fun onBindViewHolder(holder: DragCategoryViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        // A null category leaves the row text empty.
        holder.binding.textView.text = categories[position].second?.name
    }

    override fun getUniqueItemId(position: Int): Long {
        // The id is the stored id held in the Pair's first element.
        return categories[position].first
    }

    /**
     * With dragOnLongPress false, a drag starts from touching the R.id.dragger handle rather than
     * from a long press.
     */
    class DragCategoryViewHolder(val binding: RowDragSortBinding) :
        DragItemAdapter.ViewHolder(
            binding.root, R.id.dragger,  /*dragOnLongPress*/false
        )
}
