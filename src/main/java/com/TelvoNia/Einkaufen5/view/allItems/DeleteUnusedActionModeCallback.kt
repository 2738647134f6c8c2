/*
 * Shows a single delete action for unused items and reports it to a ToolbarCallback.
 * onCreateActionMode inflates the menu and stores the mode. The first delete click sets
 * deleteInProgress, calls showLoading and closes the mode, and closing calls onRetry. Nothing in
 * this class resets deleteInProgress, so each instance handles at most one delete.
 */
package com.TelvoNia.Einkaufen5.view.allItems

import android.app.Activity
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.ActionMode
import callbacks.ToolbarCallback
import com.TelvoNia.Einkaufen5.R

/**
 * This class add the delete button to the toolbar
 * <p>
 * This allows the user to delete unused items.
 */
class DeleteUnusedActionModeCallback
       /**
        * @param activity Activity whose menu inflater is used
        * @param listenerActionModeAllItemsDeleteUnused Callback
        */
    (
    activity: AppCompatActivity,
    listenerActionModeAllItemsDeleteUnused: ToolbarCallback,
) : ActionMode.Callback {
    // Once true, later delete clicks return at once, without calling showLoading or finishing the
    // mode again.
    private var deleteInProgress = false
    private lateinit var actionMode: ActionMode
    private val activity: Activity = activity
    private val listener: ToolbarCallback = listenerActionModeAllItemsDeleteUnused


    // Every click, including IDs other than delete, is reported as handled by returning true.
    public override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_contextual_all_items_delete_unused_delete_delete) {
            // Ignore repeated clicks while a delete is running
            if(deleteInProgress)
                return true
            else
                deleteInProgress = true

            listener.showLoading()
            // Finishing the mode makes ActionMode call onDestroyActionMode, which calls
            // listener.onRetry.
            actionMode.finish()
        }

        return true
    }

    public override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
        actionMode = mode

        //Inflate menu
        val inflater = activity.menuInflater
        inflater.inflate(
            R.menu.menu_contextual_all_items_delete_unused,
            menu
        )

        return true
    }

    // Runs on every close, whether from the delete action or from dismissing the bar.
    public override fun onDestroyActionMode(mode: ActionMode) {
        listener.onRetry()
    }

    public override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean {
        // The menu is never changed after creation, so false is returned.
        return false
    }
}
