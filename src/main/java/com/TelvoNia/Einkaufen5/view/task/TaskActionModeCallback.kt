package com.TelvoNia.Einkaufen5.view.task

import android.app.Activity
import android.view.Menu
import android.view.MenuItem

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.ActionMode

import com.TelvoNia.Einkaufen5.R

import callbacks.LifecycleCallback

/**
 * Listener for contextual action bar.
 * Closes ActionMode on menu item selected.
 */
class TaskActionModeCallback
/**
 * Constructor.
 *
 * @param activity activity actionbar is created in
 * @param lstnActionModeTask listener
 */
(
    activity: AppCompatActivity,
    private val lstnActionModeTask: LifecycleCallback
) : ActionMode.Callback {

    private val activity: Activity = activity
    private var editMenuItem: MenuItem? = null
    private var actionMode: ActionMode? = null

    /**
     * Toggles EDIT menu item visibility.
     *
     * @param isVisible TRUE/FALSE show/hide edit menu item
     */
    fun setEditVisible(isVisible: Boolean) {
        // Throws if called before onCreateActionMode has found the edit item.
        editMenuItem!!.isVisible = isVisible
    }

    override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {

        when (item.itemId) {
            // Both actions end the action mode after notifying the listener, which also triggers
            // onDestroyActionMode.
            R.id.menu_contextual_all_units_delete//  delete
            -> {
                lstnActionModeTask.onDetached()
                actionMode!!.finish()
            }

            R.id.menu_contextual_all_units_edit//  edit
            -> {
                lstnActionModeTask.onCreated()
                actionMode!!.finish()
            }
        }
        // Every click is reported as handled, including ids that match no branch.
        return true
    }

    override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {

        actionMode = mode
        val inflater = activity.menuInflater
        inflater.inflate(R.menu.menu_contextual_all_units, menu)
        editMenuItem = menu.findItem(R.id.menu_contextual_all_units_edit)
        lstnActionModeTask.onAttached()
        return true
    }

    override fun onDestroyActionMode(mode: ActionMode) {
        // Called whenever the mode ends, whether an item was chosen or not.
        lstnActionModeTask.onSaved()
    }

    override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean {
        //  do nothing
        return false
    }
}
