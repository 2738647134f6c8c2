/*
 * Chooses the ItemListener for an EnumItemType: CATEGORY gets a CtrItemCatReceiver and ITEM an
 * ItemAtoZReceiver, each built for the given document channel and context. The WithListener
 * variant also passes the ItemListBase callback to the constructor.
 */
package com.TelvoNia.Einkaufen5.controller.allItems

import android.content.Context

import com.TelvoNia.Einkaufen5.model.datastructures.EnumItemType

import callbacks.ItemListBase

object ItemListControllerFactory {
    fun createListController(
        enumItemType: EnumItemType, documentChannel: String, context: Context
    ): ItemListener {
        return when (enumItemType) {
            EnumItemType.CATEGORY -> CtrItemCatReceiver(documentChannel, context)
            EnumItemType.ITEM -> ItemAtoZReceiver(documentChannel, context)
        }
    }

    fun createListControllerWithListener(
        enumItemType: EnumItemType,
        documentChannel: String,
        context: Context,
        listenerControllerItem: ItemListBase
    ): ItemListener {
        return when (enumItemType) {
            EnumItemType.CATEGORY -> CtrItemCatReceiver(
                documentChannel,
                context,
                listenerControllerItem
            )

            EnumItemType.ITEM -> ItemAtoZReceiver(documentChannel, context, listenerControllerItem)
        }
    }
}
