/*
 * Backs a RecyclerView of shopping items held in a list shared with the caller, answering the
 * parent adapter's hooks for lookup, view types and selection. Clicks and note, picture, recipe
 * and promotion taps go unchanged to the ShoppingItemActions listener, while selection goes
 * through the ShoppingListItemActionMode controller. updateItems carries selection over by id,
 * swaps the contents and then dispatches a precomputed DiffUtil result.
 */
package com.TelvoNia.Einkaufen5.controller.shoppingListItem.adapter

import android.content.Context
import android.view.LayoutInflater
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import callbacks.ItemActionsCallback
import callbacks.ShoppingItemActions
import com.TelvoNia.Einkaufen5.model.datastructures.DsShoppingListItem

class AdapterShoppingListItemSimple(
    shoppingListItems: MutableList<DsShoppingListItem>,
    activity: AppCompatActivity,
    context: Context?,
    ctrActionModeShoppingListItem: ShoppingListItemActionMode,
    lstnAdapterShoppingListItemSimple: ShoppingItemActions,
    lstnAdapterShoppingListOfferistaCatalogOffers: ItemActionsCallback

) : AdapterShoppingListItemParent(
    inflater = LayoutInflater.from(context),
    activity = activity,
    context = context!!,
    lstnAdapterShoppingListOfferistaCatalogOffers = lstnAdapterShoppingListOfferistaCatalogOffers
) {

    /**
     * Same list object the caller passed in, not a copy, so updateItems clearing it also empties
     * the caller's list.
     */
    val items: MutableList<DsShoppingListItem> = shoppingListItems
    private val actionModeController: ShoppingListItemActionMode =
        ctrActionModeShoppingListItem
    private val listener2: ShoppingItemActions = lstnAdapterShoppingListItemSimple

    /**
     * Any controller state of 1 or more counts as selection mode.
     */
    override fun isInSelectionMode(): Boolean = actionModeController.getState() >= 1

    /**
     * Every position outside 0 until items.size is disabled, so on an empty list all of them are.
     */
    override fun isPositionDisabled(pos: Int): Boolean = pos < 0 || pos >= items.size

    override fun bindCategoryHolder(pos: Int, viewHolder: RecyclerView.ViewHolder?) {
    }

    override fun getItemAt(pos: Int): DsShoppingListItem = items[pos]

    /**
     * Returns the first exact name match that is not crossed off, skipping crossed-off duplicates;
     * -1 when nothing matches, including on an empty list.
     */
    override fun findPositionByName(nameOfSearchedOffer: String): Int {
        items.forEachIndexed { index, offer ->
            if ((offer.name == nameOfSearchedOffer) && (!offer.isCrossedOffView)) {
                return index
            }
        }
        return -1
    }

    override fun onItemLongPressed(listItem: DsShoppingListItem) {
        listener2.onItemLongPressed(listItem)
    }

    override fun onItemClicked(listItem: DsShoppingListItem) {
        listener2.onItemClicked(listItem)
    }

    override fun onNoteClicked(listItem: DsShoppingListItem) {
        listener2.onNoteClicked(listItem)
    }

    override fun onPictureClicked(listItem: DsShoppingListItem) {
        listener2.onPictureClicked(listItem)
    }

    override fun onRecipeClicked(listItem: DsShoppingListItem) {
        listener2.onRecipeClicked(listItem)
    }

    override fun onPromotionClicked(listItem: DsShoppingListItem) {
        listener2.onPromotionClicked(listItem)
    }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int {
        return when {
            items[position].isCrossedOffView -> 2
            else -> 0
        }
    }

    /**
     * Calls the controller in a fixed order: end the running action, toggle pos, start again, then
     * dispatch the transition and refresh the title.
     */
    override fun prepareItemAt(pos: Int) {
        actionModeController.onActionEnd()
        actionModeController.toggleItemSelection(pos)
        actionModeController.onActionStart()
        actionModeController.dispatchTransition()
        actionModeController.updateTitle()
    }

    fun updateItems(
        oldList: List<DsShoppingListItem>,
        newList: List<DsShoppingListItem>,
        result: DiffUtil.DiffResult,
        actionModeJustClosed: Boolean
    ) {
        // Skipped right after action mode closes, so closing it does not bring the old selection
        // back.
        if (!actionModeJustClosed) {
            syncSelection(oldList, newList)
        }
        // Contents are replaced before dispatching so rebinds triggered by the result read the new
        // items.
        items.clear()
        items.addAll(newList)
        result.dispatchUpdatesTo(this)
    }

    /**
     * Sets isSelected to 1 on each new item whose id matches a selected old item, mutating the new
     * list's objects and never clearing a flag; if old id 7 is selected and the new list holds id
     * 7 twice, both become selected.
     */
    private fun syncSelection(
        oldList: List<DsShoppingListItem>,
        newList: List<DsShoppingListItem>
    ) {
        for (i in oldList.indices) {
            if (oldList[i].isSelected == 1) {
                for (k in newList.indices) {
                    if (oldList[i].id == newList[k].id) {
                        newList[k].isSelected = 1
                    }
                }
            }
        }
    }

    override fun clearSelection() {}

    /**
     * Flips the parent's shopping mode and rebinds every row.
     */
    override fun selectAll() {
        this.setShoppingMode(!this.isShoppingMode())
        this.notifyItemRangeChanged(0, items.size)
    }
}
