/*
 * Lets the user pick the global shopping-list sort order from three cards (category, manual, A-Z),
 * each with its own radio options. onCreate inflates the binding, then loadSortPreference reads a
 * combined flag int from AppSettings, checks the matching card and radios and resets the other two
 * sections. Afterwards the card click listeners keep exactly one card checked, with only its
 * radios enabled. The OK menu item turns the current selection back into an int through
 * buildSortFlags and stores it under the same key, so loading and saving must agree on the same
 * flag combinations.
 */
package com.TelvoNia.Einkaufen5.view.settings

import android.animation.ObjectAnimator
import android.graphics.Color
import android.os.Bundle
import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.model.datastructures.EnumShoppingListItemSortVariant2
import com.TelvoNia.Einkaufen5.util.AppSettings
import com.TelvoNia.Einkaufen5.util.ThemeHelper
import com.TelvoNia.Einkaufen5.util.view.DimensionConverter
import com.TelvoNia.Einkaufen5.view.BaseActivity
import com.google.android.material.color.MaterialColors
import app.binding.ShoppingListSortOrderOverrideBinding

open class ActPreferenceShoppingListSortOrderOverride : BaseActivity() {
    /**
     * Set once in onCreate; every method reads it with !!, so none of them may run before onCreate
     * has assigned it.
     */
    private var binding: ShoppingListSortOrderOverrideBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ThemeHelper.applyTheme(this)
        binding = ShoppingListSortOrderOverrideBinding.inflate(layoutInflater)
        setContentView(binding!!.root)

        // loadSortPreference sets isChecked directly, which does not invoke the click listeners,
        // so it does its own enabling and disabling through the reset helpers.
        loadSortPreference()
        setupListeners()

        // Scroll the content by 64dp right away, then animate it back after 300 ms.
        val f = DimensionConverter.dpToPx(64, this)
        // post defers the scroll until the view has been laid out, so scrollBy has content to
        // move.
        binding!!.scrollView.post {
            binding!!.scrollView.scrollBy(0, f)
        }

        // With a single target value the animator starts from the current scrollY and runs toward
        // 0 over 300 ms. For example, 64 dp at density 2 gives f = 128 px, so it animates from
        // 128 back to 0.
        binding!!.scrollView.postDelayed({
            ObjectAnimator.ofInt(binding!!.scrollView, "scrollY", 0).apply {
                duration = 300
                start()
            }
        }, 300)
    }

    // ── UI helpers ─────────────────────────────────────────────────────────

    private fun buildSortFlags(): Int = when {
        // Builds the stored value by OR-ing one base flag (CATEGORY, MANUAL or AZ) with one or two
        // option flags. Cards are tested in the order category, manual, A-Z, and the first checked
        // one wins. Radios in unchecked cards are ignored even if they are still checked. Every
        // else branch, including no card checked, returns CATEGORY or MOVE_ITEMS_TO_END.
        binding!!.cardViewCategorySortOrder.isChecked -> when {
            binding!!.radioButtonCategoryCrossedOffToBottom.isChecked ->
                EnumShoppingListItemSortVariant2.CATEGORY.flag or EnumShoppingListItemSortVariant2.MOVE_ITEMS_TO_END.flag
            binding!!.radioButtonCategoryCrossedOffStayPut.isChecked ->
                EnumShoppingListItemSortVariant2.CATEGORY.flag or EnumShoppingListItemSortVariant2.KEEP_ITEMS_IN_PLACE.flag
            binding!!.radioButtonCategoryCrossedOffToBottomOfCategory.isChecked ->
                EnumShoppingListItemSortVariant2.CATEGORY.flag or EnumShoppingListItemSortVariant2.MOVE_ITEMS_TO_END_OF_CATEGORY.flag
            else ->
                EnumShoppingListItemSortVariant2.CATEGORY.flag or EnumShoppingListItemSortVariant2.MOVE_ITEMS_TO_END.flag
        }
        binding!!.cardViewManualSortOrder.isChecked -> when {
            // Manual needs both a crossed-off choice and a new-item choice, giving four
            // combinations. If either group has nothing checked, the else branch is used.
            binding!!.radioButtonManualCrossedOffToBottom.isChecked && binding!!.radioButtonManualAppendNewItem.isChecked ->
                EnumShoppingListItemSortVariant2.MANUAL.flag or EnumShoppingListItemSortVariant2.MOVE_ITEMS_TO_END.flag or EnumShoppingListItemSortVariant2.APPEND_NEW_ITEM.flag
            binding!!.radioButtonManualCrossedOffToBottom.isChecked && binding!!.radioButtonManualPrependNewItem.isChecked ->
                EnumShoppingListItemSortVariant2.MANUAL.flag or EnumShoppingListItemSortVariant2.MOVE_ITEMS_TO_END.flag or EnumShoppingListItemSortVariant2.PREPEND_NEW_ITEM.flag
            binding!!.radioButtonManualCrossedOffStayPut.isChecked && binding!!.radioButtonManualAppendNewItem.isChecked ->
                EnumShoppingListItemSortVariant2.MANUAL.flag or EnumShoppingListItemSortVariant2.KEEP_ITEMS_IN_PLACE.flag or EnumShoppingListItemSortVariant2.APPEND_NEW_ITEM.flag
            binding!!.radioButtonManualCrossedOffStayPut.isChecked && binding!!.radioButtonManualPrependNewItem.isChecked ->
                EnumShoppingListItemSortVariant2.MANUAL.flag or EnumShoppingListItemSortVariant2.KEEP_ITEMS_IN_PLACE.flag or EnumShoppingListItemSortVariant2.PREPEND_NEW_ITEM.flag
            else ->
                EnumShoppingListItemSortVariant2.CATEGORY.flag or EnumShoppingListItemSortVariant2.MOVE_ITEMS_TO_END.flag
        }
        binding!!.cardViewAzSortOrder.isChecked -> when {
            binding!!.radioButtonAzCrossedOffToBottom.isChecked ->
                EnumShoppingListItemSortVariant2.AZ.flag or EnumShoppingListItemSortVariant2.MOVE_ITEMS_TO_END.flag
            binding!!.radioButtonAzCrossedOffStayPut.isChecked ->
                EnumShoppingListItemSortVariant2.AZ.flag or EnumShoppingListItemSortVariant2.KEEP_ITEMS_IN_PLACE.flag
            else ->
                EnumShoppingListItemSortVariant2.CATEGORY.flag or EnumShoppingListItemSortVariant2.MOVE_ITEMS_TO_END.flag
        }
        else ->
            EnumShoppingListItemSortVariant2.CATEGORY.flag or EnumShoppingListItemSortVariant2.MOVE_ITEMS_TO_END.flag
    }

    /**
     * Unchecks the manual card, tints its icon with the hint color and disables its radios without
     * clearing their checked state. A choice made earlier therefore reappears when the card is
     * selected again.
     */
    private fun resetManualSection() {
        binding!!.cardViewManualSortOrder.isChecked = false
        binding!!.cardViewManualSortOrder.checkedIcon?.alpha = 255
        binding!!.cardViewManualSortOrder.checkedIcon?.setTint(
            MaterialColors.getColor(
                this, R.attr.listerTextColorHint, Color.BLACK))
        binding!!.radioButtonManualCrossedOffToBottom.isEnabled = false
        binding!!.radioButtonManualCrossedOffStayPut.isEnabled = false
        binding!!.radioButtonManualAppendNewItem.isEnabled = false
        binding!!.radioButtonManualPrependNewItem.isEnabled = false
    }

    /**
     * Same pattern as resetManualSection for the three category radios.
     */
    private fun resetCategorySection() {
        binding!!.cardViewCategorySortOrder.isChecked = false
        binding!!.cardViewCategorySortOrder.checkedIcon?.alpha = 255
        binding!!.cardViewCategorySortOrder.checkedIcon?.setTint(
            MaterialColors.getColor(
                this, R.attr.listerTextColorHint, Color.BLACK))
        binding!!.radioButtonCategoryCrossedOffToBottom.isEnabled = false
        binding!!.radioButtonCategoryCrossedOffStayPut.isEnabled = false
        binding!!.radioButtonCategoryCrossedOffToBottomOfCategory.isEnabled = false
    }

    /**
     * Same pattern as resetManualSection for the two A-Z radios.
     */
    private fun resetAzSection() {
        binding!!.cardViewAzSortOrder.isChecked = false
        binding!!.cardViewAzSortOrder.checkedIcon?.alpha = 255
        binding!!.cardViewAzSortOrder.checkedIcon?.setTint(
            MaterialColors.getColor(
                this, R.attr.listerTextColorHint, Color.BLACK))
        binding!!.radioButtonAzCrossedOffToBottom.isEnabled = false
        binding!!.radioButtonAzCrossedOffStayPut.isEnabled = false
    }

    // ── Persistence ────────────────────────────────────────────────────────

    private fun loadSortPreference() {
        // A missing key yields 0, which selects the default branch. Any other value must equal one
        // of the exact combinations below. A nonzero value that matches none of them falls through
        // every branch, leaving the cards and radios as the layout defines them.
        val storedSortVariant = AppSettings.getInstance(this).getInt("pref_global_shopping_list_sort_variant2", 0)
        // Default state is category with crossed-off items moved to the bottom, matching the
        // fallback in buildSortFlags.
        if (storedSortVariant == 0) {
            // `Category` and `Move items to end` as default.
            binding!!.cardViewCategorySortOrder.isChecked = true
            binding!!.cardViewCategorySortOrder.checkedIcon?.setTint(
                MaterialColors.getColor(
                    this, R.attr.listerShoppingListProgressOnBackground, Color.BLUE))
            binding!!.cardViewCategorySortOrder.isChecked = true
            binding!!.radioButtonCategoryCrossedOffToBottom.isChecked = true
            // The reset disables the manual radios first; checking them afterwards still gives the
            // section a valid choice if the user later picks that card.
            resetManualSection()
            binding!!.radioButtonManualCrossedOffToBottom.isChecked = true // Defaults set nevertheless.
            binding!!.radioButtonManualAppendNewItem.isChecked = true
            resetAzSection()
            binding!!.radioButtonAzCrossedOffToBottom.isChecked = true // Defaults set nevertheless.
            return
        }
        // Local aliases shorten the category and A-Z comparisons; the manual branch spells out the
        // enum names in full.
        val c: EnumShoppingListItemSortVariant2 = EnumShoppingListItemSortVariant2.CATEGORY
        val azCategory: EnumShoppingListItemSortVariant2 = EnumShoppingListItemSortVariant2.AZ
        val moveToEnd: EnumShoppingListItemSortVariant2 = EnumShoppingListItemSortVariant2.MOVE_ITEMS_TO_END
        val stayInPlace: EnumShoppingListItemSortVariant2 = EnumShoppingListItemSortVariant2.KEEP_ITEMS_IN_PLACE
        val moveToEndOfCategory: EnumShoppingListItemSortVariant2 = EnumShoppingListItemSortVariant2.MOVE_ITEMS_TO_END_OF_CATEGORY

        // `in arrayOf(...)` compares by value equality, so the stored int must match a combination
        // exactly; extra bits cause a mismatch.
        if (storedSortVariant in arrayOf(c.flag or moveToEnd.flag, c.flag or stayInPlace.flag, c.flag or moveToEndOfCategory.flag)) {
            // Category
            binding!!.cardViewCategorySortOrder.isChecked = true
            binding!!.cardViewCategorySortOrder.checkedIcon?.setTint(
                MaterialColors.getColor(
                    this, R.attr.listerShoppingListProgressOnBackground, Color.BLUE))
            // Kotlin's infix `or` binds tighter than `==`, so this compares against the combined
            // flags, not the result of a comparison. The same holds for every unparenthesised
            // comparison below.
            if (storedSortVariant == c.flag or moveToEnd.flag) {
                // move_items_to_end
                binding!!.radioButtonCategoryCrossedOffToBottom.isChecked = true
            } else if (storedSortVariant == c.flag or stayInPlace.flag) {
                // keep_items_stay_put
                binding!!.radioButtonCategoryCrossedOffStayPut.isChecked = true
            } else if (storedSortVariant == c.flag or moveToEndOfCategory.flag) {
                // move_items_to_end_of_category
                binding!!.radioButtonCategoryCrossedOffToBottomOfCategory.isChecked = true
            }

            // Set defaults for other categories.
            resetManualSection()
            // After the reset, the manual radios get the same defaults used when nothing is
            // stored, so switching cards always finds one option checked in each group.
            binding!!.radioButtonManualCrossedOffToBottom.isChecked = true
            binding!!.radioButtonManualAppendNewItem.isChecked = true
            resetAzSection()
            binding!!.radioButtonAzCrossedOffToBottom.isChecked = true
        } else if (storedSortVariant == (EnumShoppingListItemSortVariant2.MANUAL.flag or EnumShoppingListItemSortVariant2.MOVE_ITEMS_TO_END.flag or EnumShoppingListItemSortVariant2.APPEND_NEW_ITEM.flag) ||
            storedSortVariant == (EnumShoppingListItemSortVariant2.MANUAL.flag or EnumShoppingListItemSortVariant2.KEEP_ITEMS_IN_PLACE.flag or EnumShoppingListItemSortVariant2.APPEND_NEW_ITEM.flag) ||
            storedSortVariant == (EnumShoppingListItemSortVariant2.MANUAL.flag or EnumShoppingListItemSortVariant2.MOVE_ITEMS_TO_END.flag or EnumShoppingListItemSortVariant2.PREPEND_NEW_ITEM.flag) ||
            storedSortVariant == (EnumShoppingListItemSortVariant2.MANUAL.flag or EnumShoppingListItemSortVariant2.KEEP_ITEMS_IN_PLACE.flag or EnumShoppingListItemSortVariant2.PREPEND_NEW_ITEM.flag)
        ) {
            // Manual: moveToEnd/stayPut + append/prepend
            binding!!.cardViewManualSortOrder.isChecked = true
            // The tint is set explicitly because the reset helpers leave the icon tinted with the
            // hint color.
            binding!!.cardViewManualSortOrder.checkedIcon?.setTint(
                MaterialColors.getColor(
                    this, R.attr.listerShoppingListProgressOnBackground, Color.BLUE))
            // Each of the four manual combinations checks exactly one crossed-off radio and one
            // new-item radio, mirroring the four named branches in buildSortFlags.
            if (storedSortVariant == EnumShoppingListItemSortVariant2.MANUAL.flag or EnumShoppingListItemSortVariant2.MOVE_ITEMS_TO_END.flag or EnumShoppingListItemSortVariant2.APPEND_NEW_ITEM.flag) {
                binding!!.radioButtonManualCrossedOffToBottom.isChecked = true
                binding!!.radioButtonManualAppendNewItem.isChecked = true
            } else if (storedSortVariant == EnumShoppingListItemSortVariant2.MANUAL.flag or EnumShoppingListItemSortVariant2.KEEP_ITEMS_IN_PLACE.flag or EnumShoppingListItemSortVariant2.APPEND_NEW_ITEM.flag) {
                binding!!.radioButtonManualCrossedOffStayPut.isChecked = true
                binding!!.radioButtonManualAppendNewItem.isChecked = true
            } else if (storedSortVariant == EnumShoppingListItemSortVariant2.MANUAL.flag or EnumShoppingListItemSortVariant2.MOVE_ITEMS_TO_END.flag or EnumShoppingListItemSortVariant2.PREPEND_NEW_ITEM.flag) {
                binding!!.radioButtonManualCrossedOffToBottom.isChecked = true
                binding!!.radioButtonManualPrependNewItem.isChecked = true
            } else if (storedSortVariant == EnumShoppingListItemSortVariant2.MANUAL.flag or EnumShoppingListItemSortVariant2.KEEP_ITEMS_IN_PLACE.flag or EnumShoppingListItemSortVariant2.PREPEND_NEW_ITEM.flag) {
                binding!!.radioButtonManualCrossedOffStayPut.isChecked = true
                binding!!.radioButtonManualPrependNewItem.isChecked = true
            }

            // Set defaults for other categories.
            resetCategorySection()
            // Gives the unselected category section its default radio after the reset disables it.
            binding!!.radioButtonCategoryCrossedOffToBottom.isChecked = true
            resetAzSection()
            binding!!.radioButtonAzCrossedOffToBottom.isChecked = true
        } else if (storedSortVariant in arrayOf(azCategory.flag or moveToEnd.flag, azCategory.flag or stayInPlace.flag)) {
            // A-Z
            binding!!.cardViewAzSortOrder.isChecked = true
            binding!!.cardViewAzSortOrder.checkedIcon?.setTint(
                MaterialColors.getColor(
                    this, R.attr.listerShoppingListProgressOnBackground, Color.BLUE))
            // Only two A-Z options exist, so there is no third else-if here, unlike the category
            // branch.
            if (storedSortVariant == azCategory.flag or moveToEnd.flag) {
                // move_items_to_end
                binding!!.radioButtonAzCrossedOffToBottom.isChecked = true
            } else if (storedSortVariant == azCategory.flag or stayInPlace.flag) {
                // keep_items_stay_put
                binding!!.radioButtonAzCrossedOffStayPut.isChecked = true
            }
            // Resets the category and manual sections and gives them default radios, as the other
            // branches do for their unselected sections.
            resetCategorySection()
            binding!!.radioButtonCategoryCrossedOffToBottom.isChecked = true
            resetManualSection()
            binding!!.radioButtonManualCrossedOffToBottom.isChecked = true
            binding!!.radioButtonManualAppendNewItem.isChecked = true
        }
    }

    private fun setupListeners() {
        // Navigation leaves the screen without saving, so unsaved card and radio changes are
        // discarded.
        binding!!.bottomAppBar.setNavigationOnClickListener{
            onBackPressedDispatcher.onBackPressed()
        }

        // Only the OK item saves; returning false for other ids leaves the click unconsumed.
        binding!!.bottomAppBar.setOnMenuItemClickListener { menuItem ->
            if (menuItem.itemId == R.id.menu_ok) {
                // Each value buildSortFlags can return is one of the combinations that
                // loadSortPreference checks for, so the saved choice is shown again on the next
                // visit.
                val selectedSortVariant = buildSortFlags()
                AppSettings.getInstance(this).setInt("pref_global_shopping_list_sort_variant2", selectedSortVariant)
                onBackPressedDispatcher.onBackPressed()
                return@setOnMenuItemClickListener true
            } else {
                return@setOnMenuItemClickListener false
            }
        }

        // Category section in which items get sorted category-wise.
        binding!!.cardViewCategorySortOrder.setOnClickListener {
            // Makes this card the single selection: checks it, enables its radios and resets the
            // other two cards. Its radios keep whatever checked state they already had.
            binding!!.cardViewCategorySortOrder.isChecked = true
            binding!!.cardViewCategorySortOrder.checkedIcon?.setTint(
                MaterialColors.getColor(
                    this, R.attr.listerShoppingListProgressOnBackground, Color.BLUE))
            binding!!.radioButtonCategoryCrossedOffToBottom.isEnabled = true
            binding!!.radioButtonCategoryCrossedOffStayPut.isEnabled = true
            binding!!.radioButtonCategoryCrossedOffToBottomOfCategory.isEnabled = true
            resetManualSection()
            resetAzSection()
        }

        // Same selection pattern as the category card, enabling all four manual radios.
        binding!!.cardViewManualSortOrder.setOnClickListener {
            binding!!.cardViewManualSortOrder.isChecked = true
            binding!!.cardViewManualSortOrder.checkedIcon?.setTint(
                MaterialColors.getColor(
                    this, R.attr.listerShoppingListProgressOnBackground, Color.BLUE))
            binding!!.radioButtonManualCrossedOffToBottom.isEnabled = true
            binding!!.radioButtonManualCrossedOffStayPut.isEnabled = true
            binding!!.radioButtonManualAppendNewItem.isEnabled = true
            binding!!.radioButtonManualPrependNewItem.isEnabled = true
            resetCategorySection()
            resetAzSection()
        }

        // (A-Z) section in which items get sorted in alphabetical order.
        binding!!.cardViewAzSortOrder.setOnClickListener {
            // Same selection pattern, enabling both A-Z radios.
            binding!!.cardViewAzSortOrder.isChecked = true
            binding!!.cardViewAzSortOrder.checkedIcon?.setTint(
                MaterialColors.getColor(
                    this, R.attr.listerShoppingListProgressOnBackground, Color.BLUE))
            binding!!.radioButtonAzCrossedOffToBottom.isEnabled = true
            binding!!.radioButtonAzCrossedOffStayPut.isEnabled = true
            resetCategorySection()
            resetManualSection()
        }
    }
}
