/*
 * Lets the user reorder the shopping-list menu items by dragging and saves that order to
 * preferences. The order is stored in AppPreferences.menuItemsShoppingList as enum names separated
 * by ";". Each name EnumMenuItem recognises becomes a DsMenuItem, which is paired with a Long id
 * and shown in a drag list. Save writes the names in the adapter's current order and pops back.
 * Cancel and the toolbar navigation icon pop back without writing anything.
 */
package com.TelvoNia.Einkaufen5.view.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.util.Pair
import androidx.fragment.app.Fragment
import androidx.navigation.Navigation
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.FrgSortBinding
import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.controller.settings.adapter.SortMenuItemAdapter
import com.TelvoNia.Einkaufen5.model.datastructures.DsMenuItem
import com.TelvoNia.Einkaufen5.model.datastructures.EnumMenuItem
import com.TelvoNia.Einkaufen5.util.AnalyticsTracker
import com.TelvoNia.Einkaufen5.util.AppPreferences
import com.TelvoNia.Einkaufen5.view.misc.DragItemFeedback

class FrgSortMenuItems : Fragment() {
    /**
     * Null outside the view lifecycle; every !! below assumes the view exists.
     */
    private var binding: FrgSortBinding? = null
    /**
     * Set in setupList; saveMenuOrder reads its current item order.
     */
    private var adapter: SortMenuItemAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FrgSortBinding.inflate(
            inflater,
            container,
            false
        )
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupViews()
        setupButtons()
        // The list is built from preferences on every view creation, so unsaved drags are lost.
        setupList(createIndexedPairs(loadMenuItems()))

        AnalyticsTracker.getInstance()
            ?.trackScreen("Settings - Sort menu items")
    }

    private fun loadMenuItems(): List<DsMenuItem> {
        val stringResources: List<String> = AppPreferences.getInstance(requireContext())
            .menuItemsShoppingList.split(";")

        val list = mutableListOf<DsMenuItem>()

        // j counts every stored entry, including skipped unknown ones, so positions can have gaps:
        // for "A;X;B" with X unknown, A gets 0 and B gets 2.
        for (j in stringResources.indices) {
            val item: EnumMenuItem = EnumMenuItem
                .fromString(stringResources[j]) ?: continue
            // Drawable, menu id and string resource are all looked up from the item's menuItem
            // value.
            list.add(
                DsMenuItem(
                    EnumMenuItem.findDrawableResourceInArray(
                        item.menuItem,
                        requireContext()
                    ),
                    item.name,
                    EnumMenuItem.findMenuIdInArray(item.menuItem),
                    j,
                    EnumMenuItem.findStringResourceInArray(item.menuItem)
                )
            )
        }
        return list
    }

    private fun setupList(menuItemsInPairs: List<Pair<Long, DsMenuItem>>) {
        // Custom feedback
        binding!!.dragList.setCustomDragItem(
            DragItemFeedback(requireContext(), R.layout.row_drag_sort_menu_items)
        )
        // Drag settings
        binding!!.dragList.setCanDragHorizontally(false)
        // Layout manager
        binding!!.dragList.setLayoutManager(LinearLayoutManager(context))
        // Pair ids come from createIndexedPairs and run 0..n-1, unlike the stored positions.
        adapter = SortMenuItemAdapter(menuItemsInPairs, requireContext())
        binding!!.dragList.setAdapter(adapter, true)
    }

    private fun setupButtons() {
        binding!!.toolbar.getBinding().cancelFrame
            .setOnClickListener { view: View -> this.navigateBack(view) }
        binding!!.toolbar.getBinding().saveFrame
            .setOnClickListener { view: View -> this.saveMenuOrder(view) }
    }

    private fun navigateBack(v: View) {
        if (activity != null) {
            Navigation.findNavController(requireActivity(), R.id.act_main_container)
                .popBackStack()
        }
    }

    private fun saveMenuOrder(v: View) {
        // Save updated order
        val builder = StringBuilder()
        for (p in adapter!!.getItems()) {
            // Pairs without an item are skipped, so they are not written back.
            if (p.second == null) {
                continue
            }
            // For items A then B the builder holds "A;B;" before the trailing ";" is dropped.
            builder.append(p.second!!.enumName).append(";")
        }
        // Drops the trailing ";". With no items the builder is empty and an empty string is stored.
        AppPreferences.getInstance(requireContext())
            .menuItemsShoppingList = builder.toString()
            .dropLast(1)
        // Navigate back
        if (activity != null) {
            // Leaves the screen only after the new order has been written.
            Navigation.findNavController(requireActivity(), R
                .id.act_main_container)
                .popBackStack()
        }
    }

    private fun setupViews() {
        setupNavigation()
        // Turned off so a pull gesture does nothing on this screen.
        binding!!.swipeRefresh.isEnabled=false
    }

    private fun setupNavigation() {
        if (activity != null) {
            // Pops without saving, the same as cancel.
            binding!!.toolbar.getBinding().toolbar
                .setNavigationOnClickListener {
                    Navigation.findNavController(requireActivity(), R.id.act_main_container).popBackStack()
                }
        }
    }

    private fun createIndexedPairs(menuItems: List<DsMenuItem>): List<Pair<Long, DsMenuItem>> {
        val list = mutableListOf<Pair<Long, DsMenuItem>>()
        // The list index becomes the Long id, unique for each item.
        for (i in menuItems.indices) {
            list.add(
                Pair(
                    i.toLong(),
                    menuItems[i]
                )
            )
        }
        return list
    }
}
