/*
 * Shows a list of DsPrice entries in a RecyclerView, one PriceTrendRowBinding row per price with
 * date, shop, price and a deal marker. Each view holder builds its own ListPopupWindow once, when
 * it is created, and opens it from the row's more icon. Choosing a popup entry maps the menu index
 * to a PriceCallback method and passes the price at the holder's current adapter position. The
 * prices list is read directly by index, so it has to stay in step with the positions the
 * RecyclerView knows.
 */
package com.TelvoNia.Einkaufen5.controller.price

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Toast
import androidx.appcompat.widget.ListPopupWindow
import androidx.recyclerview.widget.RecyclerView
import app.binding.PriceTrendRowBinding
import callbacks.PriceCallback
import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.model.datastructures.DsPrice
import com.TelvoNia.Einkaufen5.model.datastructures.EnumUtilStringFormatter
import com.TelvoNia.Einkaufen5.util.AlarmTimeCalculator
import com.TelvoNia.Einkaufen5.util.QuantityFormatter
import com.google.firebase.crashlytics.FirebaseCrashlytics

/**
 * context is used both for inflation and for the resources read inside the inner view holders,
 * which reach it through the outer adapter instance.
 */
class PriceAdapter(val prices: List<DsPrice>, private val context: Context, private val lstnPriceTrend: PriceCallback) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val inflater: LayoutInflater

    init {
        inflater = LayoutInflater.from(context)
    }

    override fun getItemCount(): Int {
        return prices.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, pos: Int) {

        try {
            if (holder is PriceViewHolder){
                // Binding reads prices[pos] several times. Any failure, such as an index past the
                // end of the list, falls into the catch below and leaves the rest of this row's
                // views as they were.
                holder.binding.dateText.text = AlarmTimeCalculator.getInstance().formatTimestamp(prices[pos].timestamp)
                // An empty shop name shows the localized default shop label instead.
                holder.binding.storeText.text = if (prices[pos].dsPriceShop.name.isEmpty()) context.getString(R.string.default_name_shop) else prices[pos].dsPriceShop.name
                // The price is stored in hundredths, so 199 becomes 1.99f before its string form
                // is formatted for display.
                holder.binding.priceText.text = QuantityFormatter.Formatter.format((prices[pos].priceInHundredths / 100f).toString(), EnumUtilStringFormatter.PRICE_TO_DISPLAY)

                //Special deal
                if (prices[pos].isDeal == 1){
                    // Only isDeal == 1 shows the marker. Any other value hides it with INVISIBLE,
                    // which keeps its space in the layout.
                    holder.binding.dealImage.visibility = View.VISIBLE
                }else{
                    holder.binding.dealImage.visibility = View.INVISIBLE
                }
            }
        }catch (e: Exception){
            // Exceptions are recorded to Crashlytics and swallowed, so one bad row does not stop
            // the list from binding.
            val crashlytics = FirebaseCrashlytics.getInstance()
            crashlytics.recordException(e)
            e.printStackTrace()
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // attachToParent is false because the RecyclerView attaches the returned holder's view
        // itself.
        val binding = PriceTrendRowBinding.inflate(inflater, parent, false)
        return PriceViewHolder(binding)
    }

    inner class PriceViewHolder(val binding: PriceTrendRowBinding) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Set by setupPopup during init, before any click can reach showPopup.
         */
        private lateinit var listPopupWindow: ListPopupWindow

        init {


            setupPopup()


            binding.moreImage.setOnClickListener {
                showPopup(this,it)
            }

        }

        private fun showPopup(holder: PriceViewHolder, view: View) {

            //Launch popup window
            holder.listPopupWindow.show()

        }


        private fun setupPopup() {
            listPopupWindow = ListPopupWindow(context)
            listPopupWindow.setAdapter(ArrayAdapter(context,
                    R.layout.row_popupmenu_dropdown,
                    context.resources.getStringArray(R.array.array_listpopup_price_trend)))
            listPopupWindow.anchorView = binding.moreImage
            listPopupWindow.width = context.resources.getDimension(R.dimen.listpopup_width).toInt()
            listPopupWindow.isModal = true
            //Closure
            listPopupWindow.setOnItemClickListener { parent: AdapterView<*>?, view: View?, i: Int, l: Long -> onPopupItemSelected(this@PriceViewHolder, this@PriceAdapter,parent, view, i, l) }
        }


        /**
         * i is the clicked row of the popup list, so the branches 0, 1 and 2 must stay aligned
         * with the order of array_listpopup_price_trend.
         */
        private fun onPopupItemSelected(holder: PriceViewHolder, adapter: PriceAdapter, parent: AdapterView<*>?, view: View?, i: Int, l: Long) {
            // The position is read at click time rather than captured at bind, so it follows moved
            // rows. It is -1 (RecyclerView.NO_POSITION) when the holder is no longer bound to a
            // position.
            val position = holder.adapterPosition

            if (position ==  -1){
                Toast.makeText(adapter.context, adapter.context.getString(R.string.error),Toast.LENGTH_SHORT).show()
                holder.listPopupWindow.dismiss()
                return
            }

            // Indexes outside 0..2 trigger no callback, but the popup is still dismissed.
            when(i){
                0 -> adapter.lstnPriceTrend.onPriceDeleted(adapter.prices[position])
                1 -> adapter.lstnPriceTrend.onPriceEdited(adapter.prices[position])
                2 -> adapter.lstnPriceTrend.onPriceClicked(adapter.prices[position])

            }
            holder.listPopupWindow.dismiss()
        }

    }

}
