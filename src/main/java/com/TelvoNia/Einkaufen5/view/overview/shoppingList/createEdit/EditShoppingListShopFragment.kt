/*
 * Shop step of editing a list: once the base class has built its list, it preselects the list's
 * current shop by name and records the screen for analytics.
 */
package com.TelvoNia.Einkaufen5.view.overview.shoppingList.createEdit

import com.TelvoNia.Einkaufen5.util.AnalyticsTracker

class EditShoppingListShopFragment : FrgCreateEditShoppingListParentSetShop() {

    override fun setupRecyclerView() {
        super.setupRecyclerView()

        // Nothing is selected when getAdapter returns null; the parent must be
        // FrgEditShoppingList.
        getAdapter()?.selectShopByName((parentFragment as FrgEditShoppingList).dsOverviewShoppingList.dsOverviewShoppingListShop.name)
    }

    override fun setupContent() {
        AnalyticsTracker.getInstance()?.trackScreen("Edit shopping list - set shop")
    }
}
