/*
 * Fills the menu of FrgShoppingList from the given DsMenuItem list. It maps each selected id to an
 * action on the fragment's contentFragment, to navigation into the bulk edit screen, or to back
 * navigation. Each selection first asks to hide the soft keyboard, and every id, known or not, is
 * reported as handled.
 */
package com.TelvoNia.Einkaufen5.view.shoppingList

import android.app.Activity
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem

import androidx.core.view.MenuProvider
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment

import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.model.datastructures.DsMenuItem
import com.TelvoNia.Einkaufen5.util.AppSettings

internal class ShoppingListMenuProvider(
    private val menuItems: List<DsMenuItem>,
    private val fragment: FrgShoppingList
) : MenuProvider {

    /**
     * Returns null and hides nothing when the fragment is not attached to an activity.
     */
    fun hideKeyboard(fragment: Fragment) = fragment.activity?.let { activity ->
        hideKeyboard(activity)
    }

    fun hideKeyboard(activity: Activity) {
        val inputMethodManager = WindowCompat.getInsetsController(
            activity.window,
            activity.window.decorView
        )
        // Hides the IME inset type through the window's insets controller.
        inputMethodManager.hide(WindowInsetsCompat.Type.ime())
    }

    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
        // Clearing first keeps entries from doubling when the menu is created again.
        menu.clear()

        for (i in menuItems.indices) {
            // The list index becomes the order value, so the order of menuItems is the display
            // order; an id does something only if it matches a case in onMenuItemSelected.
            menu.add(
                Menu.NONE,
                menuItems[i].id,
                i,
                fragment.getString(menuItems[i].stringResource)
            )
                .setIcon(menuItems[i].drawableResource)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)
        }
    }

    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        hideKeyboard(fragment)

        val bundle = Bundle()

        when (menuItem.itemId) {
            R.id.menu_shopping_list_edit_mode -> {
                hideKeyboard(fragment)

                // These keys match the ones FrgShoppingListItemsBulkEdit.readArguments reads;
                // sortVariant travels under the key sortVariant2.
                bundle.putString("documentChannel", fragment.documentChannel)
                bundle.putString("shoppingListId", fragment.shoppingListId)
                bundle.putString("shopId", fragment.shopId)
                bundle.putString("shopName", fragment.shopName)
                bundle.putInt("sortVariant2", fragment.sortVariant)

                NavHostFragment.findNavController(fragment).navigate(
                    R.id.action_frg_shopping_list_to_frg_shopping_list_items_bulk_edit,
                    bundle
                )

                // The flag is set right after the navigate call returns.
                fragment.contentFragment.setBulkEditOpened(true)
            }

            R.id.menu_shopping_list_add_items -> fragment.contentFragment.onItemsChanged()

            R.id.menu_shopping_list_sort -> fragment.contentFragment.showSortOptions()

            R.id.menu_shopping_list_tidy_up -> {
                val appSettings = AppSettings.getInstance(fragment.requireContext())
                // The info is shown until the user opts out; after that, tidying runs directly.
                if (!appSettings.isNeverShowClearInfoAgain) {
                    fragment.contentFragment.showTidyUpInfo()
                } else {
                    fragment.contentFragment.tidyUpShoppingList()
                }
            }

            R.id.menu_shopping_list_none_checked_off -> {
                fragment.contentFragment.onMenuItemNoneCrossedOffClicked()
            }

            R.id.menu_shopping_list_all_checked_off -> fragment.contentFragment.onMenuItemAllCrossedOffClicked()

            R.id.menu_shopping_list_select_all -> fragment.contentFragment.onDeleteRequested()

            R.id.menu_shopping_list_shopping_mode -> fragment.contentFragment.showListOptions()

            android.R.id.home -> fragment.requireActivity().onBackPressedDispatcher.onBackPressed()
        }
        // true is returned for any id, including ones that no branch handles.
        return true
    }
}
