package app.dialog4

import com.TelvoNia.Einkaufen5.view.shoppingList.dialogs.ShoppingListChooserDialog

/** The name under which the recipe, deals and overview screens open ShoppingListChooserDialog. */
typealias DialogChooseShoppingList = ShoppingListChooserDialog
