package com.TelvoNia.Einkaufen5.view.overview.shoppingList

/**
 * Handles the coroutine logic for onResume.
 */
internal fun ShoppingListScreen.onResumeInnerCoroutine() {
    // Only refreshes the overview data.
    updateOverviewData()
}
