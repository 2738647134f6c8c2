/*
 * Restores the sort-order page of the edit-shopping-list flow from the list's stored sort value.
 * applyDefaults reads one combined flag value from the parent FrgEditShoppingList and decides
 * which of three families it belongs to: category, manual or alphabetical. It checks and tints
 * that family's chip and checks the matching sub-options. It then resets the other two families
 * through the superclass and checks their default sub-options. trackScreenView reports the screen
 * name to the analytics tracker. Both methods override hooks of
 * CreateEditShoppingListParentSetSortOrder, which supplies the binding and the reset helpers.
 */
package com.TelvoNia.Einkaufen5.view.overview.shoppingList.createEdit

import android.graphics.Color
import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.model.datastructures.EnumShoppingListItemSortVariant2
import com.TelvoNia.Einkaufen5.util.AnalyticsTracker
import com.google.android.material.color.MaterialColors

/**
 * This is the edit variant of the sort-order page. Its parent fragment must be a
 * FrgEditShoppingList, because applyDefaults casts parentFragment without a check and any other
 * parent throws ClassCastException.
 */
class EditSortOrderPage:CreateEditShoppingListParentSetSortOrder() {

    /**
     * The stored value is matched by exact equality against fixed flag combinations built with
     * bitwise or. A value with an extra or missing bit matches no family, and then no chip or
     * option is touched. Example: CATEGORY or KEEP_ITEMS_IN_PLACE checks chipCategory and
     * categoryKeepItemsInPlace. It also leaves manual on move-to-end plus append, and alphabetical
     * on move-to-end.
     */
    override fun applyDefaults() {
        val gtInstance = parentFragment as FrgEditShoppingList
        // This single integer holds the family flag and a placement flag. For manual order it also
        // holds a flag for where new items go.
        val defaultVal = gtInstance.dsOverviewShoppingList.getSortVariant2()

        // Category
        if (arrayOf(
                (EnumShoppingListItemSortVariant2.CATEGORY.getFlag() or EnumShoppingListItemSortVariant2.MOVE_ITEMS_TO_END.getFlag()),
                (EnumShoppingListItemSortVariant2.CATEGORY.getFlag() or EnumShoppingListItemSortVariant2.KEEP_ITEMS_IN_PLACE.getFlag()),
                (EnumShoppingListItemSortVariant2.CATEGORY.getFlag() or EnumShoppingListItemSortVariant2.MOVE_ITEMS_TO_END_OF_CATEGORY.getFlag()),
            ).contains(defaultVal)
        ) {
            // Defaults
            binding.chipCategory.isChecked = true

            // Colour the chip
            binding.chipCategory.getCheckedIcon()?.setTint(MaterialColors.getColor(requireContext(), R.attr.listerShoppingListProgressOnBackground, Color.BLUE))

            // Top subset
            if(defaultVal == (EnumShoppingListItemSortVariant2.CATEGORY.getFlag() or EnumShoppingListItemSortVariant2.MOVE_ITEMS_TO_END.getFlag())) {
                binding.categoryMoveItemsToEnd.isChecked = true
            } else if(defaultVal == (EnumShoppingListItemSortVariant2.CATEGORY.getFlag() or EnumShoppingListItemSortVariant2.KEEP_ITEMS_IN_PLACE.getFlag())) {
                binding.categoryKeepItemsInPlace.isChecked = true
            } else if (defaultVal == (EnumShoppingListItemSortVariant2.CATEGORY.getFlag() or EnumShoppingListItemSortVariant2.MOVE_ITEMS_TO_END_OF_CATEGORY.getFlag())) {
                binding.categoryMoveItemsToEndOfCategory.isChecked = true
            }

            // Renew other options
            super.resetManualOptions()
            // These defaults are written after the superclass reset, so they are the last state of
            // the manual options: move items to end and append new items.
            binding.manualMoveItemsToEnd.isChecked = true
            binding.manualAppendNewItem.isChecked = true
            super.resetAlphabetOptions()
            binding.alphabeticalMoveItemsToEnd.isChecked = true

        // Manual
        } else if (arrayOf(
                (EnumShoppingListItemSortVariant2.MANUAL.getFlag() or EnumShoppingListItemSortVariant2.MOVE_ITEMS_TO_END.getFlag() or EnumShoppingListItemSortVariant2.APPEND_NEW_ITEM.getFlag()),
                (EnumShoppingListItemSortVariant2.MANUAL.getFlag() or EnumShoppingListItemSortVariant2.KEEP_ITEMS_IN_PLACE.getFlag() or EnumShoppingListItemSortVariant2.APPEND_NEW_ITEM.getFlag()),
                (EnumShoppingListItemSortVariant2.MANUAL.getFlag() or EnumShoppingListItemSortVariant2.MOVE_ITEMS_TO_END.getFlag() or EnumShoppingListItemSortVariant2.PREPEND_NEW_ITEM.getFlag()),
                (EnumShoppingListItemSortVariant2.MANUAL.getFlag() or EnumShoppingListItemSortVariant2.KEEP_ITEMS_IN_PLACE.getFlag() or EnumShoppingListItemSortVariant2.PREPEND_NEW_ITEM.getFlag())).contains(defaultVal)
        ) {
            // Defaults
            binding.chipManual.isChecked = true

            // Colour the chip
            binding.chipManual.getCheckedIcon()?.setTint(MaterialColors.getColor(requireContext(), R.attr.listerShoppingListProgressOnBackground, Color.BLUE))

            // Top subset
            if(defaultVal == (EnumShoppingListItemSortVariant2.MANUAL.getFlag() or EnumShoppingListItemSortVariant2.MOVE_ITEMS_TO_END.getFlag() or EnumShoppingListItemSortVariant2.APPEND_NEW_ITEM.getFlag())) {
                // Manual order carries two independent choices: where checked items go, and where
                // new items are added. So each of the four accepted combinations sets exactly two
                // options.
                binding.manualMoveItemsToEnd.isChecked = true
                binding.manualAppendNewItem.isChecked = true
            } else if(defaultVal == (EnumShoppingListItemSortVariant2.MANUAL.getFlag() or EnumShoppingListItemSortVariant2.KEEP_ITEMS_IN_PLACE.getFlag() or EnumShoppingListItemSortVariant2.APPEND_NEW_ITEM.getFlag())) {
                binding.manualKeepItemsInPlace.isChecked = true
                binding.manualAppendNewItem.isChecked = true
            } else if (defaultVal == (EnumShoppingListItemSortVariant2.MANUAL.getFlag() or EnumShoppingListItemSortVariant2.MOVE_ITEMS_TO_END.getFlag() or EnumShoppingListItemSortVariant2.PREPEND_NEW_ITEM.getFlag())) {
                binding.manualMoveItemsToEnd.isChecked = true
                binding.manualPrependNewItem.isChecked = true
            } else if (defaultVal == (EnumShoppingListItemSortVariant2.MANUAL.getFlag() or EnumShoppingListItemSortVariant2.KEEP_ITEMS_IN_PLACE.getFlag() or EnumShoppingListItemSortVariant2.PREPEND_NEW_ITEM.getFlag())) {
                binding.manualKeepItemsInPlace.isChecked = true
                binding.manualPrependNewItem.isChecked = true
            }

            // Renew other options
            super.resetCategoryOptions()
            // The order matches the category branch, reset first and then defaults, here applied
            // to the category and alphabetical options.
            binding.categoryMoveItemsToEnd.isChecked = true
            super.resetAlphabetOptions()
            binding.alphabeticalMoveItemsToEnd.isChecked = true

        // Alphabetical
        } else if (arrayOf(
                (EnumShoppingListItemSortVariant2.AZ.getFlag() or EnumShoppingListItemSortVariant2.MOVE_ITEMS_TO_END.getFlag()),
                (EnumShoppingListItemSortVariant2.AZ.getFlag() or EnumShoppingListItemSortVariant2.KEEP_ITEMS_IN_PLACE.getFlag()),
            ).contains(defaultVal)
        ) {
            // Defaults
            binding.chipAlphabetical.isChecked = true

            // Colour the chip
            binding.chipAlphabetical.getCheckedIcon()?.setTint(MaterialColors.getColor(requireContext(), R.attr.listerShoppingListProgressOnBackground, Color.BLUE))

            // Top subset
            if(defaultVal == (EnumShoppingListItemSortVariant2.AZ.getFlag() or EnumShoppingListItemSortVariant2.MOVE_ITEMS_TO_END.getFlag())) {
                // Alphabetical order accepts only two placement variants. There is no
                // end-of-category variant here.
                binding.alphabeticalMoveItemsToEnd.isChecked = true
            } else if(defaultVal == (EnumShoppingListItemSortVariant2.AZ.getFlag() or EnumShoppingListItemSortVariant2.KEEP_ITEMS_IN_PLACE.getFlag())) {
                binding.alphabeticalKeepItemsInPlace.isChecked = true
            }

            // Renew other options
            super.resetCategoryOptions()
            // After the reset, category falls back to move-to-end, and manual falls back to
            // move-to-end with append.
            binding.categoryMoveItemsToEnd.isChecked = true
            super.resetManualOptions()
            binding.manualMoveItemsToEnd.isChecked = true
            binding.manualAppendNewItem.isChecked = true
        }
    }

    override fun trackScreenView() {
        // getInstance() is nullable, and when it returns null the screen view is not reported.
        AnalyticsTracker.getInstance()?.trackScreen(
            "Edit shopping list - set order"
        )
    }
}
