/*
 * Backs a bulk-edit list where each row lets the user change a shopping list item's price,
 * quantity and unit in place. Binding copies the stored values into the row's text fields and unit
 * spinner. It then attaches text watchers and a spinner listener that write edits straight back
 * into the shared shoppingListItems objects, so the caller reads the changes from the same list it
 * passed in. Prices and quantities are kept as whole hundredths and thousandths: the watchers
 * parse typed decimal text into those units, and binding formats them back. One UnitSpinnerAdapter
 * over units is shared by every row's spinner.
 */
package com.TelvoNia.Einkaufen5.controller.shoppingListItem.adapter

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import androidx.recyclerview.widget.RecyclerView
import app.binding.ShoppingListItemsBulkEditRowBinding
import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.model.datastructures.DsShoppingListItem
import com.TelvoNia.Einkaufen5.model.datastructures.DsUnit
import com.TelvoNia.Einkaufen5.model.datastructures.EnumUtilStringFormatter
import com.TelvoNia.Einkaufen5.util.QuantityFormatter
import com.google.firebase.crashlytics.FirebaseCrashlytics

/**
 * The row listeners change the items of this list in place, and its size sets the row count; units
 * supplies both the spinner entries and the lookup for each item's current unit.
 */
class ShoppingListItemAdapter(
    val shoppingListItems: List<DsShoppingListItem>,
    val units: List<DsUnit>,
    context: Context,
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val inflater = LayoutInflater.from(context)
    /**
     * Created once and set on every row's spinner; its positions match the indices in units, which
     * findUnitIndex relies on.
     */
    private val unitAdapter = UnitSpinnerAdapter(
        context = context,
        layoutRes = R.layout.row_spinner,
        dropDownLayoutRes = R.layout.row_spinner_dropdown,
        textViewResourceId = R.id.row_spinner_tv,
        units = units,
    )

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ShoppingListItemsBulkEditRowBinding.inflate(inflater, parent, false)
        return BulkEditViewHolder(binding)
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, pos: Int) {
        try {
            // onCreateViewHolder only ever creates BulkEditViewHolder, so this cast holds for
            // every row.
            val holder = viewHolder as BulkEditViewHolder
            // New watchers bound to this position replace any left over from the row's previous
            // use; they are attached before the setText calls below, so those calls already pass
            // through them and write the parsed display text back into the item.
            holder.addPriceWatcher(PriceTextWatcher(pos))
            holder.addQtyWatcher(QtyTextWatcher(pos))

            // SHOW ITEM NAME
            holder.binding.tvName.setText(shoppingListItems[pos].name)

            // SHOW PRICE
            if (shoppingListItems[pos].priceInHundredths != 0L) {
                // Pads the cents to two digits, e.g. 1205 hundredths splits into 12 and 5 and is
                // shown as 12.05, while 1250 shows as 12.50; a price of zero leaves the field
                // empty.
                val afterDot =
                    if ((shoppingListItems[pos].priceInHundredths % 100) < 10) {
                        "0" + (shoppingListItems[pos].priceInHundredths % 100) // 02 Cents
                    } else { // for every other number
                        (shoppingListItems[pos].priceInHundredths % 100).toString()
                    }

                holder.binding.edtPrice.setText("${shoppingListItems[pos].priceInHundredths / 100}.$afterDot")
            } else {
                holder.binding.edtPrice.setText("")
            }
            // SHOW QTY
            if(shoppingListItems[pos].qtyInThousandths != 0L){
                // Turns thousandths into a decimal string first, e.g. 1500 becomes 1.5, and hands
                // it to QuantityFormatter for display; a quantity of zero shows an empty field.
                holder.binding.edtQty.setText(QuantityFormatter.Formatter.format(((shoppingListItems[pos].qtyInThousandths/1000f).toString()),EnumUtilStringFormatter.QUANTITY_TO_DISPLAY_WITH_DOT))
            } else {
                holder.binding.edtQty.setText("")
            }
            holder.binding.spinnerUnit.adapter = unitAdapter
            // From here on this pos shadows the row position and holds the spinner index; an item
            // whose unit id is not found in units falls back to index 0.
            val pos = findUnitIndex(shoppingListItems[pos].dsShoppingListItemUnit.id)
            // SHOW PREVIOUS SELECTED ITEM
            holder.binding.spinnerUnit.setSelection(pos, false)

            // GET SELECTED ITEM
            holder.binding.spinnerUnit.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                // Reads the holder's adapter position at selection time rather than the pos
                // captured at bind time.
                override fun onItemSelected(parent: AdapterView<*>?, view: View, p: Int, id: Long) {
                    updateItemUnit(holder)
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {
                    // Do nothing
                }
            }

            // Moves the cursor to the end of the existing text whenever the field gains focus, so
            // typing appends to the value.
            holder.binding.edtPrice.setOnFocusChangeListener { view, hasFocus ->
                if (hasFocus) {
                    if (holder.binding.edtPrice.text != null)
                        holder.binding.edtPrice.setSelection(holder.binding.edtPrice.text!!.length)
                }
            }

            holder.binding.edtQty.setOnFocusChangeListener { view, hasFocus ->
                if (hasFocus) {
                    if (holder.binding.edtQty.text != null)
                        holder.binding.edtQty.setSelection(holder.binding.edtQty.text!!.length)
                }
            }
        } catch (e: Exception) {
            // Any failure while binding is reported to Crashlytics, and the row keeps whatever had
            // been set on it before the failure.
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
        }
    }


    override fun getItemCount(): Int {
        return shoppingListItems.size
    }

    /**
     * Holds the row binding plus the watchers currently attached to it, so a recycled row can
     * detach them before new ones are added.
     */
    inner class BulkEditViewHolder(val binding: ShoppingListItemsBulkEditRowBinding) :
        RecyclerView.ViewHolder(binding.root) {

        private var priceWatcher: PriceTextWatcher? = null
        private var qtyWatcher: QtyTextWatcher? = null

        /**
         * Without this removal, a recycled row would keep its old watcher and also write edits
         * into the item at its previous position.
         */
        fun addPriceWatcher(priceEditTextListener: PriceTextWatcher) {
            priceWatcher?.let { binding.edtPrice.removeTextChangedListener(it) }
            priceWatcher = priceEditTextListener
            binding.edtPrice.addTextChangedListener(priceEditTextListener)
        }

        /**
         * Same replacement as addPriceWatcher, applied to the quantity field.
         */
        fun addQtyWatcher(qtyEditTextListener: QtyTextWatcher?) {
            qtyWatcher?.let { binding.edtQty.removeTextChangedListener(it) }
            qtyWatcher = qtyEditTextListener
            binding.edtQty.addTextChangedListener(qtyEditTextListener)
        }

    }

    /**
     * Linear search by unit id; returns 0 when no unit matches or when units is empty.
     */
    private fun findUnitIndex(unitId: String): Int {
        for (i in units.indices) {
            if (unitId == units[i].id) {
                return i
            }
        }
        return 0
    }

    /**
     * Fixed to the position it was created for, not the holder's current position; it is replaced
     * on each bind.
     */
    inner class PriceTextWatcher(private val position: Int) : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            // Do nothing
        }

        /**
         * Parses the trimmed text as a float and scales it to hundredths, dropping any remainder,
         * e.g. 2.5 becomes 250. Blank text stores 0, and text that does not parse leaves the
         * stored price unchanged once the exception is logged.
         */
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            try {
                if (s.toString().trim().isNotEmpty()) {
                    shoppingListItems[position].priceInHundredths =
                        (s.toString().trim().toFloat() * 100).toLong()
                } else {
                    shoppingListItems[position].priceInHundredths = 0L
                }
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
                e.printStackTrace()
            }
        }

        override fun afterTextChanged(editable: Editable) {
        }
    }

    /**
     * Copies the id and name of the spinner's selected DsUnit onto the item's unit object;
     * selectedItem is a DsUnit because UnitSpinnerAdapter is an ArrayAdapter of DsUnit.
     */
    private fun updateItemUnit(holder: BulkEditViewHolder) {
        shoppingListItems[holder.adapterPosition].dsShoppingListItemUnit.id =
            (holder.binding.spinnerUnit.selectedItem as DsUnit).id
        shoppingListItems[holder.adapterPosition].dsShoppingListItemUnit.name =
            (holder.binding.spinnerUnit.selectedItem as DsUnit).name
    }

    inner class QtyTextWatcher(private val position: Int) : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            // Do nothing
        }

        /**
         * Same scheme as the price watcher with a factor of 1000, e.g. 1.5 becomes 1500
         * thousandths; blank text stores 0.
         */
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            try {
                if (s.toString().trim().isNotEmpty()) {
                    shoppingListItems[position].qtyInThousandths =
                        (s.toString().trim().toFloat() * 1000).toLong()
                } else {
                    shoppingListItems[position].qtyInThousandths = 0L
                }
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
                e.printStackTrace()
            }
        }

        override fun afterTextChanged(editable: Editable) {}
    }
}
