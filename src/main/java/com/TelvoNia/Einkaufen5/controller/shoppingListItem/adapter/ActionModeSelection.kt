/*
 * Holds the selection count of an action mode and its previous value, and turns a change between
 * the two into calls on a MenuCallback. Subclasses fill both counters and clear or toggle
 * selection. dispatchTransition reads both counters, so they need to be set before it runs.
 */
package com.TelvoNia.Einkaufen5.controller.shoppingListItem.adapter

import callbacks.MenuCallback

abstract class ActionModeSelection(lstnActionModeShoppingListItem: MenuCallback) {
    // States are: 0 null, 1 one item selected, 2 more than one item selected

    private val actionListener: MenuCallback = lstnActionModeShoppingListItem

    // Current multi selection state
    private var state = 0
    // Old selection state to detect changes
    private var lastState = 0

    fun getState(): Int {
        return state
    }

    fun getLastState(): Int {
        return lastState
    }

    fun setState(state: Int) {
        this.state = state
    }

    fun setLastState(lastState: Int) {
        this.lastState = lastState
    }

    /**
     * The title is the count as text, so 3 selected entries show "3".
     */
    fun updateTitle() {
        actionListener.setMenuTitle(state.toString())
    }

    /**
     * Only four moves act: 0 to 1 opens editing, 1 to 0 closes, 1 to 2 hides the menu and 2 to 1
     * shows it again. Any other pair, such as 0 to 2 or 2 to 3, does nothing.
     */
    fun dispatchTransition() {
        if (lastState == 0 && state == 1) {
            actionListener.onMenuEdit()
        } else if (lastState == 1 && state == 0) {
            actionListener.onMenuClose()
        } else if (lastState == 1 && state == 2) {
            actionListener.setMenuVisible(false)
        } else if (lastState == 2 && state == 1) {
            actionListener.setMenuVisible(true)
        }
    }

    /***********************************************************************************************
     * abstract functions
     **********************************************************************************************/
    abstract fun onActionStart()
    abstract fun onActionEnd()
    abstract fun clearSelection(adapter: AdapterShoppingListItemParent?)
    abstract fun toggleItemSelection(pos: Int)
}
