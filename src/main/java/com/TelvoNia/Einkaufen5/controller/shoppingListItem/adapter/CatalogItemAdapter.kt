/*
 * Shows a mixed list of catalog offers, a GPS prompt, a catalog info row and loading placeholders
 * in a RecyclerView. submitList moves to the UI thread, diffs the held list against the new one
 * with CatalogDiffCallback and then replaces the contents; getItemViewType maps each entry's class
 * to a key that onCreateViewHolder uses to inflate a themed row. Only offer rows are bound per
 * position: bindImages builds one image URL from the offer's first page and loads it into two
 * views. The GPS and info rows wire their buttons once in their holders to the shared
 * CatalogClickListener.
 */
package com.TelvoNia.Einkaufen5.controller.shoppingListItem.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.ContextThemeWrapper
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.binding.OfferistaCatalogItemBinding
import app.binding.OfferistaCatalogShoppingListGpsRowBinding
import app.binding.RowOfferistaCatalogForShoppingListInfoBinding
import app.binding.RowOfferistaCatalogShimmerBinding
import callbacks.CatalogClickListener
import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.feature.offeristaCatalog.adapter.CatalogDiffCallback
import com.TelvoNia.Einkaufen5.feature.offeristaCatalog.model.DsOfferistaAdapterCatalogLoading
import com.TelvoNia.Einkaufen5.feature.offeristaCatalog.model.DsOfferistaOffer
import com.TelvoNia.Einkaufen5.feature.offeristaCatalog.model.DsShoppingListCatalogInfo
import com.TelvoNia.Einkaufen5.feature.offeristaCatalog.model.DsShoppingListGpsView
import com.TelvoNia.Einkaufen5.feature.offeristaCatalog.view.misc.BottomCropTransformation
import com.TelvoNia.Einkaufen5.feature.offeristaCatalog.view.misc.TopCropTransformationAlt
import com.TelvoNia.Einkaufen5.feature.offeristaCatalog.view.misc.ZoomTransformation
import com.TelvoNia.Einkaufen5.model.datastructures.DsAdapterParentCashbackDealPreview
import com.TelvoNia.Einkaufen5.util.ThemeHelper
import com.TelvoNia.Einkaufen5.util.view.ThemeAttributeResolver
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory

class CatalogItemAdapter(
    private val context: Context,
    private val activity: AppCompatActivity,
    lstnAdapterEditShoppingListItemOfferistaCatalogOffers: CatalogClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val listener: CatalogClickListener = lstnAdapterEditShoppingListItemOfferistaCatalogOffers
    /**
     * Used only by the fallback branch of onCreateViewHolder; the known types build their own
     * themed inflater.
     */
    private val inflater: LayoutInflater = LayoutInflater.from(context)

    // Broad type: DsOfferistaOffer for offer cards, other types for loading, GPS and catalog info rows.
    private val catalogs: MutableList<DsAdapterParentCashbackDealPreview> = mutableListOf()

    /**
     * runOnUiThread runs the block at once when already on the UI thread and posts it otherwise,
     * so the diff is always computed and applied there.
     */
    fun submitList(newCatalogs: List<DsAdapterParentCashbackDealPreview>) {
        activity.runOnUiThread {
            val diffCallback = CatalogDiffCallback(
                oldItems = catalogs,
                newItems = newCatalogs
            )
            applyDiff(diffCallback, newCatalogs)
        }
    }

    /**
     * The callback received the live catalogs list as its old side, so calculateDiff must finish
     * before catalogs is cleared, or the old side would already be empty or new. addAll copies the
     * elements, so later changes to the caller's list do not reach the adapter.
     */
    private fun applyDiff(
        diffCallback: CatalogDiffCallback,
        newCatalogs: List<DsAdapterParentCashbackDealPreview>
    ) {
        val diffResult: DiffUtil.DiffResult = DiffUtil.calculateDiff(diffCallback)

        catalogs.clear()
        catalogs.addAll(newCatalogs)
        diffResult.dispatchUpdatesTo(this)
    }

    override fun getItemCount(): Int {
        return catalogs.size
    }

    /**
     * Entries of any other class fall back to TYPE_OFFER.
     */
    override fun getItemViewType(position: Int): Int {
        return when (catalogs[position]) {
            is DsOfferistaOffer -> TYPE_OFFER
            is DsShoppingListGpsView -> TYPE_GPS
            is DsShoppingListCatalogInfo -> TYPE_CATALOG_INFO
            is DsOfferistaAdapterCatalogLoading -> TYPE_LOADING
            else -> TYPE_OFFER
        }
    }

    /**
     * Only offer rows take per-position data; GPS and info rows set their clicks in their own init
     * blocks and loading rows show fixed content.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val catalog = catalogs[position]

        when (holder) {
            is OfferViewHolder -> {
                // Start listener
                holder.binding.cardView.setOnClickListener {
                    // The listener is reset on every bind, so a recycled card reports the offer it
                    // now shows; the offer id must not be null when the card is clicked.
                    val offer: DsOfferistaOffer = catalog as DsOfferistaOffer
                    listener.onCatalogClicked(offer.id!!)
                }

                val offer: DsOfferistaOffer = catalog as DsOfferistaOffer

                bindImages(
                    offer = offer,
                    holder = holder
                )

            }
        }
    }

    /**
     * Each known type inflates through a ContextThemeWrapper over the theme ThemeHelper picks for
     * the activity, so the card background attribute resolves against that theme before the colour
     * is set.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when (viewType) {

            TYPE_OFFER -> {
                val contextThemeWrapper =
                    ContextThemeWrapper(activity, ThemeHelper.getThemeResId(activity))
                val inflaterT: LayoutInflater =
                    LayoutInflater.from(contextThemeWrapper)
                val binding: OfferistaCatalogItemBinding = OfferistaCatalogItemBinding.inflate(
                    inflaterT,
                    parent,
                    false
                )

                binding.cardView.setCardBackgroundColor(
                    ThemeAttributeResolver.resolveColorAttribute(
                        binding.cardView.context,
                        R.attr.listerCardViewLoadingBackground
                    )
                )

                return OfferViewHolder(binding = binding)
            }

            TYPE_GPS -> {
                val contextThemeWrapper =
                    ContextThemeWrapper(activity, ThemeHelper.getThemeResId(activity))
                val inflaterT: LayoutInflater =
                    LayoutInflater.from(contextThemeWrapper)
                val binding: OfferistaCatalogShoppingListGpsRowBinding =
                    OfferistaCatalogShoppingListGpsRowBinding.inflate(inflaterT, parent, false)

                binding.cardView.setCardBackgroundColor(
                    ThemeAttributeResolver.resolveColorAttribute(
                        binding.cardView.context,
                        R.attr.listerCardViewLoadingBackground
                    )
                )

                return GpsViewHolder(binding)
            }

            TYPE_CATALOG_INFO -> {
                val contextThemeWrapper =
                    ContextThemeWrapper(activity, ThemeHelper.getThemeResId(activity))
                val inflaterT: LayoutInflater =
                    LayoutInflater.from(contextThemeWrapper)
                val binding: RowOfferistaCatalogForShoppingListInfoBinding =
                    RowOfferistaCatalogForShoppingListInfoBinding.inflate(
                        inflaterT,
                        parent,
                        false
                    )

                binding.cardView.setCardBackgroundColor(
                    ThemeAttributeResolver.resolveColorAttribute(
                        binding.cardView.context,
                        R.attr.listerCardViewLoadingBackground
                    )
                )

                return CatalogInfoViewHolder(binding)
            }

            TYPE_LOADING -> {
                val contextThemeWrapper =
                    ContextThemeWrapper(activity, ThemeHelper.getThemeResId(activity))
                val inflaterT: LayoutInflater =
                    LayoutInflater.from(contextThemeWrapper)
                val binding: RowOfferistaCatalogShimmerBinding =
                    RowOfferistaCatalogShimmerBinding.inflate(inflaterT, parent, false)

                // The shimmer layout names its card card rather than cardView.
                binding.card.setCardBackgroundColor(
                    ThemeAttributeResolver.resolveColorAttribute(
                        binding.card.context,
                        R.attr.listerCardViewLoadingBackground
                    )
                )

                return LoadingViewHolder(binding = binding)
            }

            else -> {
                // Unknown keys inflate an offer row with the plain inflater, without the theme
                // wrapper or the card background colour.
                val binding: OfferistaCatalogItemBinding = OfferistaCatalogItemBinding.inflate(
                    inflater,
                    parent,
                    false
                )
                return OfferViewHolder(binding = binding)
            }
        }
    }

    /**
     * All four parts come from the image of the offer's first page; an offer with no result or no
     * pages leaves each of them null.
     */
    private fun bindImages(
        offer: DsOfferistaOffer,
        holder: CatalogItemAdapter.OfferViewHolder
    ) {
        val url = offer
            .dsOfferistaPageResult
            ?.pages
            ?.firstOrNull()
            ?.dsOfferistaImage
            ?.url

        val id = offer
            .dsOfferistaPageResult
            ?.pages
            ?.firstOrNull()
            ?.dsOfferistaImage
            ?.id

        val width = offer
            .dsOfferistaPageResult
            ?.pages
            ?.firstOrNull()
            ?.dsOfferistaImage
            ?.width

        val height = offer
            .dsOfferistaPageResult
            ?.pages
            ?.firstOrNull()
            ?.dsOfferistaImage
            ?.height

        val fullPictureUrl =
            """
                https://
                $url
                /
                $id
                _
                $width
                x
                $height
                .webp
                """.trimIndent().replace("\n", "")

        // The same URL goes into both startIcon and endIcon, each with its own crop transformation
        // followed by a 1.05 zoom and a 100 ms cross-fade.
        Glide.with(context)
            .load(fullPictureUrl)
            .transform(
                TopCropTransformationAlt(),
                ZoomTransformation(1.05f)
            )
            .transition(
                withCrossFade(
                    DrawableCrossFadeFactory.Builder(100).setCrossFadeEnabled(true).build()
                )
            )
            .into(holder.binding.startIcon)

        Glide.with(context)
            .load(fullPictureUrl)
            .transform(
                BottomCropTransformation(),
                ZoomTransformation(1.05f)
            )
            .transition(
                withCrossFade(
                    DrawableCrossFadeFactory.Builder(100).setCrossFadeEnabled(true).build()
                )
            )
            .into(holder.binding.endIcon)
    }

    /**
     * View type keys shared by getItemViewType and onCreateViewHolder; they must stay distinct.
     */
    companion object {
        private const val TYPE_OFFER = 0
        private const val TYPE_LOADING = 1
        private const val TYPE_GPS = 2
        private const val TYPE_CATALOG_INFO = 3
    }

    /**
     * This is an inner class so its button can reach the adapter's listener. Clicking it calls
     * onSaveClicked.
     */
    inner class CatalogInfoViewHolder(
        val binding: RowOfferistaCatalogForShoppingListInfoBinding
    ) : RecyclerView.ViewHolder(binding.root) {
        /**
         * Attached once when the holder is created, not on each bind, since the row carries no
         * per-position data.
         */
        init {
            binding.button.setOnClickListener {
                onCatalogInfoClick(view = it)
            }
        }

        private fun onCatalogInfoClick(view: View) {
            listener.onSaveClicked()
        }
    }

    /**
     * Clicking the button calls onLocationRequested on the adapter's listener.
     */
    inner class GpsViewHolder(
        val binding: OfferistaCatalogShoppingListGpsRowBinding
    ) : RecyclerView.ViewHolder(binding.root) {
        /**
         * As with the info row, the button is wired once per holder.
         */
        init {
            binding.button.setOnClickListener {
                onGpsClick(view = it)
            }
        }

        private fun onGpsClick(view: View) {
            listener.onLocationRequested()
        }
    }

    /**
     * Nested rather than inner because the shimmer row needs nothing from the adapter.
     */
    class LoadingViewHolder(
        val binding: RowOfferistaCatalogShimmerBinding
    ) : RecyclerView.ViewHolder(binding.root)

    /**
     * Inner like the other clickable holders, though its click listener is set in
     * onBindViewHolder.
     */
    inner class OfferViewHolder(
        val binding: OfferistaCatalogItemBinding
    ) : RecyclerView.ViewHolder(binding.root)
}
