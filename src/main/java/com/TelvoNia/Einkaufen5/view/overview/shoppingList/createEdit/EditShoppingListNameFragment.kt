/*
 * Name step of editing a list: it labels the confirm button as done, records the screen for
 * analytics and fills the name field with the list's current name.
 */
package com.TelvoNia.Einkaufen5.view.overview.shoppingList.createEdit

import android.os.Bundle
import android.view.View
import android.widget.Button
import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.util.AnalyticsTracker

class EditShoppingListNameFragment : ShoppingListNameFragment() {
    /**
     * Needs the parent fragment to be FrgEditShoppingList, or the cast throws. The cursor goes
     * after the last character, for example at index 4 for a four-letter name.
     */
    private fun prefillNameField() {
        getBinding().edt.setText((parentFragment as FrgEditShoppingList).dsOverviewShoppingList.name)
        getBinding().edt.setSelection((parentFragment as FrgEditShoppingList).dsOverviewShoppingList.name.length)
    }

    override fun setupCreateButton(button: Button) {
        button.text = getString(R.string.done)
    }

    override fun setupViews() {
        AnalyticsTracker.getInstance()?.trackScreen("Edit shopping list - set name")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Called after super.onViewCreated so the binding is ready before the field is filled.
        prefillNameField()
    }
}
