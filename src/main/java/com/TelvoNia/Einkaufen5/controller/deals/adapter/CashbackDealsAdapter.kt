/*
 * Loads cashback deals from the web service into an in-memory list, shows each deal as a card row,
 * and handles the row buttons. `loadDeals` must be called before any rows appear, because the list
 * starts empty and is filled only in the response callback. Tapping a card or its info button
 * serialises that deal to JSON and opens a detail fragment. The add-to-list button opens a
 * shopping-list chooser. `AddToListCallback` then saves the product name, adds it to the chosen
 * list if it is not already there, and refreshes that list's progress.
 */
package com.TelvoNia.Einkaufen5.controller.deals.adapter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView

import com.TelvoNia.Einkaufen5.R
import app.binding.CashbackDealRowBinding
import app.dialog4.DialogChooseShoppingList
import callbacks.OverviewCallback
import com.TelvoNia.Einkaufen5.controller.allItems.ItemControllerFactory
import com.TelvoNia.Einkaufen5.controller.overview.ShoppingListOverviewController
import com.TelvoNia.Einkaufen5.controller.shoppingListItem.ShoppingListItemControllerFactory
import com.TelvoNia.Einkaufen5.controller.webCalls.ListerApiClient
import com.TelvoNia.Einkaufen5.controller.webCalls.ListerWebService
import com.TelvoNia.Einkaufen5.model.datastructures.DsCashbackDeal
import com.TelvoNia.Einkaufen5.model.datastructures.DsGroup
import com.TelvoNia.Einkaufen5.model.datastructures.DsOverviewShoppingList
import com.TelvoNia.Einkaufen5.model.datastructures.DsWebcallParentCashbackDealPreview
import com.TelvoNia.Einkaufen5.model.datastructures.EnumItemType
import com.TelvoNia.Einkaufen5.util.AppSettings
import com.TelvoNia.Einkaufen5.util.ToastHelper
import com.TelvoNia.Einkaufen5.util.UndoSnackbarHelper
import com.TelvoNia.Einkaufen5.util.couchbase.JsonMapper
import com.TelvoNia.Einkaufen5.view.deals.ActCashbackDeals
import com.TelvoNia.Einkaufen5.view.deals.CashbackDealDetailFragment
import com.bumptech.glide.Glide
import com.fasterxml.jackson.core.JsonProcessingException
import com.google.firebase.crashlytics.FirebaseCrashlytics
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Adapter for the cashback deals list shown in [ActCashbackDeals]
 */
class CashbackDealsAdapter(private val activity: AppCompatActivity) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Backing data for every row. Each response replaces all of it, so positions always refer to
     * the latest response.
     */
    private val deals = mutableListOf<DsCashbackDeal>()
    private val inflater: LayoutInflater = LayoutInflater.from(activity)

    /**
     * Runs asynchronously with the fixed arguments "all" and "v1". On failure, the stack trace is
     * printed and the current list stays as it was.
     */
    fun loadDeals() {
        val retrofit = ListerApiClient.getRetrofit().create(ListerWebService::class.java)
        val call = retrofit.getCashbackDeals("all", "v1")

        call.enqueue(object : Callback<DsWebcallParentCashbackDealPreview> {
            override fun onFailure(
                call: Call<DsWebcallParentCashbackDealPreview>,
                t: Throwable
            ) {
                t.printStackTrace()
            }

            override fun onResponse(
                call: Call<DsWebcallParentCashbackDealPreview>,
                response: Response<DsWebcallParentCashbackDealPreview>
            ) {
                // Retrofit gives a null body for unsuccessful HTTP responses. In that case the
                // list is still cleared below, so an error response leaves zero rows.
                val parentCashbackPreview = response.body()


                deals.clear()
                parentCashbackPreview?.let {
                    deals.addAll(it.cashbackDealList)
                }
                // The whole list was swapped, so every row is redrawn rather than diffed.
                notifyDataSetChanged()
            }

        })
    }

    override fun getItemCount(): Int {
        return deals.size

    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        // `onCreateViewHolder` only ever creates `DealViewHolder`, so this check passes for every
        // row it creates.
        if (holder is DealViewHolder) {
            holder.binding.tvTitle.text = deals[position].productName
            holder.binding.tvDescription.text = deals[position].tagline
            holder.binding.tvDiscount.text = deals[position].discount
            holder.binding.tvEndDate.text = deals[position].endDate
            holder.binding.tvNoRedeemable.text = deals[position].noRedeemable

            // Glide ties the image request to the activity's lifecycle and loads it into the row's
            // image view.
            Glide
                .with(activity)
                .load(deals[position].pictureUrlListImage)
                .into(holder.binding.iv)

            // Listeners are set again on every bind because views are recycled. Both detail
            // listeners read the holder's position when clicked.
            holder.binding.btnMoreInfo.setOnClickListener { view ->
                onDetailButtonClick(holder, view)
            }
            holder.binding.cardView.setOnClickListener { view ->
                onDetailTextClick(holder, view)
            }

            // Unlike the detail listeners, this one captures the position at bind time. It indexes
            // `deals` as it was when the row was bound.
            holder.binding.btnAddToList.setOnClickListener { view ->
                onCopyClick(position, view)
            }

        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // `attachToParent` is false because the RecyclerView attaches the row itself.
        val binding = CashbackDealRowBinding.inflate(inflater, parent, false)

        return DealViewHolder(binding)
    }

    /**
     * Both detail handlers behave the same: they pass the holder's current adapter position to
     * `openDetail`.
     */
    private fun onDetailButtonClick(
        holder: RecyclerView.ViewHolder,
        view: View
    ) {
        val cashbackHolder = holder as DealViewHolder
        openDetail(cashbackHolder.adapterPosition)
    }

    private fun onDetailTextClick(
        holder: RecyclerView.ViewHolder,
        view: View
    ) {
        val cashbackHolder = holder as DealViewHolder
        openDetail(cashbackHolder.adapterPosition)
    }

    /**
     * Loads all shopping lists in the user's chosen sort order. It opens the chooser only if at
     * least one entry is not a group.
     */
    private fun onCopyClick(position: Int, view: View) {
        val deal = deals[position]
        val overviewController = ShoppingListOverviewController(activity)
        overviewController.initialize()
        val shoppingLists = overviewController.getAllShoppingLists(AppSettings.getInstance(activity).sortOrderShoppingList)

        // Check to make sure at least 1 shopping list exist for copying
        for (dsOverviewShoppingList in shoppingLists) {
            // Groups are skipped, so only a real list can trigger the dialog. For example, with
            // [group, list A], the group is skipped and list A opens the dialog once. The dialog
            // receives the full unfiltered list, groups included.
            if (dsOverviewShoppingList is DsGroup) {
                continue
            }

            val dialog = DialogChooseShoppingList.newInstance(
                activity.getString(R.string.add_to_list_title),
                shoppingLists,
                AddToListCallback(this, deal)
            )
            dialog.show(activity.supportFragmentManager, "dialog")

            // Return after the first real list so the dialog is shown only once.
            return
        }

        // No shopping lists available
        val coordinatorLayout = (activity as ActCashbackDeals).binding.snackbar
        UndoSnackbarHelper(coordinatorLayout).showSnackbar(R.string.no_other_shopping_list_available_for_copying)
    }

    /**
     * Passes the deal to the fragment as a JSON string under the key "pojo". The fragment is added
     * over the list, not replacing it, and sits on the "detail" back stack entry so Back removes
     * it. If serialisation throws, the error is reported to Crashlytics and no fragment opens.
     */
    private fun openDetail(adapterPosition: Int) {
        val bundle = Bundle()
        try {
            bundle.putString(
                "pojo",
                JsonMapper.getMapper().writeValueAsString(deals[adapterPosition])
            )
            activity
                .supportFragmentManager
                .beginTransaction()
                .add(
                    R.id.act_cashback_deals_container,
                    CashbackDealDetailFragment.newInstance(bundle)
                )
                .addToBackStack("detail")
                .commit()
        } catch (e: JsonProcessingException) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()

        }
    }

    class DealViewHolder(
        var binding: CashbackDealRowBinding
    ) : RecyclerView.ViewHolder(binding.root)

    /**
     * Bound to one deal when the dialog is built. The dialog calls it with whichever list the user
     * chose. It holds the adapter only to reach its activity.
     */
    private class AddToListCallback(
        private val adapter: CashbackDealsAdapter,
        private val deal: DsCashbackDeal
    ) : OverviewCallback {

        override fun onOverviewLoaded(dsOverviewShoppingList: DsOverviewShoppingList) {

            // =====================================================================================
            // All Items
            val allItemController = ItemControllerFactory.createController(
                EnumItemType.ITEM,
                dsOverviewShoppingList.channels,
                adapter.activity
            )
            // The item controller's lists must be initialised before `saveItem` is used.
            allItemController.initializeLists()
            // The product name must be non-null. Trimming makes "  Milk " become "Milk", and that
            // trimmed text is used both for saving and for the duplicate lookup.
            val name = deal.productName!!.trim()
            // Saved to the all-items store before the duplicate check, so this runs even when the
            // list already holds the item.
            allItemController.saveItem(name)

            // =====================================================================================
            // Controller shopping list item
            val shoppingListItemController = ShoppingListItemControllerFactory.createController(
                EnumItemType.ITEM,
                dsOverviewShoppingList.channels,
                adapter.activity
            )
            shoppingListItemController.initialize()
            // Duplicates are detected by trimmed name within the chosen list's id only.
            val dsShoppingListItemAlreadyExisting = shoppingListItemController.getShoppingListItem(name, dsOverviewShoppingList.id)

            // Item not added yet
            if (dsShoppingListItemAlreadyExisting == null) {

                // =====================================================================================
                // Save product name - shopping list item

                val idCashbackDeal = deal.id!!
                // Stores the item with the list's shop id and the cashback deal id, linking the
                // entry to the promotion.
                shoppingListItemController.addItemWithPromotion(
                    name,
                    dsOverviewShoppingList.id,
                    dsOverviewShoppingList.dsOverviewShoppingListShop.id,
                    idCashbackDeal
                )

                // =====================================================================================
                // Update shopping list overview progress
                val overviewController = ShoppingListOverviewController(
                    dsOverviewShoppingList.channels,
                    adapter.activity
                )
                overviewController.initialize()
                val dsShoppingListItems = shoppingListItemController.getAllItemsOfList(dsOverviewShoppingList.id)
                // Progress is recomputed from all items of the list after the insert, so the new
                // item is counted.
                overviewController.updateShoppingListProgress(dsShoppingListItems, dsOverviewShoppingList.id)

                // Item copied successfully
                ToastHelper.showToast(R.layout.toast_blue_checkmark, adapter.activity)

            } else {
                // Item already exist
                val coordinatorLayout = (adapter.activity as ActCashbackDeals).binding.snackbar
                // Uses the same activity cast as `onCopyClick` to find the snackbar container.
                UndoSnackbarHelper(coordinatorLayout).showSnackbar(R.string.already_added)
            }
        }
    }
}
