/*
 * Shop step of creating a list; setting up its content only records the screen for analytics.
 */
package com.TelvoNia.Einkaufen5.view.overview.shoppingList.createEdit

import com.TelvoNia.Einkaufen5.util.AnalyticsTracker

class CreateShoppingListShopFragment : FrgCreateEditShoppingListParentSetShop() {
    override fun setupContent() {
        AnalyticsTracker.getInstance()?.trackScreen("Create shopping list - set shop")
    }
}
