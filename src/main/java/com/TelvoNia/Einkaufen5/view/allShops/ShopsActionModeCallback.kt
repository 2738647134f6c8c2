/*
 * Drives the contextual action bar for the shop list and forwards its events to the
 * ProgressCallback. Creating the mode calls onEdit. The edit item calls show and the delete item
 * calls onDelete, and each then finishes the mode. Destroying the mode calls onRefresh.
 */
package com.TelvoNia.Einkaufen5.view.allShops

import android.app.Activity
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.view.ActionMode
import com.TelvoNia.Einkaufen5.R
import callbacks.ProgressCallback

class ShopsActionModeCallback(
        private val activity: Activity?,
        private val listener: ProgressCallback?
) : ActionMode.Callback {

	private var editMenuItem: MenuItem? = null
    private var actionMode: ActionMode? = null

	/**
	 * Works only after onCreateActionMode has stored the edit item; before that, the !! throws.
	 */
	fun setEditVisible(visible: Boolean) {
		editMenuItem!!.isVisible = visible
	}

	override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
		actionMode = mode
		val inflater = activity!!.menuInflater
		inflater.inflate(R.menu.menu_contextual_all_shops, menu)
		editMenuItem = menu.findItem(R.id.menu_contextual_all_shops_edit)
		listener!!.onEdit()
		return true
	}

	override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean {
		return false
	}

	override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
		when (item.itemId) {
			R.id.menu_contextual_all_shops_edit -> {
				listener!!.show()
				actionMode!!.finish()
			}
			R.id.menu_contextual_all_shops_delete -> {
				listener!!.onDelete()
				actionMode!!.finish()
			}
		}
		// Returns true for every item id, so clicks on ids not listed above are also reported as
		// handled.
		return true
	}

	override fun onDestroyActionMode(mode: ActionMode) {
		listener!!.onRefresh()
	}
}
