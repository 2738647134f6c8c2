package com.TelvoNia.Einkaufen5.controller.shoppingListItem

import android.content.Context
import callbacks.ListSource
import callbacks.ShoppingListItemView
import com.TelvoNia.Einkaufen5.model.datastructures.EnumItemType

object ShoppingListReceiverFactory {
    /**
     * Factory method that decides what [BaseShoppingListItemController2] to
     * spit out.
     *
     * @param   enumItemType    Type of Cat or Items.
     * @param   documentChannel The channel of the shopping list items.
     * @param   context [Context] of the activity.
     * @param   lstnCtrShoppingListItem [ListSource] outer class that implements the interface.
     * @return  Returns [BaseShoppingListItemController2] variant.
     */
    fun createReceiver(
        enumItemType: EnumItemType,
        documentChannel: String,
        context: Context,
        lstnCtrShoppingListItem: ListSource
    ): BaseShoppingListItemController2 {
        return when (enumItemType) {
            // The cast throws ClassCastException unless the listener implements
            // ShoppingListItemView.
            EnumItemType.CATEGORY -> {
                // The category receiver takes a ShoppingListItemView.
                CtrShoppingListItem(
                    documentChannel,
                    context,
                    lstnCtrShoppingListItem as ShoppingListItemView
                )
            }
            // This receiver casts the listener to ShoppingItemsSource in its constructor, so that
            // interface is required for ITEM.
            EnumItemType.ITEM ->
                CtrShoppingListItemSimpleReceiver(
                    documentChannel,
                    context,
                    lstnCtrShoppingListItem
                )
        }
    }
}
