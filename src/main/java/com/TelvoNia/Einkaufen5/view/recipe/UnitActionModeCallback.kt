/*
 * Builds the contextual action bar for units and forwards its events to a DialogActionCallback.
 * Creating the mode inflates the all-units menu, stores the mode and the edit item, and calls
 * onDialogOpened; destroying it calls onCancelDialog. Delete calls onDialogClosed and edit calls
 * onShowDialog, and both then finish the mode, so each of those clicks is followed by
 * onCancelDialog.
 */
package com.TelvoNia.Einkaufen5.view.recipe

import android.app.Activity
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.ActionMode
import com.TelvoNia.Einkaufen5.R
import callbacks.DialogActionCallback

class UnitActionModeCallback(activity: AppCompatActivity, lstnActionModeDirection: DialogActionCallback) :
    ActionMode.Callback {
    private val listener: DialogActionCallback
    private val activity: Activity
    private var actionMode: ActionMode? = null
    private var editMenuItem: MenuItem? = null

    init {
        this.activity = activity
        this.listener = lstnActionModeDirection
    }

    /**
     * Shows or hides the edit menu item.
     *
     * @param isVisible whether the edit item is shown
     */
    fun setEditVisible(isVisible: Boolean) {
        // Usable only after onCreateActionMode has set editMenuItem; an earlier call throws at the
        // !!.
        editMenuItem!!.setVisible(isVisible)
    }

    override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_contextual_all_units_delete -> {
                listener.onDialogClosed()
                this.actionMode!!.finish()
            }

            R.id.menu_contextual_all_units_edit -> {
                listener.onShowDialog()
                this.actionMode!!.finish()
            }
        }
        return true
    }

    override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
        this.actionMode = mode
        val inflater = activity.menuInflater
        inflater.inflate(R.menu.menu_contextual_all_units, menu)
        editMenuItem = menu.findItem(R.id.menu_contextual_all_units_edit)
        listener.onDialogOpened()
        return true
    }

    override fun onDestroyActionMode(mode: ActionMode) {
        listener.onCancelDialog()
    }

    override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean {
        // Returning false tells the action mode that the menu was not changed here, so the menu is
        // set up only in onCreateActionMode.
        return false
    }
}
