package app.dialog4

import com.TelvoNia.Einkaufen5.view.shoppingList.dialogs.ShoppingListChooserDialog

/**
 * The dialog that picks a target shopping list.
 */
typealias DialogChooseShoppingList = ShoppingListChooserDialog
