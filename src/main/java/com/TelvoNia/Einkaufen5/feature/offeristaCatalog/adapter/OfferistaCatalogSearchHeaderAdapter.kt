package com.TelvoNia.Einkaufen5.feature.offeristaCatalog.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.binding.ViewOfferistaCatalogSearchHeaderBinding
import callbacks.LoadedCallback
import com.TelvoNia.Einkaufen5.R

class OfferistaCatalogSearchHeaderAdapter(
    context: Context,
    private val listener: LoadedCallback
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val inflater = LayoutInflater.from(context)
    /**
     * The hint is drawn at random once and kept for the adapter's lifetime, so rebinding the
     * header never swaps it for another.
     */
    private var cachedInfoText: String? = null


    /**
     * Visibility is held here rather than only on the views, so a full rebind restores it; every
     * section starts hidden.
     */
    private var noResultsVisibility: Int = View.GONE
    private var noConnectionVisibility: Int = View.GONE
    private var searchOrderInfoVisibility: Int = View.GONE


    init {
        // Stable ids are safe because there is only one item, and it always has id 0.
        setHasStableIds(true)
    }

    private fun bindInfoText(holder: HeaderViewHolder) {
        val tvInfo = holder.itemView.findViewById<TextView>(R.id.tv_input_field_info)

        if (cachedInfoText == null) {
            // random() throws NoSuchElementException if the hint array is empty.
            cachedInfoText = holder.itemView.context.resources
                .getStringArray(R.array.array_offerista_catalog_item_hints)
                .random()
                .let { hint ->
                    holder.itemView.context.getString(
                        R.string.offerista_search_info,
                        hint
                    )
                }
        }

        tvInfo.text = cachedInfoText
    }

    private fun applyVisibilities(holder: HeaderViewHolder) {
        holder.binding.noResultsIcon.visibility = noResultsVisibility
        holder.binding.noConnectionIcon.visibility = noConnectionVisibility
        holder.binding.searchOrderInfoLayout.visibility = searchOrderInfoVisibility
    }

    /**
     * Call this function from outside to hide or show the search order info layout.
     */
    fun setSearchOrderInfoVisibility(visibility: Int) {
        // Skipping unchanged values avoids a needless partial rebind of the header.
        if (searchOrderInfoVisibility != visibility) {
            searchOrderInfoVisibility = visibility
            // update only the searchOrderInfo section visibilities
            notifyItemChanged(0, FLAG_UPDATE_VISIBILITY_SEARCH_ORDER_INFO)
        }
    }

    /**
     * Call this function from outside to hide or show the no connection image.
     */
    fun setNoConnectionVisibility(visibility: Int) {
        if (noConnectionVisibility != visibility) {
            noConnectionVisibility = visibility
            // update only the connection section visibilities
            notifyItemChanged(0, FLAG_UPDATE_VISIBILITY_NO_CONNECTION)
        }
    }

    /**
     * Call this function from outside to hide or show the no results image.
     */
    fun setNoResultsVisibility(visibility: Int) {
        if (noResultsVisibility != visibility) {
            noResultsVisibility = visibility
            // update only the no result section visibilities
            notifyItemChanged(0, FLAG_UPDATE_VISIBILITY_NO_RESULTS)
        }
    }

    /**
     * Returns the Searchfield view holder item.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding =
            ViewOfferistaCatalogSearchHeaderBinding.inflate(
                inflater,
                parent,
                false
            )

        return HeaderViewHolder(binding)
    }

    /**
     * The adapter always shows exactly one header item.
     */
    override fun getItemCount(): Int {
        return 1
    }

    /**
     * Returns the id for the given [position].
     * At this point there is no data, so there is nothing to identify
     */
    override fun getItemId(position: Int): Long {
        // With a single header item, a constant id is still unique.
        return 0L
    }

    /**
     * Binds the data to the UI of the Header View Holder item.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is HeaderViewHolder) {
            bindInfoText(holder)
            applyVisibilities(holder)
        }
    }


    /**
     * Called by RecyclerView to display the data at the specified
     * [position]. With [payloads] showing if data or something else should update.
     */
    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        if (holder is HeaderViewHolder) {
            // RecyclerView passes no payloads for a full bind, for example on a freshly created
            // holder, so all sections are applied.
            if (payloads.isEmpty()) {
                onBindViewHolder(holder, position)
                return
            }

            // Several flags can pile up before one bind; each updates only its own section, and
            // the info text is left as it is.
            for (payload in payloads) {
                if (payload == FLAG_UPDATE_VISIBILITY_NO_RESULTS) {
                    holder.binding.noResultsIcon.visibility =
                        noResultsVisibility
                }

                if (payload == FLAG_UPDATE_VISIBILITY_NO_CONNECTION) {
                    holder.binding.noConnectionIcon.visibility =
                        noConnectionVisibility
                }

                if (payload == FLAG_UPDATE_VISIBILITY_SEARCH_ORDER_INFO) {
                    holder.binding.searchOrderInfoLayout.visibility =
                        searchOrderInfoVisibility
                }
            }
        }
    }

    // ========================================================================================
    // ========================================================================================
    // =============================== ViewHolder =============================================
    // ========================================================================================
    // ========================================================================================

    inner class HeaderViewHolder(val binding: ViewOfferistaCatalogSearchHeaderBinding) : RecyclerView.ViewHolder(binding.root) {
        /**
         * The click listener is set once per holder, because the button's action does not depend
         * on the bound position.
         */
        init {
            // Add onClick listener to button
            binding.searchOrderButton.setOnClickListener {
                listener.noPref()
            }
        }
    }


    companion object {
        // Constants for marking which section in the data set should update.
        private const val FLAG_UPDATE_VISIBILITY_NO_RESULTS = "NO_RESULTS"
        private const val FLAG_UPDATE_VISIBILITY_NO_CONNECTION = "NO_CONNECTION"
        private const val FLAG_UPDATE_VISIBILITY_SEARCH_ORDER_INFO = "SEARCH_ORDER_INFO"
    }
}
