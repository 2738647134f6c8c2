/*
 * Maps an EnumItemType to its AllItemsController: CATEGORY builds CtrAllItemsCategory and ITEM
 * builds ItemListController, both for the given document channel and context. The two functions
 * differ only in whether an ItemListBase listener is passed to the constructor.
 */
package com.TelvoNia.Einkaufen5.controller.allItems

import android.content.Context

import com.TelvoNia.Einkaufen5.model.datastructures.EnumItemType

import callbacks.ItemListBase

object ItemControllerFactory {
    fun createController(
        enumItemType: EnumItemType, documentChannel: String, context: Context
    ): AllItemsController {
        // This when has no else branch, so adding an EnumItemType value stops this from compiling
        // until a controller is chosen for the new value.
        return when (enumItemType) {
            EnumItemType.CATEGORY -> CtrAllItemsCategory(documentChannel, context)
            EnumItemType.ITEM -> ItemListController(documentChannel, context)
        }
    }

    fun createControllerWithListener(
        enumItemType: EnumItemType,
        documentChannel: String,
        context: Context,
        lstnCtrItem: ItemListBase
    ): AllItemsController {
        return when (enumItemType) {
            EnumItemType.CATEGORY -> CtrAllItemsCategory(documentChannel, context, lstnCtrItem)
            EnumItemType.ITEM -> ItemListController(documentChannel, context, lstnCtrItem)
        }
    }
}
