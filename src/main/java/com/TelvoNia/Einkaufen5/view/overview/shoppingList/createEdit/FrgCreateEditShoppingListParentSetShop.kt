/*
 * Shows the shops a shopping list can be assigned to, as the shop page of the creation wizard, and
 * lets the user add a new shop in place. onViewCreated loads the shops through a ShopController
 * built from the parent wizard's documentChannel and fills a RecyclerView adapter that holds the
 * selection. It then wires the help text and the add-shop button and hands over to the subclass's
 * setupContent(). The parent reads the result through getSelectedShop(). Adding a shop reloads the
 * list from the controller and applies a DiffUtil diff between the old and new lists, so the
 * RecyclerView updates only the changed rows.
 */
package com.TelvoNia.Einkaufen5.view.overview.shoppingList.createEdit

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.net.toUri
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.ShoppingListSetShopBinding
import app.dialog2.CreateShopDialog
import callbacks.ShopValidator
import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.controller.allShops.adapter.ShopDiffCallback
import com.TelvoNia.Einkaufen5.controller.overview.adapter.ShoppingListOverviewAdapter
import com.TelvoNia.Einkaufen5.model.datastructures.DsShop
import com.TelvoNia.Einkaufen5.model.datastructures.EnumReturnValue
import com.TelvoNia.Einkaufen5.model.datastructures.EnumShopReceiverChoice
import com.TelvoNia.Einkaufen5.util.ActivityIntentLauncher
import com.TelvoNia.Einkaufen5.util.AppSettings
import com.TelvoNia.Einkaufen5.util.LanguageChecker
import com.TelvoNia.Einkaufen5.util.view.OverviewDividerDecoration
import shop.ShopController

abstract class FrgCreateEditShoppingListParentSetShop : Fragment() {

    private var _binding: ShoppingListSetShopBinding? = null

    private var adapter: ShoppingListOverviewAdapter? = null

    /**
     * Initialised in initShopData() only when the fragment is attached to an activity.
     */
    lateinit var shopController: ShopController
    lateinit var shops: MutableList<DsShop>


    fun getAdapter(): ShoppingListOverviewAdapter? = adapter

    fun setAdapter(adapter: ShoppingListOverviewAdapter?) {
        this.adapter = adapter
    }

    fun getBinding(): ShoppingListSetShopBinding = _binding!!

    fun getBindingOrNull(): ShoppingListSetShopBinding? = _binding

    fun setBindingOrNull(binding: ShoppingListSetShopBinding?) {
        _binding = binding
    }

    /**
     * Null when no adapter exists yet or the adapter's selectedShop is null; the parent's
     * validateShopPage() turns null into a failure dialog.
     */
    fun getSelectedShop(): DsShop? {
        return adapter?.selectedShop
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = ShoppingListSetShopBinding.inflate(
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

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        initShopData()
        setupListeners()
        setupContent()
    }

    abstract fun setupContent()

    private fun initShopData() {
        // Without an activity, no controller or shop list is created and the recycler view gets no
        // adapter.
        if (getActivity() == null) return

        // Requires the parent fragment to be a FrgCreateEditShoppingListParent with
        // documentChannel already set; otherwise the cast or the lateinit read throws.
        val parentFragment = parentFragment as FrgCreateEditShoppingListParent
        shopController = ShopController(
            parentFragment.documentChannel,
            requireContext()
        )

        // The ALL choice loads every shop, which is then copied into a mutable list.
        shops = shopController.loadShops(EnumShopReceiverChoice.ALL).toMutableList()

        setupRecyclerView()
    }

    open fun setupRecyclerView() {
        with(getBinding()) {
            val layoutManager = LinearLayoutManager(
                activity
            ).apply {
                orientation = LinearLayoutManager.VERTICAL
            }

            rv.layoutManager = layoutManager

            rv.setHasFixedSize(false)

            // The itemDecorationCount check keeps a repeated call, for example from an override,
            // from stacking a second divider on the same view.
            if (AppSettings.getInstance(requireContext()).isVisualDivider &&
                rv.itemDecorationCount == 0
            ) {
                rv.addItemDecoration(
                    OverviewDividerDecoration(requireContext())
                )
            }

            // selectGeneralShop() runs before the adapter is attached to the view.
            adapter = ShoppingListOverviewAdapter(
                shops,
                requireContext()
            ).apply {
                selectGeneralShop()
            }
            rv.adapter = adapter
        }
    }

    private fun setupListeners() {
        with(getBinding()) {
            tvDescription.setOnClickListener {
                // Opens the store-assignment help page in German or in English, depending on
                // LanguageChecker.
                if (LanguageChecker.isGerman()) {
                    ActivityIntentLauncher.startActivitySafely(
                        requireActivity(),
                        Intent(Intent.ACTION_VIEW).also {
                            it.data =
                                "https://app.example/de/guide/store/#assign".toUri()
                        }
                    )
                } else {
                    ActivityIntentLauncher.startActivitySafely(
                        requireActivity(),
                        Intent(Intent.ACTION_VIEW).also {
                            it.data =
                                "https://app.example/en/guide/store/#assign".toUri()
                        }
                    )
                }
            }

            btnAddStore.setOnClickListener {
                CreateShopDialog.newInstance(
                    getString(R.string.add_store_title),
                    object : ShopValidator {
                        // Called by the dialog with the entered name. The status is returned to
                        // the dialog in every case, and the list is refreshed only on SUCCESS.
                        override fun validateShop(shopName: String): EnumReturnValue {
                            val status = shopController.createShopAfterRefresh(shopName)

                            if (status == EnumReturnValue.SUCCESS) {
                                val newShops = shopController.loadShops(EnumShopReceiverChoice.ALL).toMutableList()

                                // Update recycler view
                                val shopDiffCallback =
                                    ShopDiffCallback(shops, newShops)
                                // detectMoves is true, so shops shifted by the insertion are
                                // reported as moves rather than as a removal plus an insertion.
                                val diffShopResult =
                                    DiffUtil.calculateDiff(shopDiffCallback, true)

                                adapter?.updateShops(shops, newShops, diffShopResult)
                                adapter?.selectShopByName(shopName)

                                // The index is looked up in shops after updateShops has run, and
                                // the list scrolls only when that index lies within the adapter's
                                // item count. For example, index 3 with 5 items scrolls, while -1
                                // for a name that is not found does not.
                                val index = shops.indexOfFirst { it.name == shopName }

                                if (index >= 0 && index < adapter!!.itemCount) {
                                    getBinding().rv.smoothScrollToPosition(index)
                                }
                            }

                            return status
                        }
                    }
                )
                    .show(childFragmentManager, "dialog")
            }
        }
    }
}
