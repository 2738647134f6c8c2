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
     * option is touched. Example: CATEGORY or KEEP_ITEMS_IN_PLACE checks categorySortOrderCard and
     * categoryCrossedOffStayPut. It also leaves manual on move-to-end plus append, and alphabetical
     * on move-to-end.
     */
    override fun applyDefaults() {
        val gtInstance = parentFragment as FrgEditShoppingList
        // This single integer holds the family flag and a placement flag. For manual order it also
        // holds a flag for where new items go.
        val defaultVal = gtInstance.dsOverviewShoppingList.sortVariant2

        // Category
        if (arrayOf(
                (EnumShoppingListItemSortVariant2.CATEGORY.flag or EnumShoppingListItemSortVariant2.MOVE_ITEMS_TO_END.flag),
                (EnumShoppingListItemSortVariant2.CATEGORY.flag or EnumShoppingListItemSortVariant2.KEEP_ITEMS_IN_PLACE.flag),
                (EnumShoppingListItemSortVariant2.CATEGORY.flag or EnumShoppingListItemSortVariant2.MOVE_ITEMS_TO_END_OF_CATEGORY.flag),
            ).contains(defaultVal)
        ) {
            // Defaults
            binding.categorySortOrderCard.isChecked = true

            // Colour the chip
            binding.categorySortOrderCard.checkedIcon?.setTint(MaterialColors.getColor(requireContext(), R.attr.listerShoppingListProgressOnBackground, Color.BLUE))

            // Top subset
            if(defaultVal == (EnumShoppingListItemSortVariant2.CATEGORY.flag or EnumShoppingListItemSortVariant2.MOVE_ITEMS_TO_END.flag)) {
                binding.categoryCrossedOffToBottom.isChecked = true
            } else if(defaultVal == (EnumShoppingListItemSortVariant2.CATEGORY.flag or EnumShoppingListItemSortVariant2.KEEP_ITEMS_IN_PLACE.flag)) {
                binding.categoryCrossedOffStayPut.isChecked = true
            } else if (defaultVal == (EnumShoppingListItemSortVariant2.CATEGORY.flag or EnumShoppingListItemSortVariant2.MOVE_ITEMS_TO_END_OF_CATEGORY.flag)) {
                binding.categoryCrossedOffToBottomOfCategory.isChecked = true
            }

            // Renew other options
            super.resetManualOptions()
            // These defaults are written after the superclass reset, so they are the last state of
            // the manual options: move items to end and append new items.
            binding.manualCrossedOffToBottom.isChecked = true
            binding.manualAppendNewItem.isChecked = true
            super.resetAlphabetOptions()
            binding.azCrossedOffToBottom.isChecked = true

        // Manual
        } else if (arrayOf(
                (EnumShoppingListItemSortVariant2.MANUAL.flag or EnumShoppingListItemSortVariant2.MOVE_ITEMS_TO_END.flag or EnumShoppingListItemSortVariant2.APPEND_NEW_ITEM.flag),
                (EnumShoppingListItemSortVariant2.MANUAL.flag or EnumShoppingListItemSortVariant2.KEEP_ITEMS_IN_PLACE.flag or EnumShoppingListItemSortVariant2.APPEND_NEW_ITEM.flag),
                (EnumShoppingListItemSortVariant2.MANUAL.flag or EnumShoppingListItemSortVariant2.MOVE_ITEMS_TO_END.flag or EnumShoppingListItemSortVariant2.PREPEND_NEW_ITEM.flag),
                (EnumShoppingListItemSortVariant2.MANUAL.flag or EnumShoppingListItemSortVariant2.KEEP_ITEMS_IN_PLACE.flag or EnumShoppingListItemSortVariant2.PREPEND_NEW_ITEM.flag)).contains(defaultVal)
        ) {
            // Defaults
            binding.manualSortOrderCard.isChecked = true

            // Colour the chip
            binding.manualSortOrderCard.checkedIcon?.setTint(MaterialColors.getColor(requireContext(), R.attr.listerShoppingListProgressOnBackground, Color.BLUE))

            // Top subset
            if(defaultVal == (EnumShoppingListItemSortVariant2.MANUAL.flag or EnumShoppingListItemSortVariant2.MOVE_ITEMS_TO_END.flag or EnumShoppingListItemSortVariant2.APPEND_NEW_ITEM.flag)) {
                // Manual order carries two independent choices: where checked items go, and where
                // new items are added. So each of the four accepted combinations sets exactly two
                // options.
                binding.manualCrossedOffToBottom.isChecked = true
                binding.manualAppendNewItem.isChecked = true
            } else if(defaultVal == (EnumShoppingListItemSortVariant2.MANUAL.flag or EnumShoppingListItemSortVariant2.KEEP_ITEMS_IN_PLACE.flag or EnumShoppingListItemSortVariant2.APPEND_NEW_ITEM.flag)) {
                binding.manualCrossedOffStayPut.isChecked = true
                binding.manualAppendNewItem.isChecked = true
            } else if (defaultVal == (EnumShoppingListItemSortVariant2.MANUAL.flag or EnumShoppingListItemSortVariant2.MOVE_ITEMS_TO_END.flag or EnumShoppingListItemSortVariant2.PREPEND_NEW_ITEM.flag)) {
                binding.manualCrossedOffToBottom.isChecked = true
                binding.manualPrependNewItem.isChecked = true
            } else if (defaultVal == (EnumShoppingListItemSortVariant2.MANUAL.flag or EnumShoppingListItemSortVariant2.KEEP_ITEMS_IN_PLACE.flag or EnumShoppingListItemSortVariant2.PREPEND_NEW_ITEM.flag)) {
                binding.manualCrossedOffStayPut.isChecked = true
                binding.manualPrependNewItem.isChecked = true
            }

            // Renew other options
            super.resetCategoryOptions()
            // The order matches the category branch, reset first and then defaults, here applied
            // to the category and alphabetical options.
            binding.categoryCrossedOffToBottom.isChecked = true
            super.resetAlphabetOptions()
            binding.azCrossedOffToBottom.isChecked = true

        // Alphabetical
        } else if (arrayOf(
                (EnumShoppingListItemSortVariant2.AZ.flag or EnumShoppingListItemSortVariant2.MOVE_ITEMS_TO_END.flag),
                (EnumShoppingListItemSortVariant2.AZ.flag or EnumShoppingListItemSortVariant2.KEEP_ITEMS_IN_PLACE.flag),
            ).contains(defaultVal)
        ) {
            // Defaults
            binding.azSortOrderCard.isChecked = true

            // Colour the chip
            binding.azSortOrderCard.checkedIcon?.setTint(MaterialColors.getColor(requireContext(), R.attr.listerShoppingListProgressOnBackground, Color.BLUE))

            // Top subset
            if(defaultVal == (EnumShoppingListItemSortVariant2.AZ.flag or EnumShoppingListItemSortVariant2.MOVE_ITEMS_TO_END.flag)) {
                // Alphabetical order accepts only two placement variants. There is no
                // end-of-category variant here.
                binding.azCrossedOffToBottom.isChecked = true
            } else if(defaultVal == (EnumShoppingListItemSortVariant2.AZ.flag or EnumShoppingListItemSortVariant2.KEEP_ITEMS_IN_PLACE.flag)) {
                binding.azCrossedOffStayPut.isChecked = true
            }

            // Renew other options
            super.resetCategoryOptions()
            // After the reset, category falls back to move-to-end, and manual falls back to
            // move-to-end with append.
            binding.categoryCrossedOffToBottom.isChecked = true
            super.resetManualOptions()
            binding.manualCrossedOffToBottom.isChecked = true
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
