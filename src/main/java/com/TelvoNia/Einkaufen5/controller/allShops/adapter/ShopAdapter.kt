/*
 * Binds shops to checkbox rows in a RecyclerView and turns taps into either selection changes or
 * an action on the tapped shop, depending on a stored click setting. loadPreferences must run
 * before rows are created, since each ShopViewHolder reads its text size, font and click mode when
 * built. Selection lives in each DsShop's isSelected flag, and checkbox changes go through
 * selectItem, which has ShopActionModeHelper count before and after the toggle so the action mode
 * can react. updateShops swaps in a new list, carries selections over by id and then applies a
 * DiffUtil result.
 */
package com.TelvoNia.Einkaufen5.controller.allShops.adapter

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.model.datastructures.DsShop
import com.TelvoNia.Einkaufen5.model.datastructures.EnumFont
import com.TelvoNia.Einkaufen5.model.datastructures.EnumTextSize
import com.TelvoNia.Einkaufen5.util.AppSettings
import com.TelvoNia.Einkaufen5.util.FontHelper
import com.TelvoNia.Einkaufen5.util.TextSizeSetter
import com.TelvoNia.Einkaufen5.util.view.ThemeAttributeResolver
import com.google.firebase.crashlytics.FirebaseCrashlytics

import callbacks.ActionCallback

import app.binding.RowStandardMgmtBinding

/**
 * Manages the processing of the data in the RecyclerView and some UI stuff.
 */
class ShopAdapter(
    private val shops: MutableList<DsShop>,
    private val context: Context,
    private val ctrActionMode: ShopActionModeHelper,
    private val lstnAdapterAllShops: ActionCallback,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Set by loadPreferences; null until then, and the ViewHolder init asserts it non-null.
     */
    private var textSize: EnumTextSize? = null
    private var rowHeightDp: Float = 0f
    private var textSizeSp: Float = 0f
    private var font: EnumFont? = null
    private var clickBehavior: String? = null
    /**
     * Click setting values in resource order; index 0 and 1 pick the two tap modes handled in
     * onBindViewHolder, while index 2 hides the checkbox in the ViewHolder and, like any unmatched
     * value, uses the else branch when binding.
     */
    private lateinit var clickBehaviors: Array<String>
    /**
     * Drawable resource ids resolved from theme attributes, used by selectItem to repaint a row
     * without rebinding it.
     */
    private var highlightBackground: Int = 0
    private var normalBackground: Int = 0

    private val inflater = LayoutInflater.from(context)

    /**
     * The initial count must be taken before the toggle and the new count after it, otherwise
     * handleModeChange compares equal numbers and no transition fires.
     */
    private fun refreshActionMode(pos: Int) {
        ctrActionMode.countInitialSelected()
        ctrActionMode.toggleSelection(pos)
        ctrActionMode.countSelected()
        ctrActionMode.handleModeChange()
        ctrActionMode.notifySelectedCount()
    }

    private fun applyTypeface(
        typeface: Typeface?,
        tv: TextView,
    ) {
        // A null typeface from FontHelper leaves the layout's own typeface in place.
        if (typeface == null) return
        tv.typeface = typeface
    }

    /**
     * Each shop selected in oldItems marks every new shop with the same id as selected; new shops
     * that match no selected old one keep their own flag. Cost is old size times new size.
     */
    private fun restoreSelection(
        oldItems: List<DsShop>,
        newItems: List<DsShop>,
    ) {
        for (i in oldItems.indices) {
            if (oldItems[i].isSelected == 1) {
                for (j in newItems.indices) {
                    if (oldItems[i].id == newItems[j].id) {
                        newItems[j].isSelected = 1
                    }
                }
            }
        }
    }

    /**
     * Called once the checkbox already holds its new checked state, either from its own click or
     * from a direct isChecked change, so the background follows the checkbox while
     * refreshActionMode flips the shop's flag.
     */
    private fun selectItem(
        pos: Int,
        binding: RowStandardMgmtBinding,
    ) {
        // A holder no longer bound to a row reports NO_POSITION; toggling with it would index the
        // list with -1.
        if (pos == RecyclerView.NO_POSITION) return

        refreshActionMode(pos)

        if (binding.checkBox.isChecked) {
            binding.root.setBackgroundResource(highlightBackground)
        } else {
            binding.root.visibility = View.INVISIBLE
            binding.root.setBackgroundResource(normalBackground)
            binding.root.visibility = View.VISIBLE
        }
    }

    private fun hasSelection(): Boolean = ctrActionMode.getSelectedCount() > 0

    /**
     * Guards against a stale position after the list shrank, e.g. position 5 when only 5 shops
     * remain.
     */
    private fun isInvalidPosition(pos: Int): Boolean = pos < 0 || pos >= shops.size

    // Loads the preferences, dimensions and theme backgrounds used for the rows.
    fun loadPreferences() {
        // The stored text size is used as an index into EnumTextSize.entries, so it must lie
        // within the enum's range.
        textSize = EnumTextSize.entries[AppSettings.getInstance(context).textSize]
        // getDimension returns pixels, so dividing by density gives dp, e.g. 96 px at density 2.0
        // gives 48 dp; the next line uses scaledDensity the same way to get sp.
        rowHeightDp = context.resources.getDimension(R.dimen.row_min_height) / context.resources.displayMetrics.density
        textSizeSp = context.resources.getDimension(R.dimen.standard_text_size_item) / context.resources.displayMetrics.scaledDensity
        font =
            EnumFont.fromString(
                AppSettings.getInstance(context).getString("font_item_name", "DEFAULT")!!,
            )
        clickBehavior = AppSettings.getInstance(context).clickSetting
        clickBehaviors = context.resources.getStringArray(R.array.array_of_click_setting_values)
        highlightBackground = ThemeAttributeResolver.resolveResourceId(context, R.attr.listerHighlightBackground)
        normalBackground = ThemeAttributeResolver.resolveResourceId(context, R.attr.listerShoppingListItemBackground)
    }

    // Updates the allShops list.
    fun updateShops(
        oldList: List<DsShop>,
        newList: List<DsShop>,
        result: DiffUtil.DiffResult,
    ) {
        // Selection is restored before the list is replaced, since the old shop objects leave
        // shops next. The DiffResult must come from these same two lists, such as via
        // ShopDiffCallback, or the dispatched positions will not match.
        restoreSelection(oldList, newList)
        shops.clear()
        shops.addAll(newList)
        result.dispatchUpdatesTo(this)
    }

    // Inner class with the views of the layout.
    inner class ShopViewHolder(
        val binding: RowStandardMgmtBinding,
    ) : RecyclerView.ViewHolder(binding.root) {
        /**
         * Runs once per created holder, so text size, font, checkbox listener and hidden checkbox
         * apply to every shop the holder later shows; new preferences only reach holders created
         * after loadPreferences runs again.
         */
        init {
            // Applies the text size and the minimum row height.
            TextSizeSetter.applyTextSize(
                textSizeSp,
                textSize,
                binding.label,
            )
            TextSizeSetter.applyMinHeight(
                rowHeightDp,
                textSize!!,
                binding.root,
                context,
            )

            // Fonts.
            applyTypeface(FontHelper.getTypeface(font, context), binding.label)

            // adapterPosition is read at click time, so a recycled or moved holder toggles the
            // shop it currently shows.
            binding.checkBox.setOnClickListener { selectItem(adapterPosition, binding) }
            // A tap on the frame around the checkbox is forwarded as a checkbox click, so it
            // toggles the box and runs selectItem.
            binding.checkBoxFrame.setOnClickListener { binding.checkBox.performClick() }

            when (clickBehavior) {
                clickBehaviors[2] -> {
                    binding.checkBox.visibility = View.GONE
                    binding.checkBoxFrame.visibility = View.GONE
                }
            }
        }
    }

    // Called when the RecyclerView is already created and needs to bind data to
    // its ViewHolder.
    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        pos: Int,
    ) {
        try {
            if (holder is ShopViewHolder) {
                holder.binding.label.text = shops[pos].name
                // Both branches set the checkbox and background explicitly, because a recycled
                // holder may still show another shop's state.
                if (shops[pos].isSelected == 1) {
                    holder.binding.checkBox.isChecked = true
                    holder.binding.root.setBackgroundColor(
                        ThemeAttributeResolver.resolveColorAttribute(context, R.attr.listerHighlightBackground),
                    )
                } else {
                    holder.binding.root.background =
                        ThemeAttributeResolver.resolveDrawableAttribute(
                            context,
                            R.attr.listerShoppingListItemBackground,
                        )
                    holder.binding.checkBox.isChecked = false
                }

                // Click events for shops.
                when (clickBehavior) {
                    clickBehaviors[0] -> {
                        holder.binding.root.setOnClickListener {
                            // While any shop is selected a tap toggles this row; otherwise it only
                            // shows a tip.
                            if (hasSelection()) {
                                holder.binding.checkBox.performClick()
                            } else {
                                if (isInvalidPosition(holder.adapterPosition)) return@setOnClickListener
                                Toast.makeText(context, R.string.click_settings_tip_a, Toast.LENGTH_SHORT).show()
                            }
                        }

                        holder.binding.root.setOnLongClickListener {
                            // Returning false while a selection exists leaves the long press
                            // unconsumed.
                            if (hasSelection()) return@setOnLongClickListener false
                            val adapterPosition = holder.adapterPosition
                            if (adapterPosition == RecyclerView.NO_POSITION) return@setOnLongClickListener false
                            if (isInvalidPosition(adapterPosition)) return@setOnLongClickListener false
                            // The shop is flagged only while onAction runs, so code reached from
                            // that callback that reads isSelected sees this one shop, and the flag
                            // is cleared afterwards so no selection is left behind and
                            // ShopActionModeHelper's count is untouched.
                            shops[adapterPosition].isSelected = 1
                            lstnAdapterAllShops.onAction()
                            shops[adapterPosition].isSelected = 0
                            true
                        }

                        holder.binding.checkBoxFrame.setOnClickListener {
                            holder.binding.checkBox.performClick()
                        }
                    }

                    clickBehaviors[1] -> {
                        // In this mode a long press never starts a selection; it only shows a tip
                        // when nothing is selected.
                        holder.binding.root.setOnLongClickListener {
                            if (hasSelection()) return@setOnLongClickListener false
                            val adapterPosition = holder.adapterPosition
                            if (adapterPosition == RecyclerView.NO_POSITION) return@setOnLongClickListener false
                            if (isInvalidPosition(adapterPosition)) return@setOnLongClickListener false
                            Toast
                                .makeText(context, R.string.click_settings_option_a_3, Toast.LENGTH_SHORT)
                                .show()
                            true
                        }
                        holder.binding.root.setOnClickListener {
                            if (hasSelection()) {
                                // Setting isChecked directly does not fire the checkbox's click
                                // listener, so selectItem is called by hand after flipping it.
                                holder.binding.checkBox.isChecked = !holder.binding.checkBox.isChecked
                                selectItem(holder.adapterPosition, holder.binding)
                            } else {
                                Toast
                                    .makeText(context, R.string.click_settings_option_a_3, Toast.LENGTH_SHORT)
                                    .show()
                            }
                        }
                    }

                    else -> {
                        // Unlike the other modes, a long press toggles this row even when nothing
                        // is selected yet.
                        holder.binding.root.setOnLongClickListener {
                            holder.binding.checkBox.isChecked = !holder.binding.checkBox.isChecked
                            selectItem(holder.adapterPosition, holder.binding)
                            true
                        }
                        holder.binding.root.setOnClickListener {
                            if (hasSelection()) {
                                holder.binding.checkBox.isChecked = !holder.binding.checkBox.isChecked
                                selectItem(holder.adapterPosition, holder.binding)
                            } else {
                                // With no selection a tap acts on this shop, flagging it only for
                                // the duration of onAction as in the long press of the first mode.
                                val adapterPosition = holder.adapterPosition
                                if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                                shops[adapterPosition].isSelected = 1
                                lstnAdapterAllShops.onAction()
                                shops[adapterPosition].isSelected = 0
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // Any exception during binding is recorded and printed instead of propagating, so the
            // row keeps whatever partial state it reached.
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
        }
    }

    // Creates the ViewHolder for a new row.
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): RecyclerView.ViewHolder {
        // attachToParent is false because the RecyclerView adds the row view itself.
        val binding =
            RowStandardMgmtBinding.inflate(
                inflater,
                parent,
                false,
            )
        return ShopViewHolder(binding)
    }

    // Returns the number of shops.
    override fun getItemCount(): Int = shops.size

    /**
     * Exposes the adapter's live list; ShopActionModeHelper uses it to turn shop ids into row
     * positions.
     */
    fun getShops(): List<DsShop> = shops
}
