/*
 * Same drag-sort list as for directions, but for ingredients. The Long/DsIngredient pairs go to
 * the drag library via setItemList, rows show the ingredient name, and the drag handle is the
 * dragger view.
 */
package com.TelvoNia.Einkaufen5.controller.recipe.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.util.Pair
import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.model.datastructures.DsIngredient
import com.woxthebox.draglistview.DragItemAdapter
import app.binding.RowDragSortBinding

class SortIngredientAdapter(
    val ingredients: List<Pair<Long, DsIngredient>>,
    context: Context
) : DragItemAdapter<Pair<Long, DsIngredient>, SortIngredientAdapter.IngredientViewHolder?>() {

    private val inflater: LayoutInflater

    init {
        inflater = LayoutInflater.from(
            context
        )
        // Hand the list to the drag adapter.
        setItemList(ingredients)
    }

    override fun getItemCount(): Int {
        return ingredients.size
    }

    // Id of the item at the given position.
    override fun getUniqueItemId(position: Int): Long {
        // Uses the Pair's hash of its Long and ingredient rather than the position, so an entry
        // keeps its id while being dragged.
        return ingredients[position].hashCode().toLong()
    }

    override fun onBindViewHolder(holder: IngredientViewHolder, position: Int) {
        super.onBindViewHolder(
            holder,
            position
        )
        // second is a nullable platform type from androidx Pair, so !! throws if an entry holds no
        // ingredient.
        holder.binding.textView.text = ingredients[position].second!!.name
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IngredientViewHolder {
        return IngredientViewHolder(
            RowDragSortBinding.inflate(
                inflater,
                parent,
                false
            )
        );
    }

    /**
     * A drag starts only from the dragger view, since the false flag turns off long-press
     * dragging.
     */
    class IngredientViewHolder internal constructor(internal val binding: RowDragSortBinding) :
        DragItemAdapter.ViewHolder(
            binding.root,
            R.id.dragger,
            false
        )
}
