/*
 * Builds the contextual action bar for the all-items screen and forwards its menu clicks to a
 * MainCallback. onCreateActionMode inflates the menu, keeps the mode and the edit item, and calls
 * showEmptyState. Delete calls showProgress and edit calls onHelp, and both then close the mode.
 * Assign-category calls onShare and add-to-lists calls onSettings, and both leave the mode open.
 * Closing the mode calls onRefresh. setEditMenuItemVisible works only after onCreateActionMode,
 * because editMenuItem is lateinit until then.
 */
package com.TelvoNia.Einkaufen5.view.allItems

import android.app.Activity
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.ActionMode
import callbacks.MainCallback
import com.TelvoNia.Einkaufen5.R

/**
 * This class creates the action toolbar for all items.
 */
class AllItemsActionModeCallback
/**
 * @param activity Activity whose menu inflater is used
 * @param listenerActionModeAllItems  Receives the menu actions
 */
    (
    activity: AppCompatActivity,
    listenerActionModeAllItems: MainCallback,
) : ActionMode.Callback {

    // Both lateinit fields are assigned in onCreateActionMode; using them earlier throws.
    private lateinit var editMenuItem: MenuItem
    private lateinit var actionMode: ActionMode
    private val activity: Activity = activity
    private val listener: MainCallback = listenerActionModeAllItems

    /**
     * Make menu item visible or invisible
     *
     * @param isVisible If true icon will be visible, otherwise invisible.
     */
    @Suppress("SameParameterValue")
    fun setEditMenuItemVisible(isVisible: Boolean) {
        editMenuItem.isVisible = isVisible
    }

    // Returns true for every item, including unknown IDs, so the click always counts as handled.
    override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_contextual_all_items_delete -> {
                listener.showProgress()
                // Finishing the mode leads to onDestroyActionMode, which calls listener.onRefresh.
                actionMode.finish()
            }
            R.id.menu_contextual_all_items_edit -> {
                listener.onHelp()
                actionMode.finish()
            }
            R.id.menu_contextual_all_items_assign_category -> listener.onShare()
            R.id.menu_contextual_all_items_add_to_lists -> listener.onSettings()
            else -> {
            }
        }

        return true
    }

    override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
        actionMode = mode

        //Inflate menu
        val inflater = activity.menuInflater
        inflater.inflate(
            R.menu.menu_contextual_all_items,
            menu
        )

        //Menu item to edit an item
        editMenuItem = menu.findItem(R.id.menu_contextual_all_items_edit)

        // The listener is notified once the menu has been built.
        listener.showEmptyState()

        return true
    }

    override fun onDestroyActionMode(mode: ActionMode) {
        listener.onRefresh()
    }

    override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean {
        // Returning false tells ActionMode that the menu was not changed.
        return false
    }

}
