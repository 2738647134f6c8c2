/*
 * Feeds one RecyclerView with a mixed list of deal, brochure, weather, tip, savings-target,
 * usage-ranking and achievement cards, choosing a view type and holder class for each item by its
 * runtime class. The fragment replaces the whole list through submitDeals and pushes single values
 * through the set methods. Several of those setters store the value in an adapter field and notify
 * only the first matching item, so the bind reads the field rather than the item. Three child
 * AdapterOfferistaCatalogsPreview instances feed the horizontal brochure rows and must be created
 * by createCatalogAdapters before those rows are bound. Clicks and focus changes go through
 * private handlers that forward to the SearchCallback, start activities or links, or write app
 * settings and rebind. The savings-target card uses payload binds to refresh single fields and
 * animates a cat and trail to the saved percentage.
 */
package com.TelvoNia.Einkaufen5.controller.deals.adapter

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Paint
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.net.toUri
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import callbacks.CompanyListener
import callbacks.SearchCallback
import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.feature.offeristaCatalog.adapter.AdapterOfferistaCatalogsPreview
import com.TelvoNia.Einkaufen5.feature.offeristaCatalog.model.DsOfferistaAdapterCatalogCategory
import com.TelvoNia.Einkaufen5.feature.offeristaCatalog.model.DsOfferistaAdapterCatalogCategoryWithCta
import com.TelvoNia.Einkaufen5.feature.offeristaCatalog.model.DsOfferistaAdapterCatalogTitle
import com.TelvoNia.Einkaufen5.feature.offeristaCatalog.model.DsOfferistaCatalogCategories
import com.TelvoNia.Einkaufen5.feature.offeristaCatalog.model.DsOfferistaRvLatest
import com.TelvoNia.Einkaufen5.feature.offeristaCatalog.model.DsOfferistaRvMyFavorites
import com.TelvoNia.Einkaufen5.feature.offeristaCatalog.model.DsOfferistaRvThisWeeksHits
import com.TelvoNia.Einkaufen5.feature.offeristaCatalog.model.DsOfferistaSearch
import com.TelvoNia.Einkaufen5.feature.offeristaCatalog.model.DsOfferistaSearchOrderInfo
import com.TelvoNia.Einkaufen5.model.datastructures.Coordinates
import com.TelvoNia.Einkaufen5.model.datastructures.DsAchievement
import com.TelvoNia.Einkaufen5.model.datastructures.DsAdapterCatalogsAchievements
import com.TelvoNia.Einkaufen5.model.datastructures.DsAdapterParentCashbackDealPreview
import com.TelvoNia.Einkaufen5.model.datastructures.DsCashbackDealPreviewCard
import com.TelvoNia.Einkaufen5.model.datastructures.DsCashbackDealPreviewLocationPermission
import com.TelvoNia.Einkaufen5.model.datastructures.DsDachRegionOnly
import com.TelvoNia.Einkaufen5.model.datastructures.DsSavingsTarget
import com.TelvoNia.Einkaufen5.model.datastructures.DsSavingsTargetAdapter
import com.TelvoNia.Einkaufen5.model.datastructures.DsTipOfTheWeek
import com.TelvoNia.Einkaufen5.model.datastructures.DsTipOfTheWeekError
import com.TelvoNia.Einkaufen5.model.datastructures.DsTipOfTheWeekLoading
import com.TelvoNia.Einkaufen5.model.datastructures.DsTopUsage
import com.TelvoNia.Einkaufen5.model.datastructures.DsTopUsageError
import com.TelvoNia.Einkaufen5.model.datastructures.DsTopUsageLoading
import com.TelvoNia.Einkaufen5.model.datastructures.DsTopUsageNotSignedIn
import com.TelvoNia.Einkaufen5.model.datastructures.DsUserForum
import com.TelvoNia.Einkaufen5.model.datastructures.DsWeatherForecastCard
import com.TelvoNia.Einkaufen5.model.datastructures.DsWeatherForecastCardError
import com.TelvoNia.Einkaufen5.model.datastructures.DsWeatherForecastCardLoading
import com.TelvoNia.Einkaufen5.model.datastructures.EnumUtilStringFormatter
import com.TelvoNia.Einkaufen5.util.ActivityOrientationResolver
import com.TelvoNia.Einkaufen5.util.AppSettings
import com.TelvoNia.Einkaufen5.util.QuantityFormatter
import com.TelvoNia.Einkaufen5.util.view.ThemeAttributeResolver
import com.TelvoNia.Einkaufen5.view.activitiesLandscape.ActLandscapeCashbackDeals
import com.TelvoNia.Einkaufen5.view.activitiesReversePortrait.ActReversePortraitCashbackDeals
import com.TelvoNia.Einkaufen5.view.deals.ActCashbackDeals
import com.TelvoNia.Einkaufen5.view.deals.FrgDeals
import com.bumptech.glide.Glide
import com.google.firebase.crashlytics.FirebaseCrashlytics
import extensions.empty
import java.util.Locale
import app.binding.ViewOfferistaSearchFieldBinding
import app.binding.SavingsTargetBinding
import app.binding.ViewOfferistaSearchOrderBinding
import app.binding.ViewScondooBinding
import app.binding.ViewCatalogsAchievementsBinding
import app.binding.OfferistaTitleLocationCtaBinding
import app.binding.TipOfTheWeekBinding
import app.binding.ViewTipOfTheWeekErrorBinding
import app.binding.TipOfTheWeekLoadingBinding
import app.binding.ViewDachRegionOnlyBinding
import app.binding.ViewLocationPermissionBinding
import app.binding.ViewUserForumBinding
import app.binding.WeatherViewBinding
import app.binding.NoDealsInRegionBinding
import app.binding.ViewWeatherErrorBinding
import app.binding.ViewOfferistaCatalogCategoriesBinding
import app.binding.WeatherLoadingBinding
import app.binding.CatalogsPreviewRowBinding
import app.binding.CatalogCategoryViewBinding
import app.binding.ViewOfferistaCatalogCategoryWithCtaBinding
import app.binding.CatalogTopUsageBinding
import app.binding.ViewOfferistaCatalogTopUsageErrorBinding
import databinding.ViewOfferistaCatalogTopUsageLoadingBinding
import app.binding.ViewOfferistaCatalogTopUsageUserAccountBinding

/**
 * Holds the item list in deals, which is public and replaced by submitDeals. The activity supplies
 * the inflater, strings, resources and the context for starting activities. frgDeals supplies
 * saved scroll states for the brochure rows and is the lifecycle owner for Glide loads.
 * lstnFrgDeals receives navigation and action callbacks from the card handlers.
 * lstnAdapterOfferistaCatalogsPreview is only handed on to the three child adapters.
 */
@Suppress("SameParameterValue", "SENSELESS_COMPARISON", "CascadeIf")
class DealsAdapter(
    var deals: List<DsAdapterParentCashbackDealPreview>,
    private val activity: AppCompatActivity,
    private val frgDeals: FrgDeals,
    internal val lstnFrgDeals: SearchCallback,
    private val lstnAdapterOfferistaCatalogsPreview: CompanyListener,
) : RecyclerView.Adapter<ViewHolder>() {
    /**
     * Created once in the init block from the activity, so every card is inflated with the
     * activity's context and theme.
     */
    private val inflater: LayoutInflater
    /**
     * Set only by setSavingsTarget and read by both bind paths of the savings-target card; while
     * it is null those binds change nothing on that card.
     */
    private var savingsTarget: DsSavingsTarget? = null
    /**
     * Shown on every weather card; it keeps this initial text until setWeatherLocation passes a
     * different value.
     */
    private var weatherLocation: String = "Weimar"
    /**
     * Shown on the location-permission card; it keeps this initial text until setRegion passes a
     * different value.
     */
    private var region: String = "Weimar"
    /**
     * Stored by setLocation together with locationStrategy; within this class only the child
     * adapters receive them, and only at the time of that call.
     */
    private var coordinates: Coordinates? = null
    private var locationStrategy: String? = null
    /**
     * The three child adapters stay null until createCatalogAdapters runs; the brochure-row binds
     * dereference them with !!, while setLocation and submitFavoriteStores skip any that are still
     * null.
     */
    var thisWeeksHitsAdapter: AdapterOfferistaCatalogsPreview? = null
    var myFavoritesAdapter: AdapterOfferistaCatalogsPreview? = null
    var latestAdapter: AdapterOfferistaCatalogsPreview? = null
    /**
     * Starts empty, so the achievements card keeps the images from its layout until
     * setAchievements supplies entries.
     */
    private var achievements: List<DsAchievement> = emptyList()

    /**
     * Replaces the list even when no achievements item is in deals; a later bind of such an item
     * reads the stored list. Only the first matching item is refreshed, and it gets a full bind,
     * not a payload bind.
     */
    fun setAchievements(achievements: List<DsAchievement>) {
        this.achievements = achievements
        // Find the position of the achievements item
        val position = deals.indexOfFirst { it is DsAdapterCatalogsAchievements }

        if (position != -1) {
            // Update only the achievements item
            this.notifyItemChanged(position)
        }
    }

    /**
     * Stores nothing in the adapter: it writes the new name into the first title item of deals and
     * refreshes that row only if the name differs, so a second call with the same name binds
     * nothing. With no title item the call does nothing.
     */
    fun setCatalogLocation(locationName: String) {
        // Find the position of the existing DsOfferistaAdapterCatalogTitle item
        val position = deals.indexOfFirst { it is DsOfferistaAdapterCatalogTitle }

        if (position != -1) {
            // The cast holds because indexOfFirst matched this type. The item object itself is
            // changed, so any other holder of this list sees the new name too.
            val existingItem = deals[position] as DsOfferistaAdapterCatalogTitle

            // Check if the new locationName is different from the current one
            if (existingItem.locationName != locationName) {
                // Update the existing object's locationName
                existingItem.locationName = locationName

                // Notify the adapter that only this item has changed
                this.notifyItemChanged(position)
            }
        }
    }

    /**
     * Builds three fresh child adapters, each tagged with its own row key and sharing the brochure
     * listener. Call it before any brochure row is bound. It does not pass on coordinates stored
     * by an earlier setLocation, so setLocation has to come afterwards. Calling it again replaces
     * the adapters, and rows already on screen keep the old ones until they are rebound.
     */
    fun createCatalogAdapters() {
        thisWeeksHitsAdapter = AdapterOfferistaCatalogsPreview(
            activity.baseContext, activity, "ThisWeeksHits", lstnAdapterOfferistaCatalogsPreview
        )
        myFavoritesAdapter = AdapterOfferistaCatalogsPreview(
            activity.baseContext, activity, "MyFavorites", lstnAdapterOfferistaCatalogsPreview
        )
        latestAdapter = AdapterOfferistaCatalogsPreview(
            activity.baseContext, activity, "Latest", lstnAdapterOfferistaCatalogsPreview
        )
    }

    /**
     * Computes the difference between the current and the new list on the calling thread and
     * dispatches insert, remove, move and change notifications instead of a full refresh.
     * DealPreviewDiffCallback decides which items count as the same and which as unchanged.
     */
    fun submitDeals(newDeals: List<DsAdapterParentCashbackDealPreview>) {
        val diffCallback = DealPreviewDiffCallback(deals, newDeals)
        val diffResult = DiffUtil.calculateDiff(diffCallback)
        // deals is switched before dispatching because the notifications can lead to
        // getItemViewType calls and binds, which must read the new list. The old list already
        // reached the callback above.
        deals = newDeals
        diffResult.dispatchUpdatesTo(this)
    }

    /**
     * The region is stored even when no location-permission item is present, so the next bind of
     * such an item shows it. An equal value returns early with no refresh.
     */
    fun setRegion(newRegion: String) {
        if (region != newRegion) {
            this.region = newRegion
            val targetIndex =
                deals.indexOfFirst { it is DsCashbackDealPreviewLocationPermission }

            if (targetIndex == -1) return  // Item not found

            notifyItemChanged(targetIndex)
        }
    }

    /**
     * Forwards the location to each child adapter that already exists; no row of this adapter is
     * refreshed.
     */
    fun setLocation(coordinates: Coordinates, locationStrategy: String) {
        this.coordinates = coordinates
        this.locationStrategy = locationStrategy
        thisWeeksHitsAdapter?.setLocation(coordinates, locationStrategy)
        myFavoritesAdapter?.setLocation(coordinates, locationStrategy)
        latestAdapter?.setLocation(coordinates, locationStrategy)
    }

    /**
     * Stores the new target first, so the binds triggered below read it. When no savings-target
     * item is in deals, the call stops after storing, and a later full bind shows the stored
     * values.
     */
    fun setSavingsTarget(newSavingsTarget: DsSavingsTarget) {
        val currentSavingsTarget = savingsTarget
        savingsTarget = newSavingsTarget

        // Check if the item was already in the list
        val existingItemIndex = deals.indexOfFirst {
            it is DsSavingsTargetAdapter
        }

        // Only update if the item already exists in the list
        if (existingItemIndex == -1) return

        // On the first call the previous target is null, so each comparison checks the new field
        // against null. A non-null name counts as changed, for example, while a null amount counts
        // as equal and sends no payload.
        val isTargetNameEqual = currentSavingsTarget?.name == newSavingsTarget.name
        val isAmountSavedEqual = currentSavingsTarget?.amountSaved == newSavingsTarget.amountSaved
        val isAmountRequiredEqual =
            currentSavingsTarget?.amountRequired == newSavingsTarget.amountRequired

        // Each changed field sends its own payload to the same position. For example, changing
        // name and saved amount while the required amount stays the same sends two payloads, which
        // the payload bind can receive together.
        if (!isTargetNameEqual)
            this.notifyItemChanged(existingItemIndex, "savingsTargetNameChanged")

        if (!isAmountSavedEqual)
            this.notifyItemChanged(existingItemIndex, "savingsTargetAmountSavedChanged")

        if (!isAmountRequiredEqual)
            this.notifyItemChanged(existingItemIndex, "savingsTargetAmountRequiredChanged")
    }

    /**
     * Stores the text shown on weather cards and refreshes only the first weather item, since
     * every weather card reads the same field. An unchanged value returns early.
     */
    fun setWeatherLocation(newLocation: String) {
        if (weatherLocation != newLocation) {
            this.weatherLocation = newLocation

            val targetIndex = deals.indexOfFirst { it is DsWeatherForecastCard }

            if (targetIndex == -1) return  // Item not found

            notifyItemChanged(targetIndex)
        }
    }

    override fun getItemCount(): Int {
        return deals.size
    }

    /**
     * Maps each item to a view type by its runtime class. The checks run in order and the first
     * match wins, so an item matching more than one of these types gets the earlier one. A new
     * item class needs a branch here, a constant in the companion object and a case in
     * onCreateViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        val d = deals[position]

        return if (d is DsOfferistaAdapterCatalogTitle) {
            viewTypeCatalogTitle;
        } else if (d is DsOfferistaAdapterCatalogCategoryWithCta) {
            viewTypeCatalogCategoryCta;
        } else if (d is DsOfferistaAdapterCatalogCategory) {
            viewTypeCatalogCategory;
        } else if (d is DsOfferistaRvThisWeeksHits) {
            viewTypeThisWeeksHits;
        } else if (d is DsOfferistaRvMyFavorites) {
            viewTypeMyFavorites;
        } else if (d is DsOfferistaRvLatest) {
            viewTypeLatest;
        } else if (d is DsOfferistaCatalogCategories) {
            viewTypeCatalogCategories;
        } else if (d is DsOfferistaSearch) {
            viewTypeSearch;
        } else if (d is DsOfferistaSearchOrderInfo) {
            viewTypeSearchOrderInfo;
        } else if (d is DsAdapterCatalogsAchievements) {
            viewTypeAchievements;
        } else if (d is DsUserForum) {
            viewTypeUserForum;
        } else if (d is DsSavingsTargetAdapter) {
            viewTypeSavingsTarget;
        } else if (d is DsTopUsage) {
            viewTypeTopUsage;
        } else if (d is DsTopUsageLoading) {
            viewTypeTopUsageLoading;
        } else if (d is DsTopUsageError) {
            viewTypeTopUsageError;
        } else if (d is DsTopUsageNotSignedIn) {
            viewTypeTopUsageNotSignedIn;
        } else if (d is DsCashbackDealPreviewCard) {
            viewTypeCashbackCard;
        } else if (d is DsCashbackDealPreviewLocationPermission) {
            viewTypeLocationPermission;
        } else if (d is DsDachRegionOnly) {
            viewTypeDachRegion;
        } else if (d is DsTipOfTheWeek) {
            viewTypeTip;
        } else if (d is DsTipOfTheWeekLoading) {
            viewTypeTipLoading;
        } else if (d is DsTipOfTheWeekError) {
            viewTypeTipError;
        } else if (d is DsWeatherForecastCard) {
            viewTypeWeather;
        } else if (d is DsWeatherForecastCardLoading) {
            viewTypeWeatherLoading;
        } else if (d is DsWeatherForecastCardError) {
            viewTypeWeatherError;
        } else {
            // Items of any other class are shown as the DACH-region card rather than failing.
            viewTypeDachRegion;
        }
    }

    /** The favourite stores changed: the brochure rows redraw their favourite marks. */
    fun submitFavoriteStores(stores: List<*>) {
        // Each child adapter fully rebinds its visible items; an adapter not yet created is
        // skipped.
        thisWeeksHitsAdapter?.notifyDataSetChanged()
        myFavoritesAdapter?.notifyDataSetChanged()
        latestAdapter?.notifyDataSetChanged()
    }

    fun submitSearchTerm(searchTermFromOverview: String?) {
        // The term is forwarded unchanged, including null.
        lstnFrgDeals.openSearch(searchTermFromOverview)
    }

    /**
     * Called for every bind. With payloads, only the savings-target holder is refreshed here, and
     * a payload bind of any other holder type changes nothing on screen.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty()) {
            // No payload means full update should be done
            onBindViewHolder(holder, position)
        } else {
            // Every payload is read, because RecyclerView may merge several notifyItemChanged
            // calls into one bind. For example, a name change and an amount change in one
            // setSavingsTarget call refresh both fields, while the cat animation still runs.
            if (holder is SavingsTargetViewHolder) {
                // Bind only the changed details if a payload exists
                val target = savingsTarget
                // With no stored target the payload bind leaves the card as it is.
                if (target != null) {
                    // The percentage is truncated, not rounded. For example, 1 saved of 3 required
                    // gives 33.33 and becomes 33. A required amount of zero gives 0.
                    val percentage = calculateSavingsPercentage(target).toInt()
                    // The cat and trail animation runs on every payload bind, whatever field
                    // changed, and starts from their current width and position.
                    animateNyanCat(
                        percentage,
                        holder.binding.ivNyanCat,
                        holder.binding.ivNyanCatTrail,
                        holder.binding.layoutNyanCat
                    )

                    if (payloads.contains("savingsTargetNameChanged")) {
                        // A field that has focus is skipped, so text the user is typing is left as
                        // typed.
                        if (!holder.binding.edtTargetName.hasFocus()) {
                            val newName = target.name ?: ""
                            // Only update if the text is different
                            if (holder.binding.edtTargetName.text.toString() != newName) {
                                // setText also reaches the TargetNameWatcher added in the holder's
                                // init; the comparison above keeps equal text from being set, and
                                // reported, again.
                                holder.binding.edtTargetName.setText(newName)
                                // Set the cursor to the end of the text
                                try {
                                    holder.binding.edtTargetName.setSelection(newName.length)
                                } catch (e: Exception) {
                                    FirebaseCrashlytics.getInstance().recordException(e)
                                    e.printStackTrace()
                                }
                            }
                        }
                    }
                    if (payloads.contains("savingsTargetAmountSavedChanged")) {
                        // Follows the same focus and equality rules as the name field, comparing
                        // against the formatted amount.
                        if (!holder.binding.edtSavedAmount.hasFocus()) {
                            // For example, 2500 becomes 2,500 under an English default locale,
                            // while 0 and null both produce String.empty().
                            val newAmount = formatAmount(target.amountSaved)
                            // Set the cursor to the end of the text
                            if (holder.binding.edtSavedAmount.text.toString() != newAmount) {
                                holder.binding.edtSavedAmount.setText(newAmount)
                                try {
                                    holder.binding.edtSavedAmount.setSelection(newAmount.length)
                                } catch (e: Exception) {
                                    FirebaseCrashlytics.getInstance().recordException(e)
                                    e.printStackTrace()
                                }
                            }
                        }
                    }
                    if (payloads.contains("savingsTargetAmountRequiredChanged")) {
                        // Same rules as the saved amount, applied to the required amount.
                        if (!holder.binding.edtRequiredAmount.hasFocus()) {
                            val newAmount = formatAmount(target.amountRequired)
                            if (holder.binding.edtRequiredAmount.text.toString() != newAmount) {
                                // Set the cursor to the end of the text
                                holder.binding.edtRequiredAmount.setText(newAmount)
                                try {
                                    holder.binding.edtRequiredAmount.setSelection(newAmount.length)
                                } catch (e: Exception) {
                                    FirebaseCrashlytics.getInstance().recordException(e)
                                    e.printStackTrace()
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Inflates the layout for the view type from getItemViewType into a matching holder, without
     * attaching it to parent, because RecyclerView attaches holder views itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return when (viewType) {
            viewTypeCatalogTitle -> {
                CatalogTitleViewHolder(
                    OfferistaTitleLocationCtaBinding.inflate(inflater, parent, false)
                )
            }
            viewTypeCatalogCategoryCta -> {
                CatalogCategoryCtaViewHolder(
                    ViewOfferistaCatalogCategoryWithCtaBinding.inflate(inflater, parent, false)
                )
            }
            viewTypeCatalogCategory -> {
                CatalogCategoryViewHolder(
                    CatalogCategoryViewBinding.inflate(inflater, parent, false)
                )
            }
            // The three brochure rows share one layout but use separate holder classes and view
            // types, so RecyclerView keeps them in separate pools and never rebinds a
            // this-week's-hits holder as a favourites or latest row.
            viewTypeThisWeeksHits -> {
                ThisWeeksHitsViewHolder(
                    CatalogsPreviewRowBinding.inflate(inflater, parent, false), activity
                )
            }
            viewTypeMyFavorites -> {
                MyFavoritesViewHolder(
                    CatalogsPreviewRowBinding.inflate(inflater, parent, false), activity
                )
            }
            viewTypeLatest -> {
                LatestViewHolder(
                    CatalogsPreviewRowBinding.inflate(inflater, parent, false), activity
                )
            }
            viewTypeCatalogCategories -> {
                IndustryViewHolder(
                    ViewOfferistaCatalogCategoriesBinding.inflate(inflater, parent, false)
                )
            }
            viewTypeSearch -> {
                SearchViewHolder(
                    ViewOfferistaSearchFieldBinding.inflate(inflater, parent, false)
                )
            }
            viewTypeSearchOrderInfo -> {
                SearchOrderInfoViewHolder(
                    ViewOfferistaSearchOrderBinding.inflate(inflater, parent, false)
                )
            }
            viewTypeAchievements -> {
                AchievementViewHolder(
                    ViewCatalogsAchievementsBinding.inflate(inflater, parent, false)
                )
            }
            viewTypeUserForum -> {
                UserForumViewHolder(
                    ViewUserForumBinding.inflate(inflater, parent, false)
                )
            }
            viewTypeSavingsTarget -> {
                SavingsTargetViewHolder(
                    SavingsTargetBinding.inflate(inflater, parent, false)
                )
            }
            viewTypeTopUsage -> {
                TopUsageViewHolder(
                    CatalogTopUsageBinding.inflate(inflater, parent, false)
                )
            }
            viewTypeTopUsageLoading -> {
                TopUsageLoadingViewHolder(
                    ViewOfferistaCatalogTopUsageLoadingBinding.inflate(inflater, parent, false)
                )
            }
            viewTypeTopUsageError -> {
                TopUsageErrorViewHolder(
                    ViewOfferistaCatalogTopUsageErrorBinding.inflate(inflater, parent, false)
                )
            }
            viewTypeTopUsageNotSignedIn -> {
                TopUsageNotSignedInViewHolder(
                    ViewOfferistaCatalogTopUsageUserAccountBinding.inflate(inflater, parent, false)
                )
            }
            viewTypeCashbackCard -> {
                CashbackCardViewHolder(
                    ViewScondooBinding.inflate(inflater, parent, false)
                )
            }
            viewTypeLocationPermission -> {
                LocationPermissionViewHolder(
                    ViewLocationPermissionBinding.inflate(inflater, parent, false)
                )
            }
            viewTypeDachRegion -> {
                DachRegionViewHolder(
                    ViewDachRegionOnlyBinding.inflate(inflater, parent, false)
                )
            }
            viewTypeTip -> {
                TipViewHolder(
                    TipOfTheWeekBinding.inflate(inflater, parent, false)
                )
            }
            viewTypeTipLoading -> {
                TipLoadingViewHolder(
                    TipOfTheWeekLoadingBinding.inflate(inflater, parent, false)
                )
            }
            viewTypeTipError -> {
                TipErrorViewHolder(
                    ViewTipOfTheWeekErrorBinding.inflate(inflater, parent, false)
                )
            }
            viewTypeWeather -> {
                WeatherViewHolder(
                    WeatherViewBinding.inflate(inflater, parent, false)
                )
            }
            viewTypeWeatherLoading -> {
                WeatherLoadingViewHolder(
                    WeatherLoadingBinding.inflate(inflater, parent, false)
                )
            }
            viewTypeWeatherError -> {
                WeatherErrorViewHolder(
                    ViewWeatherErrorBinding.inflate(inflater, parent, false)
                )
            }
            else -> {
                // Reached only for a view type not handled by the cases above; the binding is not
                // kept, and no bind branch touches this holder.
                UnknownViewHolder(
                    NoDealsInRegionBinding.inflate(inflater, parent, false)
                )
            }
        }
    }

    /**
     * Full bind: sets all content for the holder's type. The holder type picks the branch, and the
     * casts inside rely on getItemViewType having paired that holder with the same item class.
     * Holders with no branch, such as the loading and error cards, keep their layout as inflated.
     */
    @SuppressLint("DiscouragedApi", "RecyclerView")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        if (holder is LocationPermissionViewHolder) {
            // Reads the adapter's region field, not the item, so setRegion changes what is shown.
            holder.binding.tvLocation.text = region
        } else if (holder is CatalogTitleViewHolder) {
            // The name comes from the item, which setCatalogLocation changes in place.
            val d = deals[position] as DsOfferistaAdapterCatalogTitle
            holder.binding.tvLocation.text = d.locationName
        } else if (holder is CatalogCategoryViewHolder) {
            val d = deals[position] as DsOfferistaAdapterCatalogCategory
            // stringResource is a string resource id resolved through the activity.
            holder.binding.categoryTitle.text = activity.getString(d.stringResource)
        } else if (holder is ThisWeeksHitsViewHolder) {
            // The child adapter is assigned here and again inside the holder's bind method, which
            // also installs its own layout manager; that last one is the manager the scroll
            // restore and the scroll listener use.
            val layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
            holder.binding.rv.adapter = thisWeeksHitsAdapter
            holder.binding.rv.layoutManager = layoutManager
            // The !! throws if createCatalogAdapters has not run before this row is bound.
            holder.bindThisWeeksHits(
                thisWeeksHitsAdapter!!, frgDeals
            )
        } else if (holder is MyFavoritesViewHolder) {
            val layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
            holder.binding.rv.adapter = myFavoritesAdapter
            holder.binding.rv.layoutManager = layoutManager
            // Same precondition as the this-week's-hits row.
            holder.bindMyFavorites(
                myFavoritesAdapter!!, frgDeals
            )
        } else if (holder is LatestViewHolder) {
            val layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
            holder.binding.rv.adapter = latestAdapter
            holder.binding.rv.layoutManager = layoutManager
            // Same precondition as the other two brochure rows.
            holder.bindLatest(
                latestAdapter!!, frgDeals
            )
        } else if (holder is TipViewHolder) {
            val d = deals[position] as DsTipOfTheWeek
            // The text is parsed as HTML in compact mode, so tags in the tip show as formatting;
            // this Html.fromHtml overload needs API level 24 or higher.
            holder.binding.tvTipDescription.text =
                Html.fromHtml(d.text, Html.FROM_HTML_MODE_COMPACT)
            // The lambda captures this bind's tip, so the button opens the url of the item last
            // bound to the holder.
            holder.binding.btn.setOnClickListener { openTipLink(d, this, it) }
        } else if (holder is WeatherViewHolder) {
            // Builds the temperature line and the two unit buttons from one stored setting, then
            // fills in precipitation, location and icon.
            val d = deals[position] as DsWeatherForecastCard

            // The credit line is shown for this partner and hidden for any other, so a recycled
            // holder does not keep it.
            if (d.partner == "weatherapi") {
                holder.binding.poweredByWeatherapiLayout.visibility = View.VISIBLE
            } else {
                holder.binding.poweredByWeatherapiLayout.visibility = View.GONE
            }

            // The unit setting defaults to true, so Celsius is shown until the user chooses
            // Fahrenheit.
            if (AppSettings.getInstance(activity).getBoolean("isCelsiusWeatherForecastCard", true)) {
                // The temperature goes through QuantityFormatter before it is put into the
                // weather_celsius template.
                holder.binding.currentTemperature.text = String.format(
                    activity.getString(R.string.weather_celsius), QuantityFormatter.format(
                        d.temp.toString(), EnumUtilStringFormatter.TEMPERATURE
                    )
                )

                // The selected unit gets shape_circle_1 and the other shape_circle_2; the
                // Fahrenheit branch below swaps them.
                holder.binding.celsius.background = ContextCompat.getDrawable(
                    activity, R.drawable.shape_circle_1
                )

                // Under any theme whose name starts with DARK_THEME_1 both unit labels are white.
                // Otherwise the selected one takes listerCardViewBackground and the other
                // listerTitleColor.
                if (AppSettings.getInstance(activity).getTheme().startsWith("DARK_THEME_1")) {
                    holder.binding.celsius.setTextColor(
                        ContextCompat.getColor(
                            activity, android.R.color.white
                        )
                    )
                } else {
                    holder.binding.celsius.setTextColor(
                        ThemeAttributeResolver.resolveColorAttribute(
                            activity, R.attr.listerCardViewBackground
                        )
                    )
                }

                holder.binding.fahrenheit.background = ContextCompat.getDrawable(
                    activity, R.drawable.shape_circle_2
                )

                if (AppSettings.getInstance(activity).getTheme().startsWith("DARK_THEME_1")) {
                    holder.binding.fahrenheit.setTextColor(
                        ContextCompat.getColor(
                            activity, android.R.color.white
                        )
                    )
                } else {
                    holder.binding.fahrenheit.setTextColor(
                        ThemeAttributeResolver.resolveColorAttribute(
                            activity, R.attr.listerTitleColor
                        )
                    )
                }

                // Only the unselected unit gets a listener in this branch. It captures this bind's
                // position, and the switch then refreshes that position, so this bind runs again
                // with the new setting.
                holder.binding.fahrenheit.setOnClickListener { switchToFahrenheit(this, position, it) }
            } else {
                // Converts the stored value; for example, 20 gives 20 * 9 / 5 + 32 = 68.
                val fahrenheitTemp = (d.temp * 9 / 5) + 32

                holder.binding.currentTemperature.text = String.format(
                    activity.getString(R.string.weather_fahrenheit),
                    QuantityFormatter.format(
                        fahrenheitTemp.toString(), EnumUtilStringFormatter.TEMPERATURE
                    )
                )

                holder.binding.fahrenheit.background = ContextCompat.getDrawable(
                    activity, R.drawable.shape_circle_1
                )

                if (AppSettings.getInstance(activity).getTheme().startsWith("DARK_THEME_1")) {
                    holder.binding.fahrenheit.setTextColor(
                        ContextCompat.getColor(
                            activity, android.R.color.white
                        )
                    )
                } else {
                    holder.binding.fahrenheit.setTextColor(
                        ThemeAttributeResolver.resolveColorAttribute(
                            activity, R.attr.listerCardViewBackground
                        )
                    )
                }

                holder.binding.celsius.background = ContextCompat.getDrawable(
                    activity, R.drawable.shape_circle_2
                )

                if (AppSettings.getInstance(activity).getTheme().startsWith("DARK_THEME_1")) {
                    holder.binding.celsius.setTextColor(
                        ContextCompat.getColor(
                            activity, android.R.color.white
                        )
                    )
                } else {
                    holder.binding.celsius.setTextColor(
                        ThemeAttributeResolver.resolveColorAttribute(
                            activity, R.attr.listerTitleColor
                        )
                    )
                }

                holder.binding.celsius.setOnClickListener { switchToCelsius(this, position, it) }
            }

            // Precipitation is formatted like the temperature, but with the PRECIPITATION format
            // and the millimeter template.
            holder.binding.totalPrecipitation.text = String.format(
                activity.getString(R.string.millimeter), QuantityFormatter.format(
                    d.totalPrecipitation.toString(), EnumUtilStringFormatter.PRECIPITATION
                )
            )
            // Every weather card shows the shared weatherLocation field, not a value from the
            // item.
            holder.binding.location.text = weatherLocation

            // For this partner, icon is the name of a drawable in the app's own resources, looked
            // up at runtime. For weatherapi it is a url, and for any other partner the icon view
            // is not touched.
            if (d.partner == "openweather") {
                val resourceId =
                    activity.resources.getIdentifier(d.icon, "drawable", activity.packageName)

                holder.binding.currentIcon.setImageResource(resourceId)
            } else if (d.partner == "weatherapi") {
                // The icon has no scheme, so https: is put in front; a value starting with //
                // becomes a full https url.
                val imageUrl = "https:" + d.icon

                // Loading through Glide with the fragment ties the request to the fragment's
                // lifecycle.
                Glide.with(frgDeals).load(imageUrl).into(holder.binding.currentIcon)
            }
        } else if (holder is AchievementViewHolder) {
            // Each entry sets one mascot by its name and count. Names not listed are ignored, a
            // mascot without an entry keeps its current image, and a later entry with the same
            // name overwrites an earlier one. The names here are the same strings the mascot click
            // handlers pass to showAchievement.
            for (ach in achievements) {
                when (ach.name) {
                    "openCatalog" -> setMascotImage(
                        holder.binding.ivMascotOpenCatalog,
                        ach.count,
                        "mascot_open_catalog"
                    )
                    "openSearchView" -> setMascotImage(
                        holder.binding.ivMascotOpenSearch,
                        ach.count,
                        "mascot_open_search"
                    )
                    "openSearchOrderView" -> setMascotImage(
                        holder.binding.ivMascotOpenSearchOrder,
                        ach.count,
                        "mascot_open_search_order"
                    )
                    "deleteSearchOrder" -> setMascotImage(
                        holder.binding.ivMascotDeleteSearchOrder,
                        ach.count,
                        "mascot_delete_search_order"
                    )
                    "favoriteStore" -> setMascotImage(
                        holder.binding.ivMascotFavoriteStore,
                        ach.count,
                        "mascot_favorite_store"
                    )
                    "unfavoriteStore" -> setMascotImage(
                        holder.binding.ivMascotUnfavoriteStore,
                        ach.count,
                        "mascot_unfavorite_store"
                    )
                    "clickNextCatalog" -> setMascotImage(
                        holder.binding.ivMascotClickNextCatalog,
                        ach.count,
                        "mascot_click_next_catalog"
                    )
                    "clickThroughAllCatalogs" -> setMascotImage(
                        holder.binding.ivMascotClickThroughAllCatalogs,
                        ach.count,
                        "mascot_click_through_all_catalogs"
                    )
                    "saveSale" -> setMascotImage(
                        holder.binding.ivMascotSaveSale,
                        ach.count,
                        "mascot_save_sale"
                    )
                    "openNotification50plus" -> setMascotImage(
                        holder.binding.ivMascotOpenNotificationEnvelopes,
                        ach.count,
                        "mascot_notification_envelopes"
                    )
                    "openNotification11_50" -> setMascotImage(
                        holder.binding.ivMascotOpenNotification1150,
                        ach.count,
                        "mascot_notification_bike"
                    )
                    "openNotification4_10" -> setMascotImage(
                        holder.binding.ivMascotOpenNotification410,
                        ach.count,
                        "mascot_notification_car"
                    )
                    "openNotification1_3" -> setMascotImage(
                        holder.binding.ivMascotOpenNotification13,
                        ach.count,
                        "mascot_notification_rocket"
                    )
                }
            }
        } else if (holder is SavingsTargetViewHolder) {
            // Writes all three fields from the stored target and starts the progress animation;
            // with no stored target the fields keep whatever they hold.
            val target = savingsTarget
            if (target != null) {
                // These setText calls run even when the text is unchanged, and each one reaches
                // the text watcher of its field.
                holder.binding.inputLayoutTargetName.editText?.setText(target.name)
                holder.binding.inputLayoutSavedAmount.editText?.setText(formatAmount(target.amountSaved))
                holder.binding.inputLayoutRequiredAmount.editText?.setText(
                    formatAmount(
                        target.amountRequired
                    )
                )

                // Same truncated percentage as in the payload bind.
                val percentage = calculateSavingsPercentage(target).toInt()
                animateNyanCat(
                    percentage,
                    holder.binding.ivNyanCat,
                    holder.binding.ivNyanCatTrail,
                    holder.binding.layoutNyanCat
                )
            }
        } else if (holder is TopUsageViewHolder) {
            // Each of the three stats shows plain text for Top100 or Top50, and struck-through
            // text for any other value, including null.
            val d = deals[position] as DsTopUsage

            holder.binding.topUsageDurationText.paintFlags =
                holder.binding.topUsageDurationText.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
            if (d.duration == "Top100") {
                holder.binding.topUsageDurationText.text =
                    activity.getString(R.string.top_usage_top100)
            } else if (d.duration == "Top50") {
                holder.binding.topUsageDurationText.text =
                    activity.getString(R.string.top_usage_top50)
            } else {
                // The strike-through flag is added here and cleared before each bind, so a
                // recycled text view showing Top100 or Top50 is not struck through.
                holder.binding.topUsageDurationText.paintFlags =
                    holder.binding.topUsageDurationText.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                holder.binding.topUsageDurationText.text =
                    activity.getString(R.string.top_usage_top_100_duration_strikethru)
            }

            holder.binding.topUsageSavedSalesText.paintFlags =
                holder.binding.topUsageSavedSalesText.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
            if (d.savedSales == "Top100") {
                holder.binding.topUsageSavedSalesText.text =
                    activity.getString(R.string.top_usage_top100)
            } else if (d.savedSales == "Top50") {
                holder.binding.topUsageSavedSalesText.text =
                    activity.getString(R.string.top_usage_top50)
            } else {
                holder.binding.topUsageSavedSalesText.paintFlags =
                    holder.binding.topUsageSavedSalesText.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                holder.binding.topUsageSavedSalesText.text =
                    activity.getString(R.string.top_usage_top_100_saved_sales_strikethru)
            }

            holder.binding.topUsageOpenedCatalogsText.paintFlags =
                holder.binding.topUsageOpenedCatalogsText.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
            if (d.openedCatalogs == "Top100") {
                holder.binding.topUsageOpenedCatalogsText.text =
                    activity.getString(R.string.top_usage_top100)
            } else if (d.openedCatalogs == "Top50") {
                holder.binding.topUsageOpenedCatalogsText.text =
                    activity.getString(R.string.top_usage_top50)
            } else {
                holder.binding.topUsageOpenedCatalogsText.paintFlags =
                    holder.binding.topUsageOpenedCatalogsText.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                holder.binding.topUsageOpenedCatalogsText.text =
                    activity.getString(R.string.top_usage_top_100_opened_catalogs_strikethru)
            }

            // The first encouragement text is shown only when all three stats are null; a single
            // non-null stat, even one that is neither Top100 nor Top50, selects the second.
            if (d.duration == null && d.savedSales == null && d.openedCatalogs == null) {
                holder.binding.encouragementText.text =
                    activity.getString(R.string.top_usage_encouragement_1)
            } else {
                holder.binding.encouragementText.text =
                    activity.getString(R.string.top_usage_encouragement_2)
            }
        } else if (holder is SearchViewHolder) {
            val d = deals[position] as DsOfferistaSearch

            // Only the hint comes from the item; the field itself works as a button through the
            // focus listener in SearchViewHolder.
            holder.binding.textInputEditText.hint = d.hint
        }
    }

    /**
     * A utility function that sets the correct image resource to an ImageView
     * based on the achievement's count.
     *
     * @param imageView The ImageView to be updated.
     * @param achievementCount The 'count' value from the DsAchievement object.
     * @param baseName The base name of the image resource without any suffix.
     */
    @SuppressLint("DiscouragedApi")
    private fun setMascotImage(imageView: ImageView, achievementCount: Int, baseName: String) {
        // Picks a suffix by count range and looks the drawable up by name. For example, base
        // mascot_save_sale with count 42 gives mascot_save_sale_10x, and a count of 1000 or more
        // gives mascot_save_sale_1000x. A negative count matches no range and also gets _1000x.
        val imageResName = when {
            // Rule 1: Use the grey scale version for a count of 0.
            achievementCount == 0 -> "${baseName}_grey_scale"

            // Rule 2: Use the base image for a count between 1 and 9.
            achievementCount in 1..9 -> baseName

            // Rule 3: Use the _10x version for a count between 10 and 99.
            achievementCount in 10..99 -> "${baseName}_10x"

            // Rule 4: Use the _100x version for a count between 100 and 999.
            achievementCount in 100..999 -> "${baseName}_100x"

            // Rule 5: Use the _1000x version for any other count.
            else -> "${baseName}_1000x"
        }

        // Programmatically get the drawable resource ID from its name.
        val resourceId = activity.resources.getIdentifier(imageResName, "drawable", activity.packageName)

        // Set the image resource only if it's valid (i.e., not 0).
        if (resourceId != 0) {
            // A name with no drawable leaves the view's current image in place.
            imageView.setImageResource(resourceId)
        }
    }

    // Function to animate the Nyan Cat and Rainbow Trail
    private fun animateNyanCat(percentage: Int, nyanCat: ImageView, rainbowTrail: ImageView,
        rainbowTrailContainer: ConstraintLayout
    ) {
        // Ensure that rainbowTrailContainer has been laid out before getting its width
        val parentWidth = rainbowTrailContainer.width

        // Check if the width is 0, which means the view hasn't been measured yet
        if (parentWidth > 0) {
            // If the width is already measured, start the animation immediately
            startNyanCatAnimation(parentWidth, percentage, nyanCat, rainbowTrail)
        } else {
            // Otherwise, add a PreDrawListener to wait for the layout to be ready
            rainbowTrailContainer.viewTreeObserver.addOnPreDrawListener(object :
                ViewTreeObserver.OnPreDrawListener {
                // Runs before the next draw of the container, by which time its width has been
                // measured.
                override fun onPreDraw(): Boolean {
                    // Removing the listener first makes it fire once per animateNyanCat call, so
                    // later frames do not restart the animation.
                    rainbowTrailContainer.viewTreeObserver.removeOnPreDrawListener(this)
                    val newParentWidth = rainbowTrailContainer.width
                    // If the container is still zero wide here, the target width is 0 and the
                    // trail shrinks to nothing.
                    startNyanCatAnimation(newParentWidth, percentage, nyanCat, rainbowTrail)
                    // Returning true lets the current draw go ahead.
                    return true
                }
            })

            // We also need to fall back to a delayed call in case the PreDrawListener doesn't fire
            Handler(Looper.getMainLooper()).postDelayed({
                // Force a re-layout if the container still has no width
                ensureLayoutWidth(rainbowTrailContainer)
            }, 50)
        }
    }

    // A helper function to force a layout update if needed
    private fun ensureLayoutWidth(layout: ConstraintLayout) {
        // Only asks for a layout pass; starting the animation still depends on the pre-draw
        // listener added earlier.
        if (layout.width == 0) {
            // Forcing a re-layout can measure the new width correctly.
            layout.requestLayout()
        }
    }

    // A helper function to encapsulate the animation logic
    private fun startNyanCatAnimation(parentWidth: Int, percentage: Int, nyanCat: ImageView, rainbowTrail: ImageView) {
        // Calculate target width and position for the Nyan Cat
        val targetWidth = (parentWidth * percentage / 100.0f).toInt()
        // Starting from the trail's current width and the cat's current translation makes a new
        // call continue from where the last one left the views. Example: a container 400 wide at
        // 25 percent gives a target of 100.
        val startWidthTrail = rainbowTrail.width
        val endWidthTrail = targetWidth

        // --- Animate Rainbow Trail Width ---
        val trailAnimator = ValueAnimator.ofInt(startWidthTrail, endWidthTrail).apply {
            addUpdateListener { animator ->
                val newWidth = animator.animatedValue as Int
                // Each frame writes the new width into the layout params and requests layout,
                // because changing the params alone does not re-measure the view.
                rainbowTrail.layoutParams.width = newWidth
                rainbowTrail.requestLayout()
            }
        }

        // --- Animate Nyan Cat Position ---
        val targetCatX = targetWidth - (nyanCat.width / 2.0f)
        // The cat is centred on the trail end: with a 100 pixel trail and a 40 pixel cat,
        // translationX ends at 80. Before the cat is laid out its width is 0, and it ends at 100.
        val catAnimator = ObjectAnimator.ofFloat(nyanCat, "translationX", nyanCat.translationX, targetCatX)

        // --- Combine and Animate ---
        AnimatorSet().apply {
            // Both animators share the 500 ms linear timing set below, so the cat and the trail
            // end move together.
            playTogether(trailAnimator, catAnimator)
            duration = 500
            interpolator = LinearInterpolator()
            start()
        }
    }

    /**
     * Reads both Long amounts as floats. For example, 250 saved of 1000 required gives 25.0.
     * Nothing caps the result, so 1500 of 1000 gives 150.0.
     */
    private fun calculateSavingsPercentage(savingsTarget: DsSavingsTarget): Float {
        val savedAmount: Float? = savingsTarget.amountSaved?.toFloat()
        val requiredAmount: Float? = savingsTarget.amountRequired?.toFloat()

        // If either amount is missing or the required amount is zero, progress is 0.
        if (requiredAmount != null && savedAmount != null && requiredAmount != 0f) {
            return (savedAmount / requiredAmount) * 100
        }

        return 0f
    }

    /**
     * Formats with the grouping separator of the default locale, so 1234567 gives 1,234,567 in
     * English and 1.234.567 in German. A zero amount and a null amount both yield String.empty()
     * instead of a formatted 0.
     */
    private fun formatAmount(paramAmount: Long?): String {
        if (paramAmount != null) {
            val formattedAmount = String.format(Locale.getDefault(), "%,d", paramAmount)

            return if (formattedAmount != "0") formattedAmount
            else String.empty()
        } else return String.empty()
    }

    /**
     * The binding is used only in init to attach the click listener, which is set once per holder
     * and needs no item data.
     */
    inner class CashbackCardViewHolder(binding: ViewScondooBinding) : ViewHolder(binding.root) {
        init {
            binding.cardView.setOnClickListener { onCashbackCardClicked(this@DealsAdapter, it) }
        }
    }

    /**
     * A nested class without access to the adapter, so the activity is passed in when the holder
     * is created, and the child adapter and the fragment at bind time.
     */
    class ThisWeeksHitsViewHolder(
        val binding: CatalogsPreviewRowBinding, private val activity: AppCompatActivity
    ) : ViewHolder(binding.root) {

        /**
         * Remembers the listener added by the last bind so the next bind can remove it; otherwise
         * every rebind would add one more listener to the same RecyclerView.
         */
        private var scrollListener: RecyclerView.OnScrollListener? = null

        /**
         * Installs a new horizontal layout manager and the adapter, restores the saved position
         * and offset from the fragment, then attaches a ThisWeeksHitsScrollListener built on that
         * same layout manager.
         */
        fun bindThisWeeksHits(
            adapterOfferistaCatalogThisWeeksHits: AdapterOfferistaCatalogsPreview, frgDeals: FrgDeals
        ) {
            val layoutManager =
                LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
            binding.rv.layoutManager = layoutManager
            binding.rv.adapter = adapterOfferistaCatalogThisWeeksHits

            // A null scroll state does not equal -1, so the restore is attempted and the !!
            // throws. This branch needs the fragment to always hold a state object. The scroll
            // listener of the previous bind is removed before a new one is added.
            if (frgDeals.thisWeeksHitsScrollState?.position != -1) {
                layoutManager.scrollToPositionWithOffset(
                    frgDeals.thisWeeksHitsScrollState?.position!!, frgDeals.thisWeeksHitsScrollState?.offset!!
                )
            }
            if (frgDeals.thisWeeksHitsScrollState?.position != -1) {
                layoutManager.scrollToPositionWithOffset(
                    frgDeals.thisWeeksHitsScrollState?.position!!, frgDeals.thisWeeksHitsScrollState?.offset!!
                )
            }
            scrollListener?.let { binding.rv.removeOnScrollListener(it) }
            binding.rv
                .addOnScrollListener(ThisWeeksHitsScrollListener(frgDeals, layoutManager).also { scrollListener = it })
        }
    }

    /**
     * Same structure as the this-week's-hits holder, reading myFavoritesScrollState and attaching
     * a MyFavoritesScrollListener.
     */
    class MyFavoritesViewHolder(
        val binding: CatalogsPreviewRowBinding, private val activity: AppCompatActivity
    ) : ViewHolder(binding.root) {

        private var scrollListener: RecyclerView.OnScrollListener? = null

        fun bindMyFavorites(
            adapterOfferistaCatalogMyFavorites: AdapterOfferistaCatalogsPreview, frgDeals: FrgDeals
        ) {
            val layoutManager =
                LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
            binding.rv.layoutManager = layoutManager
            binding.rv.adapter = adapterOfferistaCatalogMyFavorites

            // As in the this-week's-hits row, a null state passes this check and the !! throws.
            // Each rebind replaces the previous scroll listener.
            if (frgDeals.myFavoritesScrollState?.position != -1) {
                layoutManager.scrollToPositionWithOffset(
                    frgDeals.myFavoritesScrollState?.position!!, frgDeals.myFavoritesScrollState?.offset!!
                )
            }
            if (frgDeals.myFavoritesScrollState?.position != -1) {
                layoutManager.scrollToPositionWithOffset(
                    frgDeals.myFavoritesScrollState?.position!!, frgDeals.myFavoritesScrollState?.offset!!
                )
            }
            scrollListener?.let { binding.rv.removeOnScrollListener(it) }
            binding.rv
                .addOnScrollListener(MyFavoritesScrollListener(frgDeals, layoutManager).also { scrollListener = it })
        }
    }

    /**
     * Same structure again, reading latestScrollState and attaching a LatestScrollListener.
     */
    class LatestViewHolder(
        val binding: CatalogsPreviewRowBinding, private val activity: AppCompatActivity
    ) : ViewHolder(binding.root) {

        private var scrollListener: RecyclerView.OnScrollListener? = null

        fun bindLatest(
            adapterOfferistaCatalogLatest: AdapterOfferistaCatalogsPreview, frgDeals: FrgDeals
        ) {
            val layoutManager =
                LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
            binding.rv.layoutManager = layoutManager
            binding.rv.adapter = adapterOfferistaCatalogLatest

            // As in the other preview rows, a null state passes this check and the !! throws.
            // Each rebind replaces the previous listener.
            if (frgDeals.latestScrollState?.position != -1) {
                layoutManager.scrollToPositionWithOffset(
                    frgDeals.latestScrollState?.position!!, frgDeals.latestScrollState?.offset!!
                )
            }
            if (frgDeals.latestScrollState?.position != -1) {
                layoutManager.scrollToPositionWithOffset(
                    frgDeals.latestScrollState?.position!!, frgDeals.latestScrollState?.offset!!
                )
            }
            scrollListener?.let { binding.rv.removeOnScrollListener(it) }
            binding.rv.addOnScrollListener(LatestScrollListener(frgDeals, layoutManager).also { scrollListener = it })
        }
    }

    /**
     * Inner, so the show-all button can reach the adapter's handler; the listener is set once when
     * the holder is created.
     */
    inner class CatalogTitleViewHolder(val binding: OfferistaTitleLocationCtaBinding) : ViewHolder(
        binding.root
    ) {
        init {
            binding.btn.setOnClickListener { onShowAllClicked(this@DealsAdapter, it) }
        }
    }

    /**
     * No listeners; the full bind fills the title from the item's string resource.
     */
    class CatalogCategoryViewHolder(val binding: CatalogCategoryViewBinding) : ViewHolder(
        binding.root
    )

    /**
     * The full bind has no branch for this holder, so it shows its layout as inflated.
     */
    class CatalogCategoryCtaViewHolder(val binding: ViewOfferistaCatalogCategoryWithCtaBinding) :
        ViewHolder(binding.root)

    /**
     * The search field never keeps focus: gaining it triggers onSearchFocusChanged, which opens
     * the search screen.
     */
    inner class SearchViewHolder(val binding: ViewOfferistaSearchFieldBinding) : ViewHolder(
        binding.root
    ) {
        init {
            binding.textInputEditText
                .onFocusChangeListener =
                View.OnFocusChangeListener { view: View, hasFocus: Boolean -> onSearchFocusChanged(this, this@DealsAdapter, view, hasFocus) }
        }
    }

    inner class SearchOrderInfoViewHolder(val binding: ViewOfferistaSearchOrderBinding) :
        ViewHolder(binding.root) {
        init {
            binding.btn.setOnClickListener { onSearchOrderInfoClicked(this@DealsAdapter, it) }
        }
    }

    /**
     * Each card passes one fixed industry id to openSelectedIndustries; the ids are sent on
     * unchanged.
     */
    inner class IndustryViewHolder(val binding: ViewOfferistaCatalogCategoriesBinding) :
        ViewHolder(binding.root) {
        init {
            val holder = this
            binding.cardFood.setOnClickListener { onIndustry3Clicked(holder, it) }
            binding.cardClothes.setOnClickListener { onIndustry9Clicked(holder, it) }
            binding.cardLiving.setOnClickListener { onIndustry6Clicked(holder, it) }
            binding.cardFurniture.setOnClickListener { onIndustry28Clicked(holder, it) }
            binding.cardDrugstore.setOnClickListener { onIndustry4Clicked(holder, it) }
            binding.cardAutomobile.setOnClickListener { onIndustry15Clicked(holder, it) }
        }

        /**
         * Packs the ids into a Bundle under IndustryIds, with type SelectedIndustryShowAll, and
         * hands it to lstnFrgDeals.onRestoreState. The same callback receives ThisWeeksHitsShowAll
         * from the title card.
         */
        fun openSelectedIndustries(industryIds: ArrayList<Int>) {
            val bundle = Bundle()
            bundle.putString("type", "SelectedIndustryShowAll")
            bundle.putIntegerArrayList("IndustryIds", industryIds)
            lstnFrgDeals.onRestoreState(bundle)
        }
    }

    /**
     * Each of the 13 mascots reports its own achievement name when clicked; the images themselves
     * are set by the full bind.
     */
    inner class AchievementViewHolder(val binding: ViewCatalogsAchievementsBinding) : ViewHolder(
        binding.root
    ) {
        init {
            binding.ivMascotOpenCatalog.setOnClickListener { onOpenCatalogClicked(this@DealsAdapter, it) }
            binding.ivMascotOpenSearch.setOnClickListener { onOpenSearchViewClicked(this@DealsAdapter, it) }
            binding.ivMascotOpenSearchOrder.setOnClickListener { onSearchOrderViewClicked(this@DealsAdapter, it) }
            binding.ivMascotDeleteSearchOrder.setOnClickListener { onDeleteSearchOrderClicked(this@DealsAdapter, it) }
            binding.ivMascotFavoriteStore.setOnClickListener { onFavoriteStoreClicked(this@DealsAdapter, it) }
            binding.ivMascotUnfavoriteStore.setOnClickListener { onUnfavoriteStoreClicked(this@DealsAdapter, it) }
            binding.ivMascotClickNextCatalog.setOnClickListener { onNextCatalogClicked(this@DealsAdapter, it) }
            binding.ivMascotClickThroughAllCatalogs.setOnClickListener { onClickThroughAllCatalogsClicked(this@DealsAdapter, it) }
            binding.ivMascotSaveSale.setOnClickListener { onSaveSaleClicked(this@DealsAdapter, it) }
            binding.ivMascotOpenNotificationEnvelopes.setOnClickListener { onOpenNotification50PlusClicked(this@DealsAdapter, it) }
            binding.ivMascotOpenNotification1150.setOnClickListener { onNotification11to50Clicked(this@DealsAdapter, it) }
            binding.ivMascotOpenNotification410.setOnClickListener { onNotification4to10Clicked(this@DealsAdapter, it) }
            binding.ivMascotOpenNotification13.setOnClickListener { onNotification1to3Clicked(this@DealsAdapter, it) }
        }
    }

    inner class UserForumViewHolder(val binding: ViewUserForumBinding) : ViewHolder(binding.root) {
        init {
            binding.card.setOnClickListener { onUserForumClicked(this@DealsAdapter, it) }
        }
    }

    /**
     * Listeners and watchers are attached once per holder, so a rebind does not stack them.
     */
    inner class SavingsTargetViewHolder(val binding: SavingsTargetBinding) : ViewHolder(binding.root) {
        init {
            binding.tv.setOnClickListener { onAddSavingsTargetClicked(this@DealsAdapter, it) }
            binding.inputLayoutTargetName.setEndIconOnClickListener { onEditNameIconClicked(this@DealsAdapter, it) }
            // Each amount field's end icon triggers the handler named for that field.
            binding.inputLayoutRequiredAmount.setEndIconOnClickListener { onEditAmountRequiredIconClicked(this@DealsAdapter, it) }
            binding.inputLayoutSavedAmount.setEndIconOnClickListener { onEditAmountSavedIconClicked(this@DealsAdapter, it) }
            // Each watcher is constructed with the adapter and fires on every text change,
            // including those made by setText in the binds and the focus handlers.
            binding.inputLayoutTargetName.editText?.addTextChangedListener(TargetNameWatcher(this@DealsAdapter))
            binding.inputLayoutSavedAmount.editText?.addTextChangedListener(SavedAmountWatcher(this@DealsAdapter))
            binding.inputLayoutRequiredAmount.editText?.addTextChangedListener(RequiredAmountWatcher(this@DealsAdapter))
            // Focus changes on the two amount fields switch between grouped display text and raw
            // digits, through the focus handlers below.
            binding.inputLayoutSavedAmount.editText?.setOnFocusChangeListener { view, hasFocus -> onSavedAmountFocusChanged(this, this@DealsAdapter, view, hasFocus) }
            binding.inputLayoutRequiredAmount.editText?.setOnFocusChangeListener { view, hasFocus -> onRequiredAmountFocusChanged(this, this@DealsAdapter, view, hasFocus) }
        }

        /**
         * Removes both dot and comma, so 1.234.567 and 1,234,567 both become 1234567, whichever
         * separator the locale used.
         */
        fun stripAmountSeparators(value: String): String {
            return value.replace(".", "").replace(",", "")
        }
    }

    /**
     * No listeners; the full bind sets all three stats and the encouragement text.
     */
    class TopUsageViewHolder(val binding: CatalogTopUsageBinding) : ViewHolder(binding.root)

    /**
     * Inner, so its button handler can reach the adapter.
     */
    inner class TopUsageNotSignedInViewHolder(val binding: ViewOfferistaCatalogTopUsageUserAccountBinding) : ViewHolder(binding.root) {
        init {
            binding.btnToLogin.setOnClickListener { onTopUsageNotSignedInClicked(this@DealsAdapter, it) }
        }
    }

    class TopUsageLoadingViewHolder(val binding: ViewOfferistaCatalogTopUsageLoadingBinding) :
        ViewHolder(binding.root)

    class TopUsageErrorViewHolder(val binding: ViewOfferistaCatalogTopUsageErrorBinding) : ViewHolder(
        binding.root
    )

    /**
     * The tip button's listener is set in the full bind, not here, because it needs the bound
     * item's url.
     */
    class TipViewHolder(val binding: TipOfTheWeekBinding) : ViewHolder(binding.root)

    class TipErrorViewHolder(val binding: ViewTipOfTheWeekErrorBinding) : ViewHolder(binding.root)

    class TipLoadingViewHolder(val binding: TipOfTheWeekLoadingBinding) : ViewHolder(
        binding.root
    )

    class DachRegionViewHolder(val binding: ViewDachRegionOnlyBinding) : ViewHolder(
        binding.root
    )

    /**
     * The binding is used only for its root view.
     */
    class UnknownViewHolder(binding: NoDealsInRegionBinding) : ViewHolder(binding.root)

    /**
     * The credit link's listener is set once here; the unit buttons get theirs in the full bind
     * because they depend on the current setting.
     */
    inner class WeatherViewHolder(val binding: WeatherViewBinding) : ViewHolder(binding.root) {
        init {
            binding.poweredByWeatherapi.setOnClickListener { onWeatherLinkClicked(this@DealsAdapter, it) }
        }
    }

    class WeatherLoadingViewHolder(val binding: WeatherLoadingBinding) : ViewHolder(binding.root)

    class WeatherErrorViewHolder(val binding: ViewWeatherErrorBinding) : ViewHolder(binding.root)

    inner class LocationPermissionViewHolder(val binding: ViewLocationPermissionBinding) : ViewHolder(binding.root) {
        init {
            binding.btn.setOnClickListener { onLocationPermissionClicked(this@DealsAdapter, it) }
        }
    }

    /**
     * Handlers that take an adapter receive this@DealsAdapter from every caller, and none of the
     * handlers reads its view argument.
     */
    private fun onAddSavingsTargetClicked(adapter: DealsAdapter, view: View) {
        adapter.lstnFrgDeals.onNewItemClicked()
    }

    private fun onEditNameIconClicked(adapter: DealsAdapter, view: View) {
        adapter.lstnFrgDeals.onLoginClicked()
    }

    private fun onEditAmountSavedIconClicked(adapter: DealsAdapter, view: View) {
        adapter.lstnFrgDeals.onHelpClicked()
    }

    private fun onEditAmountRequiredIconClicked(adapter: DealsAdapter, view: View) {
        adapter.lstnFrgDeals.onSyncClicked()
    }

    private fun onLocationPermissionClicked(adapter: DealsAdapter, view: View) {
        adapter.lstnFrgDeals.onLocationClicked()
    }

    private fun onSearchOrderInfoClicked(adapter: DealsAdapter, view: View) {
        adapter.lstnFrgDeals.onLogoutClicked()
    }

    /**
     * Moving focus into the search field opens the search screen instead of editing in place.
     * Clearing focus first means the next tap focuses the field again and fires this once more.
     */
    private fun onSearchFocusChanged(
        holder: SearchViewHolder, adapter: DealsAdapter, view: View, hasFocus: Boolean
    ) {
        if (hasFocus) {
            holder.binding.textInputEditText.clearFocus()
            adapter.lstnFrgDeals.openSearch()
        }
    }

    /**
     * On focus gain, the grouped amount is turned into raw digits for editing; on focus loss, the
     * typed text is parsed and written back grouped.
     */
    private fun onSavedAmountFocusChanged(
        holder: SavingsTargetViewHolder, adapter: DealsAdapter, view: View, hasFocus: Boolean
    ) {
        if (hasFocus) {
            val currentString = holder.binding.inputLayoutSavedAmount.editText?.text?.toString()
            if (currentString != null) {
                // Only text with a separator is rewritten, so plain text is not set again and the
                // watcher does not fire for it.
                if (currentString.contains(".") || currentString.contains(",")) {
                    holder.binding.inputLayoutSavedAmount.editText?.setText(holder.stripAmountSeparators(currentString))
                }
                try {
                    // The cursor position uses the text length after stripping, so it is placed at
                    // the end.
                    holder.binding.inputLayoutSavedAmount.editText?.setSelection(holder.binding.inputLayoutSavedAmount.editText?.text?.length ?: 0)
                } catch (e: Exception) {
                    FirebaseCrashlytics.getInstance().recordException(e)
                    e.printStackTrace()
                }
            }
        } else {
            val currentString = holder.binding.inputLayoutSavedAmount.editText?.text?.toString()
            if (currentString != null) {
                // Example: typed 2500 parses to 2500 and is written back as 2,500 in English. Text
                // that does not parse as a Long, such as 12a, gives null, and the field is set to
                // String.empty().
                val longValue = currentString.toLongOrNull()
                val finalString = adapter.formatAmount(longValue)

                holder.binding.edtSavedAmount.setText(finalString)
            }
        }
    }

    /**
     * Mirror of onSavedAmountFocusChanged for the required amount, with the same strip, parse and
     * format steps.
     */
    private fun onRequiredAmountFocusChanged(
        holder: SavingsTargetViewHolder, adapter: DealsAdapter, view: View, hasFocus: Boolean
    ) {
        if (hasFocus) {
            val currentString = holder.binding.inputLayoutRequiredAmount.editText?.text?.toString()
            if (currentString != null) {
                if (currentString.contains(".") || currentString.contains(",")) {
                    holder.binding.inputLayoutRequiredAmount.editText?.setText(holder.stripAmountSeparators(currentString))
                }
                try {
                    // As in the saved-amount field, the cursor uses the text length after
                    // stripping.
                    holder.binding.inputLayoutRequiredAmount.editText?.setSelection(holder.binding.inputLayoutRequiredAmount.editText?.text?.length ?: 0)
                } catch (e: Exception) {
                    FirebaseCrashlytics.getInstance().recordException(e)
                    e.printStackTrace()
                }
            }
        } else {
            val currentString = holder.binding.inputLayoutRequiredAmount.editText?.text?.toString()
            if (currentString != null) {
                val longValue = currentString.toLongOrNull()
                val finalString = adapter.formatAmount(longValue)

                holder.binding.edtRequiredAmount.setText(finalString)
            }
        }
    }

    /**
     * Each industry handler opens the selection with the one fixed id of its card.
     */
    private fun onIndustry3Clicked(holder: IndustryViewHolder, view: View) {
        holder.openSelectedIndustries(arrayListOf(3))
    }

    private fun onIndustry9Clicked(holder: IndustryViewHolder, view: View) {
        holder.openSelectedIndustries(arrayListOf(9))
    }

    private fun onIndustry6Clicked(holder: IndustryViewHolder, view: View) {
        holder.openSelectedIndustries(arrayListOf(6))
    }

    private fun onIndustry28Clicked(holder: IndustryViewHolder, view: View) {
        holder.openSelectedIndustries(arrayListOf(28))
    }

    private fun onIndustry4Clicked(holder: IndustryViewHolder, view: View) {
        holder.openSelectedIndustries(arrayListOf(4))
    }

    private fun onIndustry15Clicked(holder: IndustryViewHolder, view: View) {
        holder.openSelectedIndustries(arrayListOf(15))
    }

    /**
     * Sends the same kind of Bundle as openSelectedIndustries, with type ThisWeeksHitsShowAll and
     * no ids.
     */
    private fun onShowAllClicked(adapter: DealsAdapter, view: View) {
        val bundle = Bundle()
        bundle.putString("type", "ThisWeeksHitsShowAll")
        adapter.lstnFrgDeals.onRestoreState(bundle)
    }

    /**
     * Each mascot handler passes its achievement name to showAchievement; these names match the
     * ones the full bind uses to choose mascot images.
     */
    private fun onOpenCatalogClicked(adapter: DealsAdapter, view: View) {
        adapter.lstnFrgDeals.showAchievement("openCatalog")
    }

    private fun onOpenSearchViewClicked(adapter: DealsAdapter, view: View) {
        adapter.lstnFrgDeals.showAchievement("openSearchView")
    }

    private fun onSearchOrderViewClicked(adapter: DealsAdapter, view: View) {
        adapter.lstnFrgDeals.showAchievement("openSearchOrderView")
    }

    private fun onDeleteSearchOrderClicked(adapter: DealsAdapter, view: View) {
        adapter.lstnFrgDeals.showAchievement("deleteSearchOrder")
    }

    private fun onFavoriteStoreClicked(adapter: DealsAdapter, view: View) {
        adapter.lstnFrgDeals.showAchievement("favoriteStore")
    }

    private fun onUnfavoriteStoreClicked(adapter: DealsAdapter, view: View) {
        adapter.lstnFrgDeals.showAchievement("unfavoriteStore")
    }

    private fun onNextCatalogClicked(adapter: DealsAdapter, view: View) {
        adapter.lstnFrgDeals.showAchievement("clickNextCatalog")
    }

    private fun onClickThroughAllCatalogsClicked(adapter: DealsAdapter, view: View) {
        adapter.lstnFrgDeals.showAchievement("clickThroughAllCatalogs")
    }

    private fun onSaveSaleClicked(adapter: DealsAdapter, view: View) {
        adapter.lstnFrgDeals.showAchievement("saveSale")
    }

    private fun onOpenNotification50PlusClicked(adapter: DealsAdapter, view: View) {
        adapter.lstnFrgDeals.showAchievement("openNotification50plus")
    }

    private fun onNotification11to50Clicked(adapter: DealsAdapter, view: View) {
        adapter.lstnFrgDeals.showAchievement("openNotification11_50")
    }

    private fun onNotification4to10Clicked(adapter: DealsAdapter, view: View) {
        adapter.lstnFrgDeals.showAchievement("openNotification4_10")
    }

    private fun onNotification1to3Clicked(adapter: DealsAdapter, view: View) {
        adapter.lstnFrgDeals.showAchievement("openNotification1_3")
    }

    private fun onUserForumClicked(adapter: DealsAdapter, view: View) {
        adapter.lstnFrgDeals.onSettingsClicked()
    }

    /**
     * Starts one of the three cashback activity classes given here, chosen by
     * ActivityOrientationResolver from the current activity.
     */
    private fun onCashbackCardClicked(adapter: DealsAdapter, view: View) {
        adapter.activity.startActivity(
            Intent(
                adapter.activity,
                ActivityOrientationResolver.resolveOrientationActivity(
                    adapter.activity,
                    ActCashbackDeals::class.java,
                    ActLandscapeCashbackDeals::class.java,
                    ActReversePortraitCashbackDeals::class.java
                ),
            )
        )
    }

    /**
     * Opens the weatherapi site with ACTION_VIEW in a new task.
     */
    private fun onWeatherLinkClicked(adapter: DealsAdapter, view: View) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://www.weatherapi.com/"))
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        adapter.activity.startActivity(intent)
    }

    private fun onTopUsageNotSignedInClicked(adapter: DealsAdapter, view: View) {
        adapter.lstnFrgDeals.onScanClicked()
    }

    /**
     * Opens the tip's url with ACTION_VIEW in a new task; the string is turned into a Uri as it
     * stands.
     */
    private fun openTipLink(week: DsTipOfTheWeek, adapter: DealsAdapter, view: View) {
        val intent = Intent(Intent.ACTION_VIEW, week.url.toUri())
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        adapter.activity.startActivity(intent)
    }

    /**
     * Persists the unit choice and rebinds the weather card at the position captured when its
     * listener was set; the full bind then reads the new setting.
     */
    private fun switchToCelsius(adapter: DealsAdapter, position: Int, view: View) {
        val appsettings = AppSettings.getInstance(adapter.activity)
        appsettings.setBoolean("isCelsiusWeatherForecastCard", true)

        adapter.notifyItemChanged(position)
    }

    /**
     * Same as switchToCelsius, with the setting set to false.
     */
    private fun switchToFahrenheit(adapter: DealsAdapter, position: Int, view: View) {
        val appsettings = AppSettings.getInstance(adapter.activity)
        appsettings.setBoolean("isCelsiusWeatherForecastCard", false)

        adapter.notifyItemChanged(position)
    }

    /**
     * Assigns inflater after the property declarations have run; nothing earlier in construction
     * reads it.
     */
    init {
        inflater = LayoutInflater.from(activity)
    }

    /**
     * View type ids shared by getItemViewType and onCreateViewHolder. They only need to be
     * distinct, and a new id needs matching cases in both methods.
     */
    companion object {
        private const val viewTypeCashbackCard = 3;
        private const val viewTypeLocationPermission = 4;
        private const val viewTypeDachRegion = 5;
        private const val viewTypeTip = 6;
        private const val viewTypeTipLoading = 7;
        private const val viewTypeTipError = 8;
        private const val viewTypeWeather = 9;
        private const val viewTypeWeatherLoading = 10;
        private const val viewTypeWeatherError = 11;
        private const val viewTypeThisWeeksHits = 12;
        private const val viewTypeCatalogTitle = 13;
        private const val viewTypeCatalogCategoryCta = 14;
        private const val viewTypeCatalogCategory = 15;
        private const val viewTypeMyFavorites = 16;
        private const val viewTypeLatest = 17;
        private const val viewTypeCatalogCategories = 18;
        private const val viewTypeSearch = 19;
        private const val viewTypeSearchOrderInfo = 20;
        private const val viewTypeAchievements = 21;
        private const val viewTypeUserForum = 22;
        private const val viewTypeSavingsTarget = 23;
        private const val viewTypeTopUsage = 24;
        private const val viewTypeTopUsageLoading = 25;
        private const val viewTypeTopUsageError = 26;
        private const val viewTypeTopUsageNotSignedIn = 27;
    }
}
