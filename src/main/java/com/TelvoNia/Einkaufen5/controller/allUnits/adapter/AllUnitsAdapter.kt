package com.TelvoNia.Einkaufen5.controller.allUnits.adapter

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.binding.RowStandardMgmtBinding
import callbacks.ActionCallback2
import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.model.datastructures.DsUnit
import com.TelvoNia.Einkaufen5.model.datastructures.EnumFont
import com.TelvoNia.Einkaufen5.model.datastructures.EnumTextSize
import com.TelvoNia.Einkaufen5.util.AppSettings
import com.TelvoNia.Einkaufen5.util.FontHelper
import com.TelvoNia.Einkaufen5.util.TextSizeSetter
import com.TelvoNia.Einkaufen5.util.view.ThemeAttributeResolver
import com.google.firebase.crashlytics.FirebaseCrashlytics

/**
 * Adapter that displays units in the management list.
 */
class AllUnitsAdapter(
	private val units: MutableList<DsUnit>,
	private val context: Context,
	private val ctrActionMode: ActionModeController,
	private val lstnAdapterAllUnits : ActionCallback2
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

	private var textSize: EnumTextSize? = null
	private var rowMinHeight: Float = 0f
	private var standardTextSize: Float = 0f
	private var font: EnumFont? = null
	private var clickBehavior: String? = null
	private lateinit var clickBehaviors: Array<String>
	private val inflater = LayoutInflater.from(context)
	private var highlightBackground = 0
	private var shoppingItemBackground = 0

	fun getUnits(): List<DsUnit> {
		return units
	}

	fun loadPreferences() {
		// Reads the stored index straight into the enum array, so an index outside the enum range
		// throws here.
		textSize = EnumTextSize.values()[AppSettings
			.getInstance(context).textSize]
		// Dividing by density turns the pixel dimension back into dp; on a 2.0 density screen, 96
		// px gives 48 dp.
		rowMinHeight = context.resources.getDimension(R.dimen.row_min_height) /
			context.resources.displayMetrics.density
		// Dividing by scaledDensity turns pixels into sp, so the value follows the user's font
		// scale setting.
		standardTextSize =
			context.resources.getDimension(R.dimen.standard_text_size_item) /
				context.resources.displayMetrics.scaledDensity
		font = EnumFont.fromString(
			AppSettings.getInstance(context)
				.getString("font_item_name", "DEFAULT")!!
		)
		clickBehavior = AppSettings.getInstance(context).getClickSetting()
		clickBehaviors = context.resources
			.getStringArray(R.array.array_of_click_setting_values)
		highlightBackground = ThemeAttributeResolver.resolveResourceId(
			context,
			R.attr.listerHighlightBackground
		)
		shoppingItemBackground = ThemeAttributeResolver.resolveResourceId(
			context,
			R.attr.listerShoppingListItemBackground
		)
	}

	fun applyDiffResult(
		oldUnits: List<DsUnit>,
		newUnits: List<DsUnit>,
		diffResult: DiffUtil.DiffResult
	) {
		// keep selection flags if items stayed in the list
		for (i in oldUnits.indices) {
			// Selection lives on the old objects, so flags are copied onto new objects with the
			// same id before the old ones are dropped.
			if (oldUnits[i].isSelected == 1) {
				for (j in newUnits.indices) {
					if (oldUnits[i].id == newUnits[j].id) {
						newUnits[j].isSelected = 1
					}
				}
			}
		}
		// The list is mutated in place rather than replaced, because the action mode controller
		// holds this same list reference for counting.
		units.clear()
		units.addAll(newUnits)
		// Must run after the list has been replaced, so rebinds triggered by the dispatched
		// updates read the new data.
		diffResult.dispatchUpdatesTo(this)
	}

	inner class UnitViewHolder(val binding: RowStandardMgmtBinding) :
		RecyclerView.ViewHolder(binding.root) {
		/**
		 * View holder setup reads the preference fields, so loadPreferences must run before the
		 * first holder is created, or textSize!! throws.
		 */
		init {
			// prepare text size (varies by user pref)
			TextSizeSetter.applyTextSize(
				standardTextSize,
				textSize,
				binding.label
			)
			TextSizeSetter.applyMinHeight(
				rowMinHeight,
				textSize!!,
				binding.root,
				context
			)
			val tf: Typeface? = FontHelper.getTypeface(
				font,
				context
			)
			applyTypeface(tf, binding.label)
			binding.checkBox.setOnClickListener { v: View -> onCheckboxClick(this@AllUnitsAdapter, this, v) }
			binding.checkBoxFrame.setOnClickListener { v: View -> onButtonClick(this, v) }
			// Hide checkbox when tap and hold to select is set
			if (clickBehavior == clickBehaviors[2]) {
				binding.checkBox.visibility = View.GONE
				binding.checkBoxFrame.visibility = View.GONE
			}
		}
	}

	override fun getItemCount(): Int {
		return units.size
	}

	override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
		// Binding errors are recorded and swallowed, so a bad row stays stale instead of crashing
		// the list.
		try {
			if (viewHolder is UnitViewHolder) {
				viewHolder.binding.label.text = units.get(position).name
				// Is item selected?
				if (units.get(position).isSelected == 1) {
					viewHolder.binding.checkBox.isChecked = true
					viewHolder.binding.root.setBackgroundColor(
						ThemeAttributeResolver.resolveColorAttribute(
							context,
							R.attr.listerHighlightBackground
						)
					)
				} else {
					viewHolder.binding.root.background =
						ThemeAttributeResolver.resolveDrawableAttribute(
							context,
							R.attr.listerShoppingListItemBackground
						)
					viewHolder.binding.checkBox.isChecked = false
				}

				// Listeners are set on every bind; a value other than index 0 or 1 falls through
				// to the long press to select behavior.
				when (clickBehavior) {
					// Tap and hold to edit
					clickBehaviors[0] -> {
						// Show tooltip
						viewHolder.binding.root.setOnClickListener { v: View ->
							onItemClickTip(
								this,
								viewHolder,
								v
							)
						}
						// Show item settings
						viewHolder.binding.root.setOnLongClickListener { v: View ->
							onItemLongClickSelect(
								this,
								viewHolder,
								v
							)
						}
						// Checkbox select item
						viewHolder.binding.checkBoxFrame.setOnClickListener { v: View ->
							onSettingsClick(
								viewHolder,
								v
							)
						}
					}
					// Selection only by checkbox or by tapping while action mode runs
					clickBehaviors[1] -> {
						// Show tooltip
						viewHolder.binding.root.setOnLongClickListener { v: View ->
							onLongClickTip(
								this,
								viewHolder,
								v
							)
						}
						viewHolder.binding.root.setOnClickListener { v: View ->
							onItemClickToggleOrTip(
								this,
								viewHolder,
								v
							)
						}
					}
					else -> {
						// Select item action
						viewHolder.binding.root
							.setOnLongClickListener { v: View ->
								onLongClickSelect(
									viewHolder,
									this,
									v
								)
							}
						viewHolder.binding.root.setOnClickListener { v: View ->
							onClickSelect(
								this,
								viewHolder,
								v
							)
						}
					}
				}
			}
		} catch (e: Exception) {
			FirebaseCrashlytics.getInstance().recordException(e)
			e.printStackTrace()
		}
	}

	override fun onCreateViewHolder(
		viewGroup: ViewGroup,
		viewType: Int
	): RecyclerView.ViewHolder {
		val item = RowStandardMgmtBinding.inflate(inflater, viewGroup, false)
		return UnitViewHolder(item)
	}

	/**
	 * Sets the typeface on the text view if one is given.
	 *
	 * @param typeface Typeface to apply, may be null.
	 * @param tv       Target text view.
	 */
	private fun applyTypeface(typeface: Typeface?, tv: TextView) {
		if (typeface == null) return
		tv.typeface = typeface
	}

	/**
	 * Checks if action mode is active.
	 *
	 * @return True if mode is active. False otherwise.
	 */
	private fun isActionModeActive(): Boolean {
		// Action mode is considered active exactly while at least one unit is selected, by the
		// controller's last count.
		return ctrActionMode.getSelectedCount() > 0
	}

	/**
	 * Validates position of item.
	 *
	 * @param pos Position of item.
	 * @return True if position is outside the list. False otherwise.
	 */
	private fun isInvalidPosition(pos: Int): Boolean {
		return pos < 0 || pos >= units.size
	}

	/**
	 * Refreshes UI when action mode gets started, updated or stopped.
	 *
	 * @param pos Position of recycler item.
	 */
	private fun refreshActionMode(pos: Int) {
		// Count selected items before the change
		ctrActionMode.countPreviousSelection()
		// Switch marked selection
		ctrActionMode.toggleSelection(pos)
		// Get number of selected items after change
		ctrActionMode.countSelectedItems()
		// Start, stop or update action mode
		ctrActionMode.notifyActionModeChange()
		ctrActionMode.showSelectedCount()
	}

	/**
	 * Change UI according to select status of the item.
	 *
	 * @param pos     Position of recycler item.
	 * @param binding Binding for the row to display.
	 */
	private fun refreshItem(pos: Int, binding: RowStandardMgmtBinding) {
		// -1 is the adapter position of a holder that is no longer bound, so no selection is
		// toggled for it.
		if (pos == -1) return

		// Handles action mode start, update and stop
		refreshActionMode(pos)

		// Selected elements background
		if (binding.checkBox.isChecked) {
			// The checkbox state is read after the toggle, so it must already match the unit's new
			// isSelected value.
			binding.root.setBackgroundResource(highlightBackground)
		} else  // Deselect background
		{
			// The row is hidden and shown again around the background change.
			binding.root.visibility = View.INVISIBLE
			binding.root.setBackgroundResource(shoppingItemBackground)
			binding.root.visibility = View.VISIBLE
		}
	}


	/**
	 * OnClickListener for Checkbox which changes UI according to select status of the item.
	 *
	 * @param v View.
	 */
	private fun onCheckboxClick(adapter: AllUnitsAdapter, viewHolder: UnitViewHolder, v: View) {
		adapter.refreshItem(viewHolder.adapterPosition, viewHolder.binding)
	}

	/**
	 * OnClickListener for Button which triggers Checkbox click listener.
	 *
	 * @param v View.
	 */
	private fun onButtonClick( viewHolder: UnitViewHolder, v: View) {
		// Routes frame taps through the checkbox, so one code path toggles selection.
		viewHolder.binding.checkBox.performClick()
	}

	/**
	 * OnLongClickListener for item which changes checkbox and UI.
	 *
	 * @param v View.
	 */
	private fun onLongClickSelect(
		viewHolder: RecyclerView.ViewHolder,
		adapter: AllUnitsAdapter,
		v: View
	): Boolean {
		val vhu = viewHolder as UnitViewHolder
		// The checkbox is flipped by hand, because refreshItem reads its new state and does not
		// change it.
		vhu.binding.checkBox.isChecked = !vhu.binding.checkBox.isChecked
		adapter.refreshItem(vhu.adapterPosition, vhu.binding)
		// Consume the long click
		return true
	}

	/**
	 * OnClickListener for item which changes checkbox and UI while action mode runs and shows item
	 * settings otherwise.
	 *
	 * @param v View.
	 */
	private fun onClickSelect(adapter: AllUnitsAdapter, viewHolder: RecyclerView.ViewHolder, v: View) {
		val vhu = viewHolder as UnitViewHolder
		if (adapter.isActionModeActive()) {
			vhu.binding.checkBox.isChecked = !vhu.binding.checkBox.isChecked
			adapter.refreshItem(vhu.adapterPosition, vhu.binding)
			return
		}
		val pos = vhu.adapterPosition
		if (pos == -1) {
			return
		}
		// Show item settings
		adapter.units[pos].isSelected = 1
		adapter.lstnAdapterAllUnits.onUnitSelected()
		adapter.units[pos].isSelected = 0
	}

	/**
	 * OnLongClickListener for item which shows item settings when action mode is not running.
	 *
	 * @param v View.
	 */
	private fun onItemLongClickSelect(
		adapter: AllUnitsAdapter,
		viewHolder: RecyclerView.ViewHolder,
		v: View
	): Boolean {
		// The long click is consumed only when item settings are shown.
		if (adapter.isActionModeActive()) return false
		val pos = (viewHolder as UnitViewHolder).adapterPosition
		if (pos == -1) return false

		if (adapter.isInvalidPosition(pos)) return false
		// Show item settings
		adapter.units[pos].isSelected = 1
		adapter.lstnAdapterAllUnits.onUnitSelected()
		adapter.units[pos].isSelected = 0
		return true
	}

	/**
	 * SetOnClickListener on item which show tooltip.
	 *
	 * @param v View.
	 */
	private fun onItemClickTip(
		adapter: AllUnitsAdapter,
		viewHolder: RecyclerView.ViewHolder,
		v: View
	) {
		if (adapter.isActionModeActive()) {
			val vhu = viewHolder as UnitViewHolder
			// performClick toggles the checkbox and runs its listener, which updates selection and
			// action mode.
			vhu.binding.checkBox.performClick()
			return
		}
		val pos = (viewHolder as UnitViewHolder).adapterPosition
		if (adapter.isInvalidPosition(pos)) return
		// Show tip
		Toast.makeText(adapter.context, R.string.click_settings_tip_a, Toast.LENGTH_SHORT).show()
	}

	/**
	 * OnClickListener on checkbox frame which triggers Checkbox click listener.
	 *
	 * @param v View.
	 */
	private fun onSettingsClick(
		viewHolder: RecyclerView.ViewHolder,
		v: View
	) {
		val vhu = viewHolder as UnitViewHolder
		vhu.binding.checkBox.performClick()
	}

	/**
	 * OnLongClickListener on item which show tooltip.
	 *
	 * @param viewHolder Item.
	 * @param v          View.
	 */
	private fun onLongClickTip(
		adapter: AllUnitsAdapter,
		viewHolder: RecyclerView.ViewHolder,
		v: View
	): Boolean {
		if (adapter.isActionModeActive()) return false
		val pos = (viewHolder as UnitViewHolder).adapterPosition
		// Checked before isInvalidPosition, although that check also covers -1.
		val invalidPos = pos == -1
		if (invalidPos) return false

		if (adapter.isInvalidPosition(pos)) return false
		// Show tip
		Toast.makeText(adapter.context, R.string.click_settings_option_a_3, Toast.LENGTH_SHORT)
			.show()
		return true
	}

	/**
	 * OnClickListener that toggles the checkbox when action mode is running. In any other
	 * case display Toast tooltip.
	 *
	 * @param v View.
	 */
	private fun onItemClickToggleOrTip(
		adapter: AllUnitsAdapter,
		viewHolder: RecyclerView.ViewHolder,
		v: View
	) {
		val vhu = viewHolder as UnitViewHolder
		if (adapter.isActionModeActive()) {
			vhu.binding.checkBox.isChecked = !vhu.binding.checkBox.isChecked
			// No -1 check here; refreshItem itself returns on -1, but the checkbox has already
			// been flipped.
			adapter.refreshItem(vhu.adapterPosition, vhu.binding)
		} else
			Toast.makeText(adapter.context, R.string.click_settings_option_a_3, Toast.LENGTH_SHORT)
				.show()
	}

}
