/*
 * Files a chosen item under a shopping list as a plain item: it uploads the picture, resets the
 * crossed-off state, and then adds to the list with type ITEM, in that order.
 */
package com.TelvoNia.Einkaufen5.feature.offeristaCatalog.view

import com.TelvoNia.Einkaufen5.model.datastructures.DsOverviewShoppingList
import com.TelvoNia.Einkaufen5.model.datastructures.DsShoppingListItem
import com.TelvoNia.Einkaufen5.model.datastructures.EnumItemType

class ShoppingListItemChosenItem(
    private val notification: FrgOfferistaCatalogNotification,
    private val item: DsShoppingListItem,
    private val list: DsOverviewShoppingList
) {

    fun execute() {
        notification.uploadItemPicture(item, list)

        notification.resetCrossedOffItem(item, list)

        // Only the list and the type are passed here, not the item.
        notification.addItemToList(list, EnumItemType.ITEM)

    }


}
