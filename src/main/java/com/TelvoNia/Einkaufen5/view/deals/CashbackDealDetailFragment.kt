/*
 * Shows one cashback deal and lets the user put its product on a shopping list. The deal arrives
 * as a JSON string under the argument key "pojo" and is parsed into dsCashbackDeal, and its fields
 * are then copied into the views. Both buttons open the same list-choice dialog. The chosen list's
 * callback saves the trimmed product name, then either adds it to that list with the deal id as
 * promotion and refreshes list progress, or shows an "already added" snackbar.
 */
package com.TelvoNia.Einkaufen5.view.deals

import android.os.Bundle
import android.text.Html
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.binding.CashbackDealsDetailBinding
import callbacks.OverviewCallback
import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.controller.allItems.ItemControllerFactory
import com.TelvoNia.Einkaufen5.controller.overview.ShoppingListOverviewController
import com.TelvoNia.Einkaufen5.controller.shoppingListItem.ShoppingListItemControllerFactory
import com.TelvoNia.Einkaufen5.model.datastructures.DsCashbackDeal
import com.TelvoNia.Einkaufen5.model.datastructures.DsGroup
import com.TelvoNia.Einkaufen5.model.datastructures.DsOverviewShoppingList
import com.TelvoNia.Einkaufen5.model.datastructures.EnumItemType
import com.TelvoNia.Einkaufen5.util.Analytics
import com.TelvoNia.Einkaufen5.util.AppSettings
import com.TelvoNia.Einkaufen5.util.ToastHelper
import com.TelvoNia.Einkaufen5.util.UndoSnackbarHelper
import com.TelvoNia.Einkaufen5.util.couchbase.JsonMapper
import com.bumptech.glide.Glide
import com.google.firebase.crashlytics.FirebaseCrashlytics
import app.dialog4.DialogChooseShoppingList
import java.io.IOException

class CashbackDealDetailFragment : Fragment() {

    /*
    init
     */
    companion object {
        /**
         * The bundle is used as-is for arguments, so it must carry the deal JSON under "pojo" for
         * readArguments to find it.
         */
        fun newInstance(bundle: Bundle?): CashbackDealDetailFragment {
            val fragment = CashbackDealDetailFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    /*
    View binding
     */
    private var _binding: CashbackDealsDetailBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; outside that window the !! throws.
     */
    private val binding: CashbackDealsDetailBinding
        get() = _binding!!

    /**
     * Set only by readArguments; bindViews and showAddToListDialog read it, so parsing must happen
     * first.
     */
    private lateinit var dsCashbackDeal: DsCashbackDeal

    /**
     * Gets every list with the user's sort order, and shows the chooser only if at least one entry
     * is not a DsGroup. Otherwise it shows a snackbar on the host activity.
     */
    private fun showAddToListDialog() {
        val deal = dsCashbackDeal
        val ctx = requireContext()
        val h = ShoppingListOverviewController(ctx)
        h.initialize()
        val alLists = h.getAllShoppingLists(AppSettings.getInstance(ctx).sortOrderShoppingList)
        // Example: [group, group] leaves this false and gives the "no other list" snackbar, while
        // [group, list] sets it true at the second entry and breaks.
        var lstHasOtherLists = false
        for (item in alLists) {
            if (item is DsGroup) {
                continue
            } else {
                lstHasOtherLists = true
                break
            }
        }

        if (lstHasOtherLists) {
            // Title
            val title = requireActivity().getString(R.string.add_to_list_title)

            val dialog = DialogChooseShoppingList.newInstance(
                title,
                alLists,
                object : OverviewCallback {
                    // Runs with the list the user picked; every branch below ends the callback
                    // with return.
                    override fun onOverviewLoaded(list: DsOverviewShoppingList) {
                        val enumListItemType = EnumItemType.ITEM

                        // Store/load item list name
                        val hItem = ItemControllerFactory.createController(
                            enumListItemType,
                            list.channels,
                            this@CashbackDealDetailFragment.requireContext()
                        )
                        // The item store must be initialized before saveItem writes to it.
                        hItem.initializeLists()

                        var s = deal.productName
                        // With no product name nothing is saved and no feedback is shown.
                        if (s == null) return
                        s = s.trim()
                        // The name is saved to the item store before the duplicate check, so it is
                        // stored even when the list already holds it.
                        hItem.saveItem(s)

                        // Does item exist on this shopping list already?
                        val hShoppingListItem = ShoppingListItemControllerFactory.createController(
                            enumListItemType,
                            list.channels,
                            this@CashbackDealDetailFragment.requireContext()
                        )
                        hShoppingListItem.initialize()

                        // Looks the item up by trimmed name within this list; null means it is not
                        // on the list yet.
                        var dsListItem = hShoppingListItem.getShoppingListItem(
                            s,
                            list.id
                        )

                        val cbrId = deal.id
                        // Without a deal id the name stays saved, but nothing is added to the list
                        // and no message appears.
                        if (cbrId == null) {
                            return
                        }

                        if (dsListItem == null) {
                            hShoppingListItem.addItemWithPromotion(
                                s,
                                list.id,
                                list.dsOverviewShoppingListShop.id,
                                cbrId
                            )


                            // Progress is recomputed from the full item list of this list id after
                            // the new item is in place.
                            val hHelper = ShoppingListOverviewController(
                                list.channels,
                                this@CashbackDealDetailFragment.requireContext()
                            )
                            hHelper.initialize()
                            val alItems = hShoppingListItem.getAllItemsOfList(list.id)
                            hHelper.updateShoppingListProgress(alItems, list.id)

                            ToastHelper.showToast(R.layout.toast_blue_checkmark, requireActivity())
                            return
                        } else {
                            // Requires the host activity to be ActCashbackDeals, whose binding
                            // provides the snackbar view; any other host makes this cast throw.
                            val act = activity as ActCashbackDeals
                            UndoSnackbarHelper(act.binding.snackbar).showSnackbar(
                                R.string.already_added
                            )
                            return
                        }
                    }
                })
            // Shown on the activity's fragment manager with tag "dialog".
            dialog.show(requireActivity().supportFragmentManager, "dialog")
        } else {
            val act = activity as ActCashbackDeals
            UndoSnackbarHelper(act.binding.snackbar).showSnackbar(
                R.string.no_other_shopping_list_available_for_copying
            )
        }
    }

    private fun readArguments() {
        // Without arguments nothing is parsed and dsCashbackDeal stays unset.
        if (arguments != null) {
            try {
                dsCashbackDeal = JsonMapper.mapper.readValue(
                    requireArguments().getString("pojo"),
                    DsCashbackDeal::class.java
                )
            } catch (e: IOException) {
                // An IOException from parsing is only recorded and printed; dsCashbackDeal then
                // keeps no value.
                FirebaseCrashlytics.getInstance().recordException(e)
                e.printStackTrace()
            }
        }
    }

    private fun bindViews() {
        // Glide is tied to this fragment's lifecycle, so the load stops when the fragment goes
        // away.
        Glide.with(this)
            .load(dsCashbackDeal.pictureUrlDetailImage)
            .into(binding.iv)

        binding.tvProductName.text = dsCashbackDeal.productName
        binding.tvTagline.text = dsCashbackDeal.tagline
        binding.tvDiscount.text = dsCashbackDeal.discount
        binding.tvEndDate.text = dsCashbackDeal.endDate
        binding.tvNoRedeemable.text = dsCashbackDeal.noRedeemable

        val desc = dsCashbackDeal.description
        // The description is parsed as HTML in compact mode, and LinkMovementMethod makes its
        // links tappable.
        binding.tvDescription.text =
            Html.fromHtml(desc, Html.FROM_HTML_MODE_COMPACT)
        binding.tvDescription.movementMethod = LinkMovementMethod.getInstance()
    }

    private fun setClickListeners() {
        // Both buttons lead to the same dialog through their separate handlers.
        binding.btnAddToList1.setOnClickListener { v -> this@CashbackDealDetailFragment.onAddButtonClicked(v) }
        binding.btnAddToList2.setOnClickListener { v -> this@CashbackDealDetailFragment.onCopyButtonClicked(v) }
    }

    /*
    Button listener
     */
    private fun onAddButtonClicked(v: View) {
        showAddToListDialog()
    }

    private fun onCopyButtonClicked(v: View) {
        showAddToListDialog()
    }

    /*
    Life Cycle
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = CashbackDealsDetailBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so views are not held after the view hierarchy is destroyed; the
        // fragment instance can outlive it.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // General init
        readArguments()
        // Must run after readArguments, because it reads dsCashbackDeal.
        bindViews()

        // Init Click Listeners
        setClickListeners()

        // getInstance may return null, in which case the safe call skips tracking.
        Analytics.getInstance()?.trackScreen("CashbackDealsDetail")
    }
}
