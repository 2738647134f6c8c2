/*
 * Inflates a contextual menu when the action mode starts and forwards its lifecycle and item
 * clicks to a DialogCallback: starting calls onConfirm, the edit item calls onShow, the delete
 * item calls onReset and ending calls onCancel. onCreateActionMode must run before setEditVisible
 * or any click handling, because it is the only place that sets the lateinit mode and menu item.
 */
package com.TelvoNia.Einkaufen5.view.allCategories

import android.app.Activity
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.ActionMode
import com.TelvoNia.Einkaufen5.R
import callbacks.DialogCallback

/**
 * Callback for action mode switcher.
 */
class AllCategoriesActionModeCallback(
    activity: AppCompatActivity,
    private val listener: DialogCallback
) : ActionMode.Callback {

    private val activity: Activity = activity
    private lateinit var actionMode: ActionMode
    private lateinit var editMenuItem: MenuItem

    /**
     * Throws if called before onCreateActionMode, since editMenuItem is only assigned there.
     */
    fun setEditVisible(isVisible: Boolean) {
        editMenuItem.isVisible = isVisible
    }

    /**
     * Gets called when an option was clicked.
     */
    override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_contextual_all_categorys_edit -> {
                listener.onShow()
                // Finishing the mode makes the framework call onDestroyActionMode, so
                // listener.onCancel runs right after onShow or onReset.
                actionMode.finish()
            }
            R.id.menu_contextual_all_categorys_delete -> {
                listener.onReset()
                actionMode.finish()
            }
        }
        // Returns true for every id, including ones not matched above, so every click counts as
        // handled.
        return true
    }

    override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
        actionMode = mode
        val menuInflater: MenuInflater = activity.menuInflater
        menuInflater.inflate(R.menu.menu_contextual_all_categories, menu)
        editMenuItem = menu.findItem(R.id.menu_contextual_all_categorys_edit)
        listener.onConfirm()
        return true
    }

    override fun onDestroyActionMode(mode: ActionMode) {
        listener.onCancel()
    }

    /**
     * False reports the menu as unchanged; visibility changes go through setEditVisible instead.
     */
    override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean {
        return false
    }
}
