/*
 * Shows a preview list of catalog offers, loading placeholders and an error row, all read from the
 * deals LiveData of a view model chosen by typeOfApiRequest. Each full bind reads that list again
 * at the bound position. Favorite state comes from DealsViewModel's favoritedCompanies, which the
 * adapter observes and forwards as Boolean payloads, so only the heart icons redraw. Clicks are
 * handed to the CompanyListener, but opening a catalog and impression tracking only happen once
 * setLocation has supplied coordinates and a strategy. Nothing here observes deals, so the item
 * count and rows reflect that list only as of the last notify call.
 */
package com.TelvoNia.Einkaufen5.feature.offeristaCatalog.adapter

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.ContextThemeWrapper
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import callbacks.CompanyListener
import app.binding.RowOfferistaCatalogBinding
import app.binding.RowOfferistaCatalogShimmerBinding2
import app.binding.ViewCatalogsPreviewLoadingErrorBinding
import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.controller.deals.viewModel.DealsViewModel
import com.TelvoNia.Einkaufen5.feature.offeristaCatalog.model.DsOfferistaAdapterCatalogLoading
import com.TelvoNia.Einkaufen5.feature.offeristaCatalog.model.DsOfferistaAdapterCatalogsPreviewLoadingError
import com.TelvoNia.Einkaufen5.feature.offeristaCatalog.model.DsOfferistaCatalogOverview
import com.TelvoNia.Einkaufen5.model.datastructures.DsOfferistaFavoritedCompany
import com.TelvoNia.Einkaufen5.feature.offeristaCatalog.model.DsOfferistaOffer
import com.TelvoNia.Einkaufen5.feature.offeristaCatalog.util.UtilOfferistaTracker
import com.TelvoNia.Einkaufen5.feature.offeristaCatalog.view.misc.TopCropTransformationAlt
import com.TelvoNia.Einkaufen5.feature.offeristaCatalog.viewModel.CashbackDealsViewModel
import com.TelvoNia.Einkaufen5.feature.offeristaCatalog.viewModel.CatalogViewModelFactory
import com.TelvoNia.Einkaufen5.feature.offeristaCatalog.viewModel.LatestDealsViewModel
import com.TelvoNia.Einkaufen5.feature.offeristaCatalog.viewModel.MyFavoritesViewModel
import com.TelvoNia.Einkaufen5.feature.offeristaCatalog.viewModel.OfferistaCatalogViewModel
import com.TelvoNia.Einkaufen5.model.datastructures.Coordinates
import com.TelvoNia.Einkaufen5.model.datastructures.DsAdapterParentCashbackDealPreview
import com.TelvoNia.Einkaufen5.util.AlarmTimeCalculator
import com.TelvoNia.Einkaufen5.util.ThemeHelper
import com.TelvoNia.Einkaufen5.util.view.NavigationBarAnimator
import com.TelvoNia.Einkaufen5.util.view.ThemeAttributeResolver
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory
import extensions.empty
import java.text.SimpleDateFormat
import java.time.LocalDate
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * typeOfApiRequest must be "MyFavorites", "ThisWeeksHits" or "Latest"; any other value makes the
 * first access to catalogViewModel (for example the first getItemCount) throw
 * IllegalArgumentException. Both view models are scoped to the activity, so they outlive this
 * adapter and are shared with anything else in that activity that asks for the same class.
 */
class AdapterOfferistaCatalogsPreview(
    private val context: Context,
    private val activity: AppCompatActivity,
    private val typeOfApiRequest: String,
    private val lstnAdapterOfferistaCatalogsPreview: CompanyListener,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * getItemViewType returns these codes and onCreateViewHolder switches on them; an item of any
     * other class falls back to VIEW_TYPE_OVERVIEW.
     */
    companion object {
        private const val VIEW_TYPE_OVERVIEW = 0
        private const val VIEW_TYPE_LOADING = 1
        private const val VIEW_TYPE_LOADING_ERROR = 2
    }

    /**
     * Both stay null until setLocation runs, and while either is null, card clicks do nothing and
     * no impressions are tracked.
     */
    private var coordinates: Coordinates? = null
    private var locationStrategy: String? = null
    private var dealsViewModel: DealsViewModel = ViewModelProvider(activity)[DealsViewModel::class.java]

    /**
     * Lazy, so the view model is created on first use rather than during construction.
     */
    private val catalogViewModel: CashbackDealsViewModel by lazy { createCatalogViewModel() }

    /**
     * Unthemed inflater, used only by the fallback branch of onCreateViewHolder.
     */
    private val inflater: LayoutInflater = LayoutInflater.from(context)

    /**
     * The observer is tied to the activity's lifecycle, not to this adapter, so it keeps firing
     * until the activity is destroyed. LiveData also delivers any value already set, which can
     * trigger notifyFavoritesChanged straight away.
     */
    init {
        dealsViewModel.favoritedCompanies.observe(activity) { companies ->
            notifyFavoritesChanged(companies)
        }
    }

    private fun getItemsLiveData(): MutableLiveData<MutableList<DsAdapterParentCashbackDealPreview>> {
        return catalogViewModel.deals
    }

    /**
     * Both badges are reset first because holders are recycled and could still show a badge from
     * an earlier offer. Timestamps are turned into local calendar days before comparing. A "new"
     * badge wins and returns early, so an offer that starts and ends today shows only "new".
     * INVISIBLE keeps the badge's layout space.
     */
    private fun bindValidityBadge(
        offer: DsOfferistaOffer,
        holder: OfferViewHolder,
    ) {
        // Reset badge visibility
        holder.binding.tvNewOffer.visibility = View.INVISIBLE
        holder.binding.tvOfferEndsSoon.visibility = View.INVISIBLE

        // Set badge visibility
        val now = LocalDate.now()
        val dateFormat: LocalDate = AlarmTimeCalculator.getInstance().parseUtcToLocal(offer.validFrom)
            .toLocalDate()

        if (now == dateFormat) {
            holder.binding.tvNewOffer.visibility = View.VISIBLE
            return
        }
        val dateFormat1: LocalDate = AlarmTimeCalculator.getInstance().parseUtcToLocal(offer.validTo)
            .toLocalDate()
        if (now == dateFormat1)
            holder.binding.tvOfferEndsSoon.visibility = View.VISIBLE
    }


    /**
     * The URL joins the first page's image url, id and a third of its width and height, for
     * example width 900 and height 1200 give "_300x400.webp". The raw string is trimmed and its
     * newlines removed so the pieces join without spaces. Glide cross-fades over 100 ms and
     * applies TopCropTransformationAlt before showing the image.
     */
    private fun bindImage(offer: DsOfferistaOffer, holder: OfferViewHolder) {
        // Load image
        val url = offer.dsOfferistaPageResult?.pages?.firstOrNull()?.dsOfferistaImage?.url
        val id = offer.dsOfferistaPageResult?.pages?.firstOrNull()?.dsOfferistaImage?.id
        val w = offer.dsOfferistaPageResult?.pages?.firstOrNull()?.dsOfferistaImage?.width?.div(3)
        val h = offer.dsOfferistaPageResult?.pages?.firstOrNull()?.dsOfferistaImage?.height?.div(3)
        val urlToLoad = """
                https://
                $url
                /
                $id
                _
                $w
                x
                $h
                .webp
                """.trimIndent()
            .replace("\n", "")

        Glide
            .with(context)
            .load(urlToLoad)
            .transition(
                DrawableTransitionOptions.with(
                    DrawableCrossFadeFactory.Builder(100).setCrossFadeEnabled(true).build()
                )
            )
            .transform(TopCropTransformationAlt())
            .into(holder.binding.iv)
    }


    private fun bindValidityText(
        offer: DsOfferistaOffer,
        holder: OfferViewHolder,
    ) {
        val dateRangeText = formatValidityRange(offer.validFrom, offer.validTo)
        holder.binding.tvDateRange.text = dateRangeText
    }

    /**
     * Two stacked icons are toggled so exactly one is visible. This is called from both the full
     * bind and the payload-only bind.
     */
    private fun bindFavoriteIcon(isFavorited: Boolean, holder: OfferViewHolder) {
        if (isFavorited) {
            holder.binding.ivFavoriteOn.visibility = View.VISIBLE
            holder.binding.ivFavoriteOff.visibility = View.INVISIBLE
        } else {
            holder.binding.ivFavoriteOn.visibility = View.INVISIBLE
            holder.binding.ivFavoriteOff.visibility = View.VISIBLE
        }
    }

    /**
     * Falls back to an empty title so a recycled row never keeps a previous store name.
     */
    private fun bindCompanyTitle(offer: DsOfferistaOffer, holder: OfferViewHolder) {
        val title = offer.dsOfferistaCompany?.title ?: String.empty()
        holder.binding.tvStoreName.text = title
    }

    /**
     * Parses UTC timestamps of the form yyyy-MM-dd'T'HH:mm:ss'Z' and prints day.month in the
     * device time zone, so a time late in the UTC evening can show as the next day east of UTC. If
     * either bound is null, the result is an empty string.
     */
    private fun formatValidityRange(validFrom: String?, validTo: String?): String {
        if (validFrom != null && validTo != null) {
            val inputFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.getDefault())
            inputFormat.timeZone = TimeZone.getTimeZone("UTC")
            val outputFormat = SimpleDateFormat("d.M.", Locale.getDefault())
            outputFormat.timeZone = TimeZone.getDefault()
            return "${outputFormat.format(inputFormat.parse(validFrom) ?: Date())} - ${
                outputFormat.format(inputFormat.parse(validTo) ?: Date())
            }"
        }
        return ""
    }

    /**
     * The factory receives typeOfApiRequest, and ViewModelProvider keys the instance by class
     * within the activity.
     */
    private fun createCatalogViewModel(): CashbackDealsViewModel {
        return when (typeOfApiRequest) {
            "MyFavorites" -> ViewModelProvider(
                activity,
                CatalogViewModelFactory(typeOfApiRequest)
            )[MyFavoritesViewModel::class.java]

            "ThisWeeksHits" -> ViewModelProvider(
                activity,
                CatalogViewModelFactory(typeOfApiRequest)
            )[OfferistaCatalogViewModel::class.java]

            "Latest" -> ViewModelProvider(
                activity,
                CatalogViewModelFactory(typeOfApiRequest)
            )[LatestDealsViewModel::class.java]

            else -> throw IllegalArgumentException("Unknown ViewModel type")
        }
    }

    override fun getItemCount(): Int {
        // Returns zero while deals holds no value, which keeps RecyclerView from asking for
        // positions in getItemViewType or onBindViewHolder.
        return catalogViewModel.deals.value?.size ?: 0
    }

    override fun getItemViewType(position: Int): Int {
        // The !! relies on getItemCount having returned a nonzero count, which only happens when a
        // value is present.
        val items = catalogViewModel.deals.value!!

        return when (items[position]) {
            is DsOfferistaCatalogOverview -> VIEW_TYPE_OVERVIEW
            is DsOfferistaAdapterCatalogLoading -> VIEW_TYPE_LOADING
            is DsOfferistaAdapterCatalogsPreviewLoadingError -> VIEW_TYPE_LOADING_ERROR
            else -> VIEW_TYPE_OVERVIEW
        }
    }

    class OfferViewHolder(val binding: RowOfferistaCatalogBinding) :
        RecyclerView.ViewHolder(binding.root)

    class LoadingViewHolder(val binding: RowOfferistaCatalogShimmerBinding2) :
        RecyclerView.ViewHolder(binding.root)

    /**
     * The binding is not stored because nothing is bound into the error row.
     */
    class LoadingErrorViewHolder(binding: ViewCatalogsPreviewLoadingErrorBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>,
    ) {
        /**
         * With no payloads, a full bind runs. Otherwise RecyclerView may have merged several
         * notifyItemChanged calls into one, so only the last Boolean is applied; this path skips
         * the image, texts and impression tracking. Payloads for holders that are not offer rows
         * are ignored.
         */
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else {
            if (holder is OfferViewHolder) {
                (payloads.lastOrNull { it is Boolean } as? Boolean)?.let { isFavorite ->
                    bindFavoriteIcon(isFavorite, holder)
                }
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): RecyclerView.ViewHolder {
        return when (viewType) {
            // Inflating through a ContextThemeWrapper with the current theme lets theme attributes
            // resolve, including listerCardViewLoadingBackground, which is read from the card's
            // own themed context.
            VIEW_TYPE_OVERVIEW -> {
                val themeId = ThemeHelper.getThemeResId(activity)
                val binding =
                    RowOfferistaCatalogBinding.inflate(
                        LayoutInflater.from(ContextThemeWrapper(activity, themeId)),
                        parent,
                        false
                    )

                val color = ThemeAttributeResolver.resolveColorAttribute(
                    binding.cardView.context,
                    R.attr.listerCardViewLoadingBackground
                )
                binding.cardView.setCardBackgroundColor(color)

                OfferViewHolder(binding)
            }

            VIEW_TYPE_LOADING -> {
                val themeId = ThemeHelper.getThemeResId(activity)
                val binding =
                    RowOfferistaCatalogShimmerBinding2.inflate(
                        LayoutInflater.from(ContextThemeWrapper(activity, themeId)),
                        parent,
                        false
                    )

                val color = ThemeAttributeResolver.resolveColorAttribute(
                    binding.cardView.context,
                    R.attr.listerCardViewLoadingBackground
                )
                binding.cardView.setCardBackgroundColor(color)
                LoadingViewHolder(binding)
            }

            VIEW_TYPE_LOADING_ERROR -> {
                val themeId = ThemeHelper.getThemeResId(activity)
                val binding =
                    ViewCatalogsPreviewLoadingErrorBinding.inflate(
                        LayoutInflater.from(ContextThemeWrapper(activity, themeId)),
                        parent,
                        false
                    )

                LoadingErrorViewHolder(binding)
            }

            else -> OfferViewHolder(RowOfferistaCatalogBinding.inflate(inflater, parent, false))
        }
    }

    /**
     * Rows that are already bound are not refreshed. Click listeners read these fields at click
     * time, so clicks work at once, but impressions are only tracked from the next full bind on.
     */
    fun setLocation(coordinates: Coordinates, locationStrategy: String) {
        this.coordinates = coordinates
        this.locationStrategy = locationStrategy
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is OfferViewHolder) {
            val items = catalogViewModel.deals.value!!
            // The cast requires every item shown in an offer row to be a DsOfferistaOffer; any
            // other class throws ClassCastException.
            val offer = items[position] as DsOfferistaOffer

            bindImage(offer, holder)
            bindCompanyTitle(offer, holder)
            bindValidityText(offer, holder)
            bindValidityBadge(offer, holder)

            // Check if this offer is in favorites
            val favoritedCompanies = dealsViewModel.favoritedCompanies.value ?: setOf()
            // Matches by company id; an offer without a company never matches.
            val isFavorite = favoritedCompanies.any {
                it == offer.dsOfferistaCompany?.id
            }
            bindFavoriteIcon(isFavorite, holder)

            // A new listener replaces the old one on each bind, capturing this offer. An offer
            // with no company is ignored; otherwise its company id and title must both be
            // non-null.
            holder.binding.linearLayoutFavorite.setOnClickListener {
                if (offer.dsOfferistaCompany == null) return@setOnClickListener
                lstnAdapterOfferistaCatalogsPreview.onCompanySelected(
                    offer.dsOfferistaCompany?.id!!,
                    offer.dsOfferistaCompany?.title!!
                )
            }

            // Navigate to catalog
            holder.binding.cardView.setOnClickListener {
                // Reads coordinates and strategy at click time, so a location set after binding
                // still applies.
                if (coordinates != null && locationStrategy != null) {

                    // Hide bottom navigation
                    NavigationBarAnimator.fadeOutNavigation(activity)

                    // Update ViewModel
                    val data = Bundle().apply {
                        putDouble("latitude", coordinates!!.lat)
                        putDouble("longitude", coordinates!!.lon)
                        // offer.id must be non-null here.
                        putInt("catalogNumber", offer.id!!)
                    }
                    // Stores typeOfApiRequest through setCompanyTitle before the bundle goes to
                    // the listener.
                    dealsViewModel.setCompanyTitle(typeOfApiRequest)
                    lstnAdapterOfferistaCatalogsPreview.onCompanyDataReady(data)
                }
            }

            // Runs on every full bind, so rebinding the same position records another impression;
            // payload-only binds do not.
            if (coordinates != null && locationStrategy != null) {
                UtilOfferistaTracker.trackImpression(offer, coordinates!!, locationStrategy!!, context)
            }
        }
    }


    /**
     * Sends the favorite state as a payload so only the icon is rebound. For example, with items
     * [loading, offer of company 7, offer of company 9] and favorites {7}, this calls
     * notifyItemChanged(1, true) and notifyItemChanged(2, false), and leaves the loading row
     * alone.
     */
    private fun notifyFavoritesChanged(favoritedCompanies: Set<Int>) {
        // Does nothing while deals holds no list yet. Reaching the
        // lazy view model here may also be its first creation.
        val items = getItemsLiveData().value ?: return

        items.forEachIndexed { index, item ->
            if (item is DsOfferistaOffer) {
                val isFavorite = favoritedCompanies.any {
                    it == item.dsOfferistaCompany?.id
                }
                notifyItemChanged(index, isFavorite)
            }
        }
    }
}
