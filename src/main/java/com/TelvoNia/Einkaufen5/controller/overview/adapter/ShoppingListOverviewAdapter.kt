/*
 * Lets the user pick one shop from a list shown as radio buttons. The selection is kept in two
 * places that must stay in step: each DsShop's isSelected flag, which binding reads to check the
 * button, and selectedPosition, which selectedShop reads. Clicks and selectShopByName flag one
 * shop, clear the others and redraw the affected rows.
 */
package com.TelvoNia.Einkaufen5.controller.overview.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.binding.ChooseShopRowBinding
import com.TelvoNia.Einkaufen5.model.datastructures.DsShop
import com.google.firebase.crashlytics.FirebaseCrashlytics

class ShoppingListOverviewAdapter(
    private val shops: MutableList<DsShop>,
    context: Context,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Stays NO_POSITION until a shop is selected; reading selectedShop before that indexes -1 and
     * throws.
     */
    private var selectedPosition = RecyclerView.NO_POSITION
    private val inflater: LayoutInflater = LayoutInflater.from(context)

    val selectedShop: DsShop
        get() = shops[selectedPosition]

    /**
     * An empty name selects the shop whose id is GENERAL. Otherwise the shop with that name is
     * flagged, every other shop is cleared, and every row is redrawn.
     */
    fun selectShopByName(shopName: String) {
        for (z in shops.indices) {
            if (shopName.isEmpty() && shops[z].id == "GENERAL") {
                shops[z].isSelected = 1
                selectedPosition = z
            } else if (shops[z].name == shopName) {
                shops[z].isSelected = 1
                selectedPosition = z
            } else {
                shops[z].isSelected = 0
            }

            notifyItemChanged(z)
        }
    }

    /**
     * Flags the first shop with id GENERAL and stops. Other flags are left as they are and no row
     * is notified, so rows already on screen are not redrawn by this call.
     */
    fun selectGeneralShop() {
        for (z in shops.indices) {
            if (shops[z].id == "GENERAL") {
                shops[z].isSelected = 1
                selectedPosition = z
                break
            }
        }
    }

    override fun getItemCount(): Int {
        return shops.size
    }

    /**
     * The shops parameter shadows the field, so the adapter shows the new rows only if the caller
     * passes the list the adapter was built with. selectedPosition is not adjusted to the new
     * contents.
     */
    fun updateShops(
        shops: MutableList<DsShop>,
        newList: MutableList<DsShop>,
        diffResult: DiffUtil.DiffResult,
    ) {
        shops.clear()
        shops.addAll(newList)
        diffResult.dispatchUpdatesTo(this)
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
    ) {
        try {
            if (holder is ShopViewHolder) {
                holder.binding.radioButton.text = shops[position].name
                holder.binding.radioButton.isChecked = (shops[position].isSelected == 1)
            }
        } catch (aE: Exception) {
            FirebaseCrashlytics.getInstance().recordException(aE)
            aE.printStackTrace()
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): RecyclerView.ViewHolder {
        val binding = ChooseShopRowBinding.inflate(inflater, parent, false)
        return ShopViewHolder(binding)
    }

    inner class ShopViewHolder(
        val binding: ChooseShopRowBinding,
    ) : RecyclerView.ViewHolder(binding.root) {
        init {
            binding.radioButton.setOnClickListener { aView ->
                onShopClicked(this@ShoppingListOverviewAdapter, this, aView)
            }
        }

        /**
         * Uses the row's position at click time. For example, with shop 2 selected, tapping row 0
         * clears shop 2, flags shop 0 and redraws rows 2 and 0, leaving one checked button.
         */
        private fun onShopClicked(
            aAdapter: ShoppingListOverviewAdapter,
            aSelf: ShopViewHolder,
            aView: View,
        ) {
            val previous: Int = aAdapter.selectedPosition
            aAdapter.selectedPosition = aSelf.adapterPosition

            if (previous != RecyclerView.NO_POSITION) aAdapter.shops[previous].isSelected = 0
            aAdapter.shops[aAdapter.selectedPosition].isSelected = 1

            if (previous != RecyclerView.NO_POSITION) aAdapter.notifyItemChanged(previous)
            aAdapter.notifyItemChanged(aAdapter.selectedPosition)
        }
    }
}
