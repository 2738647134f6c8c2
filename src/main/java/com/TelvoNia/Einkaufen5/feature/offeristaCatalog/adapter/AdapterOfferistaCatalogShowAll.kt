/*
 * Adapter that lists catalog offers for a "show all" screen, mixed with placeholder rows shown
 * while data loads. The item list comes from a catalog ViewModel chosen by typeOfApiRequest,
 * created lazily on the first read of previews. Favorite state comes from an activity-scoped
 * DealsViewModel. Its changes trigger notifyItemChanged with a Boolean payload, so only the heart
 * icons are redrawn. Taps on the favorite area and on the card are forwarded to the callback.
 * Every full bind also records an impression.
 */
package com.TelvoNia.Einkaufen5.feature.offeristaCatalog.adapter

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.ContextThemeWrapper
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.binding.OfferistaCatalogRowBinding
import app.binding.RowOfferistaCatalogShowAllShimmerBinding
import interfaces.OfferistaCatalogAdapterCallback
import extensions.empty
import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.controller.deals.viewModel.DealsViewModel
import com.TelvoNia.Einkaufen5.feature.offeristaCatalog.model.DsOfferistaAdapterCatalogLoading
import com.TelvoNia.Einkaufen5.model.datastructures.DsOfferistaFavoritedCompany
import com.TelvoNia.Einkaufen5.feature.offeristaCatalog.model.DsOfferistaOffer
import com.TelvoNia.Einkaufen5.feature.offeristaCatalog.util.UtilOfferistaTracker
import com.TelvoNia.Einkaufen5.feature.offeristaCatalog.view.misc.TopCropTransformationAlt
import com.TelvoNia.Einkaufen5.feature.offeristaCatalog.viewModel.CashbackDealsViewModel
import com.TelvoNia.Einkaufen5.feature.offeristaCatalog.viewModel.CatalogViewModelFactory
import com.TelvoNia.Einkaufen5.feature.offeristaCatalog.viewModel.OfferistaCatalogSelectedIndustryViewModel
import com.TelvoNia.Einkaufen5.feature.offeristaCatalog.viewModel.OfferistaCatalogThisWeeksHitsViewModel
import com.TelvoNia.Einkaufen5.model.datastructures.Coordinates
import com.TelvoNia.Einkaufen5.model.datastructures.DsAdapterParentCashbackDealPreview
import com.TelvoNia.Einkaufen5.model.datastructures.LocationStrategy
import com.TelvoNia.Einkaufen5.util.ThemeHelper
import com.TelvoNia.Einkaufen5.util.view.NavigationBarAnimator
import com.TelvoNia.Einkaufen5.util.view.ThemeAttributeResolver
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * typeOfApiRequest must be "ThisWeeksHitsShowAll" or "SelectedIndustryShowAll". Any other value
 * throws once previews is first read, which happens in the first getItemCount call.
 */
class AdapterOfferistaCatalogShowAll(
    private val context: Context,
    private val activity: AppCompatActivity,
    private val typeOfApiRequest: String,
    private val coordinates: Coordinates,
    private val locationStrategy: LocationStrategy,
    private val lstnFrgOfferistaCatalogShowAll: OfferistaCatalogAdapterCallback
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // Shared ViewModel for managing favorites
    private var favoritesViewModel = ViewModelProvider(activity).get(DealsViewModel::class.java)
    // ViewModel to provide catalog item data
    private val catalogViewModel: CashbackDealsViewModel by lazy { createViewModel() }
    /**
     * Plain inflater from the constructor context, without the app theme. Only the fallback branch
     * of onCreateViewHolder uses it.
     */
    private val inflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * Reading this getter forces creation of the lazy catalogViewModel. Its value is null until
     * deals are loaded, which getItemCount turns into zero rows.
     */
    private val previews get() = catalogViewModel.deals

    /**
     * Items that are neither offers nor loading markers also map to VIEW_TYPE_OFFER.
     */
    companion object {
        private const val VIEW_TYPE_OFFER = 0
        private const val VIEW_TYPE_LOADING = 1
    }

    /**
     * This runs in the constructor, so favoritesViewModel must be declared above this block. The
     * observer follows the activity lifecycle, not the RecyclerView's.
     */
    init {
        // Observe changes to favorited companies and update UI accordingly
        favoritesViewModel.favoritedCompanies.observe(activity) { onFavoritedCompaniesChanged(
            it
        ) }
    }

    // Handles changes in the set of favorited companies
    private fun onFavoritedCompaniesChanged(favorites: Set<Int>?) {

        updateFavoritedOffers(favorites!!)
    }

    /**
     * Loads the advertisement image, adjusting the size and applying a crop transformation.
     */
    private fun loadOfferImage(offer: DsOfferistaOffer, holder: OfferViewHolder) {
        // Only the first page of the page result supplies the image. A null anywhere in the chain
        // makes the image fields null.
        val page = offer.dsOfferistaPageResult?.pages?.firstOrNull()
        val image = page?.dsOfferistaImage
        // Adjust image dimensions
        val baseUrl = image?.url
        val uid = image?.id
        // The stored size is divided by three with whole-number division, so 900 x 1200 requests
        // 300 x 400.
        val width = image?.width?.div(3)
        val height = image?.height?.div(3)
        val imageUrl = """
                https://
                $baseUrl
                /
                $uid
                _
                $width
                x
                $height
                .webp
                """.trimIndent().replace("\n", "")
        // Each image fades in over 100 ms and is cropped from the top, so the start of the page
        // stays visible.
        Glide.with(context)
            .load(imageUrl)
            .transition(
                DrawableTransitionOptions.withCrossFade(
                    DrawableCrossFadeFactory.Builder(100).setCrossFadeEnabled(true).build()
                )
            )
            .transform(TopCropTransformationAlt()) // Custom top-crop transformation
            .into(holder.binding.imageView)
    }

    /**
     * Formats and binds the offer's validity dates to the UI.
     */
    private fun bindValidityDates(offer: DsOfferistaOffer, holder: OfferViewHolder) {
        // The date text is empty when either bound is missing.
        val dateRange = formatValidityPeriod(offer.validFrom, offer.validTo)
        holder.binding.dateRange.text = dateRange
    }

    /**
     * Updates the favorite icon visibility based on the current favorite state.
     */
    private fun updateFavoriteIcon(isFavorited: Boolean, holder: OfferViewHolder) {
        // Both icons share a spot and only one is visible at a time. INVISIBLE keeps the hidden
        // one's space, so the layout does not shift when toggling.
        if (isFavorited) {
            holder.binding.favoriteOnImage.visibility = View.VISIBLE
            holder.binding.favoriteOffImage.visibility = View.INVISIBLE
        } else {
            holder.binding.favoriteOnImage.visibility = View.INVISIBLE
            holder.binding.favoriteOffImage.visibility = View.VISIBLE
        }
    }

    /**
     * Binds the company name to the UI.
     */
    private fun bindCompanyTitle(offer: DsOfferistaOffer, holder: OfferViewHolder) {
        // A missing company shows an empty store name, not a stale one from a recycled row.
        val companyTitle = offer.dsOfferistaCompany?.title ?: String.empty()
        holder.binding.storeName.text = companyTitle
    }

    /**
     * Formats the validity period of an offer.
     */
    private fun formatValidityPeriod(validFrom: String?, validTo: String?): String {
        // Both bounds are needed, otherwise no range is shown at all.
        if (validFrom == null || validTo == null) return ""

        // API timestamps are read as UTC with a literal Z. They are then shown in the device's
        // zone, so a time late in the UTC day can show as the next day in a zone ahead of UTC.
        val apiDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.getDefault()).apply {
            timeZone = TimeZone.getTimeZone("UTC")
        }
        // "d.M." prints day and month without leading zeros and without a year.
        val displayDateFormat = SimpleDateFormat("d.M.", Locale.getDefault()).apply {
            timeZone = TimeZone.getDefault()
        }

        // If parse yields null, the current time is shown in its place.
        val startDate = apiDateFormat.parse(validFrom) ?: Date()
        val endDate = apiDateFormat.parse(validTo) ?: Date()

        return "${displayDateFormat.format(startDate)} - ${displayDateFormat.format(endDate)}"
    }

    /**
     * Creates the appropriate ViewModel instance based on the API request type.
     */
    private fun createViewModel(): CashbackDealsViewModel {
        // Both ViewModels are scoped to the activity, so other screens in the same activity asking
        // for the same class get this same instance and its deals.
        return when (typeOfApiRequest) {
            "ThisWeeksHitsShowAll" -> {
                val factory = CatalogViewModelFactory(typeOfApiRequest)
                ViewModelProvider(activity, factory).get(OfferistaCatalogThisWeeksHitsViewModel::class.java)
            }
            "SelectedIndustryShowAll" -> {
                val factory = CatalogViewModelFactory(typeOfApiRequest)
                ViewModelProvider(activity, factory).get(OfferistaCatalogSelectedIndustryViewModel::class.java)
            }
            else -> throw IllegalArgumentException("Unknown ViewModel type")
        }
    }

    /**
     * Without a company id nothing is forwarded. A missing title is sent as an empty name.
     */
    private fun onFavoriteClicked(offer: DsOfferistaOffer, view: View)
    {
        // Handle click on the favorite layout
        val companyId = offer.dsOfferistaCompany?.id ?: return
        val companyName = offer.dsOfferistaCompany?.title ?: String.empty()
        lstnFrgOfferistaCatalogShowAll.onFavoriteClick(companyId, companyName)
    }

    private fun onCatalogClicked(offer: DsOfferistaOffer, view: View)
    {
        // The navigation bar fades out before the callback opens the catalog.
        NavigationBarAnimator.fadeOutNavigation(activity)

        // The receiver reads these keys; catalogNumber requires a non-null offer id.
        val args = Bundle().apply {
            putDouble("latitude", coordinates.lat)
            putDouble("longitude", coordinates.lon)
            putInt("catalogNumber", offer.id!!)
        }
        // The request type is stored as the company title before the callback runs.
        favoritesViewModel.setCompanyTitle(typeOfApiRequest)
        lstnFrgOfferistaCatalogShowAll.onCompanyPickResult(args)
    }

    /**
     * Updates the favorite state of advertisements based on the provided set of favorited companies.
     */
    private fun updateFavoritedOffers(favoritedCompanies: Set<Int>) {
        // Nothing is notified while the deal list is not loaded. Loading placeholder
        // rows are skipped.
        previews.value?.forEachIndexed { index, item ->
            if (item is DsOfferistaOffer) {
                // Positions in previews match adapter positions, so the list index is passed
                // directly to notifyItemChanged.
                val isFavorited = isFavorited(item, favoritedCompanies)
                // The Boolean travels as a payload, so only the partial path of onBindViewHolder
                // runs. The image is not reloaded and no impression is tracked.
                notifyItemChanged(index, isFavorited)
            }
        }
    }

    /**
     * Determines whether the given advertisement is marked as a favorite.
     */
    private fun isFavorited(
        offer: DsOfferistaOffer, favoritedCompanies: Set<Int>?
    ): Boolean {
        // An offer without a company id is never shown as favorited. A null favorites set also
        // gives false.
        val companyId = offer.dsOfferistaCompany?.id ?: return false
        return favoritedCompanies?.any { it == companyId } == true
    }

    override fun getItemCount(): Int {
        // Zero rows while the deal list is unloaded.
        return previews.value?.size ?: 0
    }

    override fun getItemViewType(position: Int): Int {
        // RecyclerView asks only for positions below getItemCount, which is zero while the value
        // is null.
        val items = previews.value!!
        return when (items[position]) {
            is DsOfferistaOffer -> VIEW_TYPE_OFFER
            is DsOfferistaAdapterCatalogLoading -> VIEW_TYPE_LOADING
            else -> VIEW_TYPE_OFFER
        }
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // An empty payload list means a normal full bind, for example when a row first appears or
        // is recycled.
        if (payloads.isEmpty()) {
            // Full rebind (bind views)
            onBindViewHolder(holder, position)
        } else {
            // Partial rebind (only update the favorite icon)
            if (holder is OfferViewHolder) {
                // The payload is the Boolean posted by updateFavoritedOffers. Only the last one
                // is read, and any other type leaves the row unchanged.
                val isFavorited = payloads.last() as? Boolean ?: return
                // The icon is set from the payload, not re-read from favoritesViewModel, so it
                // matches the set that triggered the change.
                updateFavoriteIcon(isFavorited, holder)
            }
        }
    }

    /**
     * Both known view types inflate with a context themed by ThemeHelper. The card color is then
     * read from a theme attribute, which differs between offer rows and loading rows.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_OFFER -> {
                val themeId = ThemeHelper.getThemeResId(activity)
                val themedContext = ContextThemeWrapper(activity, themeId)
                val layoutInflater = LayoutInflater.from(themedContext)
                val binding = OfferistaCatalogRowBinding.inflate(layoutInflater, parent, false)
                
                binding.cardView.setCardBackgroundColor(
                    ThemeAttributeResolver.resolveColorAttribute(binding.cardView.context, R.attr.listerCardViewBackground)
                )
                OfferViewHolder(binding)
            }
            VIEW_TYPE_LOADING -> {
                val themeId = ThemeHelper.getThemeResId(activity)
                val themedContext = ContextThemeWrapper(activity, themeId)
                val layoutInflater = LayoutInflater.from(themedContext)
                val binding = RowOfferistaCatalogShowAllShimmerBinding.inflate(layoutInflater, parent, false)
                
                binding.cardView.setCardBackgroundColor(
                    ThemeAttributeResolver.resolveColorAttribute(binding.cardView.context, R.attr.listerCardViewLoadingBackground)
                )
                LoadingViewHolder(binding)
            }
            else -> {
                // getItemViewType returns only the two constants, so this branch is not reached by
                // this adapter's own items.
                val binding = OfferistaCatalogRowBinding.inflate(inflater, parent, false)
                OfferViewHolder(binding)
            }
        }
    }

    /**
     * Binds data to the ViewHolder for each advertisement item.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is OfferViewHolder) {
            // The item is reached through the same previews list that getItemViewType used for
            // this position.
            val offer = previews.value!![position] as DsOfferistaOffer

            // Update UI components
            loadOfferImage(offer, holder)
            bindCompanyTitle(offer, holder)
            bindValidityDates(offer, holder)

            // The current favorites value is read directly, so a freshly bound row is right even
            // before the observer fires again.
            val isFavorited = isFavorited(
                offer,
                favoritesViewModel.favoritedCompanies.value
            )
            updateFavoriteIcon(isFavorited, holder)

            // Set click listener for the favorite button
            holder.binding.favoriteLayout.setOnClickListener { onFavoriteClicked(offer, it) }

            // Set click listener for the card view
            holder.binding.cardView.setOnClickListener { onCatalogClicked(offer, it) }

            // This runs on every full bind, so scrolling a row out and back records another
            // impression. Payload updates do not.
            UtilOfferistaTracker.trackImpression(offer, coordinates, locationStrategy.name, context)
        }
    }

    /**
     * ViewHolder class for displaying advertisement items.
     */
    class OfferViewHolder(val binding: OfferistaCatalogRowBinding) :
        RecyclerView.ViewHolder(binding.root) {
    }

    /**
     * Shimmer rows need no binding, only the card color set when they are created.
     */
    class LoadingViewHolder(val binding: RowOfferistaCatalogShowAllShimmerBinding) : RecyclerView.ViewHolder(binding.root)
}
