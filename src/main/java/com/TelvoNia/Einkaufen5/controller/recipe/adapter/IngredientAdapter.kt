/*
 * A RecyclerView adapter shows a recipe's ingredients as rows of amount, unit and name, scaling
 * each stored quantity to a chosen serving count, and lets rows be selected under one of several
 * click setups. loadSettings must run before any view holder is created, because the holder's init
 * reads the text size (asserted non-null), the font and the lateinit click behaviours that
 * loadSettings fills. updateIngredients replaces the rows with a precomputed DiffUtil result after
 * carrying selection flags over by id. Selection toggles go through updateRow to the
 * IngredientSelectionController, whose selected count also decides whether clicks behave as in
 * action mode.
 */
package com.TelvoNia.Einkaufen5.controller.recipe.adapter

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.binding.RowIngredientBinding
import callbacks.CompletionCallback
import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.model.datastructures.DsIngredient
import com.TelvoNia.Einkaufen5.model.datastructures.EnumFont
import com.TelvoNia.Einkaufen5.model.datastructures.EnumTextSize
import com.TelvoNia.Einkaufen5.model.datastructures.EnumUtilStringFormatter
import com.TelvoNia.Einkaufen5.util.AppSettings
import com.TelvoNia.Einkaufen5.util.DensityHelper
import com.TelvoNia.Einkaufen5.util.FontHelper
import com.TelvoNia.Einkaufen5.util.QuantityFormatter
import com.TelvoNia.Einkaufen5.util.TextSizeSetter
import com.TelvoNia.Einkaufen5.util.view.ThemeAttributeResolver
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.math.BigDecimal
import java.math.RoundingMode.HALF_UP

/**
 * noOfServings is the fixed base of the scaling and tempNoOfServings the count rows are scaled to.
 * The ingredients list is cleared and refilled in place by updateIngredients, so any caller
 * holding the same list sees those changes.
 */
class IngredientAdapter(
    private val noOfServings: Int,
    var tempNoOfServings: Int, val ingredients: MutableList<DsIngredient>, private val context: Context,
    private val ctrActionMode: IngredientSelectionController,
    private val lstnAdapterIngredient: CompletionCallback,
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Built once from the context and reused for every row in onCreateViewHolder.
     */
    private val inflater: LayoutInflater = LayoutInflater.from(context)
    private var textSize: EnumTextSize? = null
    /**
     * Stored in dp: the pixel dimension divided by density, so 96px at density 2 gives 48.
     */
    private var rowMinHeight = 0f
    /**
     * Stored in sp: the pixel dimension divided by scaledDensity, so 42px at a scaled density of 3
     * gives 14.
     */
    private var standardTextSize = 0f
    private var font: EnumFont? = null
    private var clickBehavior: String? = null
    /**
     * Read by index 0, 1 and 2 in binding and in the holder's init; reading it before loadSettings
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var clickBehaviors: Array<String>
    /**
     * This and defaultBackgroundColor come from resolveResourceId and are passed to
     * setBackgroundResource, so they are used as resource ids rather than colour values.
     */
    private var highlightColor = 0
    private var defaultBackgroundColor = 0

    /**
     * Only stores the new count; no notify call is made, so rows already bound keep their old
     * amounts until they are bound again.
     */
    fun updateTempServings(q: Int) {
        this.tempNoOfServings = q
    }

    fun loadSettings() {
        // The stored setting is used as an index into the enum values, so an index outside that
        // range throws here.
        textSize = EnumTextSize.values()[AppSettings.getInstance(context).textSize]

        val rowMinHeightPx = context.resources.getDimension(R.dimen.row_min_height)
        rowMinHeight = rowMinHeightPx / context.resources.displayMetrics.density

        val standardTextSizePx = context.resources.getDimension(R.dimen.standard_text_size_item)
        standardTextSize = standardTextSizePx / context.resources.displayMetrics.scaledDensity

        // The not-null assertion throws if getString returns null even with the "DEFAULT"
        // fallback.
        font = EnumFont.fromString(
            AppSettings.getInstance(context).getString("font_item_name", "DEFAULT")!!
        )

        // Compared with entries of clickBehaviors during binding; a value matching neither the
        // first nor the second entry falls into the last branch there.
        clickBehavior = AppSettings.getInstance(context).clickSetting
        clickBehaviors = context.resources.getStringArray(R.array.array_of_click_setting_values)

        highlightColor = ThemeAttributeResolver.resolveResourceId(context, R.attr.listerHighlightBackground)
        defaultBackgroundColor =
            ThemeAttributeResolver.resolveResourceId(context, R.attr.listerShoppingListItemBackground)
    }

    /**
     * The order matters: keepSelection sets flags on the newList items before they are copied in,
     * and the data is swapped before dispatchUpdatesTo, so the positions RecyclerView rebinds
     * already match the new list.
     */
    fun updateIngredients(
        oldList: List<DsIngredient>,
        newList: List<DsIngredient>,
        result: DiffUtil.DiffResult,
    ) {
        // We have to preserve the selections.
        keepSelection(oldList, newList)
        // Update the existing adapter data directly to keep it consistent.
        ingredients.clear()
        ingredients.addAll(newList)
        // Dispatch the precomputed item changes.
        result.dispatchUpdatesTo(this)
    }

    override fun getItemCount(): Int {
        return ingredients.size
    }

    /**
     * Holders of any other type are left untouched. Click listeners are set again on each bind so
     * they follow the current clickBehavior, and they read holder.adapterPosition when clicked
     * rather than the pos passed to this call.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, pos: Int) {
        try {
            if (holder is IngredientViewHolder) {
                // Scale the stored quantity to the chosen number of servings, if any
                if (ingredients[pos].qtyInThousandths > 0L) {
                    if (tempNoOfServings > 0 && noOfServings > 0) {
                        // The stored quantity is in thousandths and is scaled by tempNoOfServings
                        // / noOfServings. For example, 1500 with 4 servings shown as 2 gives 1.5 *
                        // 2 / 4 = 0.75. Division keeps 10 decimals with HALF_UP. A zero
                        // noOfServings falls back to the unscaled quantity below.
                        holder.binding.amountText.text = QuantityFormatter.format(
                            (BigDecimal(ingredients[pos].qtyInThousandths)).divide(
                                BigDecimal(1000),
                                10,
                                HALF_UP
                            )
                                .multiply(BigDecimal(tempNoOfServings))
                                .divide(BigDecimal(noOfServings), 10, HALF_UP).toString(),
                            EnumUtilStringFormatter.QUANTITY_TO_DISPLAY
                        )
                    } else {
                        // Without a chosen or stored serving count, the stored quantity is shown unscaled.
                        holder.binding.amountText.text = QuantityFormatter.format(
                            (BigDecimal(ingredients[pos].qtyInThousandths)).divide(
                                BigDecimal(1000),
                                10,
                                HALF_UP
                            )
                                .toString(), EnumUtilStringFormatter.QUANTITY_TO_DISPLAY
                        )
                    }
                    holder.binding.amountText.visibility = VISIBLE
                } else {
                    holder.binding.amountText.visibility = GONE
                }

                // Display unit
                if (ingredients[pos].unit.isNotEmpty()) {
                    holder.binding.unitText.visibility = VISIBLE
                    holder.binding.unitText.text = ingredients[pos].unit
                } else {
                    holder.binding.unitText.visibility = GONE
                }

                // Margin
                if (holder.binding.amountText.visibility == GONE && holder.binding.unitText.visibility == GONE) {
                    val constraintSet = ConstraintSet()
                    constraintSet.clone(holder.binding.root)
                    constraintSet.setGoneMargin(holder.binding.nameText.id, ConstraintSet.START, DensityHelper.dpToPx(16f, context))
                    constraintSet.applyTo(holder.binding.root)
                } else if (holder.binding.unitText.visibility == GONE) {
                    val constraintSet = ConstraintSet()
                    constraintSet.clone(holder.binding.root)
                    constraintSet.setGoneMargin(holder.binding.nameText.id, ConstraintSet.START, DensityHelper.dpToPx(8f, context))
                    constraintSet.applyTo(holder.binding.root)
                } else {
                    val constraintSet = ConstraintSet()
                    constraintSet.clone(holder.binding.root)
                    constraintSet.setGoneMargin(
                        holder.binding.nameText.id, ConstraintSet.START, DensityHelper.dpToPx(
                            0f, context
                        )
                    )
                    constraintSet.applyTo(holder.binding.root)
                }

                // Display name
                holder.binding.nameText.text = ingredients[pos].name

                // Set item checked
                if (ingredients[pos].isSelected == 1) {
                    holder.binding.checkBox.isChecked = true
                    holder.binding.root.setBackgroundColor(
                        ThemeAttributeResolver.resolveColorAttribute(
                            context,
                            R.attr.listerHighlightBackground
                        )
                    )
                } else {
                    holder.binding.root.background = ThemeAttributeResolver.resolveDrawableAttribute(
                        context, R.attr.listerShoppingListItemBackground
                    )
                    holder.binding.checkBox.isChecked = false
                }

                // Set checkBox's onClick & root on click behaviour
                if (clickBehavior == clickBehaviors[0]) {
                    holder.binding.root.setOnClickListener { _: View? ->
                        if (isInActionMode()) {
                            holder.binding.checkBox.performClick()
                        } else {
                            if (isPositionOutOfRange(holder.adapterPosition)) return@setOnClickListener
                            Toast.makeText(context, R.string.click_settings_tip_a, Toast.LENGTH_SHORT).show()
                        }
                    }
                    holder.binding.root.setOnLongClickListener {
                        // When action mode is active, do nothing here to allow selection.
                        if (isInActionMode()) {
                            // Returning false leaves the long press unconsumed while selection is
                            // active.
                            return@setOnLongClickListener false
                        }

                        val adapterPosition = holder.adapterPosition
                        if (adapterPosition == RecyclerView.NO_POSITION) return@setOnLongClickListener false
                        if (isPositionOutOfRange(adapterPosition)) return@setOnLongClickListener false

                        // Update selections
                        ingredients[adapterPosition].isSelected = 1
                        lstnAdapterIngredient.onComplete()
                        ingredients[adapterPosition].isSelected = 0
                        return@setOnLongClickListener true
                    }
                    // Replaces the frame listener set in the holder's init with the same
                    // behaviour.
                    holder.binding.checkBoxFrame.setOnClickListener { holder.binding.checkBox.performClick() }
                } else if (clickBehavior == clickBehaviors[1]) {
                    holder.binding.root.setOnLongClickListener {
                        // When action mode is active, do nothing here to allow selection.
                        if (isInActionMode()) {
                            return@setOnLongClickListener false
                        }

                        val adapterPosition = holder.adapterPosition
                        if (adapterPosition == RecyclerView.NO_POSITION) return@setOnLongClickListener false
                        if (isPositionOutOfRange(adapterPosition)) return@setOnLongClickListener false

                        Toast.makeText(context, R.string.click_settings_option_a_3, Toast.LENGTH_SHORT).show()
                        return@setOnLongClickListener true
                    }
                    holder.binding.root.setOnClickListener {
                        if (isInActionMode()) {
                            holder.binding.checkBox.isChecked = !holder.binding.checkBox.isChecked
                            updateRow(holder.adapterPosition, holder.binding)
                        } else {
                            Toast.makeText(context, R.string.click_settings_option_a_3, Toast.LENGTH_SHORT).show()
                        }
                    }
                } else {
                    holder.binding.root.setOnLongClickListener {
                        holder.binding.checkBox.isChecked = !holder.binding.checkBox.isChecked
                        updateRow(holder.adapterPosition, holder.binding)
                        return@setOnLongClickListener true
                    }
                    holder.binding.root.setOnClickListener { _: View? ->
                        if (isInActionMode()) {
                            holder.binding.checkBox.isChecked = !holder.binding.checkBox.isChecked
                            updateRow(holder.adapterPosition, holder.binding)
                        } else {
                            val adapterPosition = holder.adapterPosition
                            if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener

                            // Update selections
                            ingredients[adapterPosition].isSelected = 1
                            lstnAdapterIngredient.onComplete()
                            ingredients[adapterPosition].isSelected = 0
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // Any exception while binding is recorded and swallowed. The row's fields are then
            // cleared so a recycled row does not keep those of its previous item.
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
            // defaultBackgroundColor is also the reset background here, matching the unselected
            // state set by updateRow.
            if (holder is IngredientViewHolder) {
                holder.binding.amountText.visibility = GONE
                holder.binding.unitText.visibility = GONE
                holder.binding.nameText.text = ""
                holder.binding.checkBox.isChecked = false
                holder.binding.root.setBackgroundResource(defaultBackgroundColor)
            }
        }
    }

    /**
     * The binding is inflated without attaching it to the parent; RecyclerView attaches the row
     * itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = RowIngredientBinding.inflate(inflater, parent, false)
        return IngredientViewHolder(binding)
    }

    /**
     * refreshActionMode runs before the background changes, so the controller's counts are updated
     * first. An unchecked row is hidden while its default background is set and shown again right
     * after.
     */
    private fun updateRow(pos: Int, binding: RowIngredientBinding) {
        if (pos == RecyclerView.NO_POSITION) return
        // Update the action mode
        refreshActionMode(pos)

        if (binding.checkBox.isChecked) {
            binding.root.setBackgroundResource(highlightColor)
        } else {
            binding.root.visibility = INVISIBLE
            binding.root.setBackgroundResource(defaultBackgroundColor)
            binding.root.visibility = VISIBLE
        }
    }

    /**
     * Action mode here means the controller reports at least one selected item.
     */
    private fun isInActionMode(): Boolean {
        return ctrActionMode.getSelectedCount() > 0
    }

    /**
     * Guards against a position recorded before the list shrank.
     */
    private fun isPositionOutOfRange(pos: Int): Boolean {
        return pos < 0 || pos >= ingredients.size
    }

    /**
     * The controller calls run in a fixed order: updateInitialSelectedCount before the toggle of
     * pos, updateSelectedCount after it, then the change notification and the title.
     */
    private fun refreshActionMode(pos: Int) {
        ctrActionMode.updateInitialSelectedCount()
        ctrActionMode.toggleSelection(pos)
        ctrActionMode.updateSelectedCount()
        ctrActionMode.notifyActionModeChange()
        ctrActionMode.updateTitle()
    }

    /**
     * Inner, so init can read the adapter's settings fields. init runs once per holder, so rows
     * created before a later loadSettings keep their old text size and font until new holders are
     * created.
     */
    inner class IngredientViewHolder(val binding: RowIngredientBinding) :
        RecyclerView.ViewHolder(binding.root) {
        init {
            TextSizeSetter.applyTextSize(standardTextSize, textSize, binding.amountText)
            TextSizeSetter.applyTextSize(standardTextSize, textSize, binding.unitText)
            TextSizeSetter.applyTextSize(standardTextSize, textSize, binding.nameText)
            // The not-null assertion throws if loadSettings has not run before the first holder is
            // created.
            TextSizeSetter.applyMinHeight(rowMinHeight, textSize!!, binding.root, context)

            // Font
            val typeface = FontHelper.getTypeface(font, context)
            applyTypeface(typeface, binding.nameText, binding.amountText, binding.unitText)

            // performClick on a CompoundButton toggles its checked state before this listener
            // runs, so updateRow sees the new state; the position is read at click time.
            binding.checkBox.setOnClickListener { updateRow(adapterPosition, binding) }
            binding.checkBoxFrame.setOnClickListener { binding.checkBox.performClick() }

            // Hide checkBox
            if (clickBehavior == clickBehaviors[2]) {
                binding.checkBox.visibility = GONE
                binding.checkBoxFrame.visibility = GONE
            }
        }
    }

    /**
     * A null typeface leaves all three fields with their current font.
     */
    private fun applyTypeface(typeface: Typeface?, tvName: TextView, tvAmount: TextView, tvUnit: TextView) {
        if (typeface == null) {
            return
        }
        tvName.setTypeface(typeface)
        tvAmount.setTypeface(typeface)
        tvUnit.setTypeface(typeface)
    }

    /**
     * Compares every old item with every new item, so the cost grows with the product of both
     * sizes. Flags are only ever raised to 1 and never cleared, and every new item sharing a
     * selected old item's id is marked.
     */
    private fun keepSelection(oldList: List<DsIngredient>, newList: List<DsIngredient>) {
        for (i in oldList.indices) {
            // Only interested in already checked items.
            if (oldList[i].isSelected == 1) {
                for (j in newList.indices) {
                    if (oldList[i].id == newList[j].id) {
                        newList[j].isSelected = 1
                    }
                }
            }
        }
    }
}
