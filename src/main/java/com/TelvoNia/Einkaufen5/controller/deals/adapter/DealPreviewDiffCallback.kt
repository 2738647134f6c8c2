/*
 * Tells DiffUtil how two snapshots of the mixed-type deal preview feed relate, so that only
 * changed rows are animated and rebound. Identity is decided by matching concrete types in a fixed
 * chain of checks. Most row types are treated as single-instance sections: any two items of that
 * type match. A few types are keyed by a field instead. Content equality falls back to `==`, with
 * one type forced to always count as unchanged.
 */
package com.TelvoNia.Einkaufen5.controller.deals.adapter

import android.annotation.SuppressLint

import androidx.recyclerview.widget.DiffUtil

import com.TelvoNia.Einkaufen5.feature.offeristaCatalog.model.DsOfferistaAdapterCatalogCategory
import com.TelvoNia.Einkaufen5.feature.offeristaCatalog.model.DsOfferistaAdapterCatalogCategoryWithCta
import com.TelvoNia.Einkaufen5.feature.offeristaCatalog.model.DsOfferistaAdapterCatalogLoading
import com.TelvoNia.Einkaufen5.feature.offeristaCatalog.model.DsOfferistaAdapterCatalogTitle
import com.TelvoNia.Einkaufen5.feature.offeristaCatalog.model.DsOfferistaCatalogCategories
import com.TelvoNia.Einkaufen5.feature.offeristaCatalog.model.DsOfferistaCatalogOverview
import com.TelvoNia.Einkaufen5.feature.offeristaCatalog.model.DsOfferistaOffer
import com.TelvoNia.Einkaufen5.feature.offeristaCatalog.model.DsOfferistaRvLatest
import com.TelvoNia.Einkaufen5.feature.offeristaCatalog.model.DsOfferistaRvMyFavorites
import com.TelvoNia.Einkaufen5.feature.offeristaCatalog.model.DsOfferistaRvThisWeeksHits
import com.TelvoNia.Einkaufen5.feature.offeristaCatalog.model.DsOfferistaSearch
import com.TelvoNia.Einkaufen5.feature.offeristaCatalog.model.DsOfferistaSearchOrderInfo
import com.TelvoNia.Einkaufen5.model.datastructures.DsAdapterCatalogsAchievements
import com.TelvoNia.Einkaufen5.model.datastructures.DsAdapterParentCashbackDealPreview
import com.TelvoNia.Einkaufen5.model.datastructures.DsCashbackDealPreviewCard
import com.TelvoNia.Einkaufen5.model.datastructures.DsCashbackDealPreviewLocationPermission
import com.TelvoNia.Einkaufen5.model.datastructures.DsDachRegionOnly
import com.TelvoNia.Einkaufen5.model.datastructures.DsSavingsTargetAdapter
import com.TelvoNia.Einkaufen5.model.datastructures.DsTipOfTheWeek
import com.TelvoNia.Einkaufen5.model.datastructures.DsTipOfTheWeekError
import com.TelvoNia.Einkaufen5.model.datastructures.DsTipOfTheWeekLoading
import com.TelvoNia.Einkaufen5.model.datastructures.DsUserForum
import com.TelvoNia.Einkaufen5.model.datastructures.DsWeatherForecastCard
import com.TelvoNia.Einkaufen5.model.datastructures.DsWeatherForecastCardError
import com.TelvoNia.Einkaufen5.model.datastructures.DsWeatherForecastCardLoading

/**
 * Both lists are read by index only and are never changed here. Callers must keep them unchanged
 * while DiffUtil runs.
 */
class DealPreviewDiffCallback(
    private val oldList: List<DsAdapterParentCashbackDealPreview>,
    private val newList: List<DsAdapterParentCashbackDealPreview>
) : DiffUtil.Callback() {

    override fun getOldListSize(): Int {
        return oldList.size
    }

    override fun getNewListSize(): Int {
        return newList.size
    }

    /**
     * The first branch whose types match both items decides the result. For example, an old offer
     * with id 5 and a new offer with id 5 match, so the row can move or update. Ids 5 and 6 do not
     * match, so DiffUtil removes one row and inserts another.
     */
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {

        val oldItem = oldList[oldItemPosition]
        val newItem = newList[newItemPosition]

        // Catalog items
        if (oldItem is DsOfferistaCatalogOverview && newItem is DsOfferistaCatalogOverview) {
            // Catalog overviews match when their result objects are equal under `==`.
            return oldItem.dsOfferistaCatalogResult == newItem.dsOfferistaCatalogResult
        }

        // Offers
        if (oldItem is DsOfferistaOffer && newItem is DsOfferistaOffer) {
            return oldItem.id == newItem.id
        }

        // Retailer: This weeks hits
        if (oldItem is DsOfferistaRvThisWeeksHits && newItem is DsOfferistaRvThisWeeksHits) {
            // Returning true for any same-type pair makes DiffUtil treat the row as the same
            // section, and it then asks `areContentsTheSame` whether to rebind it.
            return true
        }

        // Retailer: Latest
        if (oldItem is DsOfferistaRvLatest && newItem is DsOfferistaRvLatest) {
            return true
        }

        // Loading item for catalogs
        if (oldItem is DsOfferistaAdapterCatalogLoading && newItem is DsOfferistaAdapterCatalogLoading) {
            return true
        }

        // Catalog title
        if (oldItem is DsOfferistaAdapterCatalogTitle && newItem is DsOfferistaAdapterCatalogTitle) {
            // Titles are keyed by location name. A location change produces a remove plus insert
            // instead of an in-place update.
            return oldItem.locationName == newItem.locationName
        }

        // Any two CTA category rows match here regardless of their content. This branch comes
        // before the string-resource comparison below is reached.
        if (oldItem is DsOfferistaAdapterCatalogCategoryWithCta && newItem is DsOfferistaAdapterCatalogCategoryWithCta) {
            return true
        }

        // Catalog category
        if (oldItem is DsOfferistaAdapterCatalogCategory && newItem is DsOfferistaAdapterCatalogCategory) {
            // Plain category rows are identified by their string resource.
            return oldItem.stringResource == newItem.stringResource
        }

        // Savings target
        if (oldItem is DsSavingsTargetAdapter && newItem is DsSavingsTargetAdapter) {
            return true
        }

        // Tip of the week
        if (oldItem is DsTipOfTheWeek && newItem is DsTipOfTheWeek) {
            return true
        }

        // Tip of the week: loading
        if (oldItem is DsTipOfTheWeekLoading && newItem is DsTipOfTheWeekLoading) {
            return true
        }

        // Tip of the week: error
        if (oldItem is DsTipOfTheWeekError && newItem is DsTipOfTheWeekError) {
            return true
        }

        // Weather forecast
        if (oldItem is DsWeatherForecastCard && newItem is DsWeatherForecastCard) {
            return true
        }

        // Weather forecast: loading
        if (oldItem is DsWeatherForecastCardLoading && newItem is DsWeatherForecastCardLoading) {
            return true
        }

        // Weather forecast: error
        if (oldItem is DsWeatherForecastCardError && newItem is DsWeatherForecastCardError) {
            return true
        }

        // Search
        if (oldItem is DsOfferistaSearch && newItem is DsOfferistaSearch) {
            return true
        }

        // My favorites
        if (oldItem is DsOfferistaRvMyFavorites && newItem is DsOfferistaRvMyFavorites) {
            return true
        }

        // Search order info
        if (oldItem is DsOfferistaSearchOrderInfo && newItem is DsOfferistaSearchOrderInfo) {
            return true
        }

        // User forum
        if (oldItem is DsUserForum && newItem is DsUserForum) {
            return true
        }

        // Catalog categories
        if (oldItem is DsOfferistaCatalogCategories && newItem is DsOfferistaCatalogCategories) {
            return true
        }

        // Achievements
        if (oldItem is DsAdapterCatalogsAchievements && newItem is DsAdapterCatalogsAchievements) {
            return true
        }

        // Cashback
        if (oldItem is DsCashbackDealPreviewCard && newItem is DsCashbackDealPreviewCard) {
            return true
        }

        // Dach region only
        if (oldItem is DsDachRegionOnly && newItem is DsDachRegionOnly) {
            return true
        }

        // Location permission
        if (oldItem is DsCashbackDealPreviewLocationPermission && newItem is DsCashbackDealPreviewLocationPermission) {
            return true
        }

        // Pairs of different types, or of types not listed above, never match. DiffUtil handles
        // them as a removal and an insertion.
        return false
    }

    /**
     * The lint suppression permits the `==` comparison below on the shared parent type.
     */
    @SuppressLint("DiffUtilEquals")
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {

        val oldItem = oldList[oldItemPosition]
        val newItem = newList[newItemPosition]

        // Savings target rows always report unchanged content, so DiffUtil never rebinds them
        // through a diff, even when their data differs.
        if (oldItem is DsSavingsTargetAdapter && newItem is DsSavingsTargetAdapter) {
            return true
        }

        // Other rows use `equals`. Where a type does not override it, this is reference identity,
        // so a freshly built but identical instance counts as changed.
        return oldItem == newItem
    }
}
