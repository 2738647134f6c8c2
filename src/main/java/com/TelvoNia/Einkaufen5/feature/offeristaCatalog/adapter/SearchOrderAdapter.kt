/*
 * Shows the saved search orders as rows, each with a name, a delete button and a search button
 * that hand the order's id or name to the listener. loadDisplaySettings reads the text size, row
 * height and font into fields, and the view holder reads them in its init block. So it must run
 * before the first view holder is created, or reading enumTextSize throws. updateSearchOrders
 * replaces the list and animates the changes with DiffUtil; until it is first called the adapter
 * reports zero rows. Every row uses the same view type and layout.
 */
package com.TelvoNia.Einkaufen5.feature.offeristaCatalog.adapter

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.binding.RowOfferistaCatalogSearchOrderBinding
import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.feature.offeristaCatalog.model.DsOfferistaSearchOrder
import com.TelvoNia.Einkaufen5.model.datastructures.EnumFont
import com.TelvoNia.Einkaufen5.model.datastructures.EnumTextSize
import com.TelvoNia.Einkaufen5.util.AppPreferences
import com.TelvoNia.Einkaufen5.util.FontHelper
import com.TelvoNia.Einkaufen5.util.TextSizeSetter
import com.google.firebase.crashlytics.FirebaseCrashlytics
import listener.SearchOrderListener

class SearchOrderAdapter(
    private val context: Context,
    private val listener: SearchOrderListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val inflater = LayoutInflater.from(context)

    /**
     * Null until the first updateSearchOrders call; getItemCount treats null as zero rows.
     */
    private var searchOrders: List<DsOfferistaSearchOrder>? = null

    private var rowMinHeight = 0f
    private var textSizeSp = 0f
    private var font: EnumFont? = null

    /**
     * lateinit, so reading it in OrderViewHolder init or onBindViewHolder before
     * loadDisplaySettings throws UninitializedPropertyAccessException.
     */
    private lateinit var enumTextSize: EnumTextSize



    override fun getItemCount(): Int {
        return searchOrders?.size ?: 0
    }

    override fun getItemViewType(position: Int): Int {
        return VIEW_TYPE_ITEM
    }

    // Loads text size, row height and font from the preferences; must run before view holders are created
    fun loadDisplaySettings() {
        val sizes = EnumTextSize.entries.toTypedArray()
        // The stored text size preference is used as an index into the enum entries in declaration
        // order; an index outside that range throws.
        enumTextSize = sizes[AppPreferences.getInstance(context).textSize]

        // Dividing pixels by density gives dp, for example 96 px at density 2.0 gives 48 dp.
        rowMinHeight =
            context.resources.getDimension(R.dimen.row_min_height) / context.resources.displayMetrics.density
        // Dividing by scaledDensity gives sp, so the user's font scale is taken into account.
        textSizeSp = context.resources.getDimension(R.dimen.standard_text_size_item) / context.resources.displayMetrics.scaledDensity

        val fontName = AppPreferences.getInstance(context).getString(
            "font_item_name",
            "DEFAULT"
        )

        // The non-null assertion throws if getString yields null.
        font = EnumFont.fromString(fontName!!)
    }

    /**
     * Updates the list and calls DiffUtil to animate changes.
     */
    fun updateSearchOrders(newSearchOrders: List<DsOfferistaSearchOrder>) {
        // A null list is diffed as empty, so on the first call every new row is dispatched as an
        // insertion.
        val oldSearchOrders: List<DsOfferistaSearchOrder> = searchOrders ?: emptyList()

        // Calculate the difference between the old list and the new list
        val diffResult = DiffUtil.calculateDiff(
            OfferDiffCallback2(
                oldSearchOrders,
                newSearchOrders
            )
        )

        // Update the local list
        searchOrders = newSearchOrders.toList()

        // Dispatch the updates to the adapter (animates changes)
        diffResult.dispatchUpdatesTo(this)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is OrderViewHolder) {
            // The minimum height is applied again on each bind, in addition to the holder's init.
            TextSizeSetter.applyMinHeight(
                rowMinHeight,
                enumTextSize,
                holder.binding.root,
                context
            )

            val order = searchOrders?.get(position)

            if (order != null) {
                holder.binding.name.text = order.name

                // The click listeners are set again on every bind, so a recycled row reports the
                // order it currently shows and not an earlier one.
                holder.binding.deleteButton.setOnClickListener {
                    listener.onDeleteSearchOrder(order.id)
                }

                holder.binding.searchButton.setOnClickListener {
                    listener.onOpenSearchOrder(order.name)
                }

            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: RecyclerView.ViewHolder
        when (viewType) {

            VIEW_TYPE_ITEM -> {
                    val binding = RowOfferistaCatalogSearchOrderBinding.inflate(
                        inflater,
                        parent,
                        false
                    )

                    view = OrderViewHolder(binding)
                }

            else -> {
                    // Any other view type falls back to the same row layout and holder.
                    val binding = RowOfferistaCatalogSearchOrderBinding.inflate(
                        inflater,
                        parent,
                        false
                    )

                    view = OrderViewHolder(binding)
            }
        }

        return view
    }

    // =================================================================================
    // =================================================================================
    // ============================== Viewholders ======================================
    // =================================================================================
    // =================================================================================
    inner class OrderViewHolder(
        val binding: RowOfferistaCatalogSearchOrderBinding
    ) : RecyclerView.ViewHolder(binding.root) {
        init {
            //Set text size programmatically
            TextSizeSetter.applyTextSize(
                textSizeSp,
                enumTextSize,
                binding.name
            )

            //Set row height
            TextSizeSetter.applyMinHeight(
                rowMinHeight,
                enumTextSize,
                binding.root,
                context
            )

            //Set font
            try {
                val typeface = FontHelper.getTypeface(font, context)

                setTypefaceIfPresent(typeface, binding.name)
            } catch (e: Exception) {
                // If loading the font fails, a short toast is shown and the exception is recorded
                // and printed. The row then keeps its default typeface.
                Toast.makeText(
                    context,
                    R.string.your_device_cannot_find_the_font,
                    Toast.LENGTH_SHORT
                ).show()

                FirebaseCrashlytics.getInstance().recordException(e)
                e.printStackTrace()
            }
        }
    }

    private fun setTypefaceIfPresent(typeface: Typeface?, tvName: TextView) {
        // A null typeface leaves the typeface from the layout unchanged.
        if (typeface == null) return
        tvName.typeface = typeface
    }

    companion object {
        private const val VIEW_TYPE_ITEM = 0
    }
}
