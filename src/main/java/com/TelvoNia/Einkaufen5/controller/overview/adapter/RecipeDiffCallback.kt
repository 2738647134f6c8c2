/*
 * Tells DiffUtil how two DsRecipe lists differ, treating DsOverviewRecipeImportHint entries as a
 * kind of their own, apart from real recipes. Real recipes are matched by id. Matched recipes
 * count as unchanged only when name, timestampPictureUpdate and sortOrder all agree.
 */
package com.TelvoNia.Einkaufen5.controller.overview.adapter

import androidx.recyclerview.widget.DiffUtil
import com.TelvoNia.Einkaufen5.model.datastructures.DsOverviewRecipeImportHint
import com.TelvoNia.Einkaufen5.model.datastructures.DsRecipe

/**
 * Diff callback for the list of recipes.
 */

class RecipeDiffCallback(private val oldList: List<DsRecipe>,
                         private val newList: List<DsRecipe>) : DiffUtil.Callback() {
    override fun getOldListSize(): Int {
        return oldList.size
    }

    override fun getNewListSize(): Int {
        return newList.size
    }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        // Any two import hints are the same item whatever their fields, so a hint that moves from
        // index 0 to index 3 is reported as a move, not a removal and insertion.
        if (oldList[oldItemPosition] is DsOverviewRecipeImportHint && newList[newItemPosition] is DsOverviewRecipeImportHint) {
            return true
        }
        // A hint never matches a real recipe, even with an equal id. Only two real recipes reach
        // the id comparison.
        return if (oldList[oldItemPosition] is DsOverviewRecipeImportHint || newList[newItemPosition] is DsOverviewRecipeImportHint) {
            false
        } else oldList[oldItemPosition].id == newList[newItemPosition].id
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        // DiffUtil asks about contents only for pairs that areItemsTheSame accepted, so a hint
        // here is paired with another hint and is never rebound.
        if (oldList[oldItemPosition] is DsOverviewRecipeImportHint && newList[newItemPosition] is DsOverviewRecipeImportHint) {
            return true
        }
        // The first differing field returns false. For example, the same id with sortOrder 2
        // before and 5 after rebinds the row.
        if (oldList[oldItemPosition].name != newList[newItemPosition].name) {
            return false
        }
        return if (oldList[oldItemPosition].timestampPictureUpdate != newList[newItemPosition].timestampPictureUpdate) {
            false
        } else oldList[oldItemPosition].sortOrder == newList[newItemPosition].sortOrder
    }
}
