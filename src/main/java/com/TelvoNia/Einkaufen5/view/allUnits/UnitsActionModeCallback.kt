/*
 * Drives the contextual action bar for the unit list and forwards its events to the
 * ScreenCallback. Creating the mode calls onReload. The edit item calls onStart and the delete
 * item calls onClear, and each then finishes the mode. Destroying the mode calls onResume.
 */
package com.TelvoNia.Einkaufen5.view.allUnits

import android.app.Activity
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.ActionMode
import com.TelvoNia.Einkaufen5.R
import callbacks.ScreenCallback

class UnitsActionModeCallback(
        activity: AppCompatActivity?,
        private val listener: ScreenCallback?
) : ActionMode.Callback {

	private val activity: Activity? = activity
	private var editMenuItem: MenuItem? = null
	private var actionMode: ActionMode? = null

	/**
	 * Needs onCreateActionMode to have run first, since editMenuItem is set only there.
	 */
	fun setEditVisible(visible: Boolean) {
		editMenuItem!!.isVisible = visible
	}

	override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
		actionMode = mode
		val inflater = activity!!.menuInflater
		inflater.inflate(R.menu.menu_contextual_all_units, menu)
		editMenuItem = menu.findItem(R.id.menu_contextual_all_units_edit)

		listener!!.onReload()
		return true
	}

	/**
	 * Returning false reports that the menu was not changed, so the menu inflated at creation
	 * stays as it is.
	 */
	override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean {
		return false
	}

	override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
		when (item.itemId) {
			R.id.menu_contextual_all_units_edit -> {
				listener!!.onStart()
				actionMode!!.finish()
			}
			R.id.menu_contextual_all_units_delete -> {
				listener!!.onClear()
				actionMode!!.finish()
			}
		}
		return true
	}

	override fun onDestroyActionMode(mode: ActionMode) {
		listener!!.onResume()
	}
}
