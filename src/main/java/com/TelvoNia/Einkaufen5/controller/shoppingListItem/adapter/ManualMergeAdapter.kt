/*
 * Fills a RecyclerView with a description header followed by one merge row per pair of shopping
 * list items. Each merge row shows the source and destination amounts and units, an amount field
 * and a unit spinner. Position 0 always binds as the description, and its pair is never read, so
 * slot 0 of pairs holds no row data. initUnitController must run before the first bind. Pressing
 * OK hands the typed amount, the chosen unit and the row position to the listener for validation.
 */
package com.TelvoNia.Einkaufen5.controller.shoppingListItem.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.Spinner
import androidx.core.util.Pair
import androidx.recyclerview.widget.RecyclerView
import app.binding.ManualMergeDescriptionBinding
import app.binding.RowManualMergeBinding
import app.unit.UnitController
import callbacks.ListItemAmountListener
import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.controller.allItems.adapter.UnitSpinnerAdapter
import com.TelvoNia.Einkaufen5.model.datastructures.DsShoppingListItem
import com.TelvoNia.Einkaufen5.model.datastructures.DsUnit
import com.TelvoNia.Einkaufen5.model.datastructures.EnumReturnValue
import com.TelvoNia.Einkaufen5.model.datastructures.EnumUtilStringFormatter
import com.TelvoNia.Einkaufen5.util.QuantityFormatter
import com.google.firebase.crashlytics.FirebaseCrashlytics
import defaults.defaultUnitName

/**
 * Row 0: Description
 *
 * Row 1 -> last: Merge dialog
 */
class ManualMergeAdapter(pairs: List<Pair<DsShoppingListItem?, DsShoppingListItem?>>,
                         units: List<DsUnit>,
                         documentChannel: String,
                         context: Context,
                         lstnAdapterManualMerge: ListItemAmountListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        /**
         * Layout resource IDs double as view types, so getItemViewType and onCreateViewHolder
         * share these constants.
         */
        val MERGE_ROW_LAYOUT = R.layout.row_manual_merge
        private val DESCRIPTION_ROW_LAYOUT = R.layout.row_manual_merge_description
    }


    private val pairs = pairs
    private val units = units
    private val documentChannel = documentChannel
    private val context = context
    private val listener = lstnAdapterManualMerge
    private val inflater: LayoutInflater

    // Instance
    private lateinit var ctrUnit: UnitController



    init {
        this.inflater = LayoutInflater.from(context)
    }



    /**
     * Position 0 yields the description layout ID and every other position the merge layout ID;
     * onCreateViewHolder builds a description holder for any type other than the merge ID.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position == 0) {
            DESCRIPTION_ROW_LAYOUT
        } else {
            MERGE_ROW_LAYOUT
        }
    }



    /**
     * The count includes the description row, which takes slot 0 of pairs: three pairs show one
     * description and two merge rows.
     */
    override fun getItemCount(): Int {
        return pairs.size
    }



    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        if (viewType == MERGE_ROW_LAYOUT) {
            val binding = RowManualMergeBinding.inflate(inflater, parent, false)
            return MergeViewHolder(binding)
        } else {
            val binding = ManualMergeDescriptionBinding.inflate(inflater, parent, false)
            return DescriptionViewHolder(binding)
        }
    }


    /**
     * Binds only merge rows, since description rows need no data. Both items of the pair must be
     * non-null and ctrUnit must already be set. Any failure, such as a null item, is recorded to
     * Crashlytics instead of crashing the list, and the row may be left partly bound.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        try {

            if (holder is MergeViewHolder ) {

                holder.binding.nameTv.text = pairs[position].first!!.name

                holder.binding.amountSourceTv.text = formatQuantity(pairs[position].first!!.qtyInThousandths)
                holder.binding.unitSourceTv.text = formatUnitName(pairs[position].first!!.dsShoppingListItemUnit.name)

                holder.binding.amountDestinationTv.text = formatQuantity(pairs[position].second!!.qtyInThousandths)

                holder.binding.unitDestinationTv.text = formatUnitName(pairs[position].second!!.dsShoppingListItemUnit.name)

                // Set spinner array for each row
                val unitSpinnerAdapter = UnitSpinnerAdapter(context,
                    R.layout.row_spinner,
                    R.layout.row_spinner_dropdown,
                    R.id.row_spinner_tv,
                    units)

                // A new spinner adapter is built on every bind, over the same units list.
                holder.spinner.adapter = unitSpinnerAdapter

                // Set selection for default unit
                var index = ctrUnit.findUnitIndexInList(pairs[position].second!!, units)
                // The preselected unit is the destination item's unit. -1 means it is not in
                // units, and the spinner keeps the selection the new adapter gave it.
                if (index != -1)
                    holder.spinner.setSelection(index)

                // The click listener is replaced on each bind, so a recycled holder reports its
                // current row, read from adapterPosition at click time.
                holder.binding.btnOk.setOnClickListener { view ->
                    onMergeClicked(this, holder, view)

                }
            }

        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
        }
    }


    /**
     * Must be called before any merge row binds, because onBindViewHolder reads ctrUnit without
     * checking whether it is set.
     */
    fun initUnitController() {
        ctrUnit = UnitController(documentChannel, context)
    }



    //
    //              View holder
    //
    class MergeViewHolder(binding: RowManualMergeBinding) : RecyclerView.ViewHolder(binding.root) {
        val binding = binding
        /**
         * Set once per holder: a ViewStub can be inflated only once, so the spinner is kept here
         * and reused when the holder is recycled.
         */
        var spinner: Spinner

        init {
            val spinnerDropDownStub = binding.root.findViewById<View>(
                R.id.row_manual_merge_spinner_unit_drop_down
            ) as ViewStub
            spinner =
                spinnerDropDownStub.inflate() as Spinner
        }
    }

    class DescriptionViewHolder(binding: ManualMergeDescriptionBinding) : RecyclerView.ViewHolder(binding.root) {


    }



    // Button listener
    private fun onMergeClicked(adapter: ManualMergeAdapter, holder: RecyclerView.ViewHolder, view: View?) {

        var adapter = adapter
        // The cast holds because only merge rows install the listener that calls this method.
        var holder = holder as MergeViewHolder
        var amount = holder.binding.edtAmount.text.toString().trim()
        var adapterPos = holder.adapterPosition
        // The cast requires every item of the spinner adapter to be a DsUnit.
        var selectedUnit = holder.spinner.selectedItem as DsUnit

        // Only a result other than SUCCESS shows the hint as an error on the amount field; on
        // success, nothing more happens here.
        if (adapter.listener.validateAmount(
                amount,
                selectedUnit,
                adapterPos
            ) != EnumReturnValue.SUCCESS
        ) {
            holder.binding.edtAmount.error = adapter.context.getString(R.string.merge_hint)
        }
    }



    /**
     * Quantities are stored in thousandths: 1500 becomes 1.5f, and its string "1.5" goes to
     * QuantityFormatter. Zero skips the formatter and shows "0".
     */
    private fun formatQuantity(qty: Long): String {
        // Format qty
        val SHORT_QTY = if (qty == 0L) {
            "0"
        } else {
            val qtyTho: Float = qty.toFloat() / 1000
            QuantityFormatter.format(qtyTho.toString(), EnumUtilStringFormatter.QUANTITY_TO_DISPLAY)
        }

        return SHORT_QTY
    }



    /**
     * Replaces the stored default-unit name with the localized default name; any other name is
     * returned unchanged.
     */
    private fun formatUnitName(name: String?): String? {
        // Rename unit name if default
        var unitName: String? = name

        if (unitName.equals(String.defaultUnitName())) {
            unitName = context!!.getString(R.string.default_name_unit)
        }

        return unitName
    }






}
