/*
 * Drives the contextual action bar for shopping list items. When the mode starts it inflates the
 * contextual menu, stores the mode and its edit entry, and notifies the listener. Each tapped
 * entry is passed on to one MenuCallback method, and the edit and delete entries also end the
 * mode. setEditVisible and both finish calls depend on onCreateActionMode having run first,
 * because they dereference the fields it sets with !!.
 */
package com.TelvoNia.Einkaufen5.view.shoppingList

import android.app.Activity
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.ActionMode
import callbacks.MenuCallback
import com.TelvoNia.Einkaufen5.R

class ActionModeCallback constructor(
  activity: AppCompatActivity,
  lstnActionModeShoppingListItem: MenuCallback
) : ActionMode.Callback {

  private var menuItemEdit: MenuItem? = null
  private var actionMode: ActionMode? = null
  private val listener: MenuCallback = lstnActionModeShoppingListItem
  private val activity: Activity = activity


  /**
   * Throws a NullPointerException if called before onCreateActionMode has stored the edit entry.
   */
  fun setEditVisible(isVisible: Boolean) {
    menuItemEdit!!.isVisible = isVisible
  }


  /**
   * Returns true for every id, unknown ones included, so each tap counts as handled. Copy, move
   * and assign category call the listener and leave the bar open.
   */
  override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
    when (item.itemId) {
      R.id.menu_contextual_shopping_list_items_edit -> {
        listener.onMenuOpen()
        actionMode!!.finish() // Remove contextual action bar.
      }
      R.id.menu_contextual_shopping_list_items_copy -> listener.onMenuShare()
      R.id.menu_contextual_shopping_list_items_delete -> {
        listener.onMenuReset()
        actionMode!!.finish() // Remove contextual action bar.
      }
      R.id.menu_contextual_shopping_list_items_move -> listener.onMenuSettings()
      R.id.menu_contextual_shopping_list_items_assign_category -> listener.onMenuHelp()
    }
    return true
  }

  override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
    actionMode = mode
    val inflater: MenuInflater = activity.menuInflater
    inflater.inflate(R.menu.menu_contextual_shopping_list_items, menu)
    menuItemEdit = menu.findItem(R.id.menu_contextual_shopping_list_items_edit)
    listener.onMenuItemClicked()
    return true
  }

  /**
   * Also runs after the finish() calls above end the mode.
   */
  override fun onDestroyActionMode(mode: ActionMode) {
    listener.onMenuRefresh()
  }

  /**
   * Returning false reports the menu as unchanged, so the menu inflated in onCreateActionMode is
   * kept.
   */
  override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean {
    return false
  }
}
