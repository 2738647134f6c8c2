package com.TelvoNia.Einkaufen5.controller.shoppingListItem

import android.content.Context
import callbacks.ListSource
import com.TelvoNia.Einkaufen5.model.datastructures.EnumItemType

object ShoppingListItemControllerFactory {
    /**
     * Factory method that decides what [BaseShoppingListItemController] to
     * spit out.
     *
     * @param   enumItemType    Type of Cat or Items.
     * @param   documentChannel The channel of the shopping list items.
     * @param   context [Context] of the activity.
     * @return  Returns [BaseShoppingListItemController] variant.
     */
    fun createController(enumItemType: EnumItemType,
                         documentChannel: String,
                         context: Context): BaseShoppingListItemController {
        // The when is exhaustive over EnumItemType, so a new enum value fails compilation here
        // until it is mapped.
        return when(enumItemType) {
            EnumItemType.CATEGORY -> ShoppingListItemController3(documentChannel, context)
            EnumItemType.ITEM -> ShoppingListItemController(documentChannel, context)
        }
    }

    /**
     * Factory method that decides what [BaseShoppingListItemController] to
     * spit out.
     *
     * @param   enumItemType    Type of Cat or Items.
     * @param   documentChannel The channel of the shopping list items.
     * @param   context [Context] of the activity.
     * @param   lstnCtrShoppingListItem [ListSource] outer class that implements the interface.
     * @return  Returns [BaseShoppingListItemController] variant.
     */
    fun createControllerWithListener(enumItemType: EnumItemType,
                                     documentChannel: String,
                                     context: Context,
                                     lstnCtrShoppingListItem: ListSource): BaseShoppingListItemController {
        return when(enumItemType) {
            // The listener is passed through unchanged; each controller decides which interface it
            // requires.
            EnumItemType.CATEGORY -> ShoppingListItemController3(documentChannel, context, lstnCtrShoppingListItem)
            EnumItemType.ITEM -> ShoppingListItemController(documentChannel, context, lstnCtrShoppingListItem)
        }
    }
}
