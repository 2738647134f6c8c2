/*
 * Runs the sort-order screen of the shopping-list create and edit flows: three checkable cards
 * (category, manual, alphabetical) each unlock their own options, and clicking a card unchecks and
 * disables the other two. Subclasses set the starting selection through applyDefaults and report
 * the screen through trackScreenView, and onViewCreated calls both. getSortFlags reads the checked
 * card and its options from the binding and ORs them into one Int. getSortVariant turns that Int
 * into an EnumSortVariant. Both read the binding, so they only work while the view exists, between
 * onCreateView and onDestroyView.
 */
package com.TelvoNia.Einkaufen5.view.overview.shoppingList.createEdit

import android.animation.ObjectAnimator
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.binding.SetSortOrderBinding
import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.model.datastructures.EnumShoppingListItemSortVariant2
import com.TelvoNia.Einkaufen5.model.datastructures.EnumSortVariant
import com.TelvoNia.Einkaufen5.util.ActivityIntentLauncher
import com.TelvoNia.Einkaufen5.util.LanguageChecker
import com.TelvoNia.Einkaufen5.util.view.DimensionConverter
import com.google.android.material.color.MaterialColors

/**
 * Base for the create and edit versions of the screen; a subclass only chooses the starting checks
 * and the analytics call.
 */
abstract class CreateEditShoppingListParentSetSortOrder : Fragment() {
    /**
     * Set to null in onDestroyView so the fragment does not keep the destroyed view tree alive.
     */
    private var _binding: SetSortOrderBinding? = null
    /**
     * Throws NullPointerException if used before onCreateView or after onDestroyView.
     */
    val binding get() = _binding!!

    /**
     * Called once the view exists and before the click listeners are attached; it sets which card
     * and options start out checked.
     */
    abstract fun applyDefaults()
    abstract fun trackScreenView()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        _binding = SetSortOrderBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Defaults run first so the views already hold the starting selection when the listeners
        // and the scroll hint start; the analytics call comes last.
        applyDefaults()
        setClickListeners()
        scrollDownAfterLayout()
        trackScreenView()
    }


    /**
     * Scrolls the layout down by 64dp and then animates it back up.
     */
    private fun scrollDownAfterLayout() {
        val pixels = DimensionConverter.dpToPx(64, requireContext())

        // post defers the jump until the ScrollView has been laid out, because before layout there
        // is no content height to scroll within.
        binding.scrollView.post {
            binding.scrollView.scrollBy(0, pixels)
        }

        // Runs 300 ms later, when the view may already be destroyed, so it reads _binding and
        // returns if it is null.
        binding.scrollView.postDelayed({
            val scrollView = _binding?.scrollView ?: return@postDelayed
            // With a single value the animator starts from the current scrollY and moves toward
            // -pixels; ScrollView clamps its scroll position at 0, so the content slides back to
            // the top over 300 ms.
            val anim = ObjectAnimator.ofInt(
                scrollView,
                "scrollY",
                -pixels  // Negative value to go back up
            )
            anim.setDuration(300)
            anim.start()
        }, 300)
    } // endfun

    /**
     * Makes the three cards act as a group where a click selects one card, and opens the
     * sort-order guide from the description.
     */
    fun setClickListeners() {
        // Category sort order
        binding.categorySortOrderCard.setOnClickListener {
            binding.categorySortOrderCard.isChecked = true
            // The checked icon takes the theme's progress color, with blue as the fallback if the
            // attribute cannot be resolved.
            binding.categorySortOrderCard.checkedIcon?.setTint(
                MaterialColors.getColor(
                    requireContext(),
                    R.attr.listerShoppingListProgressOnBackground,
                    Color.BLUE
                )
            )
            // Only the selected card's options are enabled; their checked states stay as they
            // were.
            binding.categoryCrossedOffToBottom.isEnabled = true
            binding.categoryCrossedOffStayPut.isEnabled = true
            binding.categoryCrossedOffToBottomOfCategory.isEnabled = true

            // Reset others
            resetManualOptions()
            // Unchecking the other two cards leaves only this card checked after the click.
            resetAlphabetOptions()
        }

        // Manual sort order
        binding.manualSortOrderCard.setOnClickListener {
            binding.manualSortOrderCard.isChecked = true
            binding.manualSortOrderCard.checkedIcon?.setTint(
                MaterialColors.getColor(
                    requireContext(),
                    R.attr.listerShoppingListProgressOnBackground,
                    Color.BLUE
                )
            )
            binding.manualCrossedOffToBottom.isEnabled = true
            binding.manualCrossedOffStayPut.isEnabled = true
            // Among the three cards, only manual order has options for where new items go.
            binding.manualAppendNewItem.isEnabled = true
            binding.manualPrependNewItem.isEnabled = true

            // Reset others
            resetCategoryOptions()
            resetAlphabetOptions()
        }

        // Alphabetical sort order
        binding.azSortOrderCard.setOnClickListener {
            binding.azSortOrderCard.isChecked = true
            binding.azSortOrderCard.checkedIcon?.setTint(
                MaterialColors.getColor(
                    requireContext(),
                    R.attr.listerShoppingListProgressOnBackground,
                    Color.BLUE
                )
            )
            binding.azCrossedOffToBottom.isEnabled = true
            binding.azCrossedOffStayPut.isEnabled = true

            // Reset others
            resetCategoryOptions()
            resetManualOptions()
        }


        // Opens the sort-order guide in a viewer, using the German page when LanguageChecker
        // reports German and the English page otherwise; both go through startActivitySafely.
        binding.description.setOnClickListener {
            if (LanguageChecker.isGerman())
                ActivityIntentLauncher.startActivitySafely(
                    requireActivity(),
                    Intent(Intent.ACTION_VIEW).setData(Uri.parse("https://guide.example/de/guide/sort-order/"))
                )
            else
                ActivityIntentLauncher.startActivitySafely(
                    requireActivity(),
                    Intent(Intent.ACTION_VIEW).setData(Uri.parse("https://guide.example/en/guide/sort-order/"))
                )
        }
    } //endfun

    /**
     * Unchecks the category card, restores the icon's full opacity, tints it with the hint color
     * (black as fallback) and disables its options without unchecking them, so an earlier choice
     * is still there when the card is picked again.
     */
    fun resetCategoryOptions() {
        binding.categorySortOrderCard.isChecked = false
        binding.categorySortOrderCard.checkedIcon?.alpha = 255
        binding.categorySortOrderCard.checkedIcon?.setTint(
            MaterialColors.getColor(
                requireContext(),
                R.attr.listerTextColorHint,
                Color.BLACK
            )
        )
        binding.categoryCrossedOffToBottom.isEnabled = false
        binding.categoryCrossedOffStayPut.isEnabled = false
        binding.categoryCrossedOffToBottomOfCategory.isEnabled = false
    } // endfun


    /**
     * Same steps as resetCategoryOptions, applied to the manual card and its four options.
     */
    fun resetManualOptions() {
        binding.manualSortOrderCard.isChecked = false
        binding.manualSortOrderCard.checkedIcon?.alpha = 255
        binding.manualSortOrderCard.checkedIcon?.setTint(
            MaterialColors.getColor(
                requireContext(),
                R.attr.listerTextColorHint,
                Color.BLACK
            )
        )
        binding.manualCrossedOffToBottom.isEnabled = false
        binding.manualCrossedOffStayPut.isEnabled = false
        binding.manualAppendNewItem.isEnabled = false
        binding.manualPrependNewItem.isEnabled = false
    } // endfun


    /**
     * Same steps applied to the alphabetical card and its two options.
     */
    fun resetAlphabetOptions() {
        binding.azSortOrderCard.isChecked = false
        binding.azSortOrderCard.checkedIcon?.alpha = 255
        binding.azSortOrderCard.checkedIcon?.setTint(
            MaterialColors.getColor(
                requireContext(),
                R.attr.listerTextColorHint,
                Color.BLACK
            )
        )
        binding.azCrossedOffToBottom.isEnabled = false
        binding.azCrossedOffStayPut.isEnabled = false
    } // endfun



    /**
     * Gets the flags for the chosen sort order.
     *
     * @return Returns ints that are flags for [EnumShoppingListItemSortVariant2]s.
     */
    fun getSortFlags(): Int {
        // Both vals are declared without values, and every when branch below assigns both, so the
        // final OR always has defined inputs.
        val sortOrderFlag: Int
        val checkedOffFlag: Int

        when {
            // Cards are tested in the order category, manual, alphabetical, so if more than one is
            // checked the first one wins; inside a card, options are tested in the order written.
            binding.categorySortOrderCard.isChecked -> {
                when {
                    binding.categoryCrossedOffToBottom.isChecked -> {
                        sortOrderFlag = EnumShoppingListItemSortVariant2.CATEGORY.flag
                        checkedOffFlag = EnumShoppingListItemSortVariant2.MOVE_ITEMS_TO_END.flag
                    }

                    binding.categoryCrossedOffStayPut.isChecked -> {
                        sortOrderFlag = EnumShoppingListItemSortVariant2.CATEGORY.flag
                        checkedOffFlag = EnumShoppingListItemSortVariant2.KEEP_ITEMS_IN_PLACE.flag
                    }

                    binding.categoryCrossedOffToBottomOfCategory.isChecked -> {
                        sortOrderFlag = EnumShoppingListItemSortVariant2.CATEGORY.flag
                        checkedOffFlag =
                            EnumShoppingListItemSortVariant2.MOVE_ITEMS_TO_END_OF_CATEGORY.flag
                    }

                    else -> {
                        sortOrderFlag = EnumShoppingListItemSortVariant2.CATEGORY.flag
                        checkedOffFlag = EnumShoppingListItemSortVariant2.MOVE_ITEMS_TO_END.flag
                    }
                }
            } // endbranch


            binding.manualSortOrderCard.isChecked -> {
                when {
                    // Manual order needs both a crossed-off choice and a new-item choice; for
                    // example stay put plus prepend gives MANUAL or KEEP_ITEMS_IN_PLACE or
                    // PREPEND_NEW_ITEM. Which val holds which flag makes no difference because
                    // both are ORed at the end.
                    binding.manualCrossedOffToBottom.isChecked && binding.manualAppendNewItem.isChecked -> {
                        sortOrderFlag =
                            EnumShoppingListItemSortVariant2.MANUAL.flag or EnumShoppingListItemSortVariant2.MOVE_ITEMS_TO_END.flag
                        checkedOffFlag = EnumShoppingListItemSortVariant2.APPEND_NEW_ITEM.flag
                    }

                    binding.manualCrossedOffToBottom.isChecked && binding.manualPrependNewItem.isChecked -> {
                        sortOrderFlag =
                            EnumShoppingListItemSortVariant2.MANUAL.flag or EnumShoppingListItemSortVariant2.MOVE_ITEMS_TO_END.flag
                        checkedOffFlag = EnumShoppingListItemSortVariant2.PREPEND_NEW_ITEM.flag
                    }

                    binding.manualCrossedOffStayPut.isChecked && binding.manualAppendNewItem.isChecked -> {
                        sortOrderFlag =
                            EnumShoppingListItemSortVariant2.MANUAL.flag or EnumShoppingListItemSortVariant2.KEEP_ITEMS_IN_PLACE.flag
                        checkedOffFlag = EnumShoppingListItemSortVariant2.APPEND_NEW_ITEM.flag
                    }

                    binding.manualCrossedOffStayPut.isChecked && binding.manualPrependNewItem.isChecked -> {
                        sortOrderFlag =
                            EnumShoppingListItemSortVariant2.MANUAL.flag or EnumShoppingListItemSortVariant2.KEEP_ITEMS_IN_PLACE.flag
                        checkedOffFlag = EnumShoppingListItemSortVariant2.PREPEND_NEW_ITEM.flag
                    }

                    else -> {
                        // A manual card missing either choice yields the category default instead
                        // of a manual value.
                        sortOrderFlag = EnumShoppingListItemSortVariant2.CATEGORY.flag
                        checkedOffFlag = EnumShoppingListItemSortVariant2.MOVE_ITEMS_TO_END.flag
                    }
                }
            } // endbranch


            binding.azSortOrderCard.isChecked -> {
                when {
                    binding.azCrossedOffToBottom.isChecked -> {
                        sortOrderFlag = EnumShoppingListItemSortVariant2.AZ.flag
                        checkedOffFlag = EnumShoppingListItemSortVariant2.MOVE_ITEMS_TO_END.flag
                    }

                    binding.azCrossedOffStayPut.isChecked -> {
                        sortOrderFlag = EnumShoppingListItemSortVariant2.AZ.flag
                        checkedOffFlag = EnumShoppingListItemSortVariant2.KEEP_ITEMS_IN_PLACE.flag
                    }

                    else -> {
                        // An alphabetical card with neither option checked also yields the
                        // category default.
                        sortOrderFlag = EnumShoppingListItemSortVariant2.CATEGORY.flag
                        checkedOffFlag = EnumShoppingListItemSortVariant2.MOVE_ITEMS_TO_END.flag
                    }
                }
            } // endbranch


            else -> {
                // No card checked: category order with crossed-off items moved to the end.
                sortOrderFlag = EnumShoppingListItemSortVariant2.CATEGORY.flag
                checkedOffFlag = EnumShoppingListItemSortVariant2.MOVE_ITEMS_TO_END.flag
            }

        }// end when


        // getSortVariant compares this result against the same OR combinations.
        return sortOrderFlag or checkedOffFlag

    } // endfun



    /**
     * Converts the flags of a sortOrder to a sortOrder.
     */
    fun getSortVariant(): EnumSortVariant {
        // Recomputes the flags from the current checks, so it has the same view-lifetime
        // requirement as getSortFlags.
        val flags = getSortFlags()

        // Uses exact equality, not bit tests, so a value matches only when it equals one of these
        // combinations and anything else becomes CATEGORY; for example the category card with stay
        // put gives CATEGORY_NO_CHECKED_OFF_SORT.
        return when {
            flags == (EnumShoppingListItemSortVariant2.CATEGORY.flag or
                    EnumShoppingListItemSortVariant2.MOVE_ITEMS_TO_END.flag) ->
                EnumSortVariant.CATEGORY

            flags == (EnumShoppingListItemSortVariant2.CATEGORY.flag or
                    EnumShoppingListItemSortVariant2.KEEP_ITEMS_IN_PLACE.flag) ->
                EnumSortVariant.CATEGORY_NO_CHECKED_OFF_SORT

            flags == (EnumShoppingListItemSortVariant2.CATEGORY.flag or
                    EnumShoppingListItemSortVariant2.MOVE_ITEMS_TO_END_OF_CATEGORY.flag) ->
                EnumSortVariant.CATEGORY_CHECKED_OFF_SORT_OWN_CATEGORY

            // Append and prepend both map to SORT_ORDER, so where new items go is not kept in the
            // variant; the same holds for SORT_ORDER_NO_CHECKED_OFF_SORT below.
            flags == (EnumShoppingListItemSortVariant2.MANUAL.flag or
                    EnumShoppingListItemSortVariant2.MOVE_ITEMS_TO_END.flag or
                    EnumShoppingListItemSortVariant2.APPEND_NEW_ITEM.flag) ->
                EnumSortVariant.SORT_ORDER

            flags == (EnumShoppingListItemSortVariant2.MANUAL.flag or
                    EnumShoppingListItemSortVariant2.MOVE_ITEMS_TO_END.flag or
                    EnumShoppingListItemSortVariant2.PREPEND_NEW_ITEM.flag) ->
                EnumSortVariant.SORT_ORDER

            flags == (EnumShoppingListItemSortVariant2.MANUAL.flag or
                    EnumShoppingListItemSortVariant2.KEEP_ITEMS_IN_PLACE.flag or
                    EnumShoppingListItemSortVariant2.APPEND_NEW_ITEM.flag) ->
                EnumSortVariant.SORT_ORDER_NO_CHECKED_OFF_SORT

            flags == (EnumShoppingListItemSortVariant2.MANUAL.flag or
                    EnumShoppingListItemSortVariant2.KEEP_ITEMS_IN_PLACE.flag or
                    EnumShoppingListItemSortVariant2.PREPEND_NEW_ITEM.flag) ->
                EnumSortVariant.SORT_ORDER_NO_CHECKED_OFF_SORT

            flags == (EnumShoppingListItemSortVariant2.AZ.flag or
                    EnumShoppingListItemSortVariant2.MOVE_ITEMS_TO_END.flag) ->
                EnumSortVariant.ALPHABET

            flags == (EnumShoppingListItemSortVariant2.AZ.flag or
                    EnumShoppingListItemSortVariant2.KEEP_ITEMS_IN_PLACE.flag) ->
                EnumSortVariant.ALPHABET_NO_CHECKED_OFF_SORT


            else -> EnumSortVariant.CATEGORY
        }

    } // endfun


} // endclass
