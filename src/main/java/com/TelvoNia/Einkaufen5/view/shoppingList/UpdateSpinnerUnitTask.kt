/*
 * Selects the given position in the unit spinner of the edit-item screen, unless the binding or
 * the fragment's context is no longer available.
 */
package com.TelvoNia.Einkaufen5.view.shoppingList

import databinding.FrgEditItemBinding

class UpdateSpinnerUnitTask(private val fragment: FrgEditShoppingListItem, private val position: Int) {

    fun run() {
        val b: FrgEditItemBinding? = this.fragment.getBinding()
        if (b == null) {
            return
        }
        if (this.fragment.context == null) {
            return
        }

        b.spinnerUnit.setSelection(this.position)
    }

}
