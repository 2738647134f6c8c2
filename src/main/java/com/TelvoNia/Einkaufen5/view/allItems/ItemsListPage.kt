package com.TelvoNia.Einkaufen5.view.allItems

import android.graphics.Color
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.FragmentAllItemsAzBinding
import callbacks.ItemsCallback
import com.TelvoNia.Einkaufen5.controller.allItems.adapter.AllItemsAtoZAdapter
import com.TelvoNia.Einkaufen5.util.AppSettings
import com.TelvoNia.Einkaufen5.util.ThemeHelper
import com.TelvoNia.Einkaufen5.util.view.OverviewDividerDecoration
import com.TelvoNia.Einkaufen5.util.view.ThemeAttributeResolver
import com.TelvoNia.Einkaufen5.util.AnalyticsTracker

/**
 * A normal AZ list of all items, independent of categories.
 */
class ItemsListPage : AllItemsBaseFragment() {

    /**
     * Holds binding.
     */
    private var _binding: FragmentAllItemsAzBinding? = null

    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws.
     */
    val binding: FragmentAllItemsAzBinding
        get() = _binding!!

    /**
     * Holds scrolling position of RecyclerView.
     */
    var savedLayoutState: Parcelable? = null

    private fun rememberLastViewedType() {
        // The view type is stored only when the user enabled remembering it, so a disabled setting
        // leaves the last stored value untouched.
        if (AppSettings.getInstance(requireContext()).getBoolean("pref_remember_last_viewed_all_items_view", false)) {
            AppSettings.getInstance(requireContext()).setString("pref_remember_last_viewed_all_items_view_view", "ITEM")
        }
    }

    private fun configureFastScroll() {
        binding.rv.setThumbColor(ThemeAttributeResolver.resolveColorAttribute(requireContext(), com.takusemba.cropme.R.attr.colorAccent))
        binding.rv.setPopupBgColor(ThemeAttributeResolver.resolveColorAttribute(requireContext(), com.takusemba.cropme.R.attr.colorAccent))
        binding.rv.setPopupTextColor(Color.WHITE)
        binding.rv.setPopupPosition(0)
    }

    fun setupRecyclerView() {
        // onPause drops the adapter, and a recreated view has none attached, so either way the
        // layout manager, decoration and adapter are set up again.
        if (adapter != null && binding.rv.adapter != null) return // Only init once per view.

        configureFastScroll()

        // Layout manager.
        val layoutManager = LinearLayoutManager(activity)
        layoutManager.orientation = RecyclerView.VERTICAL
        binding.rv.layoutManager = layoutManager

        binding.rv.setHasFixedSize(false)

        // Divider between items.
        if (AppSettings.getInstance(requireContext()).isVisualDivider() && context != null) {
            // Checking the count keeps a repeated setup from stacking a second divider on the
            // list.
            if (binding.rv.itemDecorationCount == 0) {
                binding.rv.addItemDecoration(OverviewDividerDecoration(requireContext()))
            }
        }

        // Callback for item clicks.
        val itemsCallback: ItemsCallback = object : ItemsCallback {
            override fun onItemSelected() {
                // Open item edit view
                openEditItemScreen(false)
            }
        }

        // Populate list. The adapter shows the controller's own list, which the search filters and
        // the selection marks.
        adapter = AllItemsAtoZAdapter(itemController.items, requireContext(), atoZActionModeController, itemsCallback)
        // Initialization runs before the adapter is attached so the list is complete on first
        // layout.
        adapter?.loadSettings()
        binding.rv.adapter = adapter
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflating with the container but without attaching lets the fragment manager add the
        // root itself.
        _binding = FragmentAllItemsAzBinding.inflate(inflater, container, false)
        val root = binding.root
        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releasing the binding avoids holding the destroyed view hierarchy while the fragment
        // lives on in the pager.
        _binding = null
    }

    override fun onResume() {
        super.onResume()

        // If activity was closed and is opened again, remember where user left off the last
        // time.
        rememberLastViewedType()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The document channel is read before the base class handles the view, unlike CategoryPage
        // where the order is reversed.
        readDocumentChannelArgument()
        super.onViewCreated(view, savedInstanceState)

        // The item controller is set up before the list can be built, since the adapter takes its
        // data from it.
        setupItemController(this)
        setupActionModeListener(this)
        setupSwipeRefresh(this)

        ThemeHelper.hideShadowIfDark(binding.viewShadow, requireActivity())

        AnalyticsTracker.getInstance()?.trackScreen("All items AtoZ")
    }

    override fun saveListState() {
        // Without a layout manager there is no scroll position, and the previously saved state is
        // kept.
        if (binding.rv.layoutManager != null) {
            savedLayoutState = binding.rv.layoutManager?.onSaveInstanceState()
        }
    }

    companion object {

        /**
         * Creates a new instance of this fragment.
         *
         * @return An instance of ItemsListPage fragment.
         */
        fun newInstance(args: Bundle?): ItemsListPage {
            val fragment = ItemsListPage()
            fragment.arguments = args
            return fragment
        }
    }
}
