/*
 * Shows every item grouped by category in a RecyclerView and passes list events to the shared
 * logic of AllItemsBaseFragment. After onCreateView inflates the binding, onViewCreated reads the
 * document channel argument and sets up the item controller, the action-mode listener and swipe
 * refresh. setupRecyclerView then wires a LinearLayoutManager, an optional divider and an
 * AllItemsCatAdapter over itemController's full and visible item lists. Its callback opens the
 * edit or create screens and toggles category visibility. onResume records this view as the last
 * one seen, and saveListState keeps the scroll state in savedLayoutState.
 */
package com.TelvoNia.Einkaufen5.view.allItems

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.AllItemsCategoryFragmentBinding
import app.dialog3.DialogHelper
import callbacks.AllItemsCallback
import com.TelvoNia.Einkaufen5.controller.allItems.adapter.AllItemsCatAdapter
import com.TelvoNia.Einkaufen5.model.datastructures.DsItemAllItemsCat
import com.TelvoNia.Einkaufen5.util.AnalyticsTracker
import com.TelvoNia.Einkaufen5.util.AppSettings
import com.TelvoNia.Einkaufen5.util.ThemeHelper
import com.TelvoNia.Einkaufen5.util.view.OverviewDividerDecoration
import com.google.firebase.crashlytics.FirebaseCrashlytics

class CategoryPage : AllItemsBaseFragment() {
    /**
     * Holds binding.
     */
    private var _binding: AllItemsCategoryFragmentBinding? = null

    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that span throws
     * because of the !! on a null _binding.
     */
    val binding: AllItemsCategoryFragmentBinding
        get() = _binding!!

    /**
     * Holds scrolling position of RecyclerView.
     */
    var savedLayoutState: Parcelable? = null

    /**
     * Stores "CATEGORY" as the last viewed type only when the remember preference is on;
     * ItemsListPage writes "ITEM" to the same key.
     */
    private fun rememberLastViewedType() {
        if (AppSettings.getInstance(requireContext()).getBoolean("pref_remember_last_viewed_all_items_view", false)) {
            AppSettings.getInstance(requireContext()).setString("pref_remember_last_viewed_all_items_view_view", "CATEGORY")
        }
    }

    fun setupRecyclerView() {
        // onPause drops the adapter, and a recreated view has none attached, so either way the
        // layout manager, decoration and adapter are set up again.
        if (adapter != null && binding.recyclerView.adapter != null) return // Only init once per view.

        // Layout manager.
        val layoutManager = LinearLayoutManager(activity)
        layoutManager.orientation = RecyclerView.VERTICAL
        binding.recyclerView.layoutManager = layoutManager

        binding.recyclerView.setHasFixedSize(false)

        // Divider between items.
        if (AppSettings.getInstance(requireContext()).isVisualDivider() && context != null) {
            // Skips adding when a decoration already exists, so re-running setup on the same view
            // after onPause does not stack a second divider.
            if (binding.recyclerView.itemDecorationCount == 0) {
                binding.recyclerView.addItemDecoration(OverviewDividerDecoration(requireContext()))
            }
        }

        // Callback for item clicks.
        val allItemsCallback: AllItemsCallback = object : AllItemsCallback {
            override fun onAllItemsRefresh() {
                // Open item edit view
                openEditItemScreen(false)
            }

            override fun onCategoryItemsChanged(dsItemAllItemsCat: DsItemAllItemsCat) {
                // If category name is null, abort. Something corrupted.
                if (dsItemAllItemsCat.categoryName != null) {
                    openCreateItemForCategory(dsItemAllItemsCat)
                } else {
                    DialogHelper.showActionFailedDialog(requireActivity(), "2F5keZnq")

                    try {
                        // Thrown and caught at once so the exception carries a stack trace from
                        // this point; Crashlytics records it together with the two logged values.
                        throw Exception()
                    } catch (e: Exception) {
                        FirebaseCrashlytics.getInstance().log("dsItemAllItemsCat = $dsItemAllItemsCat")
                        FirebaseCrashlytics.getInstance().log("dsItemAllItemsCat.categoryName = " + dsItemAllItemsCat.categoryName)
                        FirebaseCrashlytics.getInstance().recordException(e)
                        e.printStackTrace()
                    }
                }
            }

            override fun getCategoryItemPositions(posOfCategory: Int): IntArray? {
                // Delegates the toggle to itemController and returns its positions, or null,
                // unchanged.
                return itemController.toggleCategoryVisibility(posOfCategory)
            }
        }

        // Populate list.
        adapter = AllItemsCatAdapter(
            itemController.allItems,
            itemController.visibleItems,
            requireContext(),
            categoryActionModeController,
            allItemsCallback
        )
        adapter?.loadSettings()
        binding.recyclerView.adapter = adapter
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = AllItemsCategoryFragmentBinding.inflate(LayoutInflater.from(context))
        val root = binding.root
        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the reference releases the destroyed view hierarchy, since the fragment itself
        // can outlive its view, for example inside the pager.
        _binding = null
    }

    override fun onResume() {
        super.onResume()

        // If activity was closed and is opened again, remember where user left off the last
        // time.
        rememberLastViewedType()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        readDocumentChannelArgument()

        setupItemController(this)
        setupActionModeListener(this)
        setupSwipeRefresh(this)

        ThemeHelper.hideShadowIfDark(binding.shadow, requireActivity())

        AnalyticsTracker.getInstance()?.trackScreen("All items category")
    }

    override fun saveListState() {
        if (binding.recyclerView.layoutManager != null) {
            // Captures the layout manager's scroll state; with no layout manager attached, the
            // previous savedLayoutState is kept.
            savedLayoutState = binding.recyclerView.layoutManager!!.onSaveInstanceState()
        }
    }

    companion object {
        /**
         * Creates a new instance of this fragment.
         *
         * @return An instance of CategoryPage fragment.
         */
        fun newInstance(args: Bundle?): CategoryPage {
            val fragment = CategoryPage()
            // Fragment arguments are restored by the framework when the fragment is recreated, so
            // documentChannel is still there for readDocumentChannelArgument.
            fragment.arguments = args
            return fragment
        }
    }
}
