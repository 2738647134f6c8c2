package com.TelvoNia.Einkaufen5.view.shoppingList

import androidx.fragment.app.Fragment

abstract class FrgShoppingListParent : Fragment() {
}
