/*
 * Backs a drag-sortable list of recipes, each a Pair of a Long and a DsRecipe, and writes each
 * recipe's name into a RowDragSortBinding row. init registers the recipes list with setItemList.
 * The count, id and bind methods index that same list directly.
 */
package com.TelvoNia.Einkaufen5.controller.overview.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import app.binding.RowDragSortBinding
import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.model.datastructures.DsRecipe
import com.woxthebox.draglistview.DragItemAdapter

/**
 * Drag-and-drop adapter for sorting recipes.
 */

class SortRecipeAdapter(
    val recipes: List<androidx.core.util.Pair<Long, DsRecipe>>,
    context: Context?) : DragItemAdapter<androidx.core.util.Pair<Long, DsRecipe>, SortRecipeAdapter.RecipeDragViewHolder>() {

    private val inflater: LayoutInflater

    init {
        // The inflater is built once here, before setItemList, and onCreateViewHolder inflates
        // every row from it.
        inflater = LayoutInflater.from(context)
        setItemList(recipes)
    }

    override fun getItemCount(): Int {
        return recipes.size
    }

    override fun getUniqueItemId(position: Int): Long {
        // Ids come from the Pair's hashCode, which mixes both components, so a position's id
        // follows the content of the Pair stored there.
        return recipes[position].hashCode().toLong()
    }

    override fun onBindViewHolder(holder: RecipeDragViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        // The DsRecipe half must be non-null, or the !! throws during binding.
        holder.binding.textView.text = recipes[position].second!!.name
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecipeDragViewHolder {
        val binding = RowDragSortBinding.inflate(inflater, parent, false)
        return RecipeDragViewHolder(binding)
    }

    /**
     * Rows are dragged by their R.id.dragger handle. The false argument disables starting a drag
     * with a long press.
     */
    class RecipeDragViewHolder(val binding: RowDragSortBinding) : DragItemAdapter.ViewHolder(
        binding.root,
        R.id.dragger,
        false
    )
}
