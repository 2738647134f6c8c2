/*
 * Clears the crossed-off items through the item controller when dismissed, and does nothing if no
 * controller is set.
 */
package com.TelvoNia.Einkaufen5.view.shoppingList

import callbacks.DismissCallback

class ShoppingListClearListener(private val fragment: FrgShoppingListParent) : DismissCallback {
    override fun onDismissed() {
        fragment.itemController?.clearCrossedOff()
    }
}
