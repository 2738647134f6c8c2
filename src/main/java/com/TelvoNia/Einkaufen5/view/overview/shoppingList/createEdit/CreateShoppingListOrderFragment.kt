/*
 * Gives the sort-order screen its defaults for a new list: manual order, crossed-off items at the
 * bottom and new items appended. It also records the screen for analytics.
 */
package com.TelvoNia.Einkaufen5.view.overview.shoppingList.createEdit

import android.graphics.Color
import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.util.AnalyticsTracker
import com.google.android.material.color.MaterialColors

class CreateShoppingListOrderFragment : CreateEditShoppingListParentSetSortOrder() {
    override fun applyDefaults() {
        // Default sortOrders
        binding.manualSortOrderCard.checkedIcon?.setTint(
            MaterialColors.getColor(
                requireContext(),
                R.attr.listerShoppingListProgressOnBackground,
                Color.BLUE
            )
        )
        // Manual is checked directly rather than through its click listener, so its options are
        // not enabled here by this method.
        binding.manualSortOrderCard.isChecked = true
        binding.manualCrossedOffToBottom.isChecked = true
        binding.manualAppendNewItem.isChecked = true
        // The other cards are unchecked and disabled first, then their crossed-off-to-bottom
        // option is checked, so each card already has a choice if the user switches to it.
        resetCategoryOptions()
        binding.categoryCrossedOffToBottom.isChecked = true
        resetAlphabetOptions()
        binding.azCrossedOffToBottom.isChecked = true
    } // endfun

    override fun trackScreenView() {
        AnalyticsTracker.getInstance()?.trackScreen("Create shopping list - set order")
    }
}
