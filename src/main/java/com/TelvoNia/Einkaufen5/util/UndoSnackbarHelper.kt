/*
 * Shows Snackbars on a given view, mainly an undo bar that reports how many objects of one type
 * were just deleted. showDeletedItems stores the count, and showUndoBar builds the bar with text
 * from getUndoText. The bar also gets a dismiss callback that sets the count back to 0 afterwards.
 * Tapping the undo action calls onClick, which passes the request to the DismissCallback given to
 * the second constructor. Any exception while showing a bar is caught and recorded in Crashlytics.
 */
package com.TelvoNia.Einkaufen5.util

import android.content.Context
import android.view.View
import androidx.core.content.ContextCompat
import callbacks.DismissCallback
import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.model.datastructures.EnumDeletedItemType
import com.TelvoNia.Einkaufen5.util.view.ThemeAttributeResolver
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.crashlytics.FirebaseCrashlytics

/**
 * The helper itself is the click listener of the undo action, so onClick runs when the user taps
 * it.
 */
class UndoSnackbarHelper(contentLayout: View) : View.OnClickListener {
    private var mContentLayout: View = contentLayout
    /**
     * Stays null with the one-argument constructor, and then a tap on undo does nothing.
     */
    private var recreationListener: DismissCallback? = null
    /**
     * Read by getUndoText: -1 selects the fallback text, 1 the singular text, and any other value,
     * 0 included, the plural one.
     */
    private var deletedCount = 0
    /**
     * Set on the first handled tap and never cleared, so this helper passes on undo at most once,
     * even across later snackbars.
     */
    private var actionTaken = false

    constructor(contentLayout: View, lstnRecreation: DismissCallback) : this(contentLayout) {
        recreationListener = lstnRecreation
    }

    /**
     * Example: ITEM with a count of 3 formats the item plural string with 3, while a count of 1
     * uses the item singular string. A count of -1 returns the fallback text for every type.
     */
    private fun getUndoText(enumDeletedItemType: EnumDeletedItemType, context: Context): String {
        if (deletedCount == -1) {
            return context.getString(R.string.snackbar_undo_text_fallback)
        }
        when (enumDeletedItemType) {
            EnumDeletedItemType.CATEGORY -> return if (deletedCount == 1) {
                String.format(context.getString(R.string.snackbar_undo_text_category_single), deletedCount)
            } else {
                String.format(context.getString(R.string.snackbar_undo_text_category_multiple), deletedCount)
            }

            EnumDeletedItemType.ITEM -> return if (deletedCount == 1) {
                String.format(context.getString(R.string.snackbar_undo_text_item_single), deletedCount)
            } else {
                String.format(context.getString(R.string.snackbar_undo_text_item_multiple), deletedCount)
            }

            EnumDeletedItemType.SHOP -> return if (deletedCount == 1) {
                String.format(context.getString(R.string.snackbar_undo_text_shop_single), deletedCount)
            } else {
                String.format(context.getString(R.string.snackbar_undo_text_shop_multiple), deletedCount)
            }

            EnumDeletedItemType.UNIT -> return if (deletedCount == 1) {
                String.format(context.getString(R.string.snackbar_undo_text_unit_single), deletedCount)
            } else {
                String.format(context.getString(R.string.snackbar_undo_text_unit_multiple), deletedCount)
            }

            EnumDeletedItemType.RECIPE -> return if (deletedCount == 1) {
                String.format(context.getString(R.string.snackbar_undo_text_recipe_single), deletedCount)
            } else {
                String.format(context.getString(R.string.snackbar_undo_text_recipe_multiple), deletedCount)
            }

            EnumDeletedItemType.SHOPPING_LIST -> return if (deletedCount == 1) {
                String.format(
                    context.getString(R.string.snackbar_undo_text_shopping_list_single),
                    deletedCount
                )
            } else {
                String.format(
                    context.getString(R.string.snackbar_undo_text_shopping_list_multiple),
                    deletedCount
                )
            }

            EnumDeletedItemType.TASK_LIST -> return if (deletedCount == 1) {
                String.format(
                    context.getString(R.string.snackbar_undo_text_task_list_single),
                    deletedCount
                )
            } else {
                String.format(
                    context.getString(R.string.snackbar_undo_text_task_list_multiple),
                    deletedCount
                )
            }

            EnumDeletedItemType.DIRECTION -> return if (deletedCount == 1) {
                String.format(
                    context.getString(R.string.snackbar_undo_text_direction_single),
                    deletedCount
                )
            } else {
                String.format(
                    context.getString(R.string.snackbar_undo_text_direction_multiple),
                    deletedCount
                )
            }

            EnumDeletedItemType.INGREDIENT -> return if (deletedCount == 1) {
                String.format(
                    context.getString(R.string.snackbar_undo_text_ingredient_single),
                    deletedCount
                )
            } else {
                String.format(
                    context.getString(R.string.snackbar_undo_text_ingredient_multiple),
                    deletedCount
                )
            }

            EnumDeletedItemType.SHOPPING_LIST_ITEM -> return if (deletedCount == 1) {
                String.format(
                    context.getString(R.string.snackbar_undo_text_shopping_list_item_single),
                    deletedCount
                )
            } else {
                String.format(
                    context.getString(R.string.snackbar_undo_text_shopping_list_item_multiple),
                    deletedCount
                )
            }

            // Search order has only a singular text, which is used whatever the count is.
            EnumDeletedItemType.SEARCH_ORDER -> return String.format(
                context.getString(R.string.snackbar_undo_text_search_order_single),
                deletedCount
            )

            EnumDeletedItemType.TASK -> return if (deletedCount == 1) {
                String.format(
                    context.getString(R.string.snackbar_undo_text_task_single),
                    deletedCount
                )
            } else {
                String.format(
                    context.getString(R.string.snackbar_undo_text_task_multiple),
                    deletedCount
                )
            }
        }
    }

    /**
     * onDismissed fires for every way the bar goes away, whether by timeout, swipe, action tap or
     * a newer snackbar replacing it, and each time it resets the count to 0.
     */
    private val dismissCallback: Snackbar.Callback = object : Snackbar.Callback() {
        override fun onShown(snackbar: Snackbar) = Unit

        override fun onDismissed(snackbar: Snackbar, event: Int) {
            deletedCount = 0
        }
    }

    private fun showUndoBar(enumDeletedItemType: EnumDeletedItemType) {
        try {
            val context = mContentLayout.context
            // The text is built once here, so later changes to the count do not change a bar that
            // is already shown.
            val snackbar = Snackbar
                .make(mContentLayout, getUndoText(enumDeletedItemType, context), Snackbar.LENGTH_LONG)
                .setBackgroundTint(ContextCompat.getColor(context, R.color.dark_theme_list_background))
                .setAction(context.getText(R.string.snackbar_undo), this)
                .setActionTextColor(
                    ThemeAttributeResolver.resolveColorAttribute(context, com.takusemba.cropme.R.attr.colorAccent)
                )
                .addCallback(dismissCallback)

            snackbar.show()
        } catch (e: Exception) {
            // Errors while building or showing the bar are recorded in Crashlytics and not shown
            // to the user.
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
        }
    }

    /**
     * Shows a plain bar for a string resource id, with no undo action and no dismiss callback, so
     * the stored count is not touched.
     */
    fun showSnackbar(message: Int) {
        try {
            val context = mContentLayout.context

            Snackbar.make(mContentLayout, message, Snackbar.LENGTH_LONG)
                .setBackgroundTint(ContextCompat.getColor(context, R.color.dark_theme_list_background))
                .show()
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
        }
    }

    internal fun showDeletedItems(
        noDeletedItems: Int,
        enumDeletedItemType: EnumDeletedItemType
    ) {
        // Must be stored before showUndoBar runs, because getUndoText reads this field rather than
        // taking the count as an argument.
        deletedCount = noDeletedItems

        showUndoBar(enumDeletedItemType)
    }

    override fun onClick(v: View) {
        if (recreationListener != null && !actionTaken) {
            actionTaken = true
            recreationListener!!.onDismissed()
        }
    }
}
