/*
 * Fills a RecyclerView with catalog offers and loading placeholders, all held in one list that
 * setCatalogs replaces through a DiffUtil pass. Offer rows show the first page's image loaded with
 * Glide, the store title, the validity dates and a favourite badge, and their taps are passed to
 * the CompanySelectCallback. The badge comes from the activity-scoped DealsViewModel. A full bind
 * reads its current favourites, and every change to the observed set sends a Boolean payload per
 * offer so that only the badge is rebound. A full bind of an offer also records an impression.
 */
package com.TelvoNia.Einkaufen5.feature.offeristaCatalog.adapter

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.binding.OfferistaCatalogSearchRowBinding
import app.binding.RowOfferistaCatalogSearchViewShimmerBinding
import callbacks.CompanySelectCallback
import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.controller.deals.viewModel.DealsViewModel
import com.TelvoNia.Einkaufen5.feature.offeristaCatalog.model.DsOfferistaAdapterCatalogLoading
import com.TelvoNia.Einkaufen5.model.datastructures.DsOfferistaFavoritedCompany
import com.TelvoNia.Einkaufen5.feature.offeristaCatalog.model.DsOfferistaOffer
import com.TelvoNia.Einkaufen5.feature.offeristaCatalog.util.UtilOfferistaTracker
import com.TelvoNia.Einkaufen5.feature.offeristaCatalog.view.misc.TopCropTransformationAlt
import com.TelvoNia.Einkaufen5.model.datastructures.Coordinates
import com.TelvoNia.Einkaufen5.model.datastructures.DsAdapterParentCashbackDealPreview
import com.TelvoNia.Einkaufen5.model.datastructures.LocationStrategy
import com.TelvoNia.Einkaufen5.util.ThemeHelper
import com.TelvoNia.Einkaufen5.util.view.NavigationBarAnimator
import com.TelvoNia.Einkaufen5.util.view.ThemeAttributeResolver
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory
import extensions.empty
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class OfferistaCatalogSearchAdapter(
    private val context: Context,
    private val activity: AppCompatActivity,
    private val coordinates: Coordinates,
    private val locationStrategy: LocationStrategy,
    private val lstnFrgOfferistaCatalogSearch: CompanySelectCallback,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        private const val VIEW_TYPE_OFFER = 0
        private const val VIEW_TYPE_LOADING = 1
    }

    /**
     * ViewModelProvider(activity) scopes the view model to the activity, so the favourites and
     * company title used here live in that activity's shared instance.
     */
    private var viewModel = ViewModelProvider(activity)[DealsViewModel::class.java]

    private val inflater: LayoutInflater = LayoutInflater.from(context)
    private var catalogs = mutableListOf<DsAdapterParentCashbackDealPreview>()

    init {
        // The observer is bound to the activity's lifecycle, not to the RecyclerView, and sends
        // each new favourites set to updateFavoriteBadges.
        viewModel.favoritedCompanies.observe(activity) { favoritedCompanies ->
            updateFavoriteBadges(favoritedCompanies)
        }
    }

    class OfferViewHolder(val binding: OfferistaCatalogSearchRowBinding) :
        RecyclerView.ViewHolder(binding.root)

    class LoadingViewHolder(val binding: RowOfferistaCatalogSearchViewShimmerBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun getItemViewType(position: Int): Int {
        /**
         * Every item other than the loading marker gets the offer type. The full bind then casts
         * it to DsOfferistaOffer, so the list is expected to hold only these two kinds.
         */
        return when (catalogs[position]) {
            is DsOfferistaOffer -> VIEW_TYPE_OFFER
            is DsOfferistaAdapterCatalogLoading -> VIEW_TYPE_LOADING
            else -> VIEW_TYPE_OFFER
        }
    }

    fun setCatalogs(newCatalogs: List<out DsAdapterParentCashbackDealPreview>) {
        // The diff must be computed before catalogs is cleared. The callback receives the live
        // catalogs list itself, so clearing first would leave the old side empty.
        val diffCallback = CatalogDiffCallback(catalogs, newCatalogs)
        val diffResult = DiffUtil.calculateDiff(diffCallback)

        catalogs.clear()
        catalogs.addAll(newCatalogs)

        // Updates are dispatched only after the backing list holds the new items, so any rebinds
        // they trigger read the new data.
        diffResult.dispatchUpdatesTo(this)
    }

    override fun getItemCount(): Int {
        return catalogs.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
            return
        }

        if (holder is OfferViewHolder) {
            // The newest Boolean payload is read; a non-Boolean payload changes nothing.
            val isFavorite = payloads.lastOrNull { it is Boolean } as? Boolean
            if (isFavorite != null) {
                bindFavoriteState(isFavorite = isFavorite, holder = holder)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        // Both known view types are inflated through a ContextThemeWrapper that carries the
        // activity's current theme, so the theme attributes in the row layouts resolve against
        // that theme.
        if (viewType == VIEW_TYPE_OFFER) {
            val themeId = ThemeHelper.getThemeResId(activity)
            val inflater = LayoutInflater.from(androidx.appcompat.view.ContextThemeWrapper(activity, themeId))

            val binding = OfferistaCatalogSearchRowBinding.inflate(inflater, parent, false)

            binding.cardView.apply {
                // Inside apply, context refers to the card's own context, which is the themed
                // wrapper, so the colour attribute resolves against the activity theme.
                setCardBackgroundColor(ThemeAttributeResolver.resolveColorAttribute(context, R.attr.listerCardViewLoadingBackground))
            }

            return OfferViewHolder(binding)
        } else if (viewType == VIEW_TYPE_LOADING) {

            val themeId = ThemeHelper.getThemeResId(activity)
            val inflater = LayoutInflater.from(androidx.appcompat.view.ContextThemeWrapper(activity, themeId))

            val binding = RowOfferistaCatalogSearchViewShimmerBinding.inflate(inflater, parent, false)

            binding.cardView.apply {
                setCardBackgroundColor(ThemeAttributeResolver.resolveColorAttribute(context, R.attr.listerCardViewLoadingBackground))
            }

            return LoadingViewHolder(binding)
        } else {
            val binding = OfferistaCatalogSearchRowBinding.inflate(inflater, parent, false)
            return OfferViewHolder(binding)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is OfferViewHolder) {
            val dsOfferistaOffer = catalogs[position] as DsOfferistaOffer
            bindImage(offer = dsOfferistaOffer, holder = holder)
            bindCompanyTitle(offer = dsOfferistaOffer, holder = holder)
            bindValidity(offer = dsOfferistaOffer, holder = holder)

            // A row is a favourite when the set contains the company id. A null set or a missing
            // company gives false. For example, with {3, 8} a company with id 8 is a favourite and
            // one with id 5 is not.
            val isFavorited = viewModel.favoritedCompanies.value?.any { favorited ->
                favorited == dsOfferistaOffer.dsOfferistaCompany?.id
            } ?: false
            bindFavoriteState(isFavorite = isFavorited, holder = holder)

            // The listeners are set again on every bind, so a recycled holder captures the offer
            // at its current position and not the one it showed before.
            holder.binding.linearLayoutFavorite.setOnClickListener { view ->
                onCompanyClick(dsOfferistaOffer, view)
            }

            holder.binding.cardView.setOnClickListener { view ->
                onNextOfferClick(dsOfferistaOffer, view)
            }

            // An impression is recorded on every full bind, including rebinds after scrolling.
            // Payload-only badge updates skip this method and record nothing.
            UtilOfferistaTracker.trackImpression(
                dsOfferistaOffer,
                coordinates,
                locationStrategy.name,
                context
            )
        }
    }

    private fun bindImage(offer: DsOfferistaOffer, holder: OfferViewHolder) {
        // Only the first page's image is used. If the page or image is missing, each of the four
        // parts is null.
        val images = offer.dsOfferistaPageResult?.pages?.firstOrNull()
        val imageUrl = images?.dsOfferistaImage?.url
        val imageId = images?.dsOfferistaImage?.id
        val imageWidth = images?.dsOfferistaImage?.width
        val imageHeight = images?.dsOfferistaImage?.height

        val trimmedURL= """
                https://
                $imageUrl
                /
                $imageId
                _
                $imageWidth
                x
                $imageHeight
                .webp
                """.trimIndent().replace("\n","")

        // The cross-fade lasts 100 ms, and the transformation is applied before the image is
        // placed into the row's ImageView.
        Glide.with(context)
            .load(trimmedURL)
            .transform(TopCropTransformationAlt())
            .transition(DrawableTransitionOptions.with(DrawableCrossFadeFactory.Builder(100).setCrossFadeEnabled(true).build()))
            .into(holder.binding.iv)
    }

    private fun bindValidity(offer: DsOfferistaOffer, holder: OfferViewHolder) {
        val validity = formatValidity(
            validFrom = offer.validFrom,
            validTo = offer.validTo
        )
        holder.binding.tvDateRange.text = validity
    }

    private fun bindFavoriteState(isFavorite: Boolean, holder: OfferViewHolder) {
        // INVISIBLE is used instead of GONE, so both icons keep their space and the row layout
        // does not shift when the state flips.
        if (isFavorite) {
            holder.binding.ivFavoriteOn.visibility = View.VISIBLE
            holder.binding.ivFavoriteOff.visibility = View.INVISIBLE
        } else {
            holder.binding.ivFavoriteOn.visibility = View.INVISIBLE
            holder.binding.ivFavoriteOff.visibility = View.VISIBLE
        }
    }

    private fun bindCompanyTitle(offer: DsOfferistaOffer, holder: OfferViewHolder) {
        holder.binding.tvStoreName.text = offer.dsOfferistaCompany?.title ?: String.empty()
    }

    /**
     * Formats the validity period of an offer in the format "d.M. - d.M."
     * @param validFrom String representing the start date in "yyyy-MM-dd'T'HH:mm:ss'Z'" format (UTC)
     * @param validTo String representing the end date in "yyyy-MM-dd'T'HH:mm:ss'Z'" format (UTC)
     * @return Formatted string representing the validity period
     */
    @Suppress("SimpleDateFormat")
    private fun formatValidity(validFrom: String?, validTo: String?): String {
        // Check if either validFrom or validTo is null, and return an empty string if either is null
        if (validFrom == null || validTo == null) {
            return ""
        }

        // Define the input format (ISO 8601) for parsing the date strings
        val inputFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.getDefault())
        // Input times are read as UTC because the pattern matches the Z only as a literal
        // character and does not apply it as a zone.
        inputFormat.timeZone = TimeZone.getTimeZone("UTC")

        // Define the output format for formatting the date strings
        val outputFormat = SimpleDateFormat("d.M.", Locale.getDefault())
        // Output uses the device's zone, so the day shown can differ from the UTC day. A time of
        // 23:30 UTC on the last day of a month shows as the 1st of the next month in a zone ahead
        // of UTC.
        outputFormat.timeZone = TimeZone.getDefault()

        // Parse the input date strings into Date objects in UTC time zone
        val fromDate = inputFormat.parse(validFrom) ?: Date() // Falls back to the current date if parse returns null
        val toDate = inputFormat.parse(validTo) ?: Date() // Falls back to the current date if parse returns null

        // Format the parsed dates into strings with the desired output format
        val formattedFromDate = outputFormat.format(fromDate)
        // The output has no year and no leading zeros, so the fifth of March prints as 5.3.
        val formattedToDate = outputFormat.format(toDate)

        // Combine the formatted dates into a single string
        return "$formattedFromDate - $formattedToDate"
    }

    private fun onCompanyClick(offer: DsOfferistaOffer, view: View) {

        // Without a company id the tap does nothing; a missing title is passed as empty.
        val companyId = offer.dsOfferistaCompany?.id ?: return
        lstnFrgOfferistaCatalogSearch.onCompanySelected(
            companyId = companyId,
            companyTitle = offer.dsOfferistaCompany?.title ?: String.empty()
        )
    }

    private fun onNextOfferClick(offer: DsOfferistaOffer, view: View) {

        // The navigation bar is faded out before the bundle is handed to the callback.
        NavigationBarAnimator.fadeOutNavigation(activity)
        val result = Bundle()
        // The id is force-unwrapped, so an offer without an id throws here. The keys are plain
        // strings, so any reader of this bundle has to use the same spellings.
        result.putInt("catalogNumber", offer.id!!)
        result.putString("buttonCtaText", context.getString(R.string.next_offer))
        // The shared view model's company title is set to the literal Search before the callback
        // runs.
        viewModel.setCompanyTitle("Search")

        lstnFrgOfferistaCatalogSearch.onUpdateShoppingList(
            bundle = result,
        )
    }

    private fun updateFavoriteBadges(favoritedCompanies: Set<Int>) {
        // Every offer row is notified, even when its state is unchanged. For example, with the set
        // {3} and a list of a loading row, an offer of company 3 and an offer of company 5, this
        // sends (1, true) and (2, false) and skips index 0. The payload-aware onBindViewHolder
        // then updates only the badge.
        catalogs.forEachIndexed { index, offer ->
            if (offer is DsOfferistaOffer) {
                val isFavorite = favoritedCompanies.any {
                    it == offer.dsOfferistaCompany?.id
                }
                // Positions in catalogs equal adapter positions because catalogs is the adapter's
                // own backing list.
                notifyItemChanged(index, isFavorite)
            }
        }
    }
}
