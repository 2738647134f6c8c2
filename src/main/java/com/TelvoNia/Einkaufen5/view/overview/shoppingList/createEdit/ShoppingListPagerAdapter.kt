/*
 * Supplies the three pages of the create or edit shopping-list flow to a ViewPager2: name, then
 * sort order, then shop. The type string fixed at construction decides whether the create or the
 * edit fragments are built. Any type other than "create" or "edit" throws, and so does any
 * position outside 0 to 2.
 */
package com.TelvoNia.Einkaufen5.view.overview.shoppingList.createEdit

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

class ShoppingListPagerAdapter(val type:String, fragmentManager: FragmentManager, lifecycle: Lifecycle): FragmentStateAdapter(fragmentManager, lifecycle) {
    override fun getItemCount(): Int {
        // Fixed at three, so ViewPager2 only requests positions 0, 1 and 2.
        return 3
    }

    /**
     * A new fragment instance is built on every call. FragmentStateAdapter keeps it and saves its
     * state while the page is off screen.
     */
    override fun createFragment(position: Int): Fragment {
        if(type == "create") {
            if (position == 0) {
                return CreateShoppingListNameFragment()

            } else if (position == 1) {
                return CreateShoppingListOrderFragment()

            } else if (position == 2) {
                return CreateShoppingListShopFragment()

            } else {
                throw Exception("ViewPagerCreateEditShoppingList#createFragment: type is neither create nor edit")
            }
        } else if(type == "edit") {
            return if (position == 0) {
                EditShoppingListNameFragment()

            } else if (position == 1) {
                EditSortOrderPage()

            } else if (position == 2) {
                EditShoppingListShopFragment()

            } else {
                throw Exception("ViewPagerCreateEditShoppingList#createFragment: type is neither create nor edit")
            }
        } else {
            throw Exception("ViewPagerCreateEditShoppingList#createFragment: type is neither create nor edit")
        }
    }
}
