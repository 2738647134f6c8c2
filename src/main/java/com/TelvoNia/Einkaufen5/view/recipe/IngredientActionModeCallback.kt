/*
 * Builds the contextual action bar for ingredients and forwards its events to a
 * NavigationCallback. Creating the mode inflates the ingredient menu, keeps the mode and the edit
 * item, and calls onNavSelected; destroying it calls onNavigateHome. Edit and delete call
 * onNavigateUp or onNavReset and then finish the mode, which leads to onNavigateHome. Add-to-lists
 * calls onNavRefresh and leaves the mode open.
 */
package com.TelvoNia.Einkaufen5.view.recipe

import android.app.Activity
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.ActionMode
import com.TelvoNia.Einkaufen5.R
import callbacks.NavigationCallback

/**
 * Contextual action mode menu for ingredients
 */
class IngredientActionModeCallback(
    activity: AppCompatActivity,
    lstnActionModeIngredient: NavigationCallback
) : ActionMode.Callback {

    private var editMenuItem: MenuItem? = null
    private var actionMode: ActionMode? = null

    private val activity : Activity = activity
    private val listener: NavigationCallback = lstnActionModeIngredient

    /**
     * Shows or hides the edit menu item.
     *
     * @param isVisible show menu
     */
    fun setEditVisible(isVisible: Boolean) {
        // Requires onCreateActionMode to have run first; before that editMenuItem is null and the
        // !! throws.
        editMenuItem!!.setVisible(isVisible)
    }

    override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_contextual_ingredient_edit -> {
                listener.onNavigateUp()
                actionMode!!.finish()
            }

            R.id.menu_contextual_ingredient_delete -> {
                listener.onNavReset()
                actionMode!!.finish()
            }

            R.id.menu_contextual_ingredient_add_to_lists -> {
                listener.onNavRefresh()
            }
        }

        // Every click is reported as handled, including ids that match no branch.
        return true
    }

    override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
        this.actionMode = mode
        val inflater = activity.menuInflater
        inflater.inflate(R.menu.menu_contextual_ingredient, menu)
        editMenuItem = menu.findItem(R.id.menu_contextual_ingredient_edit)

        listener.onNavSelected()

        return true
    }

    override fun onDestroyActionMode(mode: ActionMode) {
        listener.onNavigateHome()
    }

    override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean {
        return false
    }
}
