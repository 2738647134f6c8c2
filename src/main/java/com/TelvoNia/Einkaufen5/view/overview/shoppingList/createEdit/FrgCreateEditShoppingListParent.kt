/*
 * Drives a three-page wizard for creating or editing a shopping list: a ViewPager2 holding a name
 * page, a sort-settings page and a shop page, stepped through with the bottom app bar. Each
 * forward press validates the current page and copies its result into shoppingListName,
 * sortVariant and sortFlags, or shop. Only the last step calls the subclass's submitShop(), and
 * subclasses also supply submitList() and the pager adapter. setupViewPager() and setupToolbar()
 * must run between onCreateView and onDestroyView, because both go through getBinding(). Pages are
 * looked up in childFragmentManager by the tags "f0", "f1" and "f2", and if a page is missing the
 * wizard pops off the navigation stack.
 */
package com.TelvoNia.Einkaufen5.view.overview.shoppingList.createEdit

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.findNavController
import androidx.viewpager2.widget.ViewPager2
import app.binding.FrgCreateShoppingListBinding
import app.dialog3.DialogHelper
import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.model.datastructures.DsShop
import com.TelvoNia.Einkaufen5.model.datastructures.EnumShoppingListItemSortVariant2
import com.TelvoNia.Einkaufen5.model.datastructures.EnumSortVariant
import com.TelvoNia.Einkaufen5.util.view.KeyboardHelper

abstract class FrgCreateEditShoppingListParent : Fragment() {

    /**
     * Set only between onCreateView and onDestroyView; outside that span getBinding() throws a
     * NullPointerException while getBindingOrNull() returns null.
     */
    private var _binding: FrgCreateShoppingListBinding? = null

    var shop: DsShop? = null
    /**
     * Must be set before the shop page's view is created, because that page reads it to build its
     * ShopController; an earlier read throws UninitializedPropertyAccessException.
     */
    lateinit var documentChannel: String

    var sortVariant: EnumSortVariant = EnumSortVariant.SORT_ORDER
    /**
     * Default flag set, combined with bitwise OR; it stays in place until loadSortSettings()
     * overwrites it with the sort page's flags.
     */
    var sortFlags: Int =
        EnumShoppingListItemSortVariant2.MANUAL.flag or
                EnumShoppingListItemSortVariant2.MOVE_ITEMS_TO_END.flag or
                EnumShoppingListItemSortVariant2.APPEND_NEW_ITEM.flag

    /**
     * Written only by validateNamePage() or by the name page's buttons, so reading it before one
     * of those has run throws.
     */
    lateinit var shoppingListName: String

    abstract fun submitList()
    abstract fun submitShop()

    abstract fun createPagerAdapter(): ShoppingListPagerAdapter

    fun getBinding(): FrgCreateShoppingListBinding = _binding!!

    fun getBindingOrNull(): FrgCreateShoppingListBinding? = _binding

    fun setBindingOrNull(binding: FrgCreateShoppingListBinding?) {
        _binding = binding
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?

    ): View {
        _binding = FrgCreateShoppingListBinding.inflate(
            inflater,
            container,
            false
        )
        return getBinding().root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        _binding = null
    }

    fun setupToolbar() {
        // The navigation button leaves the wizard from any page; on the name page it first hides
        // the keyboard that may be open for the name field.
        getBinding().bottomAppBar.setNavigationOnClickListener {
            if (getBinding().viewPager.currentItem == 0) {
                val namePage =
                    childFragmentManager.findFragmentByTag("f0") as ShoppingListNameFragment?
                if (context != null && namePage != null) {
                    // Hide keyboard.
                    KeyboardHelper.hideKeyboardForView(
                        requireContext(),
                        namePage.getBinding().edt
                    )
                }
            }

            if (activity != null) {
                requireActivity().findNavController(R.id.act_main_container).popBackStack()
            }
        }

        getBinding().bottomAppBar.setOnMenuItemClickListener { menuItem ->
            when (menuItem.itemId) {
                // Each forward press moves at most one page, and only when the current page
                // validates; on the last page it submits instead of moving.
                R.id.fowards -> {
                    when (getBinding().viewPager.currentItem) {
                        0 -> {
                            if (validateNamePage()) {
                                getBinding().viewPager.currentItem = 1
                            }
                        }

                        1 -> {
                            if (loadSortSettings()) {
                                getBinding().viewPager.currentItem = 2
                            }
                        }

                        2 -> {
                            if (validateShopPage()) {
                                submitShop()
                            }
                        }

                        else -> throw RuntimeException("Invalid view pager item")
                    }

                    return@setOnMenuItemClickListener true
                }

                // Backward steps one page back without any validation, and on the first page it
                // leaves the wizard.
                R.id.backwards -> {
                    when (getBinding().viewPager.currentItem) {
                        0 -> {
                            if (activity != null) {
                                requireActivity().findNavController(R.id.act_main_container)
                                    .popBackStack()
                            }
                        }

                        1 -> {
                            getBinding().viewPager.currentItem = 0
                        }

                        2 -> {
                            getBinding().viewPager.currentItem = 1
                        }

                        else -> throw RuntimeException("Invalid view pager item")
                    }

                    return@setOnMenuItemClickListener true
                }
            }

            return@setOnMenuItemClickListener false
        }
    }

    fun setupViewPager() {
        with(getBinding()) {
            viewPager.orientation = ViewPager2.ORIENTATION_HORIZONTAL
            viewPager.adapter = createPagerAdapter()
            // With swiping off, pages change only through the validated buttons, so the shop page
            // cannot be reached unless a name and sort settings have been stored.
            viewPager.isUserInputEnabled = false

            viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)

                    // Sets the first two bottom-bar menu items per page. Page 0 hides both,
                    // leaving navigation to the name page's own buttons. Page 1 shows the second
                    // item with an arrow, and page 2 only swaps that icon for a check, keeping the
                    // visibility page 1 set.
                    when (position) {
                        0 -> {
                            getBinding().bottomAppBar.menu.getItem(0).isVisible = false
                            getBinding().bottomAppBar.menu.getItem(1).isVisible = false
                        }

                        1 -> {
                            getBinding().bottomAppBar.menu.getItem(0).isVisible = false
                            getBinding().bottomAppBar.menu.getItem(1).isVisible = true
                            getBinding().bottomAppBar.menu.getItem(1).setIcon(R.drawable.arrow_right)
                        }

                        2 -> {
                            getBinding().bottomAppBar.menu.getItem(1).setIcon(R.drawable.check)
                        }
                    }
                }
            })
        }
    }

    private fun validateNamePage(): Boolean {
        val namePageFragment =
            childFragmentManager.findFragmentByTag("f0") as ShoppingListNameFragment?

        if (namePageFragment == null) {
            if (activity != null) {
                requireActivity().findNavController(R.id.act_main_container).popBackStack()
            }
            return false
        }

        // Whitespace-only input counts as empty, and the keyboard is hidden before the error is
        // set on the field.
        if (namePageFragment.isNameEmpty()) {
            KeyboardHelper.hideKeyboard(requireActivity())
            namePageFragment.showNameError()

            return false
        }

        shoppingListName = namePageFragment.getName()

        return true
    }

    private fun validateShopPage(): Boolean {
        val shopPage = childFragmentManager.findFragmentByTag("f2")
                as FrgCreateEditShoppingListParentSetShop?

        if (shopPage == null) {
            if (activity != null) {
                requireActivity().findNavController(R.id.act_main_container).popBackStack()
            }
            return false
        }

        // Stored even when null, so a missing selection replaces any shop stored earlier; the
        // failure dialog below then blocks submitShop().
        shop = shopPage.getSelectedShop()

        if (shop == null) {
            if (activity != null) {
                DialogHelper.showActionFailedDialog(
                    requireActivity(),
                    "iW0Ws1IH"
                )
            }
            return false
        }

        return true
    }

    private fun loadSortSettings(): Boolean {
        val sortSettingsPage = childFragmentManager.findFragmentByTag("f1")
                as CreateEditShoppingListParentSetSortOrder?

        if (sortSettingsPage == null) {
            if (activity != null) {
                requireActivity().findNavController(R.id.act_main_container).popBackStack()
            }
            return false
        }

        // Both values are copied as the page reports them; this step refuses only when the page is
        // missing.
        sortVariant = sortSettingsPage.getSortVariant()
        sortFlags = sortSettingsPage.getSortFlags()

        return true
    }

}
