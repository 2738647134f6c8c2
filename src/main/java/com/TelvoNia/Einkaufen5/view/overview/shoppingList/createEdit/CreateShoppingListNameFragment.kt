/*
 * Name step of creating a list: it labels the confirm button with the create-list string and
 * records the screen for analytics.
 */
package com.TelvoNia.Einkaufen5.view.overview.shoppingList.createEdit

import android.widget.Button
import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.util.AnalyticsTracker

class CreateShoppingListNameFragment : ShoppingListNameFragment() {
    override fun setupCreateButton(button: Button) {
        button.text = getString(R.string.create_list)
    }

    override fun setupViews() {
        AnalyticsTracker.getInstance()?.trackScreen("Create shopping list - set name")
    }
}
