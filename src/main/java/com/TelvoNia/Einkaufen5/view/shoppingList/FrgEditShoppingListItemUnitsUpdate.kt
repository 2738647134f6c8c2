/*
 * Refreshes the unit list held by the fragment's unit controller, then picks which unit the
 * spinner should select and passes that index to the fragment's spinner setup.
 */
package com.TelvoNia.Einkaufen5.view.shoppingList

import com.TelvoNia.Einkaufen5.model.datastructures.DsUnit

internal class FrgEditShoppingListItemUnitsUpdate(
    private val targetFragment: FrgEditShoppingListItem,
    private val fragment: FrgEditShoppingListItem,
    private val units: List<DsUnit>
) {
    operator fun invoke() {
        // Returns without any change while the target fragment has no view binding or is detached
        // from its context.
        if (targetFragment.binding == null) return
        if (targetFragment.context == null) return

        fragment.ctrUnit.units.clear()
        fragment.ctrUnit.units.addAll(units)

        // A pending user choice wins and is consumed: its name is looked up once, then the flag
        // and name are reset. Otherwise the item's stored unit decides.
        val selectedUnitIndex = if (fragment.ctrUnit.isChanged) {
            val foundIndex: Int = fragment.ctrUnit.findUnitIndexByName(fragment.ctrUnit.selectedUnitName)
            fragment.ctrUnit.isChanged = false
            fragment.ctrUnit.selectedUnitName = null
            foundIndex
        } else {
            val foundIndex: Int = fragment.ctrUnit.findUnitIndexOfShoppingListItem(fragment.dsShoppingListItem)
            foundIndex
        }

        fragment.setupUnitSpinnerCallback(selectedUnitIndex)
    }

}
